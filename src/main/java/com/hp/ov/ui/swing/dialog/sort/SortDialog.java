package com.hp.ov.ui.swing.dialog.sort;

import com.hp.ov.ui.swing.dialog.AbstractDialog;
import com.hp.ov.ui.table.OVTable;
import com.hp.ov.ui.util.ISortable;
import com.hp.ov.ui.util.SortInfo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Edits a table's sort order in one step: up to getMaxSort() rows, each a field (or none) and a
 * direction. OK/Apply hand the new list to ISortable.setSortOrder.
 */
public class SortDialog extends AbstractDialog
{
  private ISortable sortable;
  private Object[] names;
  private int rows;
  private String firstLabel;
  private JComboBox[] fields;
  private JComboBox[] directions;

  public SortDialog(OVTable table, ISortable sortable)
  {
    this(table, sortable.getSortDialogName() + " - Sort", "Sort by", sortable.getFieldNames(), sortable.getMaxSort());
    // Set after this(...) and before initialize, because building the panel calls load, which
    // reads the order from sortable.
    this.sortable = sortable;
    initialize();
  }

  /**
   * For a dialog of the same rows over another order (the group dialog); the subclass sets its
   * fields, then calls initialize().
   */
  protected SortDialog(OVTable table, String title, String firstLabel, Object[] names, int rows)
  {
    super(AbstractDialog.getFrameOrDialog(table), title);
    this.firstLabel = firstLabel;
    this.names = names;
    this.rows = rows;
  }

  public JPanel createDefaultPanel()
  {
    // Item 0 is "(none)", so combo index = model index + 1: with names A, B the items are (none),
    // A, B, and B (model index 1) is item 2.
    Object[] items = new Object[names.length + 1];
    items[0] = "(none)";
    System.arraycopy(names, 0, items, 1, names.length);

    int n = rows;
    fields = new JComboBox[n];
    directions = new JComboBox[n];
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(2, 2, 2, 2);
    c.fill = GridBagConstraints.HORIZONTAL;
    for (int i = 0; i < n; i++)
    {
      fields[i] = new JComboBox(items);
      directions[i] = new JComboBox(new String[] {"Ascending", "Descending"});
      c.gridy = i;
      c.gridx = 0;
      panel.add(new JLabel(i == 0 ? firstLabel : "Then by"), c);
      c.gridx = 1;
      panel.add(fields[i], c);
      c.gridx = 2;
      panel.add(directions[i], c);
      // Column 3 is left to subclasses for further controls of the row.
      c.gridx = 3;
      addRowControls(panel, c, i);
    }
    // Loads once while building; setVisible loads again on each show.
    load();
    return panel;
  }

  public JPanel createControlPanel()
  {
    return createDefaultControlPanel(0, new String[] {"OK", "Apply", "Cancel"}, new char[] {'o', 'a', 'c'});
  }

  /** Shows the current sort order each time the dialog opens. */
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
    List order = getOrder();
    for (int i = 0; i < fields.length; i++)
    {
      SortInfo info = i < order.size() ? (SortInfo) order.get(i) : null;
      int item = info == null ? 0 : info.getModelIndex() + 1;
      // A saved model index beyond the offered names falls back to "(none)".
      fields[i].setSelectedIndex(item < fields[i].getItemCount() ? item : 0);
      // Sort type -1 shows as Descending; any other value, or an empty row, as Ascending.
      directions[i].setSelectedIndex(info != null && info.getSortType() == -1 ? 1 : 0);
      loadRow(i, info);
    }
  }

  /** Adds a row's further controls at column c.gridx. */
  protected void addRowControls(JPanel panel, GridBagConstraints c, int row)
  {
  }

  /** Shows info (null for an empty row) in a row's further controls. */
  protected void loadRow(int row, SortInfo info)
  {
  }

  protected List getOrder()
  {
    return sortable.getSortOrder();
  }

  /** Creates the info of a row from its field index; the direction is set by the caller. */
  protected SortInfo createInfo(int row, int field)
  {
    return sortable.createSortInfo(field);
  }

  protected void setOrder(List order)
  {
    sortable.setSortOrder(order);
  }

  /** Builds the order from the rows top-down; "none" rows and repeated fields are skipped. */
  public void apply()
  {
    List order = new ArrayList();
    // Indexed by combo item, so repeats are caught per field: rows A, B, A give the order A, B,
    // and the third row's direction is ignored.
    boolean[] used = new boolean[fields.length == 0 ? 0 : fields[0].getItemCount()];
    for (int i = 0; i < fields.length; i++)
    {
      int field = fields[i].getSelectedIndex();
      if (field > 0 && !used[field])
      {
        used[field] = true;
        SortInfo info = createInfo(i, field - 1);
        // Ascending maps to 1 and Descending to -1, the values load reads back.
        info.setSortType(directions[i].getSelectedIndex() == 0 ? 1 : -1);
        order.add(info);
      }
    }
    setOrder(order);
  }
}
