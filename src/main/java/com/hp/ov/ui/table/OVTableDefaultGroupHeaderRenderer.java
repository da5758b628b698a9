/*
 * Renders a group row of an OVTable as a horizontal strip: an indent sized by the group's depth, a
 * tree expand or collapse icon, a "column:" label, the value drawn by the column's data type
 * renderer, and an item and subgroup count. Each render call records the table, row, column and
 * value in fields, and the table and value are held only weakly. The accessible context is built
 * anew on each request from those fields, so it describes the most recently rendered cell. Colour
 * and font setters are overridden to pass the same value on to every child component. Borders come
 * from look-and-feel keys and are reloaded whenever updateUI runs.
 */
package com.hp.ov.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

public class OVTableDefaultGroupHeaderRenderer extends JPanel
  implements TableCellRenderer {
  /**
   * Row and view column of the last rendered cell; the accessible context uses them for its index
   * in the parent.
   */
  int row = 0;
  int column = 0;
  // Empty until the first render, so the accessible context can be asked for before it.
  WeakReference weakOVtable = new WeakReference(null);
  /**
   * Held weakly, so the renderer does not keep the value reachable; get() may return null once it
   * is collected.
   */
  WeakReference weakValue = new WeakReference(null);
  /**
   * Each child below is replaced by a new instance on every render of group data.
   */
  private JLabel labelExpander = new JLabel();
  private JLabel labelColumnName = new JLabel();
  private JComponent mainComp = new JLabel();
  private JLabel labelItems = new JLabel();
  private JLabel defaultLabel = new JLabel();

  private Border focusBorder = null;
  private Border emptyBorder = null;

  public OVTableDefaultGroupHeaderRenderer() {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    // JPanel's constructor calls updateUI before the field initializers run, and those
    // initializers then set both borders back to null, so they are loaded again here.
    setupBorders();
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int col) {

    this.weakOVtable = new WeakReference(table);
    this.row = row;
    this.column = col;
    this.weakValue = new WeakReference(value);

    // A value that is not group data gets the blank defaultLabel instead of this panel.
    if (value == null || !(value instanceof OVTableGroupModel.GroupData))
      return (this.defaultLabel);

    OVTableGroupModel.GroupData data = (OVTableGroupModel.GroupData) value;
    Object[] objects = data.getObjects();
    // After this, objects always has at least one entry, so the indent and the "last one is value"
    // lookup below never see an empty array.
    if (objects == null || objects.length == 0)
      objects = new Object[]{""};

    /*
     * Clear and add a spacer to indicate how many levels deep we are
     */
    removeAll();

    /*
     * Add a spacer to show how deep we are
     */
    if (objects != null && objects.length > 0) {
      // The indent is 10 pixels per object, for example 3 objects give a 30-pixel strut; the
      // condition always holds after the replacement above.
      add(Box.createHorizontalStrut(objects.length * 10));
    }

    if (data.getExpanded()) {
      labelExpander = new JLabel(UIManager.getIcon("Tree.expandedIcon"));
    }
    else {
      labelExpander = new JLabel(UIManager.getIcon("Tree.collapsedIcon"));
    }
    add(labelExpander);

    add(Box.createHorizontalStrut(5));

    /*
     * Add the column name so the user knows what column we are looking at
     */
    OVTableColumn column = getColumnFromModelIndex(data.getModelIndex());
    // A column missing from the column model is created by the table from its model index; this
    // assumes the table is an OVTable.
    if (column == null)
      column = ((OVTable)table).createColumnFromModelIndex(data.getModelIndex());
    // For a header value of "Size" the label reads "Size:".
    MessageFormat columnFormat = new MessageFormat("{0}:");
    labelColumnName = new JLabel(columnFormat.format(new Object[]{column.getHeaderValue()}));

    int modelIndex = column.getModelIndex();
    // The model's column name is the key handed to the data type factory to choose a renderer.
    String dataTypeName = table.getModel().getColumnName(modelIndex);
    add(labelColumnName);

    add(Box.createHorizontalStrut(5));

    /*
     * Add the real cell renderer component
     */
    value = objects[objects.length - 1]; // last one is value
    OVTableDataTypeFactory dataTypeFactory = column.getDataTypeFactory();
    if (dataTypeFactory != null) {
      // The cell is drawn with hasFocus false, so the focus highlight is left to this panel's own
      // border; the result must be a JComponent.
      mainComp = (JComponent)((TableCellRenderer)dataTypeFactory.getDataTypeRenderer(dataTypeName)).
                 getTableCellRendererComponent(table, value, isSelected, false, row, col);
    }
    else {
      mainComp = new JLabel(value.toString());
    }
    add(mainComp);

    add(Box.createHorizontalStrut(5));

    /*
     * Add the count of children under the item.
     */
    MessageFormat format =
      new MessageFormat(
        " ({0,choice,0#|1#1 item|2#{0} items}{1,choice,0#|1# in 1 subgroup|2# in {1} subgroups})");
    // With 3 items and 0 subgroups the label reads " (3 items)", and with 1 item and 2 subgroups
    // it reads " (1 item in 2 subgroups)"; a count of 0 adds no text for that part.
    Object[] countObjects = {new Integer(data.getItems()), new Integer(data.getSubGroups().size())};
    labelItems = new JLabel(format.format(countObjects));
    add(labelItems);

    /*
     * Color the bar appropriately 
     */
    if (!isSelected) {
      setBackground(table.getTableHeader().getBackground());
      setForeground(table.getTableHeader().getForeground());
    }
    else {
      setBackground(table.getSelectionBackground());
      setForeground(table.getSelectionForeground());
    }

    setFont(table.getTableHeader().getFont());

    // Highlight the cell if we are focused on the item
    if (row == table.getSelectionModel().
              getAnchorSelectionIndex()) {
      // The focus border follows the selection model's anchor row, not the hasFocus argument.
      setBorder(focusBorder);
    }
    else {
      setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    // The same panel is returned on every call, with its children rebuilt.
    return (this);
  }


  public void setForeground(Color fg) {
    super.setForeground(fg);
    // Look-and-feel setup calls these setters during the JPanel constructor, before the fields are
    // set, so each child may still be null.
    if (labelExpander != null) {
      labelExpander.setForeground(fg);
    }
    if (mainComp != null) {
      mainComp.setForeground(fg);
    }
    if (labelColumnName != null) {
      labelColumnName.setForeground(fg);
    }
    if (labelItems != null) {
      labelItems.setForeground(fg);
    }
  }

  public void setBackground(Color bg) {
    super.setBackground(bg);
    if (labelExpander != null) {
      labelExpander.setBackground(bg);
    }
    if (mainComp != null) {
      mainComp.setBackground(bg);
    }
    if (labelColumnName != null) {
      labelColumnName.setBackground(bg);
    }
    if (labelItems != null) {
      labelItems.setBackground(bg);
    }
  }

  public void setFont(Font font) {
    super.setFont(font);
    if (labelExpander != null) {
      labelExpander.setFont(font);
    }
    if (mainComp != null) {
      mainComp.setFont(font);
    }
    if (labelColumnName != null) {
      labelColumnName.setFont(font);
    }
    if (labelItems != null) {
      labelItems.setFont(font);
    }
  }

  /**
   * Reloads the borders after a look-and-feel change.
   */
  public void updateUI() {
    super.updateUI();
    setupBorders();
  }


  private void setupBorders() {
    focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
    if (focusBorder == null) {
      // A red two-pixel line is used when the look and feel defines no focus border.
      focusBorder = BorderFactory.createLineBorder(Color.red, 2);
    }
    emptyBorder = UIManager.getBorder("TableHeader.cellBorder");

    // Synchronize the borders so that the selection changeover does not modify the size of the cell
    if (focusBorder instanceof LineBorder) {
      LineBorder lb = (LineBorder)focusBorder;
      Insets insets = this.emptyBorder.getBorderInsets(this);
      // The line thickness becomes the header border's top inset, for example an inset of 1 gives
      // a 1-pixel line.
      focusBorder = new LineBorder(lb.getLineColor(), insets.top, lb.getRoundedCorners());
    }
  }

  /**
   * Works out its accessible name once, in the constructor, from the state the owner's last render
   * left behind.
   */
  static class AccessibleGroupHeader extends AccessibleContext {

    private final OVTableDefaultGroupHeaderRenderer owner;

    public AccessibleGroupHeader(OVTableDefaultGroupHeaderRenderer owner) {
      this.owner = owner;
      Object value = owner.weakValue.get();
      OVTable table = (OVTable)owner.weakOVtable.get();

      // Nothing to describe for a value that is not group data, as the renderer shows it blank.
      if (!(value instanceof OVTableGroupModel.GroupData))
        return;

      OVTableGroupModel.GroupData data = (OVTableGroupModel.GroupData)value;

      Object[] objects = data.getObjects();
      if (objects == null || objects.length == 0)
        objects = new Object[]{""};
      value = objects[objects.length - 1]; // last one is value

      OVTableColumn column = owner.getColumnFromModelIndex(data.getModelIndex());
      if (column == null)
        column = table.createColumnFromModelIndex(data.getModelIndex());
      String columnName = (String)column.getHeaderValue();

      OVTableDataTypeFactory dataTypeFactory = column.getDataTypeFactory();
      if (dataTypeFactory != null) {
        String dataTypeName = table.getModel().getColumnName(column.getModelIndex());
        // Renders the value again as unselected and stores the result in the owner's mainComp, so
        // that component's accessible name can be read.
        owner.mainComp = (JComponent)((TableCellRenderer)dataTypeFactory.getDataTypeRenderer(dataTypeName)).
                         getTableCellRendererComponent(table, value, false, false, owner.row, owner.column);
      }
      else {
        owner.mainComp = new JLabel(value.toString());
      }

      AccessibleContext ac = owner.mainComp.getAccessibleContext();
      String accessibleName = ac.getAccessibleName();

      // For example, "Size: 10 (2 items in 1 subgroup)" for a column named Size whose value's
      // accessible name is "10".
      MessageFormat format = new MessageFormat("{0}: {1} ({2,choice,0#|1#1 item|2#{2} items}{3,choice,0#|1# in 1 subgroup|2# in {3} subgroups})");
      Object[] args = new Object[] {
        columnName,
        accessibleName,
        new Integer(data.getItems()),
        new Integer(data.getSubGroups().size())
      };
      String name = format.format(args);
      setAccessibleName(name);
    }

    /**
     * The context reports a fixed label role, an empty state set and no children.
     */
    public AccessibleRole getAccessibleRole() {
      return (AccessibleRole.LABEL);
    }

    public AccessibleStateSet getAccessibleStateSet() {
      return (new AccessibleStateSet(new AccessibleState[0]));
    }

    public int getAccessibleChildrenCount() {
      return 0;
    }

    public Accessible getAccessibleChild(int i) {
      return null;
    }

    public Locale getLocale() {
      return (owner.getLocale());
    }

    public AccessibleState getAccessibleState() {
      return (AccessibleState.SHOWING);
    }

    public int getAccessibleIndexInParent() {
      OVTable table = (OVTable)owner.weakOVtable.get();
      int index = 0;

      if (table != null) {
        int colCount = table.getColumnCount();
        // The index counts cells row by row, for example row 2, column 1 in a 4-column table gives
        // 9; it stays 0 when the table is gone or nothing has been rendered yet.
        index = (owner.row * colCount) + owner.column;
      }

      return (index);
    }
  }

  /**
   * A new context on each call, so it always reflects the most recent render.
   */
  public AccessibleContext getAccessibleContext() {
    return (new AccessibleGroupHeader(this));
  }

  private OVTableColumn getColumnFromModelIndex(int modelIndex) {
    OVTableColumn column = null;
    OVTable table = (OVTable)weakOVtable.get();
    // Returns null before the first render, or once the table has been collected.
    if (table == null)
      return (null);

    column = (OVTableColumn)table.getOVColumnModel().getColumnByModelIndex(modelIndex);

    return (column);
  }
}
