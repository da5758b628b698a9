package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IOperator;

import java.util.Comparator;

/**
 * Gives the class, comparator, renderer, editor and filter operator of a data type. A data type is
 * named by a model column name, or by "OVTable.Header" or "OVTable.GroupHeader".
 */
public interface OVTableDataTypeFactory
{
  Class getDataTypeClass(Object dataType);

  Comparator getDataTypeComparator(Object dataType);

  /** @return a TableCellRenderer */
  Object getDataTypeRenderer(Object dataType);

  /** @return a TableCellEditor, or null when none can be made */
  Object getDataTypeEditor(Object dataType);

  /**
   * OVTableColumn uses a default operator when this returns null.
   */
  IOperator getDataTypeOperator(Object dataType);
}
