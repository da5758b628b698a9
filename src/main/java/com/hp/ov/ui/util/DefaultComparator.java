package com.hp.ov.ui.util;

import java.util.Comparator;

/**
 * Null-safe comparator for cell values: nulls first, numbers by value (also against text that parses
 * as a number), Comparables of one class by compareTo, anything else by toString.
 */
public class DefaultComparator implements Comparator
{
  public DefaultComparator()
  {
  }

  @Override
  public int compare(Object a, Object b)
  {
    if (a == b)
    {
      return 0;
    }
    if (a == null)
    {
      return -1;
    }
    if (b == null)
    {
      return 1;
    }
    Double x = toNumber(a);
    Double y = toNumber(b);
    // Text compares by value only against a real Number: "10" against 9 is greater, but "10"
    // against "9" stays a text comparison and sorts first.
    if (x != null && y != null && (a instanceof Number || b instanceof Number))
    {
      return Double.compare(x.doubleValue(), y.doubleValue());
    }
    // Only when b is of a's class or a subclass, so compareTo never gets a foreign type.
    if (a instanceof Comparable && a.getClass().isInstance(b))
    {
      return ((Comparable) a).compareTo(b);
    }
    return a.toString().compareTo(b.toString());
  }

  private static Double toNumber(Object o)
  {
    if (o instanceof Number)
    {
      return new Double(((Number) o).doubleValue());
    }
    if (o instanceof String)
    {
      try
      {
        // Surrounding whitespace is ignored, so " 42 " counts as 42.
        return Double.valueOf(((String) o).trim());
      }
      catch (NumberFormatException e)
      {
        return null;
      }
    }
    return null;
  }
}
