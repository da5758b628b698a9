package com.hp.ov.ui.swing.dialog.group;

import com.hp.ov.ui.swing.dialog.sort.SortDialog;
import com.hp.ov.ui.table.OVTable;
import com.hp.ov.ui.util.GroupInfo;
import com.hp.ov.ui.util.IGroupable;
import com.hp.ov.ui.util.SortInfo;

import java.awt.GridBagConstraints;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Edits a table's group order in one step: up to getMaxGroup() rows, each a field (or none), a
 * direction and whether the grouped column stays shown. OK/Apply hand the new list to
 * IGroupable.setGroupOrder.
 */
public class GroupDialog extends SortDialog
{
  private final IGroupable groupable;
  private JCheckBox[] shows;

  public GroupDialog(OVTable table, IGroupable groupable)
  {
    super(table, groupable.getGroupDialogName() + " - Group", "Group by", groupable.getFieldNames(), groupable.getMaxGroup());
    this.groupable = groupable;
    // Created before initialize, because building the rows calls addRowControls, which fills this
    // array.
    this.shows = new JCheckBox[groupable.getMaxGroup()];
    initialize();
  }

  protected void addRowControls(JPanel panel, GridBagConstraints c, int row)
  {
    shows[row] = new JCheckBox("Show column");
    panel.add(shows[row], c);
  }

  protected void loadRow(int row, SortInfo info)
  {
    // An empty row shows the column by default; the cast holds because getOrder returns the group
    // order.
    shows[row].setSelected(info == null || ((GroupInfo) info).getShowColumn());
  }

  protected List getOrder()
  {
    return groupable.getGroupOrder();
  }

  protected SortInfo createInfo(int row, int field)
  {
    GroupInfo info = groupable.createGroupInfo(field);
    // The row index picks the row's own checkbox, so each group entry keeps its own show setting.
    info.setShowColumn(shows[row].isSelected());
    return info;
  }

  protected void setOrder(List order)
  {
    groupable.setGroupOrder(order);
  }
}
