/*
 * Evaluates the nine named operations that Conditions use. evaluate treats args[0] as the field
 * value and args[1] as the single operand, and handles the three text matches on the string forms.
 * The six comparisons become one call to the comparator, and the sign of its result is tested. The
 * order of OPERATIONS matters, because isComparison reads its first six entries as the
 * comparisons.
 */
package com.hp.ov.ui.util;

import java.util.Comparator;

/**
 * The default operator set: comparisons through the comparator and text matches on the string forms.
 */
public class DefaultOperator implements IOperator
{
  private static final String[] OPERATIONS = {
    "=", "!=", "<", "<=", ">", ">=", "contains", "starts with", "ends with"
  };

  private Comparator comparator;

  public DefaultOperator()
  {
    // The no-argument form uses DefaultComparator. This puts nulls first and compares numbers by
    // value.
    this(new DefaultComparator());
  }

  public DefaultOperator(Comparator comparator)
  {
    setComparator(comparator);
  }

  @Override
  public String[] getOperations()
  {
    // Returns a copy, so a caller's changes never reach the shared static array that isComparison
    // reads.
    return OPERATIONS.clone();
  }

  @Override
  public void setComparator(Comparator c)
  {
    // A null comparator falls back to DefaultComparator, so the compare call in evaluate never
    // meets a null comparator.
    comparator = (c == null) ? new DefaultComparator() : c;
  }

  @Override
  public boolean evaluate(String operation, Object[] args)
  {
    if (operation == null || args == null || args.length == 0)
    {
      return false;
    }
    Object v = args[0];
    // A missing operand counts as null. With a text match, text(null) is "", so "contains" with no
    // operand is true for any value.
    Object a = (args.length > 1) ? args[1] : null;
    if ("contains".equals(operation))
    {
      return text(v).indexOf(text(a)) >= 0;
    }
    if ("starts with".equals(operation))
    {
      return text(v).startsWith(text(a));
    }
    if ("ends with".equals(operation))
    {
      return text(v).endsWith(text(a));
    }
    // Unknown operation names return false here, before the comparator runs.
    if (!isComparison(operation))
    {
      return false;
    }
    int c = comparator.compare(v, a);
    if ("=".equals(operation))
    {
      return c == 0;
    }
    if ("!=".equals(operation))
    {
      return c != 0;
    }
    if ("<".equals(operation))
    {
      return c < 0;
    }
    if ("<=".equals(operation))
    {
      return c <= 0;
    }
    if (">".equals(operation))
    {
      return c > 0;
    }
    // Only ">=" reaches this line, because the six comparison names have all been tested above.
    return c >= 0;
  }

  private static boolean isComparison(String operation)
  {
    // Reads the first six entries, "=" through ">=". Adding a comparison means keeping it before
    // the text operations in OPERATIONS.
    for (int i = 0; i < 6; i++)
    {
      if (OPERATIONS[i].equals(operation))
      {
        return true;
      }
    }
    return false;
  }

  private static String text(Object o)
  {
    return (o == null) ? "" : o.toString();
  }
}
