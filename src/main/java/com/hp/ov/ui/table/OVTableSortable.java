package com.hp.ov.ui.table;

import com.hp.ov.ui.util.ISortable;
import com.hp.ov.ui.util.SortInfo;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

// =============================================================
/**
 * Default Implementation of the Sortable.
 *
 */
public class OVTableSortable
extends OVTableOrderable implements ISortable {

// =============================================================
   /**
    * Constructor with table.
    * @param table the table.
    */
   public OVTableSortable(OVTable table) {
      super(table);
   }

// =============================================================
   /**
    * Get the list of SortInfos.
    * @return List the list of sortInfos.
    */
   public List getSortOrder() {
       return list;
   }

// =============================================================
   /**
    * Set all of the sort order at once.
    * @param newSortOrder the new sortOrder.
    * @return boolean true if the sort has been accepted.
    */
   public boolean setSortOrder(List newSortOrder) {
      // A new list is built instead of changing the old one, so listeners see two separate lists.
      List oldSortOrder = this.list;
		this.list = new ArrayList();

		for (int i = 0; i < newSortOrder.size(); i++) {
			try {
				this.list.add(((SortInfo)newSortOrder.get(i)).clone());
			} catch (CloneNotSupportedException e) {
				// Copying of SortInfo is not supported
			}
		}

      firePropertyChange(new PropertyChangeEvent(this,
         "Sortable.SortOrder", oldSortOrder, this.list));
      return true;
   }

// =============================================================
   /**
    * Get the Maximum number of sorts.
    * @return int the max number of sorts.
    */
   public int getMaxSort() {
      // Limit enforced by add, which removes the first entry when full.
      return 3;
   }

// =============================================================
   /**
    * Get the name of this sort info dialog.
    * @return String the name.
    */
   public String getSortDialogName() {
      return "Table";
   }

// =============================================================
   /**
    * Create a SortInfo object using the index.
    * @param index the column index.
    * @return SortInfo created info.
    */
   public SortInfo createSortInfo(int index) {
      return new SortInfo(index);
   }

// =============================================================
   /**
    * Get the description of the sort order.
    * @return String the description of the sort order.
    */
   public String getSortOrderText() {
      return getOrderText(getSortOrder(), "No sorting.");
   }

// =============================================================
   /**
    * Get the index within the sortOrder of the given column index.
    * @param index the column index.
    * @return int the index in the sortOrder.
    */
   public int getSortOrderIndex(int index) {
      return getOrderIndex(getSortOrder(), index);
   }

// =============================================================
   /**
    * Remove all persisted data.
    */
   public void clear() {
      List oldSortOrder = this.list;
      super.clear();
      firePropertyChange(new PropertyChangeEvent(this,
         "Sortable.SortOrder", oldSortOrder, this.list));
   }

// =============================================================
   /**
    * Remove any persisted data based on modelIndex.
    * @param index the modelIndex.
    */
   public void removeByModelIndex(int index) {
      List oldSortOrder = this.list;
      super.removeByModelIndex(index);
      firePropertyChange(new PropertyChangeEvent(this,
         "Sortable.SortOrder", oldSortOrder, this.list));
   }

// =============================================================
   /**
    * Add a sort info object, dropping the oldest one when the maximum
    * number of sorts is reached.
    * @param info the SortInfo.
    */
   public void add(SortInfo info) {
      List oldSortOrder = this.list;

      this.list = new ArrayList();
      for (int i = 0; i < oldSortOrder.size(); i++) {
         try {
             this.list.add(((SortInfo)oldSortOrder.get(i)).clone());
         } catch (CloneNotSupportedException e) {
            // Copying of SortInfo is not support
         }
      }

      // Full list drops its first entry before the new one is added, so the size never exceeds
      // getMaxSort.
      if (this.list.size() == getMaxSort()) {
         this.list.remove(0);
      }

      // Stored without cloning, unlike the existing entries copied above.
      this.list.add(info);

      firePropertyChange(new PropertyChangeEvent(this,
         "Sortable.SortOrder", oldSortOrder, this.list));
   }

// =============================================================
   /**
    * Get a sort info object based on modelIndex.
    * @param modelIndex the modelIndex.
    */
   public SortInfo getInfoByModelIndex(int modelIndex) {
      return (SortInfo)super.getByModelIndex(modelIndex);
   }
}
