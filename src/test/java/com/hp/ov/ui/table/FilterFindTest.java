/*
 * Runs filtering and finding end to end on the example table, through the Filter and Find dialogs:
 * conditions go into their ConditionPane rows and buttons are clicked by their label. Helpers find
 * components depth first, build a condition on a model column, and render the view as names with a
 * star after each highlighted row. Further tests check that the filtered view follows rows deleted
 * from a plain model, that the field chooser notifies a listener once, and that both features
 * still reach a column removed from view. The dialog field keeps the dialog a test used, so
 * tearDown can dispose of it.
 */
package com.hp.ov.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.ov.ui.example.OVTableExample;
import com.hp.ov.ui.swing.dialog.AbstractDialog;
import com.hp.ov.ui.swing.dialog.filter.ConditionPane;
import com.hp.ov.ui.util.Condition;
import com.hp.ov.ui.util.Filter;
import com.hp.ov.ui.util.IFilterable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Test;

/**
 * Filtering and finding end to end on the example table, through the Filter and Find dialogs that
 * the header menu opens.
 */
public class FilterFindTest
{
  private final OVTable table = OVTableExample.createTable();
  private AbstractDialog dialog;

  @After
  public void tearDown()
  {
    // Tests that open no dialog leave the field null.
    if (dialog != null)
    {
      dialog.dispose();
    }
  }

  /**
   * Collects matches in tree order into the list it was given and returns that same list. A
   * matching component's children are not searched; a container that doesn't match is entered.
   */
  private static List find(Container c, Class type, List out)
  {
    for (int i = 0; i < c.getComponentCount(); i++)
    {
      Component child = c.getComponent(i);
      if (type.isInstance(child))
      {
        out.add(child);
      }
      else if (child instanceof Container)
      {
        find((Container) child, type, out);
      }
    }
    return out;
  }

  private List panes()
  {
    return find(dialog, ConditionPane.class, new ArrayList());
  }

  /**
   * Clicks every button in the dialog whose text matches, not only the first.
   */
  private void click(String text)
  {
    List buttons = find(dialog, AbstractButton.class, new ArrayList());
    for (int i = 0; i < buttons.size(); i++)
    {
      if (text.equals(((AbstractButton) buttons.get(i)).getText()))
      {
        ((AbstractButton) buttons.get(i)).doClick();
      }
    }
  }

  /** Model index 1 is Name, 2 is Count (0 is the group header column). */
  private Condition condition(int modelIndex, String operation, String value)
  {
    // createColumnFromModelIndex supplies a column even for a field that is not shown, so a
    // condition can target a hidden column. The value goes in slot 1, with slot 0 null.
    return new Condition(table.getFilterable().getReference(table.createColumnFromModelIndex(modelIndex)),
        operation, new Object[] {null, value});
  }

  private String rows()
  {
    StringBuffer sb = new StringBuffer();
    for (int row = 0; row < table.getRowCount(); row++)
    {
      // Reads Name (model column 1) for each view row through the table's model and puts a star
      // before the space after a highlighted row; for example "Alpha Bravo* Charlie" once trim has
      // removed the final space.
      sb.append(table.getModel().getValueAt(row, 1)).append(table.isHighlighted(row) ? "* " : " ");
    }
    return sb.toString().trim();
  }

  private void filterCountAndName()
  {
    // The Filter action with column -1 opens the table's filter dialog, which is kept so the panes
    // can be found in it.
    table.handleAction(new ActionEvent(table, 0, "Filter"), -1);
    dialog = table.getFilterDialog();
    ((ConditionPane) panes().get(0)).setCondition(condition(2, ">", "3"));
    // Add makes a second pane for the Name condition. The second Add leaves a third pane empty,
    // and the filter text check below shows it adds no condition.
    click("Add");
    ((ConditionPane) panes().get(1)).setCondition(condition(1, "contains", "a"));
    click("Add"); // left empty: adds no condition
    click("OK");
  }

  /**
   * Each call sets the first pane to Name equals the given text and clicks the button, so repeated
   * calls step on from the current highlight.
   */
  private void find(String name, String button)
  {
    ((ConditionPane) panes().get(0)).setCondition(condition(1, "=", name));
    click(button);
  }

  @Test
  public void filterKeepsRowsMeetingEveryConditionAndClearingShowsAll()
  {
    filterCountAndName();
    // Count above 3 and a Name containing "a" leave three rows, in view order.
    assertEquals("Alpha Charlie Bravo", rows());
    assertEquals("Count > 3 and Name contains a", table.getFilterable().getFilterText());

    // Showing the dialog again loads the table's two conditions into two panes. Removing both and
    // pressing OK sets the filter to null and brings back all eight rows.
    dialog.setVisible(true); // reloads the two conditions
    assertEquals(2, panes().size());
    click("Remove");
    click("Remove");
    click("OK");
    assertNull(table.getFilterable().getFilter());
    assertEquals(8, table.getRowCount());
  }

  @Test
  public void findOutlinesEachMatchInTurnAndWraps()
  {
    dialog = table.getFindDialog();
    assertEquals("Find - Table", dialog.getTitle());
    find("Bravo", "Find Next");
    // Bravo is at rows 1 and 5. Find Next outlines 1, then 5, then wraps back to 1. Find Previous
    // from 1 wraps to 5.
    assertEquals("Alpha Bravo* Charlie Delta Echo Bravo Foxtrot Golf", rows());
    find("Bravo", "Find Next");
    assertEquals("Alpha Bravo Charlie Delta Echo Bravo* Foxtrot Golf", rows());
    find("Bravo", "Find Next");
    assertTrue(table.isHighlighted(1));
    find("Bravo", "Find Previous");
    assertTrue(table.isHighlighted(5));
    // A name with no match clears the outline. With nothing outlined, Find Previous then reaches
    // row 5 and Find Next, further on, row 1.
    find("Zulu", "Find Previous");
    assertEquals(-1, rows().indexOf('*'));
    find("Bravo", "Find Previous");
    assertTrue(table.isHighlighted(5));
    find("Zulu", "Find Next");
    assertEquals(-1, rows().indexOf('*'));

    // Painted from the third column on, as when scrolled, the outlined row ends at the table's
    // right edge.
    find("Bravo", "Find Next");
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.setSize(table.getPreferredSize());
    table.doLayout();
    int width = table.getWidth();
    BufferedImage image = new BufferedImage(width + 100, table.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics g = image.createGraphics();
    // The clip starts at the left edge of column 2 and runs past the table's width, as in a
    // scrolled view. The pixel at x = width, one below the top of outlined row 1, must be black.
    g.clipRect(table.getCellRect(0, 2, true).x, 0, width + 100, table.getHeight());
    table.getUI().paint(g, table);
    assertEquals(Color.black.getRGB(), image.getRGB(width, table.getCellRect(1, 0, true).y + 1));
  }

  /** Rows deleted from the user's model leave the filtered view right, hidden or shown. */
  @Test
  public void filterFollowsDeletedRows()
  {
    // Counts are 5 2 8 1 7, so Count above 3 keeps A, C and E.
    DefaultTableModel model = new DefaultTableModel(new Object[][] {{"A", new Integer(5)}, {"B", new Integer(2)},
        {"C", new Integer(8)}, {"D", new Integer(1)}, {"E", new Integer(7)}}, new Object[] {"Name", "Count"});
    OVTable t = new OVTable(model);
    Filter filter = new Filter();
    filter.addCondition(new Condition(t.getFilterable().getReferenceByIdent("2"), ">", new Object[] {null, "3"}));
    t.setFilter(filter);
    // B is already filtered out, and removing it must not shift the rows in view.
    model.removeRow(1); // B, filtered out
    // After the removal, model row 2 is D; a Count of 9 lets it through the filter.
    model.setValueAt(new Integer(9), 2, 1); // D now passes
    // Cutting the model to two rows drops D and E in one event and leaves A and C in view.
    model.setRowCount(2); // D and E in one event
    assertEquals("A C", t.getValueAt(0, 1) + " " + t.getValueAt(1, 1));
    assertEquals(2, t.getRowCount());
  }

  /** A field chooser's listener hears a selection once, and nothing after it is removed. */
  @Test
  public void fieldChooserTellsItsListenerOnce()
  {
    IFilterable.FieldChooser chooser = table.getFilterable().getFieldChooser();
    // A one-element array lets the anonymous listener change the count.
    final int[] calls = new int[1];
    ActionListener listener = new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        calls[0]++;
      }
    };
    chooser.addActionListener(listener);
    JComboBox box = (JComboBox) chooser.getComponent();
    box.setSelectedIndex(1);
    // One selection gives exactly one call; after removal, a new selection gives none.
    assertEquals(1, calls[0]);
    chooser.removeActionListener(listener);
    box.setSelectedIndex(2);
    assertEquals(1, calls[0]);
  }

  @Test
  public void filterAndFindWorkOnAHiddenColumn()
  {
    // Removes Name from the column model only, so filter and find must still work on model column
    // 1.
    table.getColumnModel().removeColumn(table.getColumnModel().getColumn(1));
    filterCountAndName();
    assertEquals("Alpha Charlie Bravo", rows());

    dialog = table.getFindDialog();
    find("Bravo", "Find Next");
    // rows reads the model, so names still appear; the only Bravo that passes the filter is
    // outlined, and Alpha at row 0 is not.
    assertEquals("Alpha Charlie Bravo*", rows());
    assertFalse(table.isHighlighted(0));
  }
}
