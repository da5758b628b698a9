package com.hp.ov.ui.util;

import java.awt.Window;
import java.lang.reflect.Constructor;

/**
 * Holds an object that is created by class name on first use, or wraps a ready one.
 */
public class LazyObject
{
  private String className;
  private Object[] args;
  private Object object;

  /**
   * @param className the class to create on the first getObject()
   * @param args the constructor arguments
   */
  public LazyObject(String className, Object[] args)
  {
    this.className = className;
    // null becomes no arguments, so only a public no-argument constructor fits.
    this.args = (args == null) ? new Object[0] : args;
  }

  public LazyObject(Object instance)
  {
    this.object = instance;
  }

  /**
   * Gets the object, creating it through the public constructor whose parameters accept the
   * arguments (a null argument fits any reference type).
   * @return Object the object, or null once a wrapped instance is discharged
   * @throws Exception when the class or a fitting constructor is missing or the constructor fails
   */
  public Object getObject() throws Exception
  {
    // Created at most once while held; if a constructor throws, object stays null and the next
    // call tries again.
    if (object == null && className != null)
    {
      Constructor[] cons = Class.forName(className).getConstructors();
      // Takes the first fitting constructor in getConstructors order, which Java does not specify.
      for (int i = 0; i < cons.length && object == null; i++)
      {
        if (accepts(cons[i].getParameterTypes()))
        {
          object = cons[i].newInstance(args);
        }
      }
      if (object == null)
      {
        throw new NoSuchMethodException(className + ": no constructor for " + args.length + " arguments");
      }
    }
    return object;
  }

  private boolean accepts(Class[] types)
  {
    if (types.length != args.length)
    {
      return false;
    }
    for (int i = 0; i < types.length; i++)
    {
      // A null argument fits any reference parameter but no primitive one. A non-null argument
      // must be an instance, so an Integer never fits an int parameter.
      if (args[i] == null ? types[i].isPrimitive() : !types[i].isInstance(args[i]))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Disposes the object if it is a window and forgets it; a class-name object is created again on the
   * next getObject().
   */
  public void discharge()
  {
    // Only windows are disposed; any other object is simply dropped.
    if (object instanceof Window)
    {
      ((Window) object).dispose();
    }
    // A wrapped instance has no class name, so after this getObject returns null.
    object = null;
  }
}
