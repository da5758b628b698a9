package com.hp.ov.ui.util;

/**
 * Evaluates filters, conditions and other expressions; subclasses supply the field values with get().
 */
public abstract class FilterResolver implements IResolver
{
  public FilterResolver()
  {
  }

  @Override
  public abstract Object get(IReference ref);

  /**
   * null is false; a Filter is true when empty, else when every condition is; a Condition applies its
   * operator to get(reference); another IExpression evaluates itself; anything else is false.
   */
  @Override
  public boolean evaluate(Object expression)
  {
    // Filters and Conditions are IExpressions and evaluate themselves; null and any other object
    // give false.
    if (expression instanceof IExpression)
    {
      return ((IExpression) expression).evaluate(this);
    }
    return false;
  }
}
