/*
 * Renders each header cell with the renderer the table's data type factory holds under
 * "OVTable.Header", falling back to the renderer given at construction when the table has no
 * factory or the factory has no such entry.
 */
package com.hp.ov.ui.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class OVTableHeaderRenderer implements TableCellRenderer
{
  private TableCellRenderer originalRenderer = null;

  public OVTableHeaderRenderer(TableCellRenderer renderer)
  {
    originalRenderer = renderer;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // The cast requires the header to belong to an OVTable; any other JTable causes a
    // ClassCastException here.
    OVTableDataTypeFactory dtf = ((OVTable) table).getDataTypeFactory();
    TableCellRenderer tcr = originalRenderer;
    if (dtf != null)
    {
      tcr = (TableCellRenderer) dtf.getDataTypeRenderer("OVTable.Header");
      // A factory without a header entry must not leave tcr null, so the wrapped renderer is
      // restored.
      if (tcr == null)
      {
        tcr = originalRenderer;
      }
    }
    return tcr.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }
}
