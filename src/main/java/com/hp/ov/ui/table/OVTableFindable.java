/*
 * Steps through the table rows that match a find condition, highlighting one at a time. A chain of
 * the table's sort model, a blocking model and a filter model is built on first use and kept, and
 * each new condition only replaces its filter. findIndex is the cursor into the matching rows and
 * wraps at both ends. The chosen row becomes an object ID, which the table expands to, highlights
 * and scrolls to.
 */
package com.hp.ov.ui.table;

import com.hp.ov.ui.util.Condition;
import com.hp.ov.ui.util.Filter;
import com.hp.ov.ui.util.IFindable;

import java.util.Vector;

import javax.swing.table.TableModel;

public class OVTableFindable implements IFindable {

	private OVTable table;
	private Condition findCondition = null;
	private int findIndex = -1;
	private TableModel findModel = null;

	public OVTableFindable( OVTable table ) {
		this.table = table;
	}

	public String getFindDialogName() {
		return "Table";
	}

	private void setupFindModel( Condition condition ) {
		findCondition = condition;
		Filter filter = new Filter();
		filter.addCondition(condition);
		if( findModel == null ) {
            OVTableSortModel sortModel = (OVTableSortModel)table.getSortModel();
            OVTableBlockingModel blocker = new OVTableBlockingModel(sortModel);
			// Built before the resolver is set, so it starts with every row; the setFilter call
			// below re-evaluates with the condition.
			OVTableFilterModel filterModel = new OVTableFilterModel(blocker);
			filterModel.setResolver(table.getResolver());
			findModel = filterModel;
		}
		((OVTableModelAdapter)findModel).setFilter(filter);
	}

	public boolean isFindable() {
		return true;
	}

	public void findNext( Object obj ) {
		Condition next = (Condition)obj;
		// A new or changed condition restarts the search at the first match.
		if( (next == null) || (!next.equals(findCondition)) ) {
			setupFindModel(next);
			findIndex = -1;
		}
		if( findModel.getRowCount() == 0 ) {
			table.highlight(null);
			return;
		}
		findIndex++;
		// Example: with three matches, index 2 steps to 3 and wraps to 0.
		if( findIndex >= findModel.getRowCount() )
			findIndex = 0;
		Vector vect = new Vector();
		Integer filtered = new Integer(findIndex);
		vect.add(filtered);
		vect = ((OVTableModelAdapter)findModel).convertToIDs(vect);
		// Any result other than a single ID leaves the table as it is.
		if( vect.size() == 1 ) {
			table.expandToObject( vect.get(0) );
			table.highlight( new Object[] {vect.get(0)} );
			table.showObject( vect.get(0) );
		}
	}

	public void findPrev( Object obj ) {
		Condition prev = (Condition)obj;
		if( (prev == null) || (!prev.equals(findCondition)) ) {
			setupFindModel(prev);
			// The index is decremented before use, so the first hit shown is the last match.
			findIndex = findModel.getRowCount();
		}
		if( findModel.getRowCount() == 0 ) {
			table.highlight(null);
			return;
		}
		findIndex--;
		if( findIndex <= -1 )
			findIndex = findModel.getRowCount() - 1;
		Vector vect = new Vector();
		Integer filtered = new Integer(findIndex);
		vect.add(filtered);
		vect = ((OVTableModelAdapter)findModel).convertToIDs(vect);
		if( vect.size() == 1 ) {
			table.expandToObject( vect.get(0) );
			table.highlight( new Object[] {vect.get(0)} );
			table.showObject( vect.get(0) );
		}
	}

}
