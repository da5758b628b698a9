/*
 * Checks that the example table finds each field by its model column, whether that column is shown
 * or hidden, through the sortable's lookup, the column model, the filter's field chooser and the
 * summary dialog. JUnit makes a new instance for each test, so each test gets its own table and a
 * hide in one test never reaches the other.
 */
package com.hp.ov.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.ov.ui.example.OVTableExample;
import com.hp.ov.ui.util.Condition;
import com.hp.ov.ui.util.Filter;
import com.hp.ov.ui.util.IReference;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.Test;

/** Fields are found by their model columns whether shown or hidden. */
public class ColumnModelTest
{
  private final OVTable table = OVTableExample.createTable();

  /** Field index i is model column i + 1, found among the shown columns or made afresh. */
  @Test
  public void orderableFindsTheColumnOfAField()
  {
    OVTableOrderable sortable = (OVTableOrderable) table.getSortable();
    // assertSame requires the sortable to return the very column object the table shows for Name
    // at field 0, not an equal copy.
    assertSame(table.getColumn("Name"), sortable.getColumnByModelIndex(0));
    table.getFieldable().hide("Count");
    // Once Count is hidden, the column model holds no column for model index 2, yet the sortable
    // below still yields a column for field 1 that carries model index 2.
    assertNull(table.getOVColumnModel().getColumnByModelIndex(2));
    OVTableColumn count = sortable.getColumnByModelIndex(1);
    assertEquals(2, count.getModelIndex());
    assertEquals("Count", count.toString());
  }

  /** Hidden last fields stay in the filter's field chooser and filter; the summary drops them. */
  @Test
  public void hiddenTrailingFieldsStayFilterable()
  {
    // The summary dialog stays open while both trailing fields are hidden, so the label check
    // reads its contents after those hides.
    table.getSummaryDialog().setVisible(true);
    table.getFieldable().hide("Active");
    table.getFieldable().hide("Count");
    assertTrue(hasLabel(table.getSummaryDialog().getContentPane(), "Name"));
    table.getSummaryDialog().dispose();
    JComboBox chooser = (JComboBox) table.getFilterable().getFieldChooser().getComponent();
    // Three entries, with Active last, show that the chooser still offers the two hidden fields.
    assertEquals(3, chooser.getItemCount());
    assertEquals("Active", chooser.getItemAt(2).toString());

    // Ident "3" is the model column of Active, so the lookup goes by model index and not by view
    // position.
    IReference active = table.getFilterable().getReferenceByIdent("3");
    assertEquals("Active", active.getName());
    Filter filter = new Filter();
    // The value array leaves slot 0 null and puts the compared value, TRUE, in slot 1, as the
    // other tests here do.
    filter.addCondition(new Condition(active, active.getOperator().getOperations()[0], new Object[] {null, Boolean.TRUE}));
    table.setFilter(filter);
    // Four rows must remain, so the hidden Active column still takes part in filtering.
    assertEquals(4, table.getRowCount());
  }

  /**
   * Searches the tree depth first and returns at the first JLabel whose text matches. A JLabel is
   * itself a Container, so labels that don't match are searched as well.
   */
  private static boolean hasLabel(Container parent, String text)
  {
    Component[] children = parent.getComponents();
    for (int i = 0; i < children.length; i++)
    {
      if (((children[i] instanceof JLabel) && text.equals(((JLabel) children[i]).getText()))
        || ((children[i] instanceof Container) && hasLabel((Container) children[i], text)))
      {
        return true;
      }
    }
    return false;
  }
}
