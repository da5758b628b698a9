package com.hp.ov.ui.table;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.table.TableModel;

/**
 * Selection is held as a set of row IDs, not row indexes. isSelectedIndex and isSelectionEmpty
 * answer only from this set. The superclass index state is updated alongside it so that change
 * events still fire.
 */
public class OVTableDefaultListSelectionModel extends DefaultListSelectionModel {
    private OVTable table;
    private Set selections = Collections.synchronizedSet(new HashSet());

    public OVTableDefaultListSelectionModel(OVTable _table) {
	super();
	table = _table;
    }

    public Vector getSelectedObjects() {
	return new Vector(selections);
    }

    public void setSelectedObjects(Vector objs) {
	clearSelection();
	OVTableModelAdapter tsm = (OVTableModelAdapter)table.getSortModel();
	// Converting to row indexes and back means the stored IDs are the ones the sort model reports
	// for those rows, rather than the objects passed in.
	Vector ids = tsm.convertFromIDs(objs);
	ids = tsm.convertToIDs(ids);

	selections.addAll(ids);

	Vector indexes = table.convertFromIDs(ids);
	// The rows are set in the superclass too, so getSelectedRows and the min and max indexes
	// match the objects.
	for (int i = 0; i < indexes.size(); i++) {
	    int indx = ((Integer)indexes.get(i)).intValue();
	    if (indx >= 0)
		super.addSelectionInterval(indx, indx);
	}
    }

    public boolean isSelectedObject(Object object) {
	return selections.contains(object);
    }

    /**
     * create a vector with the integers from min to max
     */
    private Vector createIndexVector(int min, int max) {
	// Argument order does not matter: (5, 2) and (2, 5) both give 2, 3, 4, 5.
	int bottom = Math.max(min, max);
	int top = Math.min(min, max);

	Vector v = new Vector();

	for (int i = top; i <= bottom; i++) {
	    v.add(new Integer(i));
	}
	return v;
    }

    /**
     * a utility method that prints the given collection to stderr for
     * debugging
     */
    private void printCollection(String title, Collection v) {
	System.err.print(title);
	for (Iterator it = v.iterator(); it.hasNext();) {
	    Object o = it.next();
	    System.err.print((null == o ? "" : o.toString()));
	    System.err.print(it.hasNext() ? "," : "");
	}
	System.err.println();
    }

    /**
     * Returns if the given index is selected Uses the model's data to
     * match indexes to objects, not the indices themselves.
     */
    public boolean isSelectedIndex(int index) {
	if (-1 == index)
	    return false;
	if (0 == selections.size()) {
	    return false;
	}

	// we must check to see first if the given index is a group row
	// throw the given index to the model
	TableModel tableModel = table.getModel();
	// The value in column 0 decides whether the row is a group header.
	Object ob = tableModel.getValueAt(index, 0);
	if (null != ob && ob instanceof OVTableGroupModel.GroupData) {
	    // if we are here than we have a group; let's check all
	    // the data to see if all of them are selected
	    OVTableGroupModel.GroupData groupData = (OVTableGroupModel.GroupData)ob;
	    Vector datas = groupData.getObjectIDs();
	    // An empty group counts as not selected, although containsAll on an empty vector would be
	    // true.
	    if (datas.size() == 0)
		return false;

	    return selections.containsAll(datas);

	}

	// if we are here then we are selecting a regular object
	Vector ids = table.convertToIDs(createIndexVector(index, index));
	// A row that maps to no ID counts as not selected, for the same reason.
	if (0 == ids.size()) {
	    return false;
	}
	return selections.containsAll(ids);
    }

    /**
     * Returns if the selection is empty
     */
    public boolean isSelectionEmpty() {
	return 0 == selections.size();
    }

    /**
     * Clears the selection
     */
    public void clearSelection() {
	selections.clear();
	// The ID set is updated before the superclass call, because that call fires valueChanged and
	// listeners read back through isSelectedIndex.
	super.clearSelection();
    }

    public void setSelectionInterval(int index0, int index1) {
	// A -1 on either end leaves both the ID set and the index state untouched.
	if (-1 == index0 || -1 == index1) {
	    return;
	}
	selections.clear();
	Vector ids = table.convertToIDs(createIndexVector(index0, index1));
	selections.addAll(ids);

	super.setSelectionInterval(index0, index1);
    }

    public void addSelectionInterval(int index0, int index1) {
	if (-1 == index0 || -1 == index1) {
	    return;
	}

	Vector ids = table.convertToIDs(createIndexVector(index0, index1));
	selections.addAll(ids);

	super.addSelectionInterval(index0, index1);
    }

    // removes the ids of the rows in the given interval from the
    // selection before the index based removal
    public void removeSelectionInterval(int index0, int index1) {
	if (-1 == index0 || -1 == index1) {
	    return;
	}

	if (selections.size() > 0) {
	    Vector ids = table.convertToIDs(createIndexVector(index0, index1));
	    selections.removeAll(ids);
	}

	super.removeSelectionInterval(index0, index1);
    }

    /**
     * Adds the ids of the inserted rows to the selection.
     * @param index the index of the first inserted row
     * @param length the number of inserted rows
     * @param before If true then this was a notification that the rows
     * were inserted before index. Note that index is interpreted after
     * the insertion so, if inserting a single value at the beginning of
     * the table, index would equal 0 and before is irrelevant.
     */
    public void insertIndexInterval(int index, int length, boolean before) {
	if (-1 == index || 0 == length) {
	    return;
	}

	// Covers the length rows from index on. For example, index 4 with length 2 adds the IDs of
	// rows 4 and 5.
	Vector ids = table.convertToIDs(createIndexVector(index, index + length - 1));

	selections.addAll(ids);

    }

    /**
     * Removes the ids of the rows in the given interval from the selection.
     * @param index0 one end of the removed interval
     * @param index1 the other end of the removed interval
     */
    public void removeIndexInterval(int index0, int index1) {
	if (-1 == index0 || 0 == index1) {
	    return;
	}

	Vector ids = table.convertToIDs(createIndexVector(index0, index1));
	selections.removeAll(ids);
    }

    public String toString() {
	StringBuffer buf = new StringBuffer(2000);
	for (Iterator it = selections.iterator(); it.hasNext();) {
	    Object id = it.next();
	    buf.append((null != id ? id.toString() : "null"));
	    if (it.hasNext()) {
		buf.append(", ");
	    }
	}
	return buf.toString();
    }

    /**
     * Shallow copy
     */
    public Object clone() throws CloneNotSupportedException {
	OVTableDefaultListSelectionModel o =
	    (OVTableDefaultListSelectionModel)super.clone();
	// The copy gets its own set, so selecting in the clone leaves the original unchanged. The
	// table reference is shared.
	o.selections = Collections.synchronizedSet(new HashSet());
	o.selections.addAll(selections);
	return o;
    }
}
