/*
 * Renders OVTable cells with one checkbox reused for Boolean values and one label reused for every
 * other value. getTableCellRendererComponent records the cell, picks the component, fills the
 * label's text and tooltip, then lets setColorsAndFont apply the border, colors and font. The
 * border, colors and font come from the OVTable's per-cell getters, so the table passed in must be
 * an OVTable. Both component subclasses skip layout, repaint and most property events, so setting
 * them up for each painted cell starts none of that work.
 */
package com.hp.ov.ui.table;

import com.hp.ov.ui.swing.OVLabel;
import com.hp.ov.ui.util.StringUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleIcon;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class OVTableDefaultRenderer implements TableCellRenderer,
	OVTableRendererMenu {
    /**
     * validate, revalidate, repaint and both firePropertyChange overrides do nothing, so per-cell
     * setSelected and setEnabled calls cause no layout, repaint or listener traffic.
     */
    private static class OptimizedCheckBox extends JCheckBox {
	private final OVTableDefaultRenderer owner;

	private OptimizedCheckBox(OVTableDefaultRenderer _owner) {
	    super();
	    owner = _owner;
	}

	@Override
	public void validate() {
	}

	@Override
	public void revalidate() {
	}

	@Override
	public void repaint(long tm, int x, int y, int width, int height) {
	}

	@Override
	public void repaint(Rectangle r) {
	}

	@Override
	protected void firePropertyChange(String propertyName, Object oldV,
		Object newV) {
	}

	@Override
	public void firePropertyChange(String propertyName, boolean oldV,
		boolean newV) {
	}
    }

    /**
     * Works like OptimizedCheckBox, but still reports "text" property changes, and builds its
     * accessible name and preferred size itself.
     */
    private static class OptimizedLabel extends OVLabel {

	private final OVTableDefaultRenderer owner;

	private OptimizedLabel(OVTableDefaultRenderer _owner) {
	    super();
	    owner = _owner;
	}

	@Override
	public void validate() {
	}

	@Override
	public void revalidate() {
	}

	@Override
	public void repaint(long tm, int x, int y, int width, int height) {
	}

	@Override
	public void repaint(Rectangle r) {
	}

	@Override
	protected void firePropertyChange(String propertyName, Object oldV,
		Object newV) {
	    // Only "text" changes reach listeners; any other Object-valued change, such as icon or
	    // border, is dropped.
	    if ("text".equals(propertyName)) {
		super.firePropertyChange(propertyName, oldV, newV);
	    }
	}

	@Override
	public void firePropertyChange(String propertyName, boolean oldV,
		boolean newV) {
	}

	@Override
	public AccessibleContext getAccessibleContext() {
	    // Clearing the cached context before each call makes the name set below follow this cell's
	    // text or icon, not an earlier cell's.
	    accessibleContext = null;
	    AccessibleContext ac = super.getAccessibleContext();
	    String txt = getText();
	    // With null or empty text, the name comes from the icon, but only when the icon is
	    // Accessible and its context is an AccessibleIcon; otherwise the name is left as the
	    // superclass set it.
	    if (txt == null || txt.length() == 0) {
		Icon icon = getIcon();
		if (icon != null) {
		    if (icon instanceof Accessible) {
			AccessibleContext iac = ((Accessible) icon)
				.getAccessibleContext();
			if (iac instanceof AccessibleIcon) {
			    ac
				    .setAccessibleName(((AccessibleIcon) iac)
					    .getAccessibleIconDescription());
			}
		    }
		}
	    } else {
		ac.setAccessibleName(getText());
	    }
	    return ac;
	}

	@Override
	public Dimension getPreferredSize() {
	    Dimension dim = null;
	    String preText = null;
	    boolean preTextChanged = false;
	    String text = getText();
	    // Blank text would measure at zero height, so a placeholder is measured instead and the
	    // real text is put back afterwards; both setText calls fire "text" changes.
	    if (text == null || text.trim().equals("")) {
		preText = text;
		preTextChanged = true;
		setText("Dummy text to keep the field from being 0 Hieght");
	    }
	    dim = super.getPreferredSize();
	    if (preTextChanged) {
		setText(preText);
		preText = null;
		preTextChanged = false;
	    }
	    return dim;
	}
    }

    private static Border focusBorder;

    private static Border emptyBorder;
    static {

	// The fallback red line and emptyBorder both use this width, so text keeps its place when the
	// focus border moves to another cell.
	int focusBorderWidth = 2; // border thickness in pixels
	focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
	if (null == focusBorder) {
	    focusBorder = BorderFactory.createLineBorder(Color.red,
		    focusBorderWidth);
	}

	emptyBorder = BorderFactory.createEmptyBorder(focusBorderWidth,
		focusBorderWidth, focusBorderWidth, focusBorderWidth);

    }

    /**
     * Holds whichever of the two components was returned last.
     */
    JComponent component = null;

    private int alignment = SwingConstants.LEFT;

    /**
     * The last rendered cell; setupToolTip reads this column.
     */
    private int row = -1;

    private int column = -1;

    private Object value = null;

    private OptimizedLabel label = new OptimizedLabel(this);

    private OptimizedCheckBox jCheckbox = new OptimizedCheckBox(this);

    public Component getTableCellRendererComponent(JTable table, Object value,
	    boolean isSelected, boolean hasFocus, int row, int column) {
	this.row = row;
	this.column = column;
	this.value = value;
	if (value instanceof Boolean) {

	    // The checkbox is enabled only when the table says the cell is editable.
	    component = jCheckbox;
	    // from the renderer determine if this cell is enable or
	    // disabled. Ex. if you're editing this cell than the
	    // assumption is that it is enabled.
	    jCheckbox.setEnabled(table.isCellEditable(row, column));
	    jCheckbox.setSelected(((Boolean) value).booleanValue());
	} else {
	    component = label;
	    // Icon and text are reset so nothing from the previously rendered cell carries over.
	    label.setIcon(null);
	    label.setText(null);
	    setupLabel(label, table, value, isSelected, hasFocus, row, column);
	    // Runs after setupLabel, so the width is measured on this cell's text.
	    setupToolTip(label, table, row, column);
	}
	setColorsAndFont(component, table, value, isSelected, hasFocus, row,
		column);
	return component;
    }

    public void setColorsAndFont(JComponent component, JTable table,
	    Object value, boolean isSelected, boolean hasFocus, int row,
	    int column) {
	OVTable ovt = (OVTable) table;
	// The per-cell getters take the model column, while the anchor is compared with the view row
	// and column.
	int col = table.convertColumnIndexToModel(column);
	int[] anchor = ovt.getAnchorLocation();
	// The focus border marks the anchor, the cell that the keys move and select, rather than the
	// lead that hasFocus follows.
	if (table.isFocusOwner() && anchor[0] == row && anchor[1] == column) {
	    component.setBorder(focusBorder);
	} else {
	    component.setBorder(emptyBorder);
	}
	// Only the colors depend on selection; the font always comes from the OVTable.
	if (!isSelected) {
	    component.setBackground(ovt.getBackground(row, col));
	    component.setForeground(ovt.getForeground(row, col));
	    component.setFont(ovt.getFont(row, col));
	} else {
	    component.setBackground(table.getSelectionBackground());
	    component.setForeground(table.getSelectionForeground());
	    component.setFont(ovt.getFont(row, col));
	}
    }

    public void setupLabel(JComponent component, JTable table, Object value,
	    boolean isSelected, boolean hasFocus, int row, int column) {
	String text = null;
	// A null value leaves the label without text.
	if (null != value) {
	    text = value.toString();
	}
	((JLabel) component).setText(text);
	((JLabel) component).setHorizontalAlignment(alignment);
    }

    public void updateUI() {
	// Both reused components take the new look, whichever rendered last or if none has yet.
	label.updateUI();
	jCheckbox.updateUI();
    }

    /**
     * Add a Tool Tip Text if the Text in the Cell and its cell width is not
     * the same.
     * @param component
     * @param table
     * @param row
     * @param column
     */
    protected void setupToolTip(JComponent component, JTable table, int row,
	    int column) {
	// Spacing is left out of the cell rectangle. A tooltip appears only when the label needs more
	// width than that, for example a 140-pixel label in a 100-pixel cell.
	Dimension cellSize = table.getCellRect(row, this.column, false).getSize();
	Dimension labelSize = component.getPreferredSize();

	if (cellSize.width < labelSize.width) {

	    String toolTip;
	    
	    // The accessible name is used, so a label with only an icon gets the icon's description as
	    // its tooltip.
	    toolTip = "<html><body>"
		    + component.getAccessibleContext().getAccessibleName()
		    + "</body></html>";

	    toolTip = StringUtils.formatHTMLString(toolTip, 80);
	    label.setToolTipText(toolTip);
	} else {
	    component.setToolTipText(null);
	}
    }

    /**
     * @see com.hp.ov.ui.table.OVTableRendererMenu#getActions()
     */
    public Action[] getActions() {
	// An empty array rather than null, so this renderer adds no menu actions.
	return new Action[0];
    }
}
