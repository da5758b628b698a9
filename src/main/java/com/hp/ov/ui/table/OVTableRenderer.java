/*
 * Chooses a renderer for each cell and remembers it so that its menu actions can be fetched
 * afterwards. Group rows are keyed as "OVTable.GroupHeader" and show the model's column-0 value,
 * while other cells are keyed by column name. The table's data type factory is tried first. When
 * the factory is absent or returns no component, the group header renderer or the renderer wrapped
 * at construction is used instead. getActions delegates to whichever renderer ran last.
 */
package com.hp.ov.ui.table;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

// =============================================================
/**
 * JTable TableCellRenderer used to render any cell data based on type.
 */
class OVTableRenderer implements TableCellRenderer, OVTableRendererMenu {

   private TableCellRenderer originalRenderer = null;
   private TableCellRenderer groupRenderer = null;
   /**
    * Overwritten on every render call, so it reflects the most recently painted cell.
    */
   private TableCellRenderer lastRenderer = null;

   public OVTableRenderer(TableCellRenderer originalRenderer) {
      this.originalRenderer = originalRenderer;
      groupRenderer = new OVTableDefaultGroupHeaderRenderer();
   }

  /**
   * getTableCellRendererComponent implementation of the TableCellRenderer.
   * Provides header and data rendering.
   */
  public Component getTableCellRendererComponent(
     JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    Component component = null;
    OVTable ovTable = (OVTable)table;
    TableCellRenderer renderer = null;
    Object renderValue = value;
    String type = table.getColumnName(column);
    // Row -1 is the header, which is never checked for being a group row.
    if ((row != -1) && (ovTable.groupRow(row))) {
       type = "OVTable.GroupHeader";
       renderValue = ovTable.getModel().getValueAt(row, 0);
    }

    OVTableDataTypeFactory dataTypeFactory = ovTable.getDataTypeFactory();
    if (dataTypeFactory != null) {
       renderer = (TableCellRenderer)dataTypeFactory.getDataTypeRenderer(type);
       component = renderer.getTableCellRendererComponent(
          table, renderValue, isSelected, hasFocus, row, column);
    }

    // Reached when there is no factory or when the factory's renderer returned null.
    if (component == null) {
       if (type.equals("OVTable.GroupHeader")) {
          renderer = groupRenderer;
       } 
       else {
          renderer = originalRenderer;
       }

       // Use the group or original renderer
       component = renderer.getTableCellRendererComponent(
          table, renderValue, isSelected, hasFocus, row, column);
    }

    lastRenderer = renderer;

    return component;
  }

  public TableCellRenderer getLastRenderer() {
     return lastRenderer;
  }

  public Action[] getActions() {
     Action[] actions;
     if (lastRenderer instanceof OVTableRendererMenu) {
        OVTableRendererMenu rendererMenu = (OVTableRendererMenu)lastRenderer;
        actions = rendererMenu.getActions();
     } 
     else {
        // An empty array rather than null when the last renderer offers no menu.
        actions = new Action[0];
     }
     
     return actions;
  }
}
