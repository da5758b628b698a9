package com.hp.ov.ui.util;

/**
 * One group key: a SortInfo plus whether the grouped column stays shown.
 */
public class GroupInfo extends SortInfo
{
  /**
   * A new group key keeps its column shown until told otherwise.
   */
  private boolean showColumn = true;

  public GroupInfo(int modelIndex)
  {
    super(modelIndex);
  }

  public boolean getShowColumn()
  {
    return showColumn;
  }

  public void setShowColumn(boolean showColumn)
  {
    this.showColumn = showColumn;
  }
}
