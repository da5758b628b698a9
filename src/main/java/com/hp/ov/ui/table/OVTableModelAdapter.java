package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IResolver;

import java.util.List;
import java.util.Vector;

/**
 * Operations a model may hand off to a backing adapter; OVTableNonBlockingModel routes each call
 * here when an adapter exists.
 */
public interface OVTableModelAdapter
{
  /**
    *Sets the internal column sort and hide order based on list of SortInfos
    *@param order List of ordered SortInfos
    *@return boolean Returns true on success
    **/
  public boolean setSortOrder(List order);

  /**
    *Sets the filter class to apply to model
    *@param filter to set on model
    *@return success of call
    **/
  public boolean setFilter(Object filter);

  /**
    *Sets the associated resolver for this model
    *@param resolver
    **/
  public void setResolver(IResolver resolver);

  /**
    *Sets the internal column autoformat rule set for the model.
    *@param rules The rules to set
    *@return boolean Returns true on success
    **/
  public boolean setRules(Object[] rules);

  /**
    *Expands the tree if tree model to passed object
    *@param o Object to find in tree model
    **/
  public void expandToObject(Object o);

  /**
    *Translates a vector of ids into objects
    *@param source A vector (of row ids) to translatethe the underlying model form (vector of objects)
    *@return object
    **/
  public Vector convertFromIDs(Vector source);

  /**
    *Translates a vector of objects into ids
    *@param vector A vectot of object refs to translate into a vector of integers
    *@return vector List of row ides
    **/
  public Vector convertToIDs(Vector vector);
}
