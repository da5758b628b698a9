package com.hp.ov.ui.swing.dialog.group;

import com.hp.ov.ui.swing.dialog.AbstractDialog;
import com.hp.ov.ui.table.OVTable;
import com.hp.ov.ui.util.GroupInfo;
import com.hp.ov.ui.util.IGroupable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Edits a table's group order in one step: up to getMaxGroup() rows, each a field (or none), a
 * direction and whether the grouped column stays shown. OK/Apply hand the new list to
 * IGroupable.setGroupOrder.
 */
public class GroupDialog extends AbstractDialog
{
  private final IGroupable groupable;
  private JComboBox[] fields;
  private JComboBox[] directions;
  private JCheckBox[] shows;

  public GroupDialog(OVTable table, IGroupable groupable)
  {
    super(AbstractDialog.getFrameOrDialog(table), groupable.getGroupDialogName() + " - Group");
    this.groupable = groupable;
    initialize();
  }

  public JPanel createDefaultPanel()
  {
    Object[] names = groupable.getFieldNames();
    Object[] items = new Object[names.length + 1];
    items[0] = "(none)";
    System.arraycopy(names, 0, items, 1, names.length);

    int n = groupable.getMaxGroup();
    fields = new JComboBox[n];
    directions = new JComboBox[n];
    shows = new JCheckBox[n];
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(2, 2, 2, 2);
    c.fill = GridBagConstraints.HORIZONTAL;
    for (int i = 0; i < n; i++)
    {
      fields[i] = new JComboBox(items);
      directions[i] = new JComboBox(new String[] {"Ascending", "Descending"});
      shows[i] = new JCheckBox("Show column");
      c.gridy = i;
      c.gridx = 0;
      panel.add(new JLabel(i == 0 ? "Group by" : "Then by"), c);
      c.gridx = 1;
      panel.add(fields[i], c);
      c.gridx = 2;
      panel.add(directions[i], c);
      c.gridx = 3;
      panel.add(shows[i], c);
    }
    load();
    return panel;
  }

  public JPanel createControlPanel()
  {
    return createDefaultControlPanel(0, new String[] {"OK", "Apply", "Cancel"}, new char[] {'o', 'a', 'c'});
  }

  /** Shows the current group order each time the dialog opens. */
  public void setVisible(boolean b)
  {
    if (b)
    {
      load();
    }
    super.setVisible(b);
  }

  private void load()
  {
    List order = groupable.getGroupOrder();
    for (int i = 0; i < fields.length; i++)
    {
      GroupInfo info = i < order.size() ? (GroupInfo) order.get(i) : null;
      int item = info == null ? 0 : info.getModelIndex() + 1;
      fields[i].setSelectedIndex(item < fields[i].getItemCount() ? item : 0);
      directions[i].setSelectedIndex(info != null && info.getSortType() == -1 ? 1 : 0);
      shows[i].setSelected(info == null || info.getShowColumn());
    }
  }

  /** Builds the order from the rows top-down; "none" rows and repeated fields are skipped. */
  public void apply()
  {
    List order = new ArrayList();
    boolean[] used = new boolean[fields.length == 0 ? 0 : fields[0].getItemCount()];
    for (int i = 0; i < fields.length; i++)
    {
      int field = fields[i].getSelectedIndex();
      if (field > 0 && !used[field])
      {
        used[field] = true;
        GroupInfo info = groupable.createGroupInfo(field - 1);
        info.setSortType(directions[i].getSelectedIndex() == 0 ? 1 : -1);
        info.setShowColumn(shows[i].isSelected());
        order.add(info);
      }
    }
    groupable.setGroupOrder(order);
  }
}
