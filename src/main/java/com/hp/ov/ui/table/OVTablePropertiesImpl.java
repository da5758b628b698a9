package com.hp.ov.ui.table;

import com.hp.ov.ui.util.GroupInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Default Implementation of the OVTableProperties.
 *
 */
public class OVTablePropertiesImpl
implements OVTableProperties {
   
   /** Table that is currently on.*/
   private OVTable table;
   /** Property change listeners.*/
   private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
   /** CountFields.*/
   private List countFields = null;
   /** CountingEnabled.*/
   private boolean countingEnabled = false;
   
   /**
    * Constructor with table.
    * @param table the table.
    */
   public OVTablePropertiesImpl(OVTable table) {
      // Every getter and setter reads or writes this table directly, so it must not be null.
      this.table = table;
   }

   /**
    * Get the row font.
    * @return the row font.
    */
   public Font getRowFont() {
      // Row font is the table's own font, and updateRowHeight measures rows with that font.
      return table.getFont();
   }
   
   /**
    * Get the header font.
    * @return Font the header font.
    */
   public Font getHeaderFont() {
      return table.getTableHeader().getFont();
   }
   
   /**
    * Get the background.
    * @return Color the background.
    */
   public Color getBackground() {
      return table.getBackground();
   }
   
   /**
    * Get the foreground.
    * @return Color the foreground.
    */
   public Color getForeground() {
      return table.getForeground();
   }
   
   /**
    * Get the header background.
    * @return Color the header background.
    */
   public Color getHeaderBackground() {
      return table.getTableHeader().getBackground();
   }
   
   /**
    * Get the header foreground.
    * @return Color the header foreground.
    */
   public Color getHeaderForeground() {
      return table.getTableHeader().getForeground();
   }
   
   /**
    * Get the alternating background color.
    * @return Color the alternating background color.
    */
   public Color getAltBackground() {
      return table.getAltBackground();
   }
   
   /**
    * Is alternating coloring enabled.
    * @return boolean alternating coloring is enabled.
    */
   public boolean getAltColoring() {
      return table.getAltColoring();
   }
   
   /**
    * Does table show horizontal lines.
    * @return boolean show horizontal lines.
    */
   public boolean getShowHorizontalLines() {
      return table.getShowHorizontalLines();
   }
   
   /**
    * Does table show vertical lines.
    * @return boolean show vertical lines.
    */
   public boolean getShowVerticalLines() {
      return table.getShowVerticalLines();
   }
   
   /**
    * Get autoResizeMode.
    * @return int autoResizeMode.
    */
   public int getAutoResizeMode() {
      return table.getAutoResizeMode();
   }
   
   /**
    * Set the row font.
    * @param font the row font.
    */
   public void setRowFont(Font font) {
      // A null font restores the look-and-feel default instead of clearing the font.
      if (font == null) {
         table.setFont(getDefaultRowFont());
      }
      else {
         table.setFont(font);
      }
      
      // Row height follows the taller of row and header font, so it is recomputed after either one
      // changes.
      updateRowHeight();
   }
   
   /**
    * Set the header font.
    * @param font the header font.
    */
   public void setHeaderFont(Font font) {
      if (font == null) {
         table.getTableHeader().setFont(getDefaultHeaderFont());
      }
      else {
         table.getTableHeader().setFont(font);
      }
      
      // Header font also feeds the row height, so it is recomputed here too.
      updateRowHeight();
   }
   
   /**
    * Set the background.
    * @param color the row background.
    */
   public void setBackground(Color color) {
      // Null means reset to the look-and-feel default, as in every color setter below.
      if (color == null) {
         table.setBackground(getDefaultBackground());
      }
      else {
         table.setBackground(color);
      }
   }
   
   /**
    * Set the foreground.
    * @param color the row foreground.
    */
   public void setForeground(Color color) {
      if (color == null) {
         table.setForeground(getDefaultForeground());
      }
      else {
         table.setForeground(color);
      }
   }
   
   /**
    * Set the header background.
    * @param color the header background.
    */
   public void setHeaderBackground(Color color) {
      if (color == null) {
         table.getTableHeader().setBackground(getDefaultHeaderBackground());
      }
      else {
         table.getTableHeader().setBackground(color);
      }
   }
   
   /**
    * Set the header foreground.
    * @param color the header foreground.
    */
   public void setHeaderForeground(Color color) {
      if (color == null) {
         table.getTableHeader().setForeground(getDefaultHeaderForeground());
      }
      else {
         table.getTableHeader().setForeground(color);
      }
   }
   
   /**
    * Set the alternating background.
    * @param color the alternating background.
    */
   public void setAltBackground(Color color) {
      if (color == null) {
         table.setAltBackground(getDefaultAltBackground());
      }
      else {
         table.setAltBackground(color);
      }
   }
   
   /**
    * Set alternating coloring.
    * @param altColoring alternating coloring.
    */
   public void setAltColoring(boolean altColoring) {
      table.setAltColoring(altColoring);
   }
   
   /**
    * Set showHorizontalLines.
    * @param show showHorizontalLines.
    */
   public void setShowHorizontalLines(boolean show) {
      table.setShowHorizontalLines(show);
   }
   
   /**
    * Set showVerticalLines.
    * @param show showVerticalLines.
    */
   public void setShowVerticalLines(boolean show) {
      table.setShowVerticalLines(show);
   }
   
   /**
    * Set autoResizeMode.
    * @param mode autoResizeMode.
    */
   public void setAutoResizeMode(int mode) {
      table.setAutoResizeMode(mode);
   }
   
   /**
    * Get the default row font.
    * @return Font the default row font.
    */
   public Font getDefaultRowFont() {
      return UIManager.getFont("Table.font");
   }
   
   /**
    * Get the default header font.
    * @return Font the default header font.
    */
   public Font getDefaultHeaderFont() {
      return UIManager.getFont("TableHeader.font");
   }
   
   /**
    * Get the default background.
    * @return Color the default background.
    */
   public Color getDefaultBackground() {
      return UIManager.getColor("Table.background");
   }
   
   /**
    * Get the default foreground.
    * @return Color the default foreground.
    */
   public Color getDefaultForeground() {
      return UIManager.getColor("Table.foreground");
   }
   
   /**
    * Get the default header background.
    * @return Color the default header background.
    */
   public Color getDefaultHeaderBackground() {
      return UIManager.getColor("TableHeader.background");
   }
   
   /**
    * Get the default header foreground.
    * @return Color the default header foreground.
    */
   public Color getDefaultHeaderForeground() {
      return UIManager.getColor("TableHeader.foreground");
   }
   
   /**
    * Get the default alternating background color.
    * @return Color the default alternating background.
    */
   public Color getDefaultAltBackground() {
      // Key specific to OVTable; when the look and feel has no entry for it, this returns null.
      return UIManager.getColor("OVTable.altBackground");
   }
   
   /**
    * Get the default for alternating coloring.
    * @return boolean default for alternating coloring
    */
   public boolean getDefaultAltColoring() {
      // Defaults for flags are fixed here and do not come from UIManager.
      return true;
   }
   
   /**
    * Get the default for showing horizontal lines.
    * @return boolean default for showing horizontal lines
    */
   public boolean getDefaultShowHorizontalLines() {
      return false;
   }
   
   /**
    * Get the default for showing vertical lines.
    * @return boolean default for showing vertical lines
    */
   public boolean getDefaultShowVerticalLines() {
      return false;
   }
   
   /**
    * Get the default for autoResizeMode.
    * @return int default for autoResizeMode.
    */
   public int getDefaultAutoResizeMode() {
      return JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS;
   }
   
   /**
    * Update row height to match font changes.
    */
   public void updateRowHeight() {
      // An identity context without antialiasing or fractional metrics, so the measured height
      // depends only on the font.
      FontRenderContext frc = new FontRenderContext(null, false, false);
      String fontTestText = "fontTestText";
      // The measured height depends only on the font, so any non-empty sample text gives the same
      // result.
      LineMetrics lmRow = table.getFont().getLineMetrics(fontTestText, frc);
      LineMetrics lmHeader = 
         table.getTableHeader().getFont().getLineMetrics(fontTestText, frc);
      // Takes the taller of the two fonts plus 10 pixels of padding; for example heights of 15.2
      // and 13.8 give (int)15.2 + 10 = 25.
      table.setRowHeight((int)Math.max(lmRow.getHeight(), lmHeader.getHeight()) + 10);
   }

   /**
    * Is Counting enabled.
    * @return boolean counting enabled.
    */
   public boolean getCountingEnabled() {
      return countingEnabled;
   }

   /**
    * Set counting enabled.
    * @param countingEnabled counting enabled.
    */
   public void setCountingEnabled(boolean countingEnabled) {
      this.countingEnabled = countingEnabled;
   }
  
   /**
    * Get field names for counting.
    * @return Object[] the field names.
    */
   public Object[] getFieldNames() {
      return table.getGroupable().getFieldNames();
   }

   /**
    * Get count order.
    * @return List the count order.
    */
   public List getCountOrder() {
      // Returns the stored list itself, which is null until setCountOrder is called.
      return countFields;
   }

   /**
    * Set the count order.
    * @param countFields the count order.
    *
    */
   public void setCountOrder(List countFields) {
      List oldValue = this.countFields;
      // Stores the caller's list, so later changes by the caller show through without firing an
      // event.
      this.countFields = countFields;
      // PropertyChangeSupport fires nothing when old and new are equal and non-null, so passing
      // the same list again notifies no one.
      pcs.firePropertyChange(COUNTORDER_PROPERTY, oldValue, this.countFields);
   }

   /**
    * Create a count info object using the index.
    * @param index the column index.
    * @return GroupInfo created countInfo.
    */
   public GroupInfo createCountInfo(int index) {
      // Stored index is one higher than the field position; for example position 0 becomes model
      // index 1.
      return new GroupInfo(index + 1);
   }
   
   /**
    * Get the index using the countInfo object.
    * @param countInfo the count info.
    * @return int the index.
    */
   public int getIndex(GroupInfo countInfo) {
      // Undoes the +1 from createCountInfo; for example model index 3 gives position 2.
      return countInfo.getModelIndex() - 1;
   }

   /**
    * Add a property change listener to all properties.
    * @param listener the property change listener.
    */
   public void addPropertyChangeListener(PropertyChangeListener listener) {
      pcs.addPropertyChangeListener(listener);
   }

   /**
    * Add a property change listener to the named property.
    * @param name the property name.
    * @param listener the property change listener.
    */
   public void addPropertyChangeListener(String name,  PropertyChangeListener listener) {
      pcs.addPropertyChangeListener(name, listener);
   }

   /**
    * Remove a property change listener from all properties.
    * @param listener the property change listener.
    */
   public void removePropertyChangeListener(PropertyChangeListener listener) {
      pcs.removePropertyChangeListener(listener);
   }

   /**
    * Remove a property change listener from named property.
    * @param name the property name.
    * @param listener the property change listener.
    */
   public void removePropertyChangeListener(String name,  PropertyChangeListener listener) {
      pcs.removePropertyChangeListener(name, listener);
   }
}
