package com.hp.ov.ui.util;

/**
 * Names a field of a record and carries the operator set valid for its data type.
 */
public interface IReference
{
  IOperator getOperator();

  String getName();

  /** @return String a key that IFilterable.getReferenceByIdent turns back into a reference */
  String getIdentifier();

  Object getSource();

  /**
   * Condition.clone copies its reference through this method.
   */
  Object clone();
}
