package com.hp.ov.ui.util;

/**
 * A cloneable boolean predicate over one record, evaluated through an IResolver.
 */
public interface IExpression
{
  Object clone() throws CloneNotSupportedException;

  boolean evaluate(IResolver resolver);
}
