/*
 * Declares the field chooser model. It holds the fields offered in groups and the ordered
 * selection of visible field ids, with a width and label for each. It also has an action for
 * customising fields and property change listeners that watch it. Fields are addressed by an
 * Object id, except in getIdentifier, which takes a position in the selection.
 */
package com.hp.ov.ui.util;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * A field chooser model: the ordered selection of visible fields with their widths and labels.
 */
public interface IFieldable
{
  void addPropertyChangeListener(PropertyChangeListener l);

  void removePropertyChangeListener(PropertyChangeListener l);

  void hide(Object id);

  boolean isHidden(Object id);

  void showAll();

  void move(Object id, int shift);

  void setWidth(Object id, int width);

  int getWidth(Object id);

  int getSelectionCount();

  String getIdentifier(int index);

  Object getLabel(Object id);

  Object[] getGroups();

  Object[][] getFields();

  Object[] getSelection();

  void setSelection(Object[] selection);

  String getDialogTitle();

  void setCustomizeFieldEnabled(boolean enabled);

  boolean isCustomizeFieldEnabled();

  Action getCustomizeFieldAction();

  void fireCustomizeFieldAction(Object[] ids, Action action, ActionEvent event);
}
