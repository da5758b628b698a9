/*
 * Declares the group order model: an ordered list of GroupInfo keys with a cap from getMaxGroup.
 * Keys are looked up, added and removed by field index, which is the table model index minus one.
 * Listeners watch the model, and it gives text for the group dialog and summary.
 */
package com.hp.ov.ui.util;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * An ordered list of GroupInfos keyed by field index (table model index - 1).
 */
public interface IGroupable
{
  void addPropertyChangeListener(PropertyChangeListener l);

  void removePropertyChangeListener(PropertyChangeListener l);

  List getGroupOrder();

  boolean setGroupOrder(List groupOrder);

  int getMaxGroup();

  String getGroupDialogName();

  String getGroupOrderText();

  GroupInfo createGroupInfo(int fieldIndex);

  void add(GroupInfo info);

  void addByModelIndex(int fieldIndex);

  GroupInfo getInfoByModelIndex(int fieldIndex);

  int indexOfModelIndex(int fieldIndex);

  void removeByModelIndex(int fieldIndex);

  void clear();

  Object[] getFieldNames();
}
