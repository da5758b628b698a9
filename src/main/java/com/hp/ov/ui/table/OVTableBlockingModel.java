package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IResolver;

import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Base of the models in the table's chain: wraps one model, passes the TableModel calls and the
 * model's events through, and keeps filter, sort order and rules to itself (the set calls answer
 * false and are not passed on). Row/ID conversions are passed to the wrapped model when it is an
 * adapter. Used directly to keep the find filter off the table's own chain.
 */
public class OVTableBlockingModel extends AbstractTableModel implements TableModelListener, OVTableModelAdapter
{
  /** The wrapped model. */
  protected TableModel model;

  /** Whether this model is registered with the wrapped one. */
  private boolean listening;

  /**
   *Wraps a model and listens to it at once.
   *@param m the model to wrap
   **/
  public OVTableBlockingModel(TableModel m)
  {
    model = m;
    // Listens from construction, so events pass through before this model has listeners of its
    // own.
    model.addTableModelListener(this);
    listening = true;
  }

  public TableModel getModel()
  {
    return model;
  }

  /**
   *@return the wrapped model when it is an adapter, else null
   **/
  protected OVTableModelAdapter getModelAdapter()
  {
    return (model instanceof OVTableModelAdapter) ? (OVTableModelAdapter) model : null;
  }

  public int getRowCount()
  {
    return model.getRowCount();
  }

  public int getColumnCount()
  {
    return model.getColumnCount();
  }

  public String getColumnName(int column)
  {
    return model.getColumnName(column);
  }

  public Class getColumnClass(int column)
  {
    return model.getColumnClass(column);
  }

  public boolean isCellEditable(int row, int column)
  {
    return model.isCellEditable(row, column);
  }

  public Object getValueAt(int row, int column)
  {
    return model.getValueAt(row, column);
  }

  public void setValueAt(Object value, int row, int column)
  {
    model.setValueAt(value, row, column);
  }

  /**
   *Passes an event of the wrapped model on, with this model as its source.
   **/
  public void tableChanged(TableModelEvent e)
  {
    // Rows, column and type are kept as they are, since this model does not remap rows or columns.
    fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
  }

  /**
   *Listening to the wrapped model resumes with the first listener of this one.
   **/
  public void addTableModelListener(TableModelListener l)
  {
    super.addTableModelListener(l);
    // The flag keeps this model from registering with the wrapped one twice.
    if (!listening)
    {
      model.addTableModelListener(this);
      listening = true;
    }
  }

  /**
   *When the last listener goes, this model stops listening to the wrapped one, so that the models
   *below see their own last listener go and can close.
   **/
  public void removeTableModelListener(TableModelListener l)
  {
    super.removeTableModelListener(l);
    if (listening && (getTableModelListeners().length == 0))
    {
      listening = false;
      model.removeTableModelListener(this);
    }
  }

  protected boolean isTableStructureChanged(TableModelEvent e)
  {
    // A first row of HEADER_ROW marks a change of the columns themselves.
    return e.getFirstRow() == TableModelEvent.HEADER_ROW;
  }

  protected boolean isTableDataChanged(TableModelEvent e)
  {
    // A last row of Integer.MAX_VALUE marks a change of all rows, as Swing uses for a whole-table
    // data change.
    return e.getLastRow() == Integer.MAX_VALUE;
  }

  public boolean setFilter(Object filter)
  {
    // false tells the caller that this model did not take the filter.
    return false;
  }

  public boolean setSortOrder(List order)
  {
    return false;
  }

  public boolean setRules(Object[] rules)
  {
    return false;
  }

  public void setResolver(IResolver resolver)
  {
  }

  public void expandToObject(Object o)
  {
  }

  public Vector convertFromIDs(Vector source)
  {
    OVTableModelAdapter adapter = getModelAdapter();
    // Without an adapter, rows and IDs are the same, and the vector is returned as it is.
    return (adapter == null) ? source : adapter.convertFromIDs(source);
  }

  public Vector convertToIDs(Vector rows)
  {
    OVTableModelAdapter adapter = getModelAdapter();
    return (adapter == null) ? rows : adapter.convertToIDs(rows);
  }
}
