package com.hp.ov.ui.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * An ordered list of Conditions that must all hold; an empty filter holds for every record and a null
 * condition for none.
 */
public class Filter implements IExpression, Cloneable
{
  private Vector conditions = new Vector();

  public Filter()
  {
  }

  /**
   * @param c the condition; null is kept and matches nothing
   */
  public void addCondition(Condition c)
  {
    conditions.add(c);
  }

  public int getSize()
  {
    return conditions.size();
  }

  /** @return Vector the live list of conditions */
  public Vector getConditions()
  {
    return conditions;
  }

  @Override
  public boolean evaluate(IResolver resolver)
  {
    for (int i = 0; i < conditions.size(); i++)
    {
      // Stops at the first failing condition; an empty filter falls through to true.
      if (!resolver.evaluate(conditions.get(i)))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Gets the conditions as String keys: "count", and "condition.&lt;i&gt;.reference" (the reference
   * identifier), ".operation" and ".values" for each non-null condition. Empty when there is none.
   * @return Map the properties
   */
  public Map getProperties()
  {
    Map map = new HashMap();
    // n counts only the stored conditions, so nulls leave no gaps: a, null, b are stored as
    // condition.0 and condition.1 with count 2.
    int n = 0;
    for (int i = 0; i < conditions.size(); i++)
    {
      Condition c = (Condition) conditions.get(i);
      if (c == null)
      {
        continue;
      }
      String key = "condition." + n + ".";
      map.put(key + "reference", c.getReference().getIdentifier());
      map.put(key + "operation", c.getOperation());
      // A copy, so later changes to the condition's array do not reach the map.
      map.put(key + "values", c.getValues().clone());
      n++;
    }
    // An empty filter gets no count key, which setProperties reads as zero conditions.
    if (n > 0)
    {
      map.put("count", new Integer(n));
    }
    return map;
  }

  /**
   * Replaces the conditions by those stored with getProperties.
   * @param filterable turns the stored identifiers back into references
   * @param props the properties
   */
  public void setProperties(IFilterable filterable, Map props)
  {
    conditions.clear();
    Object count = props.get("count");
    // count may be an Integer or its text; both are parsed through toString.
    int n = (count == null) ? 0 : Integer.parseInt(count.toString());
    for (int i = 0; i < n; i++)
    {
      String key = "condition." + i + ".";
      IReference ref = filterable.getReferenceByIdent((String) props.get(key + "reference"));
      Object[] values = (Object[]) props.get(key + "values");
      // Copied so the condition does not share the map's array; a missing array becomes a one-slot
      // array in Condition.
      values = (values == null) ? null : values.clone();
      addCondition(new Condition(ref, (String) props.get(key + "operation"), values));
    }
  }

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    Filter f = (Filter) super.clone();
    // A new list, so adding to or removing from the clone leaves this filter alone.
    f.conditions = new Vector();
    for (int i = 0; i < conditions.size(); i++)
    {
      Condition c = (Condition) conditions.get(i);
      f.conditions.add((c == null) ? null : c.clone());
    }
    return f;
  }

  /** @return String the conditions joined by " and " */
  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < conditions.size(); i++)
    {
      sb.append((i == 0) ? "" : " and ").append(conditions.get(i));
    }
    return sb.toString();
  }
}
