/*
 * Tests that drive an OVTable from the example factory through the Sort and Group dialogs,
 * simulated header mouse events and group popup menu items, then check the outcome by reading
 * model values in display order. The helpers find and combo locate dialog controls by walking the
 * component tree, while column and selected turn the table's rows into comma-joined strings that
 * the assertions compare. JUnit builds a new instance for each test method, so every test starts
 * from a freshly created example table.
 */
package com.hp.ov.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.ov.ui.example.OVTableExample;
import com.hp.ov.ui.swing.dialog.group.GroupDialog;
import com.hp.ov.ui.swing.dialog.sort.SortDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/**
 * Sorting and grouping end to end on the example table: the Sort and Group dialogs, header clicks,
 * and group rows collapsed, expanded and ungrouped.
 */
public class SortGroupTest
{
  private final OVTable table = OVTableExample.createTable();

  /**
   * Depth-first walk that adds every descendant (not c itself) matching type, in component order,
   * to out and returns that same list so callers can index into it.
   */
  private static List find(Container c, Class type, List out)
  {
    for (int i = 0; i < c.getComponentCount(); i++)
    {
      Component child = c.getComponent(i);
      if (type.isInstance(child)) out.add(child);
      // A matching child that is also a container is still searched, so nested matches follow
      // their parent in the list.
      if (child instanceof Container) find((Container) child, type, out);
    }
    return out;
  }

  private JComboBox combo(Container c, int i)
  {
    // Index i counts combo boxes in depth-first order across the whole dialog, so in the Sort
    // tests 0 is the first key's field and 2 and 3 the second key's field and direction.
    return (JComboBox) find(c, JComboBox.class, new ArrayList()).get(i);
  }

  /** Values of one field (model index) in view row order. */
  private String column(int modelIndex)
  {
    StringBuffer b = new StringBuffer();
    for (int r = 0; r < table.getRowCount(); r++)
    {
      // Reads the table's own model at view row r with no row conversion, so values come out in
      // display order; an empty table gives an empty string.
      b.append(r == 0 ? "" : ",").append(table.getModel().getValueAt(r, modelIndex));
    }
    return b.toString();
  }

  /** Names of the rows the table shows as selected. */
  private String selected()
  {
    StringBuffer b = new StringBuffer();
    for (int r = 0; r < table.getRowCount(); r++)
    {
      // The separator depends on the buffer length, not on r, because the first selected row need
      // not be row 0.
      if (table.isRowSelected(r)) b.append(b.length() == 0 ? "" : ",").append(table.getModel().getValueAt(r, 1));
    }
    return b.toString();
  }

  private void clickHeader(int modelIndex, boolean shift)
  {
    JTableHeader header = table.getTableHeader();
    // The header rectangle is looked up by view index, since columns may be moved or hidden.
    Rectangle r = header.getHeaderRect(table.convertColumnIndexToView(modelIndex));
    int mods = shift ? InputEvent.SHIFT_DOWN_MASK : 0;
    int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED};
    for (int i = 0; i < ids.length; i++)
    {
      // Press then release at the header cell's horizontal centre, 2 pixels below its top, with
      // the left button and click count 1; dispatchEvent delivers synchronously, so the sort has
      // changed before this method returns.
      header.dispatchEvent(new MouseEvent(header, ids[i], 0, mods, r.x + r.width / 2, r.y + 2, 1, false,
        MouseEvent.BUTTON1));
    }
  }

  private Object headerIcon(int modelIndex)
  {
    int view = table.convertColumnIndexToView(modelIndex);
    Object value = table.getColumnModel().getColumn(view).getHeaderValue();
    // Renders the header cell with row -1, as JTable does for headers, and reads the icon from the
    // returned label.
    JComponent c = (JComponent) table.getTableHeader().getDefaultRenderer()
      .getTableCellRendererComponent(table, value, false, false, -1, view);
    return ((JLabel) c).getIcon();
  }

  private void menu(OVTableGroupModel.GroupData group, int row, String item)
  {
    // Builds a fresh popup for the group at that row and clicks each item whose text matches; with
    // no match nothing happens.
    List items = find(table.createGroupMenu(group, row), JMenuItem.class, new ArrayList());
    for (int i = 0; i < items.size(); i++)
    {
      if (((JMenuItem) items.get(i)).getText().equals(item)) ((JMenuItem) items.get(i)).doClick();
    }
  }

  @Test
  public void sortDialogOrdersByTwoKeysAndReloadsOnShow()
  {
    SortDialog dialog = new SortDialog(table, table.getSortable());
    combo(dialog, 0).setSelectedIndex(1); // Name ascending
    combo(dialog, 2).setSelectedIndex(2); // then Count
    combo(dialog, 3).setSelectedIndex(1); // descending
    dialog.getControlButton("OK").doClick();

    // The two Bravo rows tie on Name, so the second key orders their Counts descending: 4 before
    // 2.
    assertEquals("Alpha,Bravo,Bravo,Charlie,Delta,Echo,Foxtrot,Golf", column(1));
    assertEquals("5,4,2,8,1,7,3,6", column(2));
    assertEquals("Name Ascending, Count Descending", table.getSortable().getSortOrderText());
    // Sort order index gives each model column's priority: Name is key 0, Count key 1.
    assertEquals(0, table.getSortOrderIndex(1));
    assertEquals(1, table.getSortOrderIndex(2));
    // Both sorted columns show an icon, and the primary and secondary keys get different icons.
    assertTrue(headerIcon(1) != null && headerIcon(2) != null && headerIcon(1) != headerIcon(2));

    // The order changed elsewhere shows when the dialog opens again.
    table.modifySortOrder(3, 1, true);
    // Reopening reloads the combos: Active (index 3) is now the only key, and index 0 on the
    // second key means none is set.
    dialog.setVisible(true);
    assertEquals(3, combo(dialog, 0).getSelectedIndex());
    assertEquals(0, combo(dialog, 2).getSelectedIndex());
    dialog.dispose();
  }

  @Test
  public void headerClickReplacesReversesAndShiftAdds()
  {
    // Starts from a Name sort, so the plain click on Count must replace it rather than add to it.
    table.modifySortOrder(1, 1, false);
    clickHeader(2, false);
    assertEquals("Count Ascending", table.getSortable().getSortOrderText());
    assertEquals("1,2,3,4,5,6,7,8", column(2));
    // A second plain click on the same column reverses its direction.
    clickHeader(2, false);
    assertEquals("Count Descending", table.getSortable().getSortOrderText());
    assertEquals("8,7,6,5,4,3,2,1", column(2));
    // Shift adds Active as a secondary key after the existing Count key.
    clickHeader(3, true);
    assertEquals("Count Descending, Active Ascending", table.getSortable().getSortOrderText());
  }

  @Test
  public void groupDialogGroupsRowsThatCollapseExpandAndUngroupKeepingSelection()
  {
    GroupDialog dialog = new GroupDialog(table, table.getGroupable());
    combo(dialog, 0).setSelectedIndex(3); // Active
    dialog.getControlButton("OK").doClick();

    assertEquals("Active Ascending", table.getGroupable().getGroupOrderText());
    // 8 data rows plus 2 group header rows at view rows 0 and 5, each group holding 4 items.
    assertEquals(10, table.getRowCount());
    assertTrue(table.groupRow(0) && table.groupRow(5));
    OVTableGroupModel.GroupData first = (OVTableGroupModel.GroupData) table.getModel().getValueAt(0, 0);
    assertEquals(4, first.getItems());
    assertEquals(4, ((OVTableGroupModel.GroupData) table.getModel().getValueAt(5, 0)).getItems());

    // Echo's view row is found by name; it lies in the second group, below the header at row 5.
    int echo = java.util.Arrays.asList(column(1).split(",")).indexOf("Echo");
    assertTrue(echo > 5);
    table.setRowSelectionInterval(echo, echo);

    // Collapsing the first group removes its 4 rows (10 to 6), and the selection follows Echo to
    // its new row.
    menu(first, 0, "Collapse");
    assertEquals(6, table.getRowCount());
    assertEquals("Echo", selected());
    // With both groups collapsed, Select on the first adds its 4 objects to Echo, not the second's.
    Vector echoOnly = table.getSelectedObjectIDs();
    // With the first group collapsed, the second group's header sits at view row 1.
    OVTableGroupModel.GroupData second = (OVTableGroupModel.GroupData) table.getModel().getValueAt(1, 0);
    menu(second, 1, "Collapse");
    menu(first, 0, "Select");
    // 1 for Echo plus the first group's 4 objects; the collapsed second group adds nothing.
    assertEquals(5, table.getSelectedObjectIDs().size());
    menu(second, 1, "Expand");
    // Restores the selection to Echo alone before the toggle and ungroup checks.
    table.selectObjects(echoOnly);

    // A click on the header row's toggle (view column 0) expands it again.
    Rectangle cell = table.getCellRect(0, 0, true);
    // Clicks 2 pixels inside view cell (0, 0) of the collapsed header row, which toggles that
    // group back open.
    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 1, false,
      MouseEvent.BUTTON1));
    assertEquals(10, table.getRowCount());
    assertEquals("Echo", selected());

    menu(first, 0, "Ungroup");
    // Ungrouping drops both header rows, leaving the 8 data rows with Echo still selected.
    assertEquals(8, table.getRowCount());
    assertFalse(table.groupRow(0));
    assertEquals("Echo", selected());
    assertEquals("No grouping.", table.getGroupable().getGroupOrderText());

    // Grouping with "show column" cleared hides the grouped column.
    combo(dialog, 0).setSelectedIndex(3);
    ((JCheckBox) find(dialog, JCheckBox.class, new ArrayList()).get(0)).setSelected(false);
    // Apply regroups by Active while the dialog stays usable, so it is disposed explicitly below.
    dialog.getControlButton("Apply").doClick();
    // JTable returns -1 for a model column that has no view column, proving the grouped column is
    // hidden.
    assertEquals(-1, table.convertColumnIndexToView(3));
    Component header = table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
    // The rendered header row names the grouped field and its item count.
    assertEquals("Active:  (4 items)", header.getAccessibleContext().getAccessibleName());
    dialog.dispose();
  }

  /** Rows deleted or changed in the user's model while grouped are reported at their display rows. */
  @Test
  public void groupsFollowDeletedAndUpdatedRows()
  {
    // Plain user model with columns Name and Active, wrapped in a new OVTable.
    DefaultTableModel model = new DefaultTableModel(new Object[][] {{"A", Boolean.TRUE}, {"B", Boolean.FALSE},
      {"C", Boolean.TRUE}, {"D", Boolean.FALSE}}, new Object[] {"Name", "Active"});
    OVTable t = new OVTable(model);
    t.group(2); // false: B, D; true: A, C
    final List deleted = new ArrayList();
    // Listens on the table's model, not the user's, recording the first row of each DELETE event.
    t.getModel().addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e)
      {
        if (e.getType() == TableModelEvent.DELETE) deleted.add(new Integer(e.getFirstRow()));
      }
    });
    // Displayed as false header 0, B 1, D 2, true header 3, A 4, C 5, so removing D is reported at
    // row 2.
    model.removeRow(3); // D
    assertEquals("[2]", deleted.toString());

    // Collapsing the first group leaves header 0, header 1, A 2, C 3, so A is at row 2.
    t.changeGroup(0, false);
    t.setRowSelectionInterval(2, 2); // A
    // B is updated while hidden in the collapsed group; A must stay the only selected object.
    model.setValueAt("Bee", 1, 0); // inside the collapsed group
    assertEquals(1, t.getSelectedObjectIDs().size());
  }
}
