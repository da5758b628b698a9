/*
 * Declares the display and counting settings of a table: fonts, colors, grid lines and resize
 * mode, each with a getter, a setter and a getDefault counterpart, plus count-order state and
 * property change listeners. In OVTablePropertiesImpl, most setters hand the value to the table,
 * and the object setters fall back to the matching default when given null.
 */
package com.hp.ov.ui.table;

import com.hp.ov.ui.util.GroupInfo;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * Describes the general properties of an OVTable.
 *
 */
public interface OVTableProperties {

   /**
    * Property name fired by setCountOrder in OVTablePropertiesImpl with the old and new lists;
    * listeners added through the named addPropertyChangeListener hear only this change.
    */
   public static final String COUNTORDER_PROPERTY = "CountOrderProperty";
   
   public Font getRowFont();
   
   public Font getHeaderFont();
   
   public Color getBackground();
   
   public Color getForeground();
   
   public Color getHeaderBackground();
   
   public Color getHeaderForeground();
   
   public Color getAltBackground();
   
   public boolean getAltColoring();
   
   public boolean getShowHorizontalLines();
   
   public boolean getShowVerticalLines();
   
   public int getAutoResizeMode();
   
   /**
    * In OVTablePropertiesImpl, a null font falls back to getDefaultRowFont, and row height becomes
    * the larger of the row and header font line heights plus 10.
    */
   public void setRowFont(Font font);
   
   public void setHeaderFont(Font font);
   
   public void setBackground(Color color);
   
   public void setForeground(Color color);
   
   public void setHeaderBackground(Color color);
   
   public void setHeaderForeground(Color color);
   
   public void setAltBackground(Color color);
   
   public void setAltColoring(boolean altColoring);
   
   public void setShowHorizontalLines(boolean show);
   
   public void setShowVerticalLines(boolean show);
   
   public void setAutoResizeMode(int mode);
   
   /**
    * The implementation reads defaults from UIManager keys, which yield null when the look and
    * feel does not define them.
    */
   public Font getDefaultRowFont();
   
   public Font getDefaultHeaderFont();
   
   public Color getDefaultBackground();
   
   public Color getDefaultForeground();
   
   public Color getDefaultHeaderBackground();
   
   public Color getDefaultHeaderForeground();
   
   public Color getDefaultAltBackground();
   
   public boolean getDefaultAltColoring();
   
   public boolean getDefaultShowHorizontalLines();
   
   public boolean getDefaultShowVerticalLines();
   
   public int getDefaultAutoResizeMode();

   public boolean getCountingEnabled();

   public void setCountingEnabled(boolean countingEnabled);
   
   public Object[] getFieldNames();

   public List getCountOrder();

   public void setCountOrder(List countFields);

   /**
    * Inverse of getIndex in the implementation: index 4 becomes a GroupInfo with model index 5,
    * and getIndex subtracts 1 to give 4 again.
    */
   public GroupInfo createCountInfo(int index);

   public int getIndex(GroupInfo info);

   public void addPropertyChangeListener(PropertyChangeListener listener);

   public void addPropertyChangeListener(String propertyName,  PropertyChangeListener listener);

   public void removePropertyChangeListener(PropertyChangeListener listener);

   public void removePropertyChangeListener(String propertyName,  PropertyChangeListener listener);
}
