package com.hp.ov.ui.table;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;

public class OVTableDefaultHeaderRenderer extends OVTableDefaultRenderer {

  /**
   * Index is the sort priority position, so only three levels of sort keys get an arrow.
   */
  private ImageIcon[] upArrow = new ImageIcon[3];
  private ImageIcon[] downArrow = new ImageIcon[3];

  public OVTableDefaultHeaderRenderer() {
    URL url = null;
    url = OVTableDefaultHeaderRenderer.class.getResource("icons/sortu1.12.gif");
    upArrow[0] = new ImageIcon(url);
    url = OVTableDefaultHeaderRenderer.class.getResource("icons/sortd1.12.gif");
    downArrow[0] = new ImageIcon(url);
    url = OVTableDefaultHeaderRenderer.class.getResource("icons/sortu2.12.gif");
    upArrow[1] = new ImageIcon(url);
    url = OVTableDefaultHeaderRenderer.class.getResource("icons/sortd2.12.gif");
    downArrow[1] = new ImageIcon(url);
    url = OVTableDefaultHeaderRenderer.class.getResource("icons/sortu3.12.gif");
    upArrow[2] = new ImageIcon(url);
    url = OVTableDefaultHeaderRenderer.class.getResource("icons/sortd3.12.gif");
    downArrow[2] = new ImageIcon(url);
  }

  /**
   * Sets the sort icon and the text of the header label.
   *
   * @param cellRenderer JComponent to configure
   * @param table JTable containing cell to render
   * @param value Object value of cell to render
   * @param isSelected boolean true if component is Selected
   * @param hasFocus boolean true if cell has Focus
   * @param row int row position coordinate
   * @param column int column position coordinate
   */
  public void setupLabel(JComponent cellRenderer, JTable table,
    Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    JLabel label = (JLabel) cellRenderer;
    if (column != -1) {
      int modelColumn = table.getColumnModel().getColumn(column).getModelIndex();
      OVTable ovTable = (OVTable)table;
      int order = ovTable.getSortOrderIndex(modelColumn);
      int sortType;
      label.setIcon(null);
      if (order != -1) {
        // 1 is ascending, -1 is descending
        sortType = ovTable.getSortable().getInfoByModelIndex(modelColumn - 1).getSortType();
        if (sortType == 1) {
          label.setIcon(upArrow[order]);
        }
        else if (sortType == -1) {
          label.setIcon(downArrow[order]);
        }
      }
    }
    // A leading space pads the text from the icon or edge; a null value renders as a blank.
    label.setText(" " + (value == null ? " " : value.toString()));
    label.setHorizontalAlignment(SwingConstants.LEFT);
  }

  public void setColorsAndFont(JComponent cellRenderer, JTable table,
    Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    JComponent label = cellRenderer;
    label.setBorder(null);
    label.setBackground(table.getTableHeader().getBackground());
    label.setForeground(table.getTableHeader().getForeground());
    label.setFont(table.getTableHeader().getFont());
    // Reinstalls the look-and-feel header border after it is cleared, so theme changes take
    // effect.
    LookAndFeel.installBorder(label, "TableHeader.cellBorder");
  }

}
