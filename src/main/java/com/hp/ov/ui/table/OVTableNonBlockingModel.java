package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IResolver;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * Forwards each call to the model adapter when there is one, otherwise uses the blocking behaviour
 * it extends.
 */
public class OVTableNonBlockingModel extends OVTableBlockingModel
{
  /**
   *Constructor for OVTable (NonBlocking)
   *@param m model
   **/
  public OVTableNonBlockingModel(TableModel m)
  {
    super(m);
  }

  /**
   *Sets the filter class to apply to model
   *@param filter to set on model
   *@return success of call
   **/
  public boolean setFilter(Object filter)
  {
    // The adapter is looked up on every call, so one set later takes effect on the next call.
    OVTableModelAdapter adapter = getModelAdapter();
    if (adapter != null)
    {
      return adapter.setFilter(filter);
    }
    else
    {
      return super.setFilter(filter);
    }
  }

  /**
   *Sets the associated resolver for this model
   *@param resolver
   **/
  public void setResolver(IResolver resolver)
  {
    OVTableModelAdapter adapter = getModelAdapter();
    if (adapter != null)
    {
      // With no adapter the resolver is dropped, with no fallback to the superclass.
      adapter.setResolver(resolver);
    }
  }

  /**
   *Sets the internal column sort and hide order based on list of SortInfos
   *@param order List of ordered SortInfos
   *@return boolean Returns true on success
   **/
  public boolean setSortOrder(List order)
  {
    OVTableModelAdapter adapter = getModelAdapter();
    if (adapter != null)
    {
      return adapter.setSortOrder(order);
    }
    else
    {
      return super.setSortOrder(order);
    }
  }

  /**
   *Sets the internal column autoformat rule set for the model.
   *@param rules The rules to set
   *@return boolean Returns true on success
   **/
  public boolean setRules(Object[] rules)
  {
    OVTableModelAdapter adapter = getModelAdapter();
    if (adapter != null)
    {
      return adapter.setRules(rules);
    }
    else
    {
      return super.setRules(rules);
    }
  }

  /**
   *Expands the tree if tree model to passed object
   *@param o Object to find in tree model
   **/
  public void expandToObject(Object o)
  {
    OVTableModelAdapter adapter = getModelAdapter();
    if (adapter != null)
    {
      // With no adapter this does nothing.
      adapter.expandToObject(o);
    }
  }
}
