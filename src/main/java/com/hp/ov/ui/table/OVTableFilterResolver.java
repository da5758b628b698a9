/*
 * Acts as a row cursor for filter evaluation: callers set the model and the row, then get returns
 * that row's cell in the column the reference names.
 */
package com.hp.ov.ui.table;

import com.hp.ov.ui.util.FilterResolver;
import com.hp.ov.ui.util.IReference;

import javax.swing.table.TableModel;

/**
 * <p>Filter resolver.</p>
 *
 */
class OVTableFilterResolver extends FilterResolver implements ITableResolver {


	private int row;
	private TableModel model;

	public OVTableFilterResolver() {
	}

	public void setModel( TableModel model ) {
		this.model = model;
	}

	public void setRow( int row ) {
		this.row = row;
	}

	public int getRow() {
		return this.row;
	}

	public Object get( IReference cref ) {
		// Any other reference type throws ClassCastException.
		OVTableFilterReference ref = (OVTableFilterReference)cref;
		int modelIndex = ref.getModelIndex();
		return model.getValueAt(row,modelIndex);
	}

}
