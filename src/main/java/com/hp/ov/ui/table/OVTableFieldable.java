package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IFieldable;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
* This IFieldable is to provide a generic, simplified means to reorder
* the OVTable columns.
*/
public class OVTableFieldable implements IFieldable {

    private ArrayList listeners; //PropertyChangeListeners

    private OVTable table;

    /**
     * Holds TableColumns for model columns 1 and up only. Model column 0 is never offered by the
     * chooser and keeps view position 0.
     */
    private Vector selection = new Vector(); //selection(in order of table
								    // appearance)
    private Object[][] fields = null; //fields to be shown by the IFieldDialog

    //reinitializes the selection when the model's columns change
    private OVTableFieldableTableListener tableListener = new OVTableFieldableTableListener();
    private TableModel model = null;

    /**
     * Hides the column from view.
     * @param identifier column identifier.
     */
    public void hide(Object identifier) {
	// setSelection fires the change that makes the table rebuild its columns.
	int index = getIndexByIdent(identifier);
	if (index == -1) {
	    return;
	}
	selection.remove(index);
	setSelection(selection.toArray());
    }

    public boolean isHidden(Object identifier) {
	int index = getIndexByIdent(identifier);
	if (index == -1) {
	    return true;
	}
	return false;
    }

    public void showAll() {
	initSelection();
    }

    /**
     * Move a column in the selection vector.
     * @param identifier column identifier.
     * @param shift +1|-1 for down|up movement in the selection vector.
     */
    public void move(Object identifier, int shift) {
	int index = getIndexByIdent(identifier);
	if (index == -1) {
	    return;
	}

	// A move past either end, such as the first column up or the last column down, leaves the
	// selection as it is.
	if ((index + shift < 0) || (index + shift >= selection.size())) {
	    return;
	}

	TableColumn column = (TableColumn) selection.get(index);
	selection.remove(index);
	selection.insertElementAt(column, index + shift);
    }

    /**
     * Sets the width of a column.
     * @param id column identifier.
     * @param width column new width.
     */
    public void setWidth(Object id, int width) {
	int position = getIndexByIdent(id);
	if (position == -1) {
	    return;
	}
	((TableColumn) selection.get(position)).setWidth(width);
    }

    /**
     * Width of a given column.
     * @param id column identifier.
     */
    public int getWidth(Object id) {
	int position = getIndexByIdent(id);
	if (position == -1) {
	    return 0;
	}
	return ((TableColumn) selection.get(position)).getWidth();
    }

    /**
     * Number of selected columns; reinitializes the selection if the
     * table has no columns.
     */
    public int getSelectionCount() {
	// An empty column model rebuilds the selection from the table model.
	if (table.getColumnModel().getColumnCount() == 0) {
	    initSelection();
	}
	return selection.size();
    }

    private void initSelection() {
	selection.clear();
	Object[][] fields = getFields();
	// Fields are null when the model has no columns, and fields[0] is empty when it has only
	// column 0.
	if ((fields == null) || (fields[0] == null) || (fields[0].length <= 0)) {
	    return;
	}
	for (int i = 0; i < fields[0].length; i++) {
	    selection.add(fields[0][i]);
	}
    }

    /**
     * Gets the column identifier(s).
     * @param index position in the selection, from 0 to getSelectionCount() - 1.
     */
    public String getIdentifier(int index) {
	// The index-th field of the selection, so that a rebuild follows the selection order.
	return (String) ((TableColumn) selection.get(index)).getIdentifier();
    }

    /**
     * Gets the column label(s); the identifier itself is used as label.
     * @param identifier column identifier.
     */
    public Object getLabel(Object identifier) {
	return identifier;
    }

    /**
     * This is the constructor.
     * @param table OVTable to manage.
     */
    public OVTableFieldable(OVTable _table) {
	listeners = new ArrayList();
	table = _table;
	table.addPropertyChangeListener(new OVTableFieldablePropertyChangeListener());
	setModel(table.getModel());
    }

    private void setModel(TableModel newModel) {

	// we must remove ourselves as a listener for the old model
	if (model != null) {
	    model.removeTableModelListener(tableListener);
	}

	model = newModel;

	if (model != null) {
	    model.addTableModelListener(tableListener);
	}
	initSelection();
    }

    /**
     * No column groups are provided.
     */
    public Object[] getGroups() {
	return null;
    }

    /**
     * Obtains the fiels to be shown by the field chooser.
     * (Standard TableModel)
     */
    public Object[][] getFields() {
	int max = table.getModel().getColumnCount();
	if (max == 0) {
	    return null;
	}

	// One slot per model column except column 0. For example, 5 model columns give 4 fields for
	// model indexes 1 to 4.
	fields = new Object[1][max - 1];
	for (int i = 1; i < max; i++) {

	    TableColumn column = table.getOVColumnModel()
				    .getColumnByModelIndex(i);
	    // Existing view columns are reused, keeping their settings. Columns not in the view get a
	    // new OVTableColumn that is not yet added to the table.
	    if (column == null) {
		//column not yet created, so needs to be created
		fields[0][i - 1] = createColumnFromModelIndex(i);
	    } else {
		fields[0][i - 1] = column;

	    }
	}
	return fields;
    }

    private TableColumn createColumnFromModelIndex(int index) {
	TableColumn column = new TableColumn(index);
	OVTableColumn ovTableColumn = new OVTableColumn(column);
	ovTableColumn.setDataTypeFactory(table.getDataTypeFactory());
	String identifier = table.getModel().getColumnName(index);
	ovTableColumn.setHeaderValue(getLabel(identifier));
	ovTableColumn.setIdentifier(identifier);

	return ovTableColumn;
    }

    /**
     * Gets the selection.
     */
    public Object[] getSelection() {
	return selection.toArray();
    }

    /**
     * Set the new column selection (with order).
     * Fire a PropertyChange event.
     * @param columns column selection (identifier and position).
     */
    public void setSelection(Object[] columns) {
	OVTableColumnModel model = table.getOVColumnModel();
	Enumeration previousColumns = model.getColumns();
	// The previous columns are copied before the model is rearranged, for the event's old value.
	Vector pc = new Vector();
	while (previousColumns.hasMoreElements()) {
	    pc.add(previousColumns.nextElement());
	}
	selection.clear();
	for (int i = 0; i < columns.length; i++) {
	    OVTableColumn column = (OVTableColumn) columns[i];
	    OVTableColumn visible = (OVTableColumn) model
				    .getColumnByModelIndex(column
					    .getModelIndex());
	    if (visible != null) {
		//Moves the column if it is already visible.
		model.moveColumn(model.getColumnIndex(visible.getIdentifier()),
			i + 1);
	    } else {
		//Gives visibility to the column as it is not visible yet.
		model.addColumn(column);
	    }
	    selection.add(columns[i]); //The OVTableColumn is put into the
				    // selection in the correct order.
	}

	//Removes the columns that do not belong to the new selection.
	if (model.getColumnCount() > columns.length + 1) {
	    for (int i = model.getColumnCount() - 1; i >= (columns.length + 1); i--) {
		model.removeColumn(model.getColumn(i));
	    }
	}

	//property changed -- body content.
	PropertyChangeEvent event = new PropertyChangeEvent(this,
		"IFieldable.FieldChanged", pc.toArray(), columns);

	// Listeners are notified only after the column model has been rearranged.
	for (int i = 0; i < listeners.size(); i++) {
	    ((PropertyChangeListener) listeners.get(i)).propertyChange(event);
	}

    }

    public String getDialogTitle() {
	return "Table - Field Chooser";
    }

    /**
     * Adds a new PropertyChangeListener.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
	listeners.add(l);
    }

    /**
     * Removes an existing PropertyChangeListener.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
	if (listeners != null) {
	    listeners.remove(l);
	}
    }

    /**
     * Returns the position of an identifier in the selection Vector.
     * @return position is from 0 to selection.size()-1 if found.
     * @return -1 if not found.
     */
    private int getIndexByIdent(Object identifier) {
	for (int i = 0; i < selection.size(); i++) {
	    OVTableColumn tableColumn = (OVTableColumn) selection.get(i);
	    // identifier must be non-null.
	    if (identifier.equals(tableColumn.getIdentifier())) {
		return i;
	    }
	}
	return -1;
    }


    private class OVTableFieldableTableListener implements TableModelListener{
        public void tableChanged(TableModelEvent event){
            // if the first row is -1 than we know that
            // we have new columns so we will reset our
            // selection to get all the latest columns
            if(event.getFirstRow() == TableModelEvent.HEADER_ROW){
                initSelection();
            }
        }
    }

    private class OVTableFieldablePropertyChangeListener implements PropertyChangeListener {
        public void propertyChange(final PropertyChangeEvent event) {
            if ("model".equals(event.getPropertyName())) {
                setModel((TableModel) event.getNewValue());
            }
            // Releases the model listener and all references. After this, every public method
            // fails on the nulled fields.
            if ("close".equals(event.getPropertyName())) {
                ((OVTable)event.getSource()).removePropertyChangeListener(this);
                if (null != model) {
                    model.removeTableModelListener(tableListener);
                }
                model = null;
                tableListener = null;
                fields = null;
                selection.clear();
                selection = null;
                listeners.clear();
                listeners = null;
                table = null;
            }
        }
    }
    // customizing fields is not supported
    public void setCustomizeFieldEnabled(boolean enabled){
        // Always throws; callers should check isCustomizeFieldEnabled, which is always false.
        throw new RuntimeException("This method is not supported in this implementation.");
    }
    public boolean isCustomizeFieldEnabled(){
        return false;
    }
    public Action getCustomizeFieldAction(){
        return null;
    }
    public void fireCustomizeFieldAction(Object[] identifiers,Action action,ActionEvent event){
    }


}
