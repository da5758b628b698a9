package com.hp.ov.ui.table;

import com.hp.ov.ui.util.SortInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Bottom of the table's model chain, over the user's model. Model column 0 holds one persistent
 * OVTableControlData per row; user column c is model column c + 1, in values and in events. Adapter
 * calls reach a user model that is itself an OVTableModelAdapter; otherwise user rows are the
 * object IDs.
 */
public class OVTableControlModel extends OVTableNonBlockingModel
{
  /** Control data of the user rows, grown on demand and kept aligned by the user model's events. */
  private final Vector controlData = new Vector();

  private final WeakReference lock;

  /**
   *@param userModel the user's model
   *@param lock the object to synchronise on (the table's tree lock), held weakly
   **/
  public OVTableControlModel(TableModel userModel, Object lock)
  {
    super(userModel);
    this.lock = new WeakReference(lock);
  }

  private Object getLock()
  {
    Object o = lock.get();
    // The lock is held weakly; once it is collected, the model synchronises on itself.
    return (o == null) ? this : o;
  }

  public int getColumnCount()
  {
    return model.getColumnCount() + 1;
  }

  public String getColumnName(int column)
  {
    return (column == 0) ? "OVTable.ControlData" : model.getColumnName(column - 1);
  }

  public Class getColumnClass(int column)
  {
    return (column == 0) ? OVTableControlData.class : model.getColumnClass(column - 1);
  }

  public boolean isCellEditable(int row, int column)
  {
    return (column != 0) && model.isCellEditable(row, column - 1);
  }

  public Object getValueAt(int row, int column)
  {
    if (column != 0)
    {
      return model.getValueAt(row, column - 1);
    }
    synchronized (getLock())
    {
      // Grown on demand, so rows read before any event still get data: reading row 5 with two
      // entries adds four, for rows 2 to 5.
      while (controlData.size() <= row)
      {
        controlData.add(new OVTableControlData());
      }
      return controlData.get(row);
    }
  }

  /** Column 0 is not writable. */
  public void setValueAt(Object value, int row, int column)
  {
    if (column != 0)
    {
      model.setValueAt(value, row, column - 1);
    }
  }

  /**
   *Keeps the control data aligned with the user rows (updated rows get fresh data, so that their
   *rule is evaluated again) and passes the event on with the column shifted.
   **/
  public void tableChanged(TableModelEvent e)
  {
    int first = e.getFirstRow();
    int last = e.getLastRow();
    synchronized (getLock())
    {
      if (isTableStructureChanged(e) || isTableDataChanged(e))
      {
        // A structure or whole-data change drops all control data; it is built again on the next
        // read.
        controlData.clear();
      }
      else if (e.getType() == TableModelEvent.INSERT)
      {
        // Inserts only where the list already reaches: with three entries, inserting rows 1 to 2
        // moves the old rows 1 and 2 to 3 and 4. Rows past the end are made on demand.
        for (int row = first; (row <= last) && (first <= controlData.size()); row++)
        {
          controlData.add(row, new OVTableControlData());
        }
      }
      else if (e.getType() == TableModelEvent.DELETE)
      {
        // Removed from the end backwards so the indexes still to be removed stay valid; rows past
        // the list are ignored.
        for (int row = Math.min(last, controlData.size() - 1); row >= first; row--)
        {
          controlData.remove(row);
        }
      }
      else
      {
        // Updated rows get fresh data, so their rule is evaluated again; rows not yet built are
        // left alone.
        for (int row = first; (row <= last) && (row < controlData.size()); row++)
        {
          controlData.set(row, new OVTableControlData());
        }
      }
    }
    int column = e.getColumn();
    // ALL_COLUMNS stays as it is; any other column moves up by one for the control column.
    fireTableChanged(new TableModelEvent(this, first, last,
        (column == TableModelEvent.ALL_COLUMNS) ? column : column + 1, e.getType()));
  }

  /**
   *Passes the order to a user adapter with model indexes shifted back to user columns.
   **/
  public boolean setSortOrder(List order)
  {
    OVTableModelAdapter adapter = getModelAdapter();
    if (adapter == null)
    {
      return false;
    }
    List userOrder = new ArrayList();
    for (Iterator it = order.iterator(); it.hasNext();)
    {
      try
      {
        // Cloned so the caller's entries keep their model indexes; an entry whose clone fails is
        // left out of the order.
        SortInfo info = (SortInfo) ((SortInfo) it.next()).clone();
        info.setModelIndex(info.getModelIndex() - 1);
        userOrder.add(info);
      }
      catch (CloneNotSupportedException e)
      {
        // Not passed on.
      }
    }
    return adapter.setSortOrder(userOrder);
  }
}
