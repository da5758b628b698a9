package com.hp.ov.ui.util;

import java.util.Comparator;

/**
 * A set of named operations over field values, defined through a Comparator.
 */
public interface IOperator
{
  /**
   * @return String[] the operation names; element 0 is equality
   */
  String[] getOperations();

  /**
   * DefaultOperator takes null here as a request for its default comparator.
   */
  void setComparator(Comparator c);

  /**
   * Evaluates an operation.
   * @param operation one of getOperations()
   * @param args args[0] is the field value, the operands start at args[1]
   * @return boolean the result; false for an unknown operation
   */
  boolean evaluate(String operation, Object[] args);
}
