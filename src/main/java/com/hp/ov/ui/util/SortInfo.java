package com.hp.ov.ui.util;

import java.util.Comparator;

/**
 * One sort key: a field index, a direction (1 ascending, -1 descending) and the comparator used.
 */
public class SortInfo implements Cloneable
{
  private int modelIndex;
  private int sortType = 1;
  /** False until a direction is set, so that the first toggle gives ascending. */
  private boolean directed = false;
  private Comparator comparator = new DefaultComparator();

  public SortInfo(int modelIndex)
  {
    this.modelIndex = modelIndex;
  }

  public int getModelIndex()
  {
    return modelIndex;
  }

  public void setModelIndex(int modelIndex)
  {
    this.modelIndex = modelIndex;
  }

  /**
   * @return int 1 for ascending (also the default), -1 for descending
   */
  public int getSortType()
  {
    return sortType;
  }

  /**
   * Sets the direction: a positive value is ascending, a negative one descending, and 0 turns the
   * direction round (ascending unless it was already set ascending).
   * @param type the sort type
   */
  public void setSortType(int type)
  {
    if (type == 0)
    {
      // Toggle: a fresh info gives 1, then -1, then 1. The directed flag makes the first toggle
      // ascending although sortType already starts at 1.
      sortType = (directed && sortType == 1) ? -1 : 1;
    }
    else
    {
      // Any size collapses to one step: 5 gives 1, -3 gives -1.
      sortType = (type > 0) ? 1 : -1;
    }
    directed = true;
  }

  public Comparator getComparator()
  {
    return comparator;
  }

  /**
   * @param comparator the comparator; null restores the default one
   */
  public void setComparator(Comparator comparator)
  {
    this.comparator = (comparator == null) ? new DefaultComparator() : comparator;
  }

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    // Shallow: the clone shares this info's comparator.
    return super.clone();
  }
}
