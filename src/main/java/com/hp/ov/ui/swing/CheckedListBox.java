/*
 * Shows a list of objects as a two-column table, one Boolean check column and one object column,
 * and reports check changes to ItemListeners. CheckedListBox is the view and the ItemSelectable
 * front; its inner ListCBModel keeps two parallel lists, objects and checked, where index i of
 * each describes row i. Every model change fires a TableModelEvent to the TableModelListeners in
 * the component's listenerList, and single-cell updates also fire an ItemEvent through
 * fireChecked. The Space key toggles through the same model setter, so it notifies listeners in
 * the same way as a direct setChecked call.
 */
package com.hp.ov.ui.swing;

import com.hp.ov.ui.table.OVTable;
import com.hp.ov.ui.table.OVTableDefaultListSelectionModel;
import com.hp.ov.ui.table.OVTableModelAdapter;
import com.hp.ov.ui.util.IResolver;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class CheckedListBox extends OVTable implements ItemSelectable
{
    /**
     * Created in the field initializer, so it exists before the constructor body passes it to
     * setModel.
     */
    private final ListCBModel m_model = new ListCBModel();
    /**
     * Shadows the component's enabled state so that isCellEditable on the model can ask for it;
     * setEnabled keeps both in step.
     */
    private boolean enabled = true;
    /**
     * Governs editing of every column except column 0.
     */
    private boolean editable = false;

    public CheckedListBox()
    {
        super();
        // The same model object serves as TableModel and ListModel, so table rows and list indices
        // always match.
        setModel(getListModel());
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setAltColoring(false);
        setTableHeader(null);
        setSelectionModelType(SELECTION_FOLLOWS_LOCATION);
        setBackground(UIManager.getColor("List.background"));
        setForeground(UIManager.getColor("List.foreground"));
        // The check box editor and the fixed 20-pixel width below both apply to column 1.
        getColumnModel().getColumn(1).setCellEditor(new JCheckBoxEditor());
        setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        getColumnModel().getColumn(1).setWidth(20);
        getColumnModel().getColumn(1).setPreferredWidth(20);
        getColumnModel().getColumn(1).setMaxWidth(20);
        getColumnModel().getColumn(1).setMinWidth(20);
        // Space toggles the check state of the lead selected row
        AbstractAction toggleSelectionAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e)
            {
                // When no row is selected the lead index can be -1; then there is nothing to toggle.
                int index = getSelectionModel().getLeadSelectionIndex();
                if (index >= 0 && index < getRowCount())
                    setChecked(index, !isChecked(index));
            }
        };
        getActionMap().put("ToggleSelection", toggleSelectionAction);
        getInputMap().put(KeyStroke.getKeyStroke(' '), "ToggleSelection");
        // Clears first so that the interval added next leaves exactly row 0 as the selection, even
        // if the list is still empty.
        getSelectionModel().clearSelection();
        getSelectionModel().addSelectionInterval(0, 0);
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        super.setEnabled(enabled);
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    public ListCBModel getListModel()
    {
        return m_model;
    }

    public void addObject(Object object, boolean isChecked)
    {
        getListModel().add(object, isChecked);
    }

    public void removeObject(Object object)
    {
        getListModel().remove(object);
    }

    public Object get(int index)
    {
        return getListModel().getElementAt(index);
    }

    public void set(int index, Object object, boolean isChecked)
    {
        getListModel().set(index, object, isChecked);
    }

    public int indexOf(Object object)
    {
        return getListModel().indexOf(object);
    }

    /**
     * An object not in the list gives index -1, and the model's checked.get(-1) then throws
     * IndexOutOfBoundsException.
     */
    public boolean isChecked(Object object)
    {
        return isChecked(indexOf(object));
    }

    public boolean isChecked(int index)
    {
        return getListModel().isChecked(index);
    }

    /**
     * Unlike the model's own setChecked(Object, boolean), which ignores an unknown object, this
     * throws when the object is missing.
     */
    public void setChecked(Object object, boolean isChecked)
    {
        int index = indexOf(object);
        if (index == -1) {
            throw new IndexOutOfBoundsException("Item not found in array");
        }
        setChecked(index, isChecked);
    }

    public void setChecked(int index, boolean isChecked)
    {
        getListModel().setChecked(index, isChecked);
    }

    /**
     * Collects checked elements in row order; for rows A(checked), B, C(checked) the result is [A,
     * C], and an empty list gives an empty array.
     */
    public Object[] getChecked()
    {
        int rowCount = getListModel().getRowCount();
        Vector objects = new Vector();
        for (int i = 0; i < rowCount; i++) {
            if (getListModel().isChecked(i)) {
                objects.add(getListModel().getElementAt(i));
            }
        }
        return objects.toArray();
    }

    /**
     * Goes through the model's object lookup, so objects not in the list are skipped without an
     * error; each found row fires its own table and item events.
     */
    public void setChecked(Object[] objects, boolean isChecked)
    {
        for (int i = 0; i < objects.length; i++) {
            getListModel().setChecked(objects[i], isChecked);
        }
    }

    public void addItemListener(ItemListener listener)
    {
        listenerList.add(ItemListener.class, listener);
    }

    public void removeItemListener(ItemListener listener)
    {
        listenerList.remove(ItemListener.class, listener);
    }

    /**
     * Casts the selection model, so it depends on the table installing an
     * OVTableDefaultListSelectionModel.
     */
    public Object[] getSelectedObjects()
    {
        return ((OVTableDefaultListSelectionModel)getSelectionModel()).getSelectedObjects().toArray();
    }

    public void clear()
    {
        m_model.clear();
    }

    /**
     * Maps the check state to ItemEvent.SELECTED when true and DESELECTED when false; the item is
     * the row's object.
     */
    private void fireChecked(Object object, boolean isChecked)
    {
        fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, object, isChecked ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    }

    private void fireItemStateChanged(ItemEvent event)
    {
        EventListener[] listeners = listenerList.getListeners(ItemListener.class);
        for (int i = 0; i < listeners.length; i++) {
            ((ItemListener)listeners[i]).itemStateChanged(event);
        }
    }

    /**
     * The two lists must stay the same length; add, remove, set and clear change both together.
     */
    private class ListCBModel implements TableModel, ListModel, OVTableModelAdapter
    {
        ArrayList objects = new ArrayList();
        ArrayList checked = new ArrayList();

        public int getRowCount()
        {
            return objects.size();
        }

        public int getColumnCount()
        {
            return 2;
        }

        public String getColumnName(int column)
        {
            // Names are the column numbers as text, "0" and "1"; the header is hidden anyway.
            return "" + column;
        }

        /**
         * Column 0, the check column, is editable whenever the box is enabled; column 1 only when
         * setEditable(true) was called.
         */
        public boolean isCellEditable(int row, int column)
        {
            if (column == 0)
                return isEnabled();
            return isEditable();
        }

        /**
         * Column 0 reads the checked list and column 1 the objects list; a row out of range yields
         * null instead of throwing.
         */
        public Object getValueAt(int row, int column)
        {
            ArrayList list = objects;
            if (column == 0)
                list = checked;
            if (row < 0 || row >= list.size())
                return null;
            return list.get(row);
        }

        /**
         * Out-of-range rows are ignored; otherwise the value is stored as given and both a table
         * update and an item event are fired.
         */
        public void setValueAt(Object value, int row, int column)
        {
            ArrayList list = objects;
            if (column == 0)
                list = checked;
            if (row < 0 || row >= list.size())
                return;
            list.set(row, value);
            fireCellChanged(row, column);
        }

        public Class getColumnClass(int column)
        {
            if (column == 0)
                return Boolean.class;
            return Object.class;
        }

        /**
         * Listeners go into the enclosing component's listenerList, which also holds
         * ItemListeners, kept apart by listener class.
         */
        public void addTableModelListener(TableModelListener listener)
        {
            listenerList.add(TableModelListener.class, listener);
        }

        public void removeTableModelListener(TableModelListener listener)
        {
            listenerList.remove(TableModelListener.class, listener);
        }

        public int getSize()
        {
            return objects.size();
        }

        public Object getElementAt(int index)
        {
            if (index < 0 || index >= objects.size())
                return null;
            return objects.get(index);
        }

        public void addListDataListener(ListDataListener listener)
        {
            listenerList.add(ListDataListener.class, listener);
        }

        public void removeListDataListener(ListDataListener listener)
        {
            listenerList.remove(ListDataListener.class, listener);
        }

        public void add(Object object, boolean isChecked)
        {
            objects.add(object);
            checked.add(valueOf(isChecked));
            // The event names the appended last row, even when an equal object is already present.
            fireInsertRow(objects.size() - 1);
        }

        /**
         * Only the first row equal to the object is removed; an object not found gives index -1
         * and nothing changes.
         */
        public void remove(Object object)
        {
            int index = objects.indexOf(object);
            if (index < 0 || index > objects.size())
                return;
            objects.remove(index);
            checked.remove(index);
            fireDeleteRow(index);
        }

        /**
         * Replaces both the object and its check state at once; an index out of range throws from
         * ArrayList.set before any event fires.
         */
        public void set(int index, Object object, boolean isChecked)
        {
            objects.set(index, object);
            checked.set(index, valueOf(isChecked));
            fireCellChanged(index, 0);
        }

        public int indexOf(Object object)
        {
            return objects.indexOf(object);
        }

        /**
         * Has no bounds check, so an index out of range throws from ArrayList.get.
         */
        public boolean isChecked(int index)
        {
            if (((Boolean)checked.get(index)).equals(Boolean.TRUE))
                return true;
            return false;
        }

        public void setChecked(Object object, boolean isChecked)
        {
            setChecked(indexOf(object), isChecked);
        }

        public void setChecked(int index, boolean isChecked)
        {
            if (index < 0 || index >= objects.size())
                return;
            checked.set(index, valueOf(isChecked));
            fireCellChanged(index, 0);
        }

        private Boolean valueOf(boolean value)
        {
            return value ? Boolean.TRUE : Boolean.FALSE;
        }

        /**
         * Treats anything that is not a Boolean, including null, as unchecked when building the
         * item event.
         */
        private boolean booleanValue(Object value)
        {
            if (!(value instanceof Boolean))
                return false;
            return ((Boolean) value).booleanValue();
        }

        /**
         * Every single-cell update, whether of the object or the check state, also tells
         * ItemListeners the row's current check state.
         */
        private void fireCellChanged(int row, int column)
        {
            fireTableChanged(new TableModelEvent(this, row, row, column, TableModelEvent.UPDATE));
            fireChecked(objects.get(row), booleanValue(checked.get(row)));
        }

        private void fireInsertRow(int row)
        {
            fireTableChanged(new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
        }

        private void fireDeleteRow(int row)
        {
            fireTableChanged(new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
        }

        /**
         * Covers rows 0 through Integer.MAX_VALUE so that listeners repaint everything after
         * clear; no item events are fired.
         */
        private void fireDataChanged()
        {
            fireTableChanged(new TableModelEvent(this, 0, Integer.MAX_VALUE, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
        }

        private void fireTableChanged(TableModelEvent event)
        {
            EventListener[] listeners = listenerList.getListeners(TableModelListener.class);
            for (int i = 0; i < listeners.length; i++) {
                ((TableModelListener)listeners[i]).tableChanged(event);
            }
        }

        /**
         * Returns false and leaves the row order unchanged.
         */
        public boolean setSortOrder(List sortOrder)
        {
            return false;
        }

        public boolean setFilter(Object filter)
        {
            return false;
        }

        /**
         * Maps each object to its row index; objects not in the list map to -1.
         */
        public Vector convertFromIDs(Vector ids)
        {
            Vector vector = new Vector();
            for (int i = 0; i < ids.size(); i++) {
                int index = indexOf(ids.get(i));
                vector.add(new Integer(index));
            }
            return vector;
        }

        /**
         * Maps row indices back to objects; an index out of range throws from ArrayList.get.
         */
        public Vector convertToIDs(Vector indices)
        {
            Vector vector = new Vector();
            for (int i = 0; i < indices.size(); i++) {
                int index = ((Integer)indices.get(i)).intValue();
                vector.add(objects.get(index));
            }
            return vector;
        }

        public boolean setRules(Object[] rules)
        {
            return false;
        }

        public void setResolver(IResolver resolver)
        {
        }

        public void expandToObject(Object object)
        {
        }

        /**
         * Empties both lists together and sends one whole-table update, not one delete per row.
         */
        public void clear()
        {
            objects.clear();
            checked.clear();
            fireDataChanged();
        }

        ListCBModel()
        {
        }
    }

    public static class JCheckBoxEditor extends DefaultCellEditor
    {
        public JCheckBoxEditor()
        {
            super(new JCheckBox());
        }

        /**
         * Casts the value to Boolean and loads it into the check box, then ends editing at once so
         * the table does not stay in edit mode.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                     int row, int column)
        {
            boolean booleanValue = ((Boolean)value).booleanValue();
            delegate.setValue(booleanValue ? Boolean.TRUE : Boolean.FALSE);
            stopCellEditing();
            return editorComponent;
        }

        /**
         * Returning false asks the table not to move the selection to the edited cell.
         */
        public boolean shouldSelectCell(EventObject event)
        {
            return false;
        }
    }

}
