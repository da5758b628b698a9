package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IAvailableFieldList;

/**
 * The default list of fields a table offers to the filter dialogs: the data columns of the table.
 */
public class OVTableDefaultAvailableFieldList implements IAvailableFieldList
{
  /**
   * The table whose data columns this list offers; it is set once, at construction.
   */
  private final OVTable table;

  public OVTableDefaultAvailableFieldList(OVTable table)
  {
    this.table = table;
  }
}
