package com.hp.ov.ui.table;

import com.hp.ov.ui.util.GroupInfo;
import com.hp.ov.ui.util.IGroupable;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a GroupInfo list in the inherited list and caps it at getMaxGroup() entries; lookups cast
 * entries to SortInfo, so GroupInfo must be one.
 */
public class OVTableGroupable extends OVTableOrderable implements IGroupable
{
  /**
   *Constructor for OVTableGroupable.
   *@param table Parent table
   **/
  public OVTableGroupable(OVTable table)
  {
    super(table);
  }

  /**
   *Get current group order
   *@return List GroupInfo List
   **/
  @Override
  public List getGroupOrder()
  {
    // Returns the live internal list, not a copy, so callers that change it change the group order
    // directly.
    return list;
  }

  /**
   *Set group order
   *@param order List GroupInfo List
   *@return boolean Returns true on sucess
   **/
  @Override
  public boolean setGroupOrder(List order)
  {
    List oldvalue = list;
    // A new list replaces the old one, so listeners get distinct old and new lists in the change
    // event.
    list = new ArrayList();

    // Create a copy of the user supplied list to make sure person using the list doesn't interfer with us.
    for (int lcv = 0; lcv < order.size(); lcv++)
    {
      try
      {
        // Throws ClassCastException if an entry is not a GroupInfo; the cap of getMaxGroup() is
        // not applied here, unlike add.
        list.add(((GroupInfo) order.get(lcv)).clone());
      }
      catch (CloneNotSupportedException cnse)
      {
        // Ignored; the entry is skipped.
      }
    }

    // Fired even when nothing changed; the method always returns true.
    firePropertyChange(new PropertyChangeEvent(this, "Groupable.GroupOrder", oldvalue, list));
    return true;
  }

  /**
   *Get maximum grouping levels
   *@return int Maximum grouping levels
   **/
  @Override
  public int getMaxGroup()
  {
    return 3;
  }

  /**
   *Gets the dialog label for grouping dialog
   *@return String
   **/
  @Override
  public String getGroupDialogName()
  {
    return "Table";
  }

  public GroupInfo createGroupInfo(int modelindex)
  {
    return new GroupInfo(modelindex);
  }

  /**
   *Get a text description of the current group order
   *@return String
   **/
  public String getGroupOrderText()
  {
    return getOrderText(getGroupOrder(), "No grouping.");
  }

  /**
   *Get grouping level for column
   *@param columndex Column index
   *@return int Groupable level (see OVTableColumn)
   **/
  public int getGroupOrderIndex(int columndex)
  {
    return getOrderIndex(getGroupOrder(), columndex);
  }

  public GroupInfo getInfoByModelIndex(int modelindex)
  {
    return (GroupInfo) super.getByModelIndex(modelindex);
  }

  public void addByModelIndex(int modelindex)
  {
    GroupInfo gi = createGroupInfo(modelindex);
    gi.setModelIndex(modelindex);
    add(gi);
  }

  public void add(GroupInfo gi)
  {
    // Entries beyond the third are dropped without notice, and no property change is fired.
    if (list.size() < getMaxGroup())
    {
      list.add(gi);
    }
  }
}
