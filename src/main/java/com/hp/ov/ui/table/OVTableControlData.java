package com.hp.ov.ui.table;

import java.util.HashMap;
import java.util.Map;

/**
 * The value of model column 0 on a data row: one object per row of the user model that keeps the
 * row's state, such as the formatting rule that applies to it. Also builds the keys under which a
 * rule stores its row-wide and column-specific properties.
 */
public class OVTableControlData
{
  /**
   * One map per row, handed out as it is; callers change it in place.
   */
  private final Map properties = new HashMap();

  /**
   * @return Map the row's mutable properties ("appliedRuleID", "Rule")
   */
  public Map getProperties()
  {
    return properties;
  }

  /**
   * Key of a property that applies to the whole row.
   * @param property the property name, e.g. "OVTable.font"
   * @return Object the key
   */
  public static Object createRowKey(String property)
  {
    // The "row:" and "col:" prefixes keep row and column keys apart: "OVTable.font" gives
    // "row:OVTable.font", and for column 3 "col:3:OVTable.font".
    return "row:" + property;
  }

  /**
   * Key of a property that applies to one column; never equal to a row key or to the key of another
   * column.
   * @param property the property name
   * @param modelColumn the model index of the column (-1 allowed)
   * @return Object the key
   */
  public static Object createColumnKey(String property, int modelColumn)
  {
    return "col:" + modelColumn + ":" + property;
  }
}
