package com.hp.ov.ui.table;

import com.hp.ov.ui.util.SortInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Holds an ordered list of SortInfo entries keyed by model index, plus the listeners told of order
 * changes.
 */
public class OVTableOrderable
{
  private OVTable table = null;
  protected List list = new ArrayList();
  private List listener = new ArrayList();

  public OVTableOrderable(OVTable table)
  {
    this.table = table;
  }

  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    listener.add(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    listener.remove(l);
  }

  public void firePropertyChange(PropertyChangeEvent evt)
  {
    // Listeners run on the caller's thread in the order added; one that adds or removes a listener
    // while being notified makes the iterator throw ConcurrentModificationException.
    Iterator it = listener.iterator();
    while (it.hasNext())
    {
      ((PropertyChangeListener) it.next()).propertyChange(evt);
    }
  }

  /**
   *For a given model index finds the SortInfo object if it exists.
   *@param l The list of SortInfo objects to search
   *@param modelindex The model index to search for
   *@return SortInfo Found SortInfo or null (if not found).
   **/
  protected SortInfo findSortInfo(List l, int modelindex)
  {
    if (l == null)
    {
      return null;
    }

    // Returns the first match, so if a model index appears twice the later entries are never
    // found.
    for (int lcv = 0; lcv < l.size(); lcv++)
    {
      if (((SortInfo) l.get(lcv)).getModelIndex() == modelindex)
      {
        return (SortInfo) l.get(lcv);
      }
    }

    return null;
  }

  protected String getOrderText(List l, String empty)
  {
    StringBuffer order = new StringBuffer(500);
    Iterator it = l.iterator();
    String div = "";
    while (it.hasNext())
    {
      order.append(div);
      SortInfo si = (SortInfo) it.next();
      // Table model column 0 is not a field, so model index 0 is table column 1; index 2 gives
      // "Column 3" when the name is null.
      int idx = si.getModelIndex() + 1;
      Object name = table.getModel().getColumnName(idx);
      if (name == null)
      {
        order.append("Column " + idx);
      }
      else
      {
        order.append(name.toString());
      }

      // A sort type of 1 means ascending; any other value is shown as descending.
      if (si.getSortType() == 1)
      {
        order.append(" Ascending");
      }
      else
      {
        order.append(" Descending");
      }
      div = ", ";
    }
    String text = order.toString();
    // An empty list gives no text, so the caller's placeholder is returned.
    if (text.length() == 0)
    {
      return empty;
    }
    return text;
  }

  /**
   *Gets an Object[] of all field names in table as defined by TableModel.getColumnName(idx)
   *@return Object[] An object array of field names (as object type) in the table
   **/
  public Object[] getFieldNames()
  {
    TableModel model = table.getModel();
    // Column 0 is skipped, so a model with 4 columns gives 3 names; a model with no columns makes
    // the size -1 and the array constructor throws.
    int size = model.getColumnCount() - 1;
    Object[] names = new Object[size];
    for (int lcv = 0; lcv < size; lcv++)
    {
      names[lcv] = model.getColumnName(lcv + 1);
    }
    return names;
  }

  /**
   *Get table model index based an OVTableColumn index
   *@param idx OVTableColumn index
   *@return int TableModel index
   **/
  public int getModelIndex(int idx)
  {
    // Column and model indexes are the same here; the +1 offset is applied where the table model
    // is read.
    return idx;
  }

  /**
   *Get OVTableColumn based a model index (Looks up instance)
   *@param idx TableModel index
   *@return OVTableColumn Found or newly created column
   **/
  public OVTableColumn getColumnByModelIndex(int idx)
  {
    OVTableColumn col = (OVTableColumn) table.getOVColumnModel().getColumnByModelIndex(idx + 1);
    if (col == null)
    {
      // Looked up and created with idx + 1 because column 0 of the table model is not a field.
      col = table.createColumnFromModelIndex(idx + 1);
    }
    return col;
  }

  /**
   *For a given model index finds the position of its SortInfo object in the list.
   *@param l The list of SortInfo objects to search
   *@param modelindex The model index to search for
   *@return int Position in the list or -1 (if not found).
   **/
  protected int getOrderIndex(List l, int modelindex)
  {
    for (int lcv = 0; lcv < l.size(); lcv++)
    {
      if (((SortInfo) l.get(lcv)).getModelIndex() == modelindex)
      {
        return lcv;
      }
    }
    return -1;
  }

  public Object getByModelIndex(int modelindex)
  {
    int idx = indexOfModelIndex(modelindex);
    if (idx == -1)
    {
      return null;
    }

    return list.get(idx);
  }

  public void clear()
  {
    list.clear();
  }

  public void removeByModelIndex(int idx)
  {
    int lidx = indexOfModelIndex(idx);
    // Unknown model indexes are ignored, with no event fired.
    if(lidx == -1) return;

    list.remove(lidx);
  }

  public void add(Object si)
  {
    // Allows duplicates and fires no property change event.
    list.add(si);
  }

  public int indexOfModelIndex(int modelindex)
  {
    for(int x = 0; x < list.size();x++)
    {
      // Every entry must be a SortInfo or this throws ClassCastException.
      if(((SortInfo)list.get(x)).getModelIndex() == modelindex)
      {
        return x;
      }
    }

    return -1;
  }
}
