/*
 * Shows only the rows of a wrapped table model that pass a filter, mapping each view row to a
 * model row through an ascending list of model indices. Reads, edits and ID conversions translate
 * the view row through that list. tableChanged patches the list and re-fires events in view rows
 * as the wrapped model changes. A filter is first offered to the wrapped model when it is an
 * adapter, and is evaluated here only if that is refused or forceLocalEval is set.
 */
package com.hp.ov.ui.table;

import com.hp.ov.ui.util.Filter;
import com.hp.ov.ui.util.IResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * <p>Filter model.</p>
 */
public class OVTableFilterModel extends OVTableNonBlockingModel {

	private ITableResolver resolver;
	private boolean forceLocalEval;

	/**
	 * The model row indices of the passing rows, in ascending order; the position in the list is
	 * the view row. Example: [0, 3, 4] shows model rows 0, 3 and 4 as view rows 0 to 2.
	 */
	private ArrayList list = new ArrayList();

	private Filter filter = null;

	private int appliedRuleID = 0;

	public OVTableFilterModel( TableModel model ) {
		this(model,false);
	}

	public OVTableFilterModel( TableModel model, boolean forceLocalEval ) {
		super(model);
		this.forceLocalEval = forceLocalEval;
		// No resolver or filter is set yet, so every model row passes and the list starts as 0 to
		// getRowCount()-1.
		reevaluate();
	}

	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		return model.isCellEditable(rowToModel(rowIndex),columnIndex);
	}

	public Object getValueAt(int rowIndex,int columnIndex) {
		return super.getValueAt(rowToModel(rowIndex),columnIndex);
	}

	public void setValueAt( Object value, int rowIndex, int columnIndex ) {
		int modelRow = rowToModel(rowIndex);
		model.setValueAt(value,modelRow,columnIndex);
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public int getRowCount() {
		return list.size();
	}

	public void tableChanged( TableModelEvent event ) {
		// A last row of Integer.MAX_VALUE means all rows may have changed, and HEADER_ROW means
		// the structure changed. Both rebuild the whole list, the latter also dropping the filter,
		// and then pass the event on unchanged.
		if( (event.getLastRow() == Integer.MAX_VALUE) ||
			 (event.getFirstRow() == TableModelEvent.HEADER_ROW) ) {
			if( event.getFirstRow() == TableModelEvent.HEADER_ROW ) {
				filter = null;
			}
			reevaluate();
			fireTableChanged(event);
			return;
		}
		if( event.getType() == TableModelEvent.DELETE ) {
			int rowIndex = event.getFirstRow();
			int length = event.getLastRow()-rowIndex + 1;
			for( int count = 0; count < length; count++ ) {
				// Each deleted model row is removed from the list, then every entry above it moves
				// down by one model row, so the next deleted row has the same number. A row the
				// filter hides has no entry and no view row to report.
				int modelRow = removeRow(rowIndex);
				adjustModelRow(rowIndex);
				if( modelRow == -1 )
					continue;
				TableModelEvent newEvent = new TableModelEvent(this,modelRow,modelRow,event.getColumn(),TableModelEvent.DELETE);
				fireTableChanged(newEvent);
			}
			return;
		}
		if( event.getType() == TableModelEvent.INSERT ) {
			// Entries at or above the first inserted row form the tail of the ascending list, so
			// shifting them up and re-appending them keeps the order. Example: list [1, 4] with
			// rows 3 to 4 inserted: 4 becomes 6, and if both new rows pass they land at view rows
			// 1 and 2.
			Iterator iter = list.iterator();
			int startRow = event.getFirstRow();
			int endRow = event.getLastRow();
			Vector toRemove = new Vector();
			Vector toAdd = new Vector();
			while( iter.hasNext() ) {
				Integer mappedRow = (Integer)iter.next();
				int row = mappedRow.intValue();
				if( row >= startRow) {
					toRemove.add(mappedRow);
					toAdd.add( new Integer(row+(endRow-startRow+1)) );
				}
			}
			list.removeAll(toRemove);
			list.addAll(toAdd);
			int rowIndex = -1;
			int totalRows = 0;
			for( int row=startRow; row<=endRow; row++ ) {
				if( evaluate(row) ) {
					int dataRow = insertRow(row);
					rowIndex = (rowIndex==-1) ? dataRow : rowIndex;
					totalRows++;
				}
			}

			if( rowIndex != -1 ) {
				// The new passing rows are consecutive in the model with no listed row between
				// them, so their view rows form one block.
				fireTableRowsInserted(rowIndex,(rowIndex+totalRows-1));
			}
			return;
		}
		// For updates, a listed row that now fails is removed, an unlisted row that now passes is
		// inserted, and a listed row that still passes is re-reported at its view row.
		int lastRow = event.getLastRow();
		for( int i=event.getFirstRow(); i<=lastRow; i++ ) {
			boolean active = evaluate(i);
			int dataRow = findRow(i);
			if( (dataRow != -1) && (!active) ) {
				removeRow(i);
				fireTableRowsDeleted(dataRow,dataRow);
				continue;
			}
			if( (dataRow == -1) && active ) {
				int row = insertRow(i);
				fireTableRowsInserted(row,row);
				continue;
			}
			if( active ) {
				TableModelEvent newEvent = new TableModelEvent(this,dataRow,dataRow,event.getColumn(),TableModelEvent.UPDATE);
				fireTableChanged(newEvent);
			}
		}
	}

	public Vector convertToIDs( Vector selected ) {
		Vector modelRows = new Vector();
		Iterator iter = selected.iterator();
		while( iter.hasNext() ) {
			Integer row = (Integer)iter.next();
			int modelRow = rowToModel(row.intValue());
			// rowToModel gives -1 when nothing passes, and such rows are dropped.
			if( modelRow >= 0 )
				modelRows.add( new Integer(modelRow) );
		}
		if( model instanceof OVTableModelAdapter ) {
			OVTableModelAdapter dataModel = (OVTableModelAdapter)model;
			return dataModel.convertToIDs(modelRows);
		}
		return modelRows;
	}

	public Vector convertFromIDs( Vector objectIDs ) {
		Vector modelRows = objectIDs;
		if( model instanceof OVTableModelAdapter ) {
			OVTableModelAdapter dataModel = (OVTableModelAdapter)model;
			modelRows = dataModel.convertFromIDs(objectIDs);
		}
		Vector selected = new Vector();
		Iterator iter = modelRows.iterator();
		while( iter.hasNext() ) {
			Integer modelRow = (Integer)iter.next();
			// A model row the filter hides adds -1.
			int row = findRow(modelRow.intValue());
			selected.add( new Integer(row) );
		}
		return selected;
	}

	public boolean setFilter( Object obj ) {
		if( model instanceof OVTableModelAdapter ) {
			OVTableModelAdapter dataModel = (OVTableModelAdapter)model;
			// If the wrapped model accepts the filter, this model's own filter and list stay as
			// they were.
			if( (!forceLocalEval) && dataModel.setFilter(obj) )
				return true;
		}
		// Any other object type keeps the current filter but still re-evaluates.
		if( obj instanceof Filter )
			filter = (Filter)obj;
		if( obj == null )
			filter = null;
		boolean changed = reevaluate();
		fireTableDataChanged();
		return changed;
	}

	public void setResolver( IResolver resolver ) {
		if( resolver != null ) {
			// null is allowed and detaches the resolver; a wrong type is rejected before the old
			// resolver is touched.
			if( !(resolver instanceof ITableResolver) ) {
				throw new IllegalArgumentException("OVFilterTableModel requires a ITableModelResolver");
			}
		}
		if( this.resolver != null ) {
			this.resolver.setModel(null);
		}
		this.resolver = (ITableResolver)resolver;
		if( this.resolver != null ) {
			this.resolver.setModel(model);
		}
		super.setResolver(resolver);
	}

	private int rowToModel( int row ) {
		// An empty list yields -1; a row past the end of a non-empty list throws
		// IndexOutOfBoundsException.
		if( list.size() == 0 )
			return -1;
		return ((Integer)list.get(row)).intValue();
	}

	private boolean reevaluate() {
		ArrayList newList = new ArrayList();
		int total = model.getRowCount();
		for( int index=0; index<total; index++ ) {
			if( evaluate(index) )
				newList.add( new Integer(index) );
		}
		list = newList;
		return true;
	}

	private boolean evaluate(int index) {
		// Rows are tested only when a resolver and a filter with conditions are both set;
		// otherwise every row passes. The resolver holds the row as state, so it is set before
		// each test.
		if( (resolver != null) && (filter != null) && ((filter==null) || (filter.getSize() != 0)) ) {
			resolver.setModel(model);
			resolver.setRow(index);
			if( resolver.evaluate(filter) )
				return true;
			return false;
		}
		return true;
	}

	private int insertRow(int rowIndex) {
		// Inserts before the first entry at or above the model row, keeping the list ascending,
		// and returns that view row. Example: insertRow(5) on [2, 7] gives [2, 5, 7] and returns
		// 1.
		int row = 0;
		for( ; row<list.size(); row++ ) {
			int modelRow = ((Integer)list.get(row)).intValue();
			if( modelRow >= rowIndex )
				break;
		}
		list.add(row,new Integer(rowIndex));
		return row;
	}

	private int findRow(int rowIndex) {
		Integer index = new Integer(rowIndex);
		if( list.contains(index) ) {
			return list.indexOf(index);
		}
		return -1;
	}

	private int removeRow(int rowIndex) {
		int dataRow = findRow(rowIndex);
		if( dataRow == -1 )
			return -1;
		// Removes by value, not by position.
		list.remove(new Integer(rowIndex));
		return dataRow;
	}

	private void adjustModelRow( int rowIndex ) {
		// Called after model row rowIndex is removed, so every entry above it loses one.
		for( int index=0; index<list.size(); index++ ) {
			Integer mrowIndex = (Integer)list.get(index);
			int modelRow = mrowIndex.intValue()-1;
			// Example: after model row 5 is removed from [2, 7], 2 stays and 7 becomes 6.
			if( modelRow >= rowIndex )
				list.set(index,new Integer(modelRow));
		}
	}

}
