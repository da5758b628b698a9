/*
 * Declares the sort order model: an ordered list of SortInfo keys with a cap from getMaxSort. Keys
 * are found by field index, which is the table model index minus one. Listeners are told of
 * changes, and the model gives text for the sort dialog.
 */
package com.hp.ov.ui.util;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * An ordered list of SortInfos keyed by field index (table model index - 1).
 */
public interface ISortable
{
  void addPropertyChangeListener(PropertyChangeListener l);

  void removePropertyChangeListener(PropertyChangeListener l);

  List getSortOrder();

  boolean setSortOrder(List sortOrder);

  int getMaxSort();

  String getSortDialogName();

  String getSortOrderText();

  SortInfo createSortInfo(int fieldIndex);

  void add(SortInfo info);

  SortInfo getInfoByModelIndex(int fieldIndex);

  int indexOfModelIndex(int fieldIndex);

  void removeByModelIndex(int fieldIndex);

  void clear();

  Object[] getFieldNames();
}
