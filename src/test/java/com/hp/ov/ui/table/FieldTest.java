/*
 * Drives field hiding and arranging on the example table: the header Hide action, the field
 * dialog's check list with its Up and OK controls, the header menu's Hide offer, and a rebuild
 * after a dragged reorder. The order helper reads view columns from index 1, skipping the group
 * column at 0, so each result lists only data column identifiers.
 */
package com.hp.ov.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.ov.ui.example.OVTableExample;
import com.hp.ov.ui.swing.CheckedListBox;
import com.hp.ov.ui.swing.dialog.field.FieldDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.table.TableColumnModel;

import org.junit.Test;

public class FieldTest
{
  /** Header Hide, then Arrange: tick the hidden field, move it to the top, OK. */
  @Test
  public void hideAndArrange()
  {
    OVTable table = OVTableExample.createTable();
    // Hide on column 2 removes Count, leaving Name and Active.
    table.handleAction(new ActionEvent(table, 0, "Hide"), 2);
    assertEquals("Name Active", order(table));

    FieldDialog dialog = new FieldDialog(table, table.getFieldable());
    dialog.setVisible(true);
    // The dialog lists hidden fields as well, unticked, so Count is still at list index 2.
    CheckedListBox list = (CheckedListBox) find(dialog.getContentPane());
    assertEquals("Count", list.get(2).toString());
    assertFalse(list.isChecked(2));
    // Count is ticked and selected, and two Up steps move it from index 2 to 0 before OK applies
    // the list to the table.
    list.setChecked(2, true);
    list.getSelectionModel().setSelectionInterval(2, 2);
    dialog.actionPerformed(new ActionEvent(dialog, 0, "Up"));
    dialog.actionPerformed(new ActionEvent(dialog, 0, "Up"));
    dialog.getControlButton("OK").doClick();

    assertEquals("Count Name Active", order(table));
    String text = table.getOVColumnModel().getColumnOrderText();
    // The saved order text must give the three names in the new order; the text itself is the
    // failure message.
    assertTrue(text, text.indexOf("Count") < text.indexOf("Name") && text.indexOf("Name") < text.indexOf("Active"));
    dialog.dispose();

    // The header menu offers Hide while another data column is shown, not on the last one.
    table.getFieldable().hide("Count");
    assertTrue(offersHide(table));
    table.getFieldable().hide("Active");
    assertFalse(offersHide(table));
  }

  private static boolean offersHide(OVTable table)
  {
    // Null entries in the action array are skipped before each name is read.
    Action[] actions = table.getColumnActions(1);
    for (int i = 0; i < actions.length; i++)
    {
      if ((actions[i] != null) && "Hide".equals(actions[i].getValue(Action.NAME)))
      {
        return true;
      }
    }
    return false;
  }

  /** A rebuild follows the selection: a dragged order is kept, and hiding drops only that field. */
  @Test
  public void rebuildFollowsSelection()
  {
    OVTable table = OVTableExample.createTable();
    // Moving view column 3 to 1 gives Active Name Count, and hiding Name leaves Active Count.
    table.getColumnModel().moveColumn(3, 1);
    table.getFieldable().hide("Name");
    assertEquals("Active Count", order(table));
    // A rebuild from the model must keep both the dragged order and the hide, not restore model
    // order.
    table.createDefaultColumnsFromModel();
    assertEquals("Active Count", order(table));
  }

  private static String order(OVTable table)
  {
    TableColumnModel columns = table.getColumnModel();
    StringBuffer text = new StringBuffer();
    // Starts at 1 to skip the group column; a space goes only between names.
    for (int i = 1; i < columns.getColumnCount(); i++)
    {
      text.append(i > 1 ? " " : "").append(columns.getColumn(i).getIdentifier());
    }
    return text.toString();
  }

  /**
   * Depth-first search that returns the first CheckedListBox in the tree, or null if the tree
   * holds none.
   */
  private static Component find(Container parent)
  {
    Component[] children = parent.getComponents();
    for (int i = 0; i < children.length; i++)
    {
      Component found = (children[i] instanceof CheckedListBox) ? children[i]
        : (children[i] instanceof Container) ? find((Container) children[i]) : null;
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }
}
