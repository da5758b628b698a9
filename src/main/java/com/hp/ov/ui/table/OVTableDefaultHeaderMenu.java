/*
 * Popup menu and mouse listener attached to an OVTable's header: the constructor registers it, and
 * close() removes it again. A press records the view column under the pointer and its model index.
 * On release, a popup trigger builds the menu from the column's actions, any actions the column's
 * renderer offers, and a Properties item for the summary dialog. Any other release inside the
 * header cell changes the table's sort order for that column instead.
 */
package com.hp.ov.ui.table;

import com.hp.ov.ui.swing.dialog.SummaryDialog;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableCellRenderer;

public class OVTableDefaultHeaderMenu extends JPopupMenu
  implements OVTableHeaderMenu, MouseListener, ActionListener, MouseMotionListener {
  private OVTable table = null;
  /**
   * Pixels ignored at each edge of a header cell; for a cell from x 0 to 100, only releases at x 6
   * to 94 change the sort.
   */
  private final static int MARGIN = 5;

  /**
   * View column from the last press; it is -1 before any press or when the press hits no column.
   */
  int column = -1;
  private int modelColumn = -1;

  public OVTableDefaultHeaderMenu(OVTable tab) {
    table = tab;
    table.getTableHeader().addMouseListener(this);
    table.getTableHeader().addMouseMotionListener(this);
  }

  public void close() {
    table.getTableHeader().removeMouseListener(this);
    table.getTableHeader().removeMouseMotionListener(this);
  }

  protected void configureMenu(int column) {
    TableCellRenderer renderer;
    removeAll();
    // A null action in the array becomes a separator.
    addActions(table.getColumnActions(column));
    if (column != -1) {
      // The renderer of row 1 decides whether renderer actions are added.
      renderer = table.getCellRenderer(1, column);
      if (renderer instanceof OVTableRendererMenu) {
        addSeparator();
        addActions(((OVTableRendererMenu)renderer).getActions());
      }
    }
    if (table.getSummaryDialog() != null) {
      addSeparator();
      // The item's action command is its text, which actionPerformed matches.
      JMenuItem props = new JMenuItem("Properties", 'p');
      props.addActionListener(this);
      add(props);
    }
  }

  protected void addActions(Action[] actions) {
    for (int i = 0; i < actions.length; i++) {
      if (actions[i] != null) {
        add(actions[i]);
      }
      else {
        addSeparator();
      }
    }
  }

  public void actionPerformed(ActionEvent event) {
    if (event.getActionCommand().equals("Properties")) {
      SummaryDialog dialog = table.getSummaryDialog();
      dialog.setLocationRelativeTo(table);
      dialog.setVisible(true);
    }
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
    column = table.getTableHeader().
             columnAtPoint(new Point(e.getX(), e.getY()));
    modelColumn = table.convertColumnIndexToModel(column);
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
    checkPopup(e);
  }

  private void checkPopup(MouseEvent e) {
    // Model column 0 never gets a popup or a sort change, nor does a press that was cancelled by
    // dragging.
    if (modelColumn > 0) {
      if (this.isPopupTrigger(e)) {
        configureMenu(column);
        show(e.getComponent(), e.getX(), e.getY());
      }
      else {
        Rectangle headerRect = table.getTableHeader().getHeaderRect(column);
        if (
          (headerRect.x + MARGIN < e.getX()) &&
          (e.getX() < (headerRect.x + headerRect.width - MARGIN))) {
          // Shift passes false to modifySortOrder; a plain release passes true.
          if (e.isShiftDown())
            table.modifySortOrder(modelColumn, false);
          else
            table.modifySortOrder(modelColumn, true);
          table.getTableHeader().revalidate();
        }
      }
    }
  }

  public void mouseDragged(MouseEvent e) {
    table.getTableHeader().columnAtPoint(new Point(e.getX(), e.getY()));
    // Cancel the sort click if the pressed column moved while dragging
    if (table.convertColumnIndexToModel(column) != modelColumn) {
      // column still holds the pressed view index, so this fires when a drag reorders the columns
      // and that index now maps to another model column.
      modelColumn = -1;
    }
  }

  public void mouseMoved(MouseEvent e) {
  }
}
