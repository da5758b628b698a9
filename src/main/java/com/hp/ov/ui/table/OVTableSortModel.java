package com.hp.ov.ui.table;

import com.hp.ov.ui.util.SortInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

// =============================================================
/** 
 * Provides row sorting behavior of a TableModel.
 */
public class OVTableSortModel
extends OVTableNonBlockingModel {

   /** Constant for the header row.*/
   public static final int HEADER_ROW = -1;
   /** Constant for all columns.*/
   public static final int ALL_COLUMN = -1;

   /** Current sort order.*/
   private List sortInfo = new ArrayList();

   /** Row indexes.*/
   private int[] indexes = new int[0];
   

// =============================================================
   /**
    * Constructor with TableModel.
    * @param newModel TableModel
    */
   public OVTableSortModel(TableModel newModel) {
      super(newModel);

      // Built at once so indexes matches the model; with an empty sort order this keeps model
      // order.
      sort();
   }

// =============================================================
    /** 
     * Close model.
     */
   public void close() {
      sortInfo.clear();
   }

// =============================================================
  private int invertIndex(int row) {
     for (int i = 0; i < indexes.length; i++) {
        if (indexes[i] == row) {
           return i;
        }
     }
    
     return -1;
  }


// TableModel

// =============================================================
  /**
   * Get value at the given row and column.
   * 
   * @param row int row position of the data
   * @param col int column position of the data
   * @return Object the tableModel row/column data 
   */
  public Object getValueAt(int row, int col) {
    // Rows past the last sort read as null instead of throwing.
    if (row >= indexes.length) {
       return null;
    }
    return model.getValueAt(indexes[row], col);
  }

// =============================================================
  /**
   * Set the value at the given row and column.
   * 
   * @param val Object object to be applied to the row/col pair
   * @param row int row position of the data
   * @param col int column position of the data
   */
  public void setValueAt(Object val, int row, int col) {
    model.setValueAt(val, indexes[row], col);
  }

// =============================================================
    /**
     * Event notification that the table has changed.
     * @param e The TableModelEvent.
     */
    public void tableChanged(TableModelEvent e) {
       // Event rows here are model rows; they are mapped to sorted positions before being
       // forwarded.
       int firstRow = e.getFirstRow();
       int lastRow = e.getLastRow();

       if (isTableStructureChanged(e)) {
          sortInfo.clear();
       }

       if (isTableStructureChanged(e) || isTableDataChanged(e)) {
          // Fundamental change in table structure and all rows should be resorted.
          sort();
          fireTableChanged(e);
       }
       else if (e.getType() == TableModelEvent.INSERT) { //append
          // For inserts the new positions are only known after sorting, so sort comes first.
          sort();
          int[] rows = getRowsFor(e);
          for (int i = 0; i < rows.length; i++) {
             fireTableRowsInserted(rows[i], rows[i]);
          }
       }
       else if (e.getType() == TableModelEvent.DELETE) {
          // For deletes the old positions are read before sorting, while the removed rows are
          // still indexed.
          int[] rows = getRowsFor(e);
          sort();
          for (int i = 0; i < rows.length; i++) {
             fireTableRowsDeleted(rows[i], rows[i]);
          }
       }
       else if (e.getColumn() == TableModelEvent.ALL_COLUMNS) {
          // This is the case where we have a valid row entry (we process only valid rows)
          // and the full row has been altered. Delete and insert the row in the sort order
          // to keep the display from jumping around.
          int[] oldRows = getRowsFor(e);
          sort();
          // Each row is compared at its old and new position; moved rows are sent as a delete then
          // an insert.
          fireTableDataChanged(oldRows, getRowsFor(e));
       }
       else if (sortInfo.size() > 0) {
          // This is the case when we modify a column that is used as a sort column. All
          // rows could change positions.
          int listSize = sortInfo.size();
          for (int i = 0; i < listSize; i++) {
             int sortedCol = ((SortInfo)(sortInfo.get(i))).getModelIndex();
             // An edit to a sort column can move any row, so everything is re-sorted and
             // refreshed.
             if (sortedCol == e.getColumn()) {
                sort();
                fireTableDataChanged();
                return;
             }
          }
             
          // TreeSet sorts and removes duplicate positions so consecutive ones merge; for example
          // 2,3,4,7 gives events 2-4 and 7-7.
          TreeSet indexSet = new TreeSet();
          int row;
          for (row = firstRow; row <= lastRow; row++) {
             indexSet.add(new Integer(invertIndex(row)));
          }
          
          int first = -1;
          int last = -1;
          int previous = -1;
          for (Iterator iter = indexSet.iterator(); iter.hasNext(); ) {
             Integer i = (Integer)iter.next();
             
             if (first == -1) {
                first = i.intValue();
                previous = i.intValue();
             }
             else if (previous + 1 == i.intValue()) {
                previous = i.intValue();
             }
             else {
                fireTableChanged(new TableModelEvent(this, 
                   first, previous, e.getColumn(), e.getType()));
                first = i.intValue();
                previous = i.intValue();
             }
          }
            
          fireTableChanged(new TableModelEvent(this, 
             first, previous, e.getColumn(), e.getType()));
       }
       else {          
          int previous = -1;
          int first = -1;
          int last = -1;
          
          TreeSet indexSet = new TreeSet();
          int row;
          for (row = firstRow; row <= lastRow; row++) {
             indexSet.add(new Integer(invertIndex(row)));
          }

          for (Iterator iter = indexSet.iterator(); iter.hasNext(); ) {
             Integer i = (Integer)iter.next();
             
             if (first == -1) {
                first = i.intValue();
                previous = i.intValue();
             }
             else if (previous + 1 == i.intValue()) {
                previous = i.intValue();
             }
             else {
                fireTableChanged(new TableModelEvent(this, 
                   first, previous, e.getColumn(), e.getType()));
                first = i.intValue();
                previous = i.intValue();
             }
          }
            
          fireTableChanged(new TableModelEvent(this, 
             first, previous, e.getColumn(), e.getType()));
       }
    }

// =============================================================
  private int[] getRowsFor(TableModelEvent e) {
     int row = e.getFirstRow();
     // Inclusive range; for example rows 5 to 7 give an array of 3.
     int[] oldRows = new int[e.getLastRow() - e.getFirstRow() + 1];
     for (int i = 0; i < oldRows.length; i++) {
        oldRows[i] = invertIndex(row + i);
     }
     return oldRows;
  }

// =============================================================
  private void fireTableDataChanged(int[] oldRows, int[] newRows) {
     for (int i = 0; i < oldRows.length; i++) {
        if (oldRows[i] == newRows[i]) {
          fireTableRowsUpdated(oldRows[i], oldRows[i]);
        }
        else {
          fireTableRowsDeleted(oldRows[i], oldRows[i]);
          fireTableRowsInserted(newRows[i], newRows[i]);
        }
     }
  }

// =============================================================
   /**
    * Checks if the table model specified cell in editable.
    */
    public boolean isCellEditable(int nRowIndex, int nColumnIndex) {
      return model.isCellEditable(indexes[nRowIndex], nColumnIndex);
   }

// =============================================================
    public void removeTableModelListener(TableModelListener l) {
       super.removeTableModelListener(l);

       // Notify the model adapter to close if listenerList is empty.
       if (getListeners(TableModelListener.class).length == 0) {
          close();
       }
    }


// OVTableModelAdapter

// =============================================================
  public Vector convertToIDs(Vector rows) {
     Vector indexRows = new Vector();
     for (Enumeration enumeration = rows.elements(); enumeration.hasMoreElements(); ) {
        Integer integer =(Integer) enumeration.nextElement();
        // Rows outside the current index range are dropped silently.
        if (0 <= integer.intValue() && integer.intValue() < indexes.length) {
           indexRows.add(new Integer(indexes[integer.intValue()]));
        }
     }
     return super.convertToIDs(indexRows);
  }

// =============================================================
  public Vector convertFromIDs(Vector ids) {
     Vector rows = super.convertFromIDs(ids);
     Vector result = new Vector();
     for (Enumeration enumeration = rows.elements(); enumeration.hasMoreElements(); ) {
        int row = ((Integer)enumeration.nextElement()).intValue();
        result.add(new Integer(invertIndex(row)));
     }
     return result;
  }

// =============================================================
    /**
     * Set all of the sort order at once.
     * @param sortOrder the new order.
     * @return true if the sort has been accepted.
     */
    public boolean setSortOrder(List sortOrder) {
       sortInfo.clear();

       Iterator it = sortOrder.iterator();
       SortInfo info = null;
       while(it.hasNext()) {
          try {
             // Entries are cloned so later changes to the caller's list do not change the sort.
             info = (SortInfo)((SortInfo)it.next()).clone();
             this.sortInfo.add(info);
          } catch (CloneNotSupportedException e) {
             // Copying of SortInfo is not supported
          }
       }

       // When the wrapped model sorts itself, local order is dropped and rows stay in model order.
       if (super.setSortOrder(sortOrder)) {
          this.sortInfo.clear();
       	  return true;
       }

     	sort();
		fireTableDataChanged();
      return true;
    }

// =============================================================
  private void sort() {
     // Ties fall back to model row order, so the result is stable and no rows are merged as equal.
     TreeSet set = new TreeSet(new MultiColumnComparator());
     int count = model.getRowCount();
     for (int i = 0; i < count; i++){
        set.add(new Integer(i));
     }

     Object[] array = set.toArray();

     indexes = new int[count];
     for (int i = 0; i < count; i++){
        indexes[i] = ((Integer)array[i]).intValue();
     }
  }

// =============================================================
  // Simple Sorting implementation.
   class MultiColumnComparator implements Comparator {
      int columns;
      SortInfo[] infos;
      int size = 0;
      
      public MultiColumnComparator() {
         columns = model.getColumnCount();
         infos = (SortInfo[])(sortInfo.toArray(new SortInfo[0]));
         if (infos != null) {
            size = infos.length;
         }
      }
      
      public int compare(Object o1, Object o2) {
         int x = ((Integer) o1).intValue();
         int y = ((Integer) o2).intValue();
    
         for (int i = 0; i < size; i++) {
            int col = infos[i].getModelIndex();         
            // Index equal to the column count is still passed on to the model.
            if (col <= columns) {
               Object xData = model.getValueAt(x, col);
               Object yData = model.getValueAt(y, col);
               // Sort type multiplies the comparison, so a negative type reverses the order.
               int sign = infos[i].getSortType();
                  
               int comp = infos[i].getComparator().compare(xData, yData);
               if (comp != 0)
                  return sign * comp;
            }
         }
    
         if (x < y) 
            return -1;
         else if (x > y)
            return 1;
         else
            return 0;
      }

      public boolean equals(Object obj) {
         return(obj instanceof MultiColumnComparator);
      }   
   }
}
