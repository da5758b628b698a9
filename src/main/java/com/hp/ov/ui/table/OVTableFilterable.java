/*
 * Holds the filter and rules chosen for an OVTable and tells registered property listeners each
 * time either is set; storing them here does not apply them to any table model. It also builds
 * filter references from columns or from identifier strings. A default field list is created
 * lazily, and each field chooser is a combo box of the table's model columns from index 1 up.
 */
package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IAvailableFieldList;
import com.hp.ov.ui.util.IFilterable;
import com.hp.ov.ui.util.IReference;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

/**
 * <p>Fields related to an instance of the table, each with a list of</p>
 * <p>typical operations that can be performed.</p>
 */
public class OVTableFilterable implements IFilterable {

	private OVTable table = null;
	private IAvailableFieldList availableFieldList = null;
	/**
	 * A plain list, so a listener added twice is called twice.
	 */
	private List listener;

    private Object filter;
	private Object rules[];

	public OVTableFilterable( OVTable table ) {
		listener = new ArrayList();
		filter = null;
		rules = null;
		this.table = table;
	}

	public void setAvailableFieldList( IAvailableFieldList list ) {
		availableFieldList = list;
	}

	public IAvailableFieldList getAvailableFieldList() {
		if( availableFieldList == null ) {
			// Created on the first request and kept.
			availableFieldList = createDefaultAvailableFieldList();
		}
		return availableFieldList;
	}

	public IAvailableFieldList createDefaultAvailableFieldList() {
		return new OVTableDefaultAvailableFieldList(table);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.listener.add(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.listener.remove(listener);
	}

	/**
	 * Listeners run in the order they were added, and an event is sent even when the old and new
	 * values are equal.
	 */
	public void firePropertyChange(PropertyChangeEvent event) {
		Iterator iter = listener.iterator();
		while( iter.hasNext() ) {
			PropertyChangeListener listener = (PropertyChangeListener)iter.next();
			listener.propertyChange(event);
		}
	}

	public IReference getReference(Object obj) {
		// Throws ClassCastException unless obj is an OVTableColumn; null gives a reference with no
		// column.
		OVTableColumn column = (OVTableColumn)obj;
		return new OVTableFilterReference(column);
	}

	public IReference getReferenceByIdent( String ident ) {
		// A non-numeric identifier throws NumberFormatException. A field that is not shown gets a
		// new column.
		int index = Integer.parseInt(ident);
		OVTableColumn column = (OVTableColumn)table.getOVColumnModel().getColumnByModelIndex(index);
		// An unshown model index of 0 or below gets no column, so its reference has name "" and
		// identifier "-1".
		if( (column == null) && (index > 0) )
			column = table.createColumnFromModelIndex(index);
		return new OVTableFilterReference(column);
	}

	public boolean setFilter(Object obj) {
		Object old = filter;
		filter = obj;
		// Listeners get the old and new objects under "FilterPropertyName".
		firePropertyChange( new PropertyChangeEvent(this,"FilterPropertyName",old,filter) );
		return true;
	}

	public boolean setRules(Object objs[]) {
		Object old[] = rules;
		rules = objs;
		firePropertyChange( new PropertyChangeEvent(this,"RulesPropertyName",old,rules) );
		return true;
	}

	public Object getFilter() {
		return filter;
	}

	public Object[] getRules() {
		return rules;
	}

	public String getFilterText() {
		if( filter == null ) {
			return "No filter applied.";
		}
		return filter.toString();
	}

	public String getRulesText() {
		if( (rules == null) || (rules.length <= 0) ) {
			return "No rules applied.";
		}
		return "Rules applied.";
	}

	public IFilterable.FieldChooser getFieldChooser() {
		return new OVTableFieldChooser();
	}

	/**
	 * Each getFieldChooser call makes a new chooser, which registers itself with the table and
	 * rebuilds its items when the table's model property changes.
	 */
	private class OVTableFieldChooser
		 implements IFilterable.FieldChooser, PropertyChangeListener, ItemListener {

		public JComboBox component;
		public EventListenerList esl = new EventListenerList();

		public OVTableFieldChooser() {
			table.getModel();
			table.addPropertyChangeListener(this);
			component = new JComboBox();
			component.addItemListener(this);
			populateComponent();
		}

		private void populateComponent() {
			int columns = table.getModel().getColumnCount();
			// Starts at 1, so model column 0 is never offered; each item is a freshly created
			// column.
			for( int index=1; index<columns; index++ ) {
				// Adding the first item to the empty combo box selects it, and that selection
				// reaches itemStateChanged.
				component.addItem( table.createColumnFromModelIndex(index) );
			}
		}

		public void propertyChange(PropertyChangeEvent event) {
			if( "model".equals(event.getPropertyName()) ) {
				component.removeAllItems();
				// A null new model leaves the list empty.
				if( event.getNewValue() != null ) {
					populateComponent();
				}
			}
		}

		public JComponent getComponent() {
			return component;
		}

		public void itemStateChanged( ItemEvent event ) {
			// The combo box also reports the deselected item; only selections become action
			// events.
			if( event.getStateChange() == ItemEvent.SELECTED ) {
				fireAction(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "FieldChooser"));
			}
		}

		protected void fireAction(ActionEvent event) {
	        // Listeners registered in esl are told of every selection.
	        ActionListener listeners[] = esl.getListeners(ActionListener.class);
	        int index = 0;
			for( int count = listeners.length; index < count; index++ ) {
				ActionListener listener = listeners[index];
				listener.actionPerformed(event);
			}
		}

		public void addActionListener( ActionListener listener ) {
			// Only esl holds the listener, so fireAction tells it of a selection once and
			// removeActionListener stops it.
			esl.add(ActionListener.class, listener);
		}

		public void removeActionListener( ActionListener listener ) {
	        esl.remove(ActionListener.class, listener);
		}

		public Object getSelectedItem() {
			return component.getSelectedItem();
		}

		public void setSelectedItem( Object obj ) {
			component.setSelectedItem(obj);
		}

		public void setEnabled( boolean enabled ) {
			component.setEnabled(enabled);
		}

		public boolean getEnabled() {
			return component.isEnabled();
		}

		/**
		 * Ignored; getScope returns 1 whatever is set.
		 */
		public void setScope( int scope ) {
		}

		public int getScope() {
			return 1;
		}

	}

}
