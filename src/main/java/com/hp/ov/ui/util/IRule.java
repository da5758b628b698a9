package com.hp.ov.ui.util;

import java.util.Map;

/**
 * A named formatting rule that can be enabled: an expression plus a map of display properties.
 */
public interface IRule
{
  boolean isEnabled();

  void setEnabled(boolean enabled);

  String getName();

  void setName(String name);

  boolean isSystem();

  void setSystem(boolean system);

  IExpression getExpression();

  void setExpression(IExpression expression);

  Map getProperties();

  void setProperties(Map map);

  void addProperty(Object key, Object value);

  void removeProperty(Object key);

  Object clone() throws CloneNotSupportedException;
}
