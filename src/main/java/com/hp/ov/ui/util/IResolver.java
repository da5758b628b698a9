package com.hp.ov.ui.util;

/**
 * Resolves references to the values of the current record and evaluates expressions against them.
 */
public interface IResolver
{
  /**
   * Evaluates an expression (a Filter, a Condition or another IExpression) for the current record.
   * @param expression the expression, may be null
   * @return boolean true when the expression holds
   */
  boolean evaluate(Object expression);

  /**
   * Gets the value of the referenced field in the current record.
   * @param ref the field reference
   * @return Object the value
   */
  Object get(IReference ref);
}
