/*
 * Follows the example table's data through its model chain and renderers. Cells, the sorted header
 * and group rows are drawn by the data type factory's renderers; operators compare with their own
 * type's comparator; and a rule's font and colours stay on matching rows while the user model
 * changes beneath the wrapping models. userModel unwraps OVTableBlockingModel layers to reach the
 * DefaultTableModel whose rows are edited. A rule is a dynamic proxy that answers isEnabled,
 * getExpression and getProperties, and gives null for any other call.
 */
package com.hp.ov.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hp.ov.ui.example.OVTableExample;
import com.hp.ov.ui.util.Condition;
import com.hp.ov.ui.util.DefaultComparator;
import com.hp.ov.ui.util.IOperator;
import com.hp.ov.ui.util.IReference;
import com.hp.ov.ui.util.IRule;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.Test;

/** The example table's data and rules pass through the whole model chain. */
public class ModelChainTest
{
  private final OVTable table = OVTableExample.createTable();

  /** Cells, the sorted header and group rows are drawn by the data type factory's renderers. */
  @Test
  public void cellsReachTheFactoryRenderers()
  {
    // The table's model is the cache model, not the user's DefaultTableModel.
    assertTrue(table.getModel() instanceof OVTableCacheModel);
    JLabel cell = (JLabel) render(2, 1);
    assertEquals("Charlie", cell.getText());
    // Row 2 gets the alternate background and row 1 the table's own, so row backgrounds alternate.
    assertEquals(table.getAltBackground(), cell.getBackground());
    assertEquals(table.getBackground(), render(1, 1).getBackground());
    assertTrue(lastRenderer() instanceof OVTableDefaultRenderer);

    table.modifySortOrder(2, 1, false);
    // After a sort on column 2, the header renderer must show an icon for Count.
    JLabel header = (JLabel) table.getTableHeader().getDefaultRenderer()
      .getTableCellRendererComponent(table, "Count", false, false, -1, 2);
    assertNotNull(header.getIcon());

    // Grouping on column 3 makes row 0 a group row, and its renderer must be the group header
    // renderer.
    table.group(3);
    render(0, 0);
    assertTrue(lastRenderer() instanceof OVTableDefaultGroupHeaderRenderer);
  }

  /** Each data type's operator compares with that type's own comparator. */
  @Test
  public void operatorsKeepTheirDataTypesComparator()
  {
    // Puts the Reversed comparator under the key the test expects the factory to read for a type
    // named Reversed.
    UIManager.put("Reversed.Comparator", Reversed.class.getName());
    OVTableDefaultDataTypeFactory factory = new OVTableDefaultDataTypeFactory();
    IOperator reversed = factory.getDataTypeOperator("Reversed");
    // Fetching another type's operator afterwards must not change the comparator the Reversed
    // operator uses.
    factory.getDataTypeOperator("Name");
    // With the comparison flipped, 1 < 2 evaluates to false.
    assertFalse(reversed.evaluate("<", new Object[] {new Integer(1), new Integer(2)}));
  }

  /**
   * Passes its arguments to the default comparator in swapped order, which reverses the order.
   */
  public static class Reversed implements Comparator
  {
    public int compare(Object a, Object b)
    {
      return new DefaultComparator().compare(b, a);
    }
  }

  /** A rule's font and colours mark its rows only, also after the user model's rows change. */
  @Test
  public void ruleFontAndColoursFollowTheirRows()
  {
    Map attributes = new HashMap();
    attributes.put(TextAttribute.FOREGROUND, Color.red);
    attributes.put(TextAttribute.BACKGROUND, Color.yellow);
    // The font carries red foreground and yellow background as text attributes. The rule's only
    // property is this font, yet the cell must take both colours from it.
    Font font = table.getFont().deriveFont(attributes);
    table.setRules(new IRule[] {rule("Bravo", font)});
    // Rows 1 and 5 are the two Bravo rows.
    assertEquals("-B---B--", marks(font));
    Component cell = render(1, 2);
    assertEquals(font, cell.getFont());
    assertEquals(Color.red, cell.getForeground());
    assertEquals(Color.yellow, cell.getBackground());

    DefaultTableModel user = userModel();
    // Edits go to the unwrapped user model: renaming row 0 to Bravo adds a mark, inserting at row
    // 0 shifts every mark down by one, and removing row 2 takes that mark away.
    user.setValueAt("Bravo", 0, 0);
    assertEquals("BB---B--", marks(font));
    user.insertRow(0, new Object[] {"Zulu", new Integer(9), Boolean.TRUE});
    assertEquals("-BB---B--", marks(font));
    user.removeRow(2);
    assertEquals("-B---B--", marks(font));
  }

  private Component render(int row, int column)
  {
    return table.prepareRenderer(table.getCellRenderer(row, column), row, column);
  }

  private Object lastRenderer()
  {
    return ((OVTableRenderer) table.getDefaultRenderer(Object.class)).getLastRenderer();
  }

  private DefaultTableModel userModel()
  {
    TableModel model = table.getModel();
    // Each blocking model is unwrapped in turn; the innermost model must be a DefaultTableModel.
    while (model instanceof OVTableBlockingModel)
    {
      model = ((OVTableBlockingModel) model).getModel();
    }
    return (DefaultTableModel) model;
  }

  /** B for a row with the rule's font and colour, - for one with the table's, ? otherwise. */
  private String marks(Font font)
  {
    StringBuffer marks = new StringBuffer();
    for (int row = 0; row < table.getRowCount(); row++)
    {
      // A row counts as ruled when it has the rule's font and a red foreground, and as plain when
      // it has the table's own font and foreground; any other mix gives '?'.
      boolean ruled = font.equals(table.getFont(row, 1)) && Color.red.equals(table.getForeground(row, 1));
      boolean plain = table.getFont().equals(table.getFont(row, 1)) && table.getForeground().equals(table.getForeground(row, 1));
      marks.append(ruled ? 'B' : plain ? '-' : '?');
    }
    return marks.toString();
  }

  /** An enabled rule giving rows whose name is the given one the given font. */
  private IRule rule(String name, Font font)
  {
    IReference ref = table.getFilterable().getReference(table.getOVColumnModel().getColumnByModelIndex(1));
    // Uses the first operation of the Name operator against the given name.
    final Condition condition = new Condition(ref, ref.getOperator().getOperations()[0], new Object[] {null, name});
    final Map properties = new HashMap();
    // The font is stored under the row form of the font property key.
    properties.put(OVTableControlData.createRowKey(OVTable.FONT_PROPERTY), font);
    return (IRule) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {IRule.class}, new InvocationHandler() {
      public Object invoke(Object proxy, Method method, Object[] args)
      {
        String m = method.getName();
        // TRUE for isEnabled, the condition for getExpression, the map for getProperties, and null
        // for any other method.
        return m.equals("isEnabled") ? Boolean.TRUE : m.equals("getExpression") ? condition
          : m.equals("getProperties") ? properties : null;
      }
    });
  }
}
