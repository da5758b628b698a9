package com.hp.ov.ui.util;

/**
 * Something the find dialog can search: findNext/findPrev take a Condition.
 */
public interface IFindable
{
  String getFindDialogName();

  boolean isFindable();

  void findNext(Object condition);

  void findPrev(Object condition);
}
