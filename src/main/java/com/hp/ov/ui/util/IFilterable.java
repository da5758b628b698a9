package com.hp.ov.ui.util;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * Bridge between the filter, find and rules dialogs and the data: references, the filter and the rules.
 */
public interface IFilterable
{
  void addPropertyChangeListener(PropertyChangeListener l);

  void removePropertyChangeListener(PropertyChangeListener l);

  /**
   * Filter.setProperties turns stored identifiers back into references only through
   * getReferenceByIdent, so every getIdentifier() value must resolve there.
   */
  IReference getReference(Object field);

  /** @return IReference the reference whose getIdentifier() is ident */
  IReference getReferenceByIdent(String ident);

  boolean setFilter(Object filter);

  Object getFilter();

  boolean setRules(Object[] rules);

  Object[] getRules();

  String getFilterText();

  String getRulesText();

  IFilterable.FieldChooser getFieldChooser();

  IAvailableFieldList getAvailableFieldList();

  void setAvailableFieldList(IAvailableFieldList list);

  /**
   * A component for picking one field.
   */
  interface FieldChooser
  {
    JComponent getComponent();

    void addActionListener(ActionListener l);

    void removeActionListener(ActionListener l);

    Object getSelectedItem();

    void setSelectedItem(Object item);

    void setEnabled(boolean enabled);

    boolean getEnabled();

    void setScope(int scope);

    int getScope();
  }
}
