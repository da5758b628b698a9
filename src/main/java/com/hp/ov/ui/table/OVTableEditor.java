/*
 * Edits OVTable cells by handing each edit to an editor chosen per cell. The key is the column
 * name, or "OVTable.GroupHeader" when the value is a group row. The key is looked up in the
 * table's data type factory, and the default editor is used when none is found. Every other call
 * goes to whichever editor the last getTableCellEditorComponent call chose, which is the default
 * before any edit. That call must therefore come first for each edit.
 */
package com.hp.ov.ui.table;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

class OVTableEditor implements TableCellEditor {

    private TableCellEditor defaultEditor = null;
    /**
     * Changes only inside getTableCellEditorComponent.
     */
    private TableCellEditor currentEditor = null;

    public OVTableEditor(TableCellEditor _defaultEditor) {
	defaultEditor = _defaultEditor;
	currentEditor = defaultEditor;
    }

    public Component getTableCellEditorComponent(JTable table,
				    Object value,
				    boolean isSelected,
				    int row,
				    int column) {
	// The column is a view index; JTable maps it to the model's column name.
	String identifier = table.getColumnName(column);
	// Allows us to have one type of datatype for a group row,
	// but anther type of datatype can be used for the rest of
	// the rows.
	if(value instanceof OVTableGroupModel.GroupData)
	    identifier = "OVTable.GroupHeader";

	// The table must be an OVTable, or this cast throws ClassCastException.
	currentEditor = (TableCellEditor)((OVTable)table).getDataTypeFactory()
						    .getDataTypeEditor(identifier);

	if (null == currentEditor) {
	    currentEditor = defaultEditor;
	}

	return currentEditor.getTableCellEditorComponent(table, value,
				    isSelected, row, column);
    }

    public void addCellEditorListener(CellEditorListener l) {
	// Only the editor chosen at this moment gets the listener; a later switch does not move it to
	// the new editor.
	currentEditor.addCellEditorListener(l);
    }

    public void cancelCellEditing() {
	currentEditor.cancelCellEditing();
    }

    public Object getCellEditorValue() {
	return currentEditor.getCellEditorValue();
    }

    public boolean isCellEditable(EventObject anEvent) {
	return currentEditor.isCellEditable(anEvent);
    }

    public void removeCellEditorListener(CellEditorListener l) {
	currentEditor.removeCellEditorListener(l);
    }

    public boolean shouldSelectCell(EventObject anEvent) {
	return currentEditor.shouldSelectCell(anEvent);
    }

    public boolean stopCellEditing() {
	return currentEditor.stopCellEditing();
    }

}
