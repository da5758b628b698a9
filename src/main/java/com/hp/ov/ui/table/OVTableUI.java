/*
 * Paints a Swing table in which rows whose column-0 model value is a GroupData draw as one
 * full-width cell, while other rows draw cell by cell over a per-row background from OVTable, with
 * an optional highlight border. paint() works out the row and column range from the clip, paints
 * cells and any dragged column, then draws grid lines on top. A nested mouse handler drives
 * editing, selection and group expand or collapse. Keyboard actions step an anchor or lead cell,
 * and moves computed within the table's bounds land in column 1 or later. The action map and both
 * input maps are built once and cached in UIManager, so all tables using this delegate share them;
 * the component must be an OVTable, since painting, mouse and key handling cast to it.
 */
package com.hp.ov.ui.table;

import com.hp.ov.ui.swing.border.StyleBorder;
import com.hp.ov.ui.table.OVTableGroupModel.GroupData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.CellEditor;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Each instance carries per-table state: the highlight border resolved at install time and two
 * grid adjusters updated on every paint; the table itself is the inherited table field.
 */
public class OVTableUI  extends BasicTableUI
{
    /**
     * Resolved in installUI from the UI defaults or a dashed fallback, and drawn one pixel inside
     * rows that OVTable reports as highlighted.
     */
    private Border highlightBorder = null;
    /**
     * Set by paintGroupTableGrid on each paint: 1 while vertical grid lines are shown, 0
     * otherwise.
     */
    private int widthAdjuster = 1;
    /**
     * Set by paintGroupTableGrid on each paint: 1 while horizontal grid lines are shown, 0
     * otherwise.
     */
    private int heightAdjuster = 1;

    /**
     * ComponentUI interface class methods
     */
    public static ComponentUI createUI(JComponent c)
    {
        // Returns a new delegate for each component, because each one keeps its own border and
        // adjuster state.
        return new OVTableUI();
    }

    /**
     * ComponentUI interface class methods
     */
    public void installUI(JComponent c)
    {
        // The superclass sets the inherited table field and installs defaults, listeners and
        // keyboard actions (through the override below), so table can be used from here on.
        super.installUI(c);

        // Border drawn around highlighted rows
        highlightBorder = UIManager.getBorder("ov.highlightBorder");
        // Used when the UI defaults hold no border under that key: a dashed StyleBorder in a fixed
        // colour.
        if (highlightBorder == null)
            highlightBorder = new StyleBorder(new Color(41, 178, 198), StyleBorder.DASHED);

        // The copy action bound to ctrl C in both input maps exports through the component's
        // transfer handler, so copies go through OVTableTransferHandler.
        c.setTransferHandler(new OVTableTransferHandler());

        // Set up header tooltip manager
        if (table.getTableHeader() != null)
        {
            // Registering the header lets it show its own tooltips.
            ToolTipManager.sharedInstance().registerComponent(table.getTableHeader());
        }
    }

    /**
     * ComponentUI interface class methods
     */
    public void uninstallUI(JComponent c)
    {
        // Clean up header tooltip manager
        if (table.getTableHeader() != null)
        {
            // This runs before super.uninstallUI, because the superclass releases the table
            // reference that this line reads through.
            ToolTipManager.sharedInstance().unregisterComponent(table.getTableHeader());
        }

        super.uninstallUI(c);
    }

    /**
     * ComponentUI interface class methods
     */
    public void paint(Graphics g, JComponent c)
    {
        // Nothing to paint for an empty table.
        if (table.getRowCount() <= 0 || table.getColumnCount() <= 0)
            return;

        // The clip gives the area to repaint; its corners are mapped to the first and last row and
        // column that need painting.
        Rectangle clip = g.getClipBounds();
        Point upperLeft = clip.getLocation();
        // The lower-right point is inclusive, hence the minus one: a clip at x 0 with width 100
        // ends at pixel 99.
        Point lowerRight = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);
        int rMin = table.rowAtPoint(upperLeft);
        int rMax = table.rowAtPoint(lowerRight);
        int cMin = table.columnAtPoint(upperLeft);
        int cMax = table.columnAtPoint(lowerRight);

        // rowAtPoint and columnAtPoint return -1 outside the cells. Any -1 minimum becomes the
        // first index and any -1 maximum the last; for example, a clip reaching below 10 rows
        // gives rMax 9.
        if (rMin == -1) rMin = 0;
        if (rMax == -1) rMax = table.getRowCount() - 1;
        if (cMin == -1) cMin = 0;
        if (cMax == -1) cMax = table.getColumnCount() - 1;

        // Cells go first so that the grid painted next lies on top of backgrounds and renderers.
        paintGroupTableCells(g, rMin, rMax, cMin, cMax);

        // Paint the grid line
        g.setClip(clip.x, clip.y, clip.width, clip.height);
        // The clip was reset to the bounds read at the start, so grid lines are clipped to the
        // same area as the cells.
        paintGroupTableGrid(g, rMin, rMax, cMin, cMax);
    }

    /**
     * Paints the grid lines for the given range of cells.
     */
    private void paintGroupTableGrid(Graphics g, int rMin, int rMax, int cMin, int cMax)
    {
        // Each line sits on the last pixel of a row or column, so a row painted from y 0 with
        // height 16 gets its line at y 15.
        g.setColor(table.getGridColor());

        // The corner cells, margins included, fix where the lines start and how far they reach.
        Rectangle minCell = table.getCellRect(rMin, cMin, true);
        Rectangle maxCell = table.getCellRect(rMax, cMax, true);

        if (table.getShowHorizontalLines())
        {
            // Rows are walked by their own heights, so rows of different heights still line up;
            // each line spans from x 0 to the right edge of the last painted column.
            heightAdjuster = 1;
            int tableWidth = maxCell.x + maxCell.width;
            int y = minCell.y;

            for (int row = rMin; row <= rMax; row ++)
            {
                // Example: minCell.y 32 and heights 16 and 20 give lines at y 47 and 67.
                y = y + table.getRowHeight(row);
                g.drawLine(0, y-1, tableWidth-1, y-1);
            }
        }
        else
        {
            heightAdjuster = 0;
        }

        if (table.getShowVerticalLines())
        {
            widthAdjuster = 1;
            TableColumnModel cm = table.getColumnModel();
            // Vertical lines run from y 0 down to the bottom of the last painted row, one at the
            // right edge of each column, found by adding each column's width to the left edge of
            // cMin.
            int tableHeight = maxCell.y + maxCell.height;
            int x = minCell.x;
            
            for(int column = cMin; column <= cMax ; column ++) 
            {
                // Example: minCell.x 0 and widths 80 and 120 give lines at x 79 and 199.
                x = x + cm.getColumn(column).getWidth();
                g.drawLine( x-1, 0, x-1, tableHeight-1);
            }
        }
        else
        {
            widthAdjuster = 0;
        }
    }

    /**
     * Converts the TableColumn to the table view index
     */
    private int viewGroupTableIndexForColumn(TableColumn aColumn) 
    {
        // Does a linear search by identity in view order and returns -1 when the column is not in
        // the model.
        TableColumnModel cm = table.getColumnModel();

        for (int column = 0; column < cm.getColumnCount(); column++)
        {
            if (cm.getColumn(column) == aColumn) 
                return column;
        }

        return -1;
    }

    /**
     * Paints the table cells for the given range of rows and columns.
     */
    private void paintGroupTableCells(Graphics g, int rMin, int rMax, int cMin, int cMax)
    {
        // The grid lines are painted afterwards by paintGroupTableGrid(),
        // so here only the row backgrounds and the cells are painted.
        Rectangle maxCell = table.getCellRect(rMax, cMax, true);
        // Every row background runs from x 0 to the right edge of the last painted column, not
        // just over the clipped columns.
        int tableWidth = maxCell.x + maxCell.width;

        JTableHeader header = table.getTableHeader();
        // A column being dragged in the header is skipped in the row loop and painted afterwards
        // at its dragged offset.
        TableColumn draggedColumn = (header == null) ? null : header.getDraggedColumn();
        TableColumnModel cm = table.getColumnModel();
        int columnMargin = cm.getColumnMargin();
        Rectangle cellRect;

        for (int row = rMin; row <= rMax; row++)
        {
            // cellRect excludes the margins and is advanced column by column; backgroundRect
            // includes them and is widened to the full row.
            cellRect = table.getCellRect(row, cMin, false);
            Rectangle backgroundRect = table.getCellRect(row, cMin, true);

            backgroundRect.width = tableWidth;
            backgroundRect.x = 0;

            // Column 0 of the model decides the row kind: a GroupData value makes it a group row.
            Object cell = table.getModel().getValueAt(row, 0);

            if (cell instanceof GroupData)
            {
                Color bg;

                // A selected group row uses the selection colour; an unselected one uses the
                // header's background colour.
                if (table.getSelectionModel().isSelectedIndex(row))
                    bg = table.getSelectionBackground();
                else
                    bg = table.getTableHeader().getBackground();

                g.setColor(bg);
                g.fillRect(backgroundRect.x, backgroundRect.y, backgroundRect.width, backgroundRect.height);

                // Paint the cell for the entire row of the group
                int view = table.convertColumnIndexToView(0);
                // The renderer for the view column that shows model column 0 is stretched over the
                // whole row, so a group row shows one wide cell instead of a cell per column.
                cellRect.x = backgroundRect.x;
                cellRect.width = backgroundRect.width;
                paintGroupTableCell(g, cellRect, row, view);
            }
            else
            {
                // Ordinary rows take their background from OVTable with -1 as the column, so one
                // colour covers the whole row before the cells paint on it.
                g.setColor(((OVTable)table).getBackground(row, -1));
                g.fillRect( backgroundRect.x, backgroundRect.y, backgroundRect.width, backgroundRect.height);

                // The highlight border sits one pixel inside the row background on every side,
                // hence the +1 offsets and -2 sizes.
                if (((OVTable)table).isHighlighted(row))
                {
                    highlightBorder.paintBorder(table, g, backgroundRect.x + 1, backgroundRect.y + 1,
                        backgroundRect.width - 2, backgroundRect.height - 2);
                }

                // Paint each cell individually
                for (int column = cMin; column <= cMax; column++)
                {
                    TableColumn aColumn = cm.getColumn(column);
                    int columnWidth = aColumn.getWidth();

                    // The width loses the column margin while x moves on by the full column width,
                    // so each cell keeps the same offset inside its column as getCellRect without
                    // margins.
                    cellRect.width = columnWidth - columnMargin;

                    if (aColumn != draggedColumn)
                    {
                        // The dragged column's own slot is left unpainted here;
                        // paintGroupTableDraggedArea fills it.
                        paintGroupTableCell(g, cellRect, row, column);
                    }

                    cellRect.x += columnWidth;
                }
            }
        }

        // Paint the dragged column if we are dragging.
        if (draggedColumn != null)
        {
            // This is painted after every row so that the moved column lies on top of its
            // neighbours.
            paintGroupTableDraggedArea(g, rMin, rMax, draggedColumn, header.getDraggedDistance());
        }

        // Remove any renderers that may be left in the rendererPane.
        rendererPane.removeAll();
    }

    /**
     * Paints a rectangle of background for the dragged column
     */
    private void paintGroupTableDraggedArea(Graphics g, int rMin, int rMax, TableColumn draggedColumn, int distance)
    {
        // Finds the dragged column's current view index, then spans it over the painted rows by
        // joining its first and last cells.
        int viewIndex = viewGroupTableIndexForColumn(draggedColumn);
        Rectangle minCell = table.getCellRect(rMin, viewIndex, true);
        Rectangle maxCell = table.getCellRect(rMax, viewIndex, true);
        // Example: rows 2 to 5 with height 16 and a column at x 100 with width 80 join (100, 32,
        // 80, 16) and (100, 80, 80, 16) into (100, 32, 80, 64).
        Rectangle draggedCellRect = minCell.union(maxCell);

        // Paint the parent's background where the column was.
        g.setColor(table.getParent().getBackground());
        g.fillRect(draggedCellRect.x, draggedCellRect.y,
            draggedCellRect.width, draggedCellRect.height);

        // distance is the header's horizontal drag offset in pixels, negative when dragged left;
        // everything below is drawn at the shifted x.
        draggedCellRect.x += distance;

        // Fill in the background.
        g.setColor(table.getBackground());
        g.fillRect(draggedCellRect.x, draggedCellRect.y, 
            draggedCellRect.width, draggedCellRect.height);

        if (table.getShowVerticalLines())
        {
            g.setColor(table.getGridColor());
            
            // Two vertical grid lines frame the moved column: one just left of it at x1 - 1 and
            // one on its last pixel column.
            int x1 = draggedCellRect.x;
            int y1 = draggedCellRect.y;
            int x2 = x1 + draggedCellRect.width - 1;
            int y2 = y1 + draggedCellRect.height - 1;

            // Left
            g.drawLine(x1 - 1, y1, x1 - 1, y2);
            // Right
            g.drawLine(x2, y1, x2, y2);
        }

        for (int row = rMin; row <= rMax; row++)
        {
            // Render the cell value
            Rectangle r = table.getCellRect(row, viewIndex, false);
            // The renderer gets r, which has no margins; cellRect, which has margins, is first
            // filled with the row's own background so the moved column keeps the row colours.
            r.x += distance;
                
            Rectangle cellRect = table.getCellRect(row, viewIndex, true);
            cellRect.x += distance;

            g.setColor(((OVTable)table).getBackground(row, -1));
            g.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);

            paintGroupTableCell(g, r, row, viewIndex);

            if (table.getShowHorizontalLines())
            {
                g.setColor(table.getGridColor());
            
                // Each row gets its bottom grid line on its last pixel, matching
                // paintGroupTableGrid.
                Rectangle rcr = table.getCellRect(row, viewIndex, true);
                rcr.x += distance;

                int x1 = rcr.x;
                int y1 = rcr.y;
                int x2 = x1 + rcr.width - 1;
                int y2 = y1 + rcr.height - 1;

                // Bottom
                g.drawLine(x1, y2, x2, y2);
            }
        }
    }

    /**
     * Paints the specified cell
     */
    private void paintGroupTableCell(Graphics g, Rectangle cellRect, int row, int column)
    {
        // The cell being edited is not rendered. The editor component, a child of the table during
        // editing, is moved to the cell's bounds and validated so that it paints itself in place.
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) 
        {
            Component component = table.getEditorComponent();

            component.setBounds(cellRect);
            component.validate();
        }
        else 
        {
            // Any other cell is drawn by its renderer through the shared rendererPane, which the
            // caller empties after the pass; the final true asks for validation before painting.
            TableCellRenderer renderer = table.getCellRenderer(row, column);
            Component component = table.prepareRenderer(renderer, row, column);

            rendererPane.paintComponent(g, component, table, cellRect.x,  cellRect.y,
                cellRect.width, cellRect.height, true);
        }
    }

    /**
     * Replaces the superclass mouse handling with the handler below, which the superclass installs
     * as the table's mouse and mouse-motion listener.
     */
    protected MouseInputListener createMouseInputListener()
    {
        return new MouseInputHandler();
    }

    /**
     * Handles mouse input on the table.
     */
    public class MouseInputHandler implements MouseInputListener
    {
        // Component inside the editor that receives reposted mouse events.
        private Component dispatchComponent;

        /**
         * Only group rows react to clicks. A right click opens the group menu built by OVTable at
         * the pointer, and any other click in view column 0 flips the group's expanded state.
         */
        public void mouseClicked(MouseEvent e)
        {
            Point p = e.getPoint();

            // Get the row
            int row = table.rowAtPoint(p);

            if (row != -1)
            {
                Object object = table.getModel().getValueAt(row, 0);

                if (object instanceof GroupData)
                {
                    GroupData groupData = (GroupData)object;
            
                    if (SwingUtilities.isRightMouseButton(e))
                    {
                        OVTable ovTable = (OVTable)table;

                        JPopupMenu groupMenu = ovTable.createGroupMenu(groupData, row);

                        groupMenu.show(e.getComponent(), e.getX(), e.getY());
                    }
                    else
                    {
                        // Get the col
                        int col = table.columnAtPoint(p);

                        if (col == 0)
                        {
                            // Save objects selected before changing
                            Vector savedSelection = ((OVTable)table).getSelectedObjectIDs();
                            // The selection is captured as object identifiers before the flip and
                            // reapplied after it, so it follows objects rather than row positions;
                            // revalidate then lays the table out again.
                            boolean isExpanded = groupData.getExpanded();

                            groupData.setExpanded(!isExpanded);

                            // Restore selection
                            ((OVTable)table).selectObjects(savedSelection);
                            table.revalidate();
                        }
                    }
                }
            }
        }

        /**
         * Maps the event point into the editor's coordinates and keeps the deepest component there
         * as the target for reposted events, so events reach that exact child.
         */
        private void setDispatchComponent(MouseEvent e)
        {
            Component editorComponent = table.getEditorComponent();
            Point p = e.getPoint();
            Point pp = SwingUtilities.convertPoint(table, p, editorComponent);

            dispatchComponent =
                SwingUtilities.getDeepestComponentAt(editorComponent, pp.x, pp.y);
        }

        /**
         * Forwards the event, converted to the target's coordinates, only while an edit is active
         * and a target is known, and returns whether it was sent.
         */
        private boolean repostEvent(MouseEvent e)
        {
            // Get the event to the editor.
            if (dispatchComponent != null && table.isEditing())
            {
                MouseEvent e2 = SwingUtilities.convertMouseEvent(table, e, dispatchComponent);
                dispatchComponent.dispatchEvent(e2);
                return true;
            }
            return false;
        }

        /**
         * Marks both the row and column selection models as adjusting, so listeners can treat a
         * press, drag and release as one change; mouseReleased clears the flag.
         */
        private void setValueIsAdjusting(boolean flag)
        {
            table.getSelectionModel().setValueIsAdjusting(flag);
            table.getColumnModel().getSelectionModel().setValueIsAdjusting(flag);
        }

        /**
         * The selection code does not handle consumed events, buttons other than the left one, or
         * a disabled table.
         */
        private boolean shouldIgnore(MouseEvent e)
        {
            return e.isConsumed() ||
                (!SwingUtilities.isLeftMouseButton(e) || !table.isEnabled());
        }

        /**
         * True when the press was not consumed and did its work at once; it tells mouseReleased
         * whether to finish that work or to do the selection itself on release.
         */
        private boolean selectedOnPress;

        public void mousePressed(MouseEvent e)
        {
            if (!e.isConsumed())
            {
                selectedOnPress = true;
                adjustFocusAndSelection(e);
            }
            else
            {
                selectedOnPress = false;
            }
        }

        /**
         * Starts editing when the cell's editor accepts the event and forwards the press to it;
         * otherwise the table takes focus. The selection then changes unless the point is in view
         * column 0 or the editor declines through shouldSelectCell.
         */
        public void adjustFocusAndSelection(MouseEvent e)
        {
            if (shouldIgnore(e))
                return;

            Point p = e.getPoint();
            int row = table.rowAtPoint(p);
            int column = table.columnAtPoint(p);

            // Ignore points outside the table's range.
            if (column == -1 || row == -1)
                return;

            // editCellAt receives the event so the editor's isCellEditable can judge it.
            if (table.editCellAt(row, column, e))
            {
                setDispatchComponent(e);
                repostEvent(e);
            } 
            else
            {
                table.requestFocus();
            }

            CellEditor editor = table.getCellEditor();

            if( column != 0 && ( editor == null || editor.shouldSelectCell(e) ))
            {
                // Control toggles and shift extends in OVTable.changeSelection; the adjusting flag
                // stays on until the release.
                setValueIsAdjusting(true);
                ((OVTable)table).changeSelection(row, column, e.isControlDown(), e.isShiftDown(),
                    false);
                table.revalidate();
            }
        }

        public void mouseReleased(MouseEvent e)
        {
            // When the press did the work, the release is forwarded to the editor, the target is
            // dropped and adjusting ends; ignored releases return before any of this.
            if (selectedOnPress)
            {
                if (shouldIgnore(e))
                    return;

                repostEvent(e);
                dispatchComponent = null;
                setValueIsAdjusting(false);
            } 
            else
            {
                // A press consumed elsewhere did no selection, so the selection is made now, on
                // release.
                adjustFocusAndSelection(e);
                setValueIsAdjusting(false);
            }
        }

        /**
         * These calls switch the shared ToolTipManager, so the setting applies to every component:
         * tooltips go off on entry and back on at exit, and mouseMoved decides in between.
         */
        public void mouseEntered(MouseEvent e)
        {
            ToolTipManager.sharedInstance().setEnabled(false);
        }

        public void mouseExited(MouseEvent e)
        {
            ToolTipManager.sharedInstance().setEnabled(true);
        }

        public void mouseMoved(MouseEvent e)
        {
            // Tooltips stay on only while OVTable.truncatedObject finds an object under the
            // pointer; a null result turns them off.
            Object obj = ((OVTable)table).truncatedObject(e);

            if (obj == null)
                ToolTipManager.sharedInstance().setEnabled(false);
            else
                ToolTipManager.sharedInstance().setEnabled(true);
        }

        /**
         * Drags follow the same rules as presses: the event is forwarded to the editor, and the
         * selection extends from the anchor to the cell under the pointer, as when shift is held.
         */
        public void mouseDragged(MouseEvent e)
        {
            if (shouldIgnore(e))
                return;

            repostEvent(e);

            CellEditor editor = table.getCellEditor();

            if (editor == null || editor.shouldSelectCell(e))
            {
                Point p = e.getPoint();
                int row = table.rowAtPoint(p);
                int column = table.columnAtPoint(p);

                // The autoscroller can generate drag events outside the table's
                // range.        
                if ((column == -1) || (row == -1))
                    return;

                ((OVTable)table).changeSelection(row, column, false, true, false);
            }
        }
    }

    /**
     * Builds the shared action map, keyed by the names the input maps use. NavigationalAction
     * takes column step, row step, toggle, extend and in-selection; PagingAction takes toggle,
     * extend, forwards, vertically and to-limit.
     */
    ActionMap createActionMap()
    {
        ActionMap map = new ActionMapUIResource();

        // Entries built with toggle true, the move* names and acceptAndNext, only move the anchor
        // and report it to OVTable.changeSelection with the last flag true.
        map.put("moveFocusUp", new NavigationalAction(0, -1, true, false, false));
        map.put("moveFocusDown", new NavigationalAction(0, 1, true, false, false));
        map.put("moveFocusLeft", new NavigationalAction(-1, 0, true, false, true));
        map.put("moveFocusRight", new NavigationalAction(1, 0, true, false, true));

        // To-limit paging uses a step of the full row or column count, which the range clamp turns
        // into the first or last index: with 50 rows, forwards gives row 49.
        map.put("moveFirstRow", new PagingAction(true, false, false, true, true));
        map.put("moveLastRow", new PagingAction(true, false, true, true, true));
        map.put("moveFirstColumn", new PagingAction(true, false, false, false, true));
        map.put("moveLastColumn", new PagingAction(true, false, true, false, true));
        map.put("moveFirstCell", new HomeEndAction(true));
        map.put("moveLastCell", new HomeEndAction(false));

        // Page steps are measured from the viewport size when the action runs, and do nothing when
        // the table is not inside a scroll pane.
        map.put("moveUpPage", new PagingAction(true, false, false, true, false));
        map.put("moveDownPage", new PagingAction(true, false, true, true, false));
        map.put("moveLeftPage", new PagingAction(true, false, false, false, false));
        map.put("moveRightPage", new PagingAction(true, false, true, false, false));

        map.put("selectNextColumn", new NavigationalAction(1, 0, false, false, false));
        map.put("selectNextColumn", new NavigationalAction(1, 0, false, false, false));
        map.put("selectPreviousColumn", new NavigationalAction(-1, 0, false, false, false));

        // Plain select actions move the anchor and select only the new cell.
        map.put("selectNextRow", new NavigationalAction(0, 1, false, false, false));
        map.put("selectPreviousRow", new NavigationalAction(0, -1, false, false, false));

        // The ExtendSelection variants move the lead instead and extend the selection from the
        // anchor to it.
        map.put("selectNextColumnExtendSelection",
            new NavigationalAction(1, 0, false, true, false));
        map.put("selectPreviousColumnExtendSelection",
            new NavigationalAction(-1, 0, false, true, false));
        map.put("selectNextRowExtendSelection",
            new NavigationalAction(0, 1, false, true, false));
        map.put("selectPreviousRowExtendSelection",
            new NavigationalAction(0, -1, false, true, false));

        map.put("scrollUpChangeSelection", new PagingAction(false, false, false, true, false));
        map.put("scrollDownChangeSelection", new PagingAction(false, false, true, true, false));
        map.put("selectFirstColumn", new PagingAction(false, false, false, false, true));
        map.put("selectLastColumn", new PagingAction(false, false, true, false, true));

        map.put("scrollUpExtendSelection", new PagingAction(false, true, false, true, false));
        map.put("scrollDownExtendSelection", new PagingAction(false, true, true, true, false));
        map.put("selectFirstColumnExtendSelection",
            new PagingAction(false, true, false, false, true));
        map.put("selectLastColumnExtendSelection",
            new PagingAction(false, true, true, false, true));

        map.put("scrollLeftChangeSelection", new PagingAction(false, false, false, false, false));
        map.put("scrollRightChangeSelection", new PagingAction(false, false, true, false, false));
        map.put("selectFirstRow", new PagingAction(false, false, false, true, true));
        map.put("selectLastRow", new PagingAction(false, false, true, true, true));

        map.put("scrollRightExtendSelection", new PagingAction(false, true, false, false, false));
        map.put("scrollLeftExtendSelection", new PagingAction(false, true, true, false, false));
        map.put("selectFirstRowExtendSelection", new PagingAction(false, true, false, true, true));
        map.put("selectLastRowExtendSelection", new PagingAction(false, true, true, true, true));

        // The Cell variants walk inside a multi-cell selection, wrapping at its edges, and fall
        // back to selecting a single moved cell when one cell or none is selected.
        map.put("selectNextColumnCell", new NavigationalAction(1, 0, false, false, true));
        map.put("selectPreviousColumnCell", new NavigationalAction(-1, 0, false, false, true));
        map.put("selectNextRowCell", new NavigationalAction(0, 1, false, false, true));
        map.put("selectPreviousRowCell", new NavigationalAction(0, -1, false, false, true));

        // Each anchor action passes its two flags straight to OVTable.selectAnchor.
        map.put("selectAnchor", new SelectAnchorAction(false, false));
        map.put("toggleAnchor", new SelectAnchorAction(true, false));
        map.put("setSelectionRange", new SelectAnchorAction(false, true));
        map.put("extendSelectionRange", new SelectAnchorAction(true, true));

        map.put("selectAll", new SelectAllAction());
        map.put("cancel", new CancelEditingAction());
        map.put("startEditing", new StartEditingAction());
        map.put("popupMenuAction", new PopupMenuAction(false));
        map.put("copy", TransferHandler.getCopyAction());

        // ENTER maps here: a one-column step right that moves only the anchor and wraps to column
        // 1 of the next row at the row end, except on the last row, where it stays at the last
        // column.
        map.put("acceptAndNext", new NavigationalAction(1, 0, true, false, true));

        return map;
    }

    /**
     * Registers keyboard actions.
     */
    protected void installKeyboardActions()
    {
        // Replaces the superclass bindings with the shared action map and an ancestor input map
        // chosen by the table's selection model type.
        ActionMap map = getActionMap();

        SwingUtilities.replaceUIActionMap(table, map);

        InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // When getInputMap returns null, the table gets no UI-supplied bindings for this
        // condition.
        SwingUtilities.replaceUIInputMap(table, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
            inputMap);
    }

    /**
     * Only the ancestor-of-focused condition is served. Each map is created once and stored in
     * UIManager under a fixed key, so all tables with the same selection model type share one
     * instance.
     */
    InputMap getInputMap(int condition)
    {
        if (condition == JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
        {
            // SELECTION_FOLLOWS_LOCATION uses the follows input map and SELECTION_EXPLICIT the
            // explicit one. Any other selection model type installs no ancestor input map.
            if (((OVTable)table).getSelectionModelType() == OVTable.SELECTION_FOLLOWS_LOCATION)
            {
                InputMap keyMap = (InputMap)UIManager.get("OVTable.ancestorFollowsInputMap");

                if (keyMap == null)
                {
                    keyMap = createFollowsInputMap();

                    if (keyMap != null)
                        UIManager.put("OVTable.ancestorFollowsInputMap", keyMap);
                }

                return keyMap;            
            }
            else if (((OVTable)table).getSelectionModelType() == OVTable.SELECTION_EXPLICIT)
            {
                InputMap keyMap = (InputMap)UIManager.get("OVTable.ancestorExplicitInputMap");

                if (keyMap == null)
                {
                    keyMap = createExplicitInputMap();

                    if (keyMap != null)
                        UIManager.put("OVTable.ancestorExplicitInputMap", keyMap);
                }

                return keyMap;
            }
        }

        return null;
    }

    /**
     * Holds alternating keystroke and action-name pairs for the follows model. Plain arrows,
     * paging keys and HOME or END select, shift extends the selection, ctrl arrows only move the
     * anchor, and SPACE selects the anchor.
     */
    InputMap createFollowsInputMap()
    {
        Object[] follows =
        {
            "RIGHT", "selectNextColumn", "KP_RIGHT", "selectNextColumn", "LEFT",
            "selectPreviousColumn", "KP_LEFT", "selectPreviousColumn", "DOWN", "selectNextRow",
            "KP_DOWN", "selectNextRow", "UP", "selectPreviousRow", "KP_UP", "selectPreviousRow",
            "shift RIGHT", "selectNextColumnExtendSelection", "shift KP_RIGHT",
            "selectNextColumnExtendSelection", "shift LEFT",
            "selectPreviousColumnExtendSelection", "shift KP_LEFT",
            "selectPreviousColumnExtendSelection", "shift DOWN", "selectNextRowExtendSelection",
            "shift KP_DOWN", "selectNextRowExtendSelection", "shift UP",
            "selectPreviousRowExtendSelection", "shift KP_UP", "selectPreviousRowExtendSelection",
            "ctrl RIGHT", "moveFocusRight", "ctrl KP_RIGHT", "moveFocusRight", "ctrl LEFT",
            "moveFocusLeft", "ctrl KP_LEFT", "moveFocusLeft", "ctrl DOWN", "moveFocusDown",
            "ctrl KP_DOWN", "moveFocusDown", "ctrl UP", "moveFocusUp", "ctrl KP_UP",
            "moveFocusUp", "PAGE_UP", "scrollUpChangeSelection", "PAGE_DOWN",
            "scrollDownChangeSelection", "HOME", "selectFirstColumn", "END",
            "selectLastColumn", "shift PAGE_UP", "scrollUpExtendSelection", "shift PAGE_DOWN",
            "scrollDownExtendSelection", "shift HOME", "selectFirstColumnExtendSelection",
            "shift END", "selectLastColumnExtendSelection", "ctrl PAGE_UP",
            "scrollLeftChangeSelection", "ctrl PAGE_DOWN", "scrollRightChangeSelection",
            "ctrl HOME", "selectFirstRow", "ctrl END", "selectLastRow", "ctrl shift PAGE_UP",
            "scrollRightExtendSelection", "ctrl shift PAGE_DOWN", "scrollLeftExtendSelection",
            "ctrl shift HOME", "selectFirstRowExtendSelection", "ctrl shift END",
            "selectLastRowExtendSelection", "shift F10", "popupMenuAction", "ctrl A",  "selectAll",
            "SPACE", "selectAnchor", "ESCAPE", "cancel", "ENTER", "acceptAndNext", "F2",
            "startEditing", "ctrl C", "copy"
        };

        // makeInputMap reads the array two entries at a time, so its length must stay even.
        return LookAndFeel.makeInputMap(follows);
    }

    /**
     * For the explicit model, every arrow key in any shift or ctrl combination, and the HOME, END
     * and paging keys, only move the anchor; the selection changes through the SPACE keys, which
     * call selectAnchor.
     */
    InputMap createExplicitInputMap()
    {
        Object[] explicit =
        {
            "RIGHT", "moveFocusRight", "KP_RIGHT", "moveFocusRight", "shift RIGHT",
            "moveFocusRight", "shift KP_RIGHT", "moveFocusRight", "ctrl RIGHT",
            "moveFocusRight", "ctrl KP_RIGHT", "moveFocusRight", "ctrl shift RIGHT",
            "moveFocusRight", "ctrl shift KP_RIGHT", "moveFocusRight", "LEFT",
            "moveFocusLeft", "KP_LEFT", "moveFocusLeft", "shift LEFT", "moveFocusLeft",
            "shift KP_LEFT", "moveFocusLeft", " ctrl LEFT", "moveFocusLeft", 
            "ctrl KP_LEFT", "moveFocusLeft", "ctrl shift LEFT", "moveFocusLeft", 
            "ctrl shift KP_LEFT", "moveFocusLeft", "DOWN", "moveFocusDown", "KP_DOWN",
            "moveFocusDown", "shift DOWN", "moveFocusDown", "shift KP_DOWN",
            "moveFocusDown", "ctrl DOWN", "moveFocusDown", "ctrl KP_DOWN",
            "moveFocusDown", "ctrl shift DOWN", "moveFocusDown", "ctrl shift KP_DOWN",
            "moveFocusDown", "UP", "moveFocusUp", "KP_UP", "moveFocusUp", "shift UP",
            "moveFocusUp", "shift KP_UP", "moveFocusUp", "ctrl UP", "moveFocusUp",
            "ctrl KP_UP", "moveFocusUp", "ctrl shift UP", "moveFocusUp",
            "ctrl shift KP_UP", "moveFocusUp", "HOME", "moveFirstColumn", "KP_HOME",
            "moveFirstColumn", "ctrl HOME", "moveFirstCell", "ctrl KP_HOME",
            "moveFirstCell", "END", "moveLastColumn", "KP_END", "moveLastColumn",
            "ctrl END", "moveLastCell", "ctrl KP_END", "moveLastCell", "PAGE_UP",
            "moveUpPage", "KP_PAGE_UP", "moveUpPage", "ctrl PAGE_UP", "moveLeftPage",
            "ctrl KP_PAGE_UP", "moveLeftPage", "PAGE_DOWN", "moveDownPage", 
            "KP_PAGE_DOWN", "moveDownPage", "ctrl PAGE_DOWN", "moveRightPage",
            "ctrl KP_PAGE_DOWN", "moveRightPage", "SPACE", "selectAnchor", "ctrl SPACE",
            "toggleAnchor", "shift SPACE", "setSelectionRange", "ctrl shift SPACE",
            "extendSelectionRange", "shift F10", "popupMenuAction", "ctrl A", "selectAll",
            "ESCAPE", "cancel", "ENTER", "acceptAndNext", "F2", "startEditing", "ctrl C", "copy"
        };

        return LookAndFeel.makeInputMap(explicit);
    }

    /**
     * Built once and cached in UIManager like the input maps, so every table shares the same
     * action instances; the actions reload their positions from the event's source table on each
     * call.
     */
    ActionMap getActionMap()
    {
        ActionMap map = (ActionMap)UIManager.get("OVTable.actionMap");

        if (map == null)
        {
            map = createActionMap();

            if (map != null)
                UIManager.put("OVTable.actionMap", map);
        }

        return map;
    }

    // Private Inner classes
    private static class NavigationalAction extends AbstractAction
    {
        /**
         * Column step; PagingAction overwrites it before each call.
         */
        protected int dx;
        /**
         * Row step, overwritten by PagingAction in the same way.
         */
        protected int dy;
        /**
         * When true, only the anchor moves, and the flag is passed to OVTable.changeSelection as
         * the last argument.
         */
        protected boolean toggle;
        /**
         * When true, the lead moves instead of the anchor and the selection extends to it.
         */
        protected boolean extend;
        /**
         * Steps within a multi-cell selection; consulted only when toggle is false.
         */
        protected boolean inSelection;
        /**
         * Working copies of the selection models' anchor and lead, reloaded at the start of each
         * actionPerformed and rewritten by the move helpers.
         */
        protected int anchorRow;
        protected int anchorColumn;
        protected int leadRow;
        protected int leadColumn;

        protected NavigationalAction(int dx, int dy, boolean toggle, boolean extend,
            boolean inSelection)
        {
            this.dx = dx;
            this.dy = dy;
            this.toggle = toggle;
            this.extend = extend;
            this.inSelection = inSelection;
        }

        /**
         * Clamps i to the range a through b - 1: clipToRange(7, 0, 5) is 4 and clipToRange(-1, 0,
         * 5) is 0.
         */
        private int clipToRange(int i, int a, int b)
        {
            return Math.min(Math.max(i, a), b-1);
        }

        /**
         * Steps the lead when forLead is true, else the anchor, with the same rules in both
         * branches. A horizontal step of one that crosses a row end wraps to the neighbouring row,
         * leftward only for anchor-only actions. Group rows defer to OVTable.changeGroup, and
         * other moves clamp to the table with columns starting at 1.
         */
        private void moveWithinTableRange(OVTable table, int dx, int dy, boolean forLead)
        {
            if (forLead)
            {
                int oldCol = leadColumn;
                int oldRow = leadRow;
                int col = oldCol;
                int row = oldRow;
                int columnCount = table.getColumnCount();

                col += dx;

                // colDX is -1 when the new column lies before column 1, 1 when it lies past the
                // last column, and 0 while it is still inside.
                int colDX = this.compare(col, 1, table.getColumnCount());
        
                columnCount = table.getColumnCount();

                // Moving horizontally past the edge of a row wraps to the
                // neighbouring row.
                if ((toggle && (dx == -1) && (leadRow > 0)) ||
                    (dx == 1) && (leadRow < table.getRowCount() - 1))
                {
                    // Handle groups...
                    if (table.groupRow(leadRow) && Math.abs(dx) == 1)
                    {
                        // When changeGroup returns true for the row and direction, the position is
                        // kept as is. Otherwise the move goes one row in the step's direction,
                        // entering at column 1 going right or at the last column going left.
                        if (table.changeGroup(leadRow, (dx>0)? true : false))
                            return;

                        row = clipToRange(row + dx, 0, table.getRowCount());
                        col = (dx > 0)? 1 : table.getColumnCount() - 1;
                    }
                    else
                    {
                        // Example with 5 columns: lead column 4 and dx 1 give col 5 and colDX 1,
                        // so the row advances and col becomes 5 - 4 = 1; inside the row colDX is 0
                        // and nothing wraps.
                        row = clipToRange(row + 1 * colDX, 0, table.getRowCount());
                        col = col - (columnCount - 1) * colDX;
                    }
                }
                else
                {
                    // Handle groups...
                    if (table.groupRow(leadRow) && Math.abs(dx) == 1)
                    {
                        if (table.changeGroup(leadRow, (dx>0)? true : false))
                            return;

                        row = clipToRange(row + dx, 0, table.getRowCount());
                        col = (dx>0)? 1 : table.getColumnCount() - 1;
                    }
                    else
                    {
                        // Without a wrap, vertical and larger steps are clamped: rows to 0 through
                        // the last row and columns to 1 through the last column, so column 0 is
                        // not reached here.
                        row = clipToRange(leadRow + dy, 0, table.getRowCount());
                        col = clipToRange(leadColumn + dx, 1, table.getColumnCount());  
                    }
                }

                leadColumn = col;
                leadRow = row;
            }
            else
            {
                // Applies the same rules as the lead branch above to the anchor.
                int oldCol = anchorColumn;
                int oldRow = anchorRow;
                int col = oldCol;
                int row = oldRow;
                int columnCount = table.getColumnCount();

                col = col + dx;

                int colDX = this.compare( col, 1, table.getColumnCount() );
        
                columnCount = table.getColumnCount();

                // Moving horizontally past the edge of a row wraps to the
                // neighbouring row.
                if ((toggle && (dx == -1) && (anchorRow > 0)) ||
                    (dx == 1) && (anchorRow < table.getRowCount() - 1))
                {
                    // Handle groups...
                    if (table.groupRow(anchorRow) && Math.abs(dx) == 1)
                    {
                        if (table.changeGroup(anchorRow, (dx>0)? true : false))
                            return;

                        row = clipToRange(anchorRow + dx, 0, table.getRowCount());
                        col = (dx>0)? 1 : table.getColumnCount() - 1;
                    }
                    else
                    {
                        row = clipToRange(anchorRow + 1 * colDX, 0, table.getRowCount());
                        col = col - (columnCount - 1) * colDX;
                    }
                }
                else
                {
                    // Handle groups...
                    if (table.groupRow(anchorRow) && Math.abs(dx) == 1)
                    {
                        if (table.changeGroup(anchorRow, (dx>0)? true : false))
                            return;
                        row = clipToRange(anchorRow + dx, 0, table.getRowCount());
                        col = (dx>0)? 1 : table.getColumnCount() - 1;
                    }
                    else
                    {
                        row = clipToRange(anchorRow + dy, 0, table.getRowCount());
                        col = clipToRange(anchorColumn + dx, 1, table.getColumnCount());  
                    }
                }

                anchorColumn = col;
                anchorRow = row;
            }
        }

        /**
         * Counts the indices from the lowest to the highest selected, gaps included: rows 2 and 5
         * selected give 4, and an empty model gives 1 since both ends read -1.
         */
        private int selectionSpan(ListSelectionModel sm)
        {
            return (sm.getMaxSelectionIndex() - sm.getMinSelectionIndex()) + 1;
        }

        /**
         * Compares against the selected range: -1 below the lowest index, 1 above the highest, 0
         * inside.
         */
        private int compare(int val, ListSelectionModel sm)
        {
            return this.compare(val, sm.getMinSelectionIndex(), sm.getMaxSelectionIndex() + 1);
        }

        /**
         * Returns -1 below min, 1 at or above max and 0 otherwise; max is exclusive.
         */
        private int compare(int val, int min, int max)
        {
            return val < min ? -1 : val >= max ? 1 : 0;
        }

        /**
         * Moves the anchor one step inside the selected block when more than one cell is selected,
         * otherwise inside the table, wrapping at either edge to the opposite side. A wrap along
         * one axis then steps the other axis once through a second call with wrap true; the result
         * tells whether a block was selected.
         */
        private boolean moveWithinSelectedRange(JTable table, int dx, int dy, boolean wrap)
        {
            ListSelectionModel rowModel = table.getSelectionModel();
            ListSelectionModel colModel = table.getColumnModel().getSelectionModel();

            int newAnchorRow = anchorRow + dy;
            int newAnchorColumn = anchorColumn + dx;

            int rowSpan = selectionSpan(rowModel);
            int colSpan = selectionSpan(colModel);
            boolean multipleCellsSelected = (rowSpan * colSpan) > 1;

            int rdx;
            int cdx;
            if (multipleCellsSelected)
            {
                rdx = this.compare(newAnchorRow, rowModel);
                cdx = this.compare(newAnchorColumn, colModel);
            }
            else
            {
                rowSpan = table.getRowCount();
                colSpan = table.getColumnCount();
                rdx = this.compare(newAnchorRow, 0, rowSpan);
                cdx = this.compare(newAnchorColumn, 1, colSpan);
            }

            // Example: rows 2 to 4 selected (span 3), anchor 4 and dy 1 give 5 and rdx 1, so the
            // anchor wraps to 5 - 3 = 2.
            anchorRow = newAnchorRow - rowSpan * rdx;
            anchorColumn = newAnchorColumn - colSpan * cdx;

            if (!wrap)
            {
                // The row wrap is passed as the column step and the column wrap as the row step,
                // so leaving the bottom moves one column over and leaving the right edge moves one
                // row down.
                return moveWithinSelectedRange(table, rdx, cdx, true);
            }
            else
            {
                return multipleCellsSelected;
            }
        }
    
        /**
         * Reads the anchor and lead from the source table, finishes any edit, moves, then applies
         * the new position through OVTable.changeSelection with flags that depend on the kind of
         * action.
         */
        public void actionPerformed(ActionEvent e)
        {
            OVTable table  = (OVTable)e.getSource();
            ListSelectionModel rowModel = table.getSelectionModel();

            anchorRow    = rowModel.getAnchorSelectionIndex();
            leadRow      = rowModel.getLeadSelectionIndex();

            ListSelectionModel colModel = table.getColumnModel().getSelectionModel();

            anchorColumn = colModel.getAnchorSelectionIndex();
            leadColumn   = colModel.getLeadSelectionIndex();

            int oldAnchorRow    = anchorRow;
            int oldAnchorColumn = anchorColumn;

            // An editor that refuses to stop keeps the table where it is.
            if (table.isEditing() && !table.getCellEditor().stopCellEditing())
            {
                return;
            }

            // toggle is tested first, so anchor-only actions ignore extend and inSelection.
            if (toggle)
            {
                moveWithinTableRange(table, dx, dy, false);
                table.changeSelection(anchorRow, anchorColumn, false, false, true);
            }
            else if (!inSelection)
            {
                moveWithinTableRange(table, dx, dy, extend);
                // Extending moves the lead and selects from the existing anchor to it; otherwise
                // the moved anchor becomes the only selected cell.
                if (!extend)
                {
                    table.changeSelection(anchorRow, anchorColumn, false, extend, false);
                }
                else
                {
                    table.changeSelection(leadRow, leadColumn, false, extend, false);
                }
            }
            else if (moveWithinSelectedRange(table, dx, dy, false))
            {
                // Inside a multi-cell selection both toggle and extend are passed as true; with
                // one cell or none, the moved anchor is selected alone.
                table.changeSelection(anchorRow, anchorColumn, true, true, false);
            }
            else 
            {
                table.changeSelection(anchorRow, anchorColumn, false, false, false);
            }
        }
    }

    /**
     * Converts a page or end-of-range request into a step, then lets NavigationalAction move by
     * it; in-selection mode is always off.
     */
    private static class PagingAction extends NavigationalAction
    {
        /**
         * When true, the step goes toward the end of the table, down or right.
         */
        private boolean forwards;
        /**
         * When true, the action steps through rows; when false, through columns.
         */
        private boolean vertically;
        /**
         * When true, the action jumps to the first or last index instead of by one viewport.
         */
        private boolean toLimit;

        private PagingAction(boolean toggle, boolean extend, boolean forwards,
            boolean vertically, boolean toLimit)
        {
            super(0, 0, toggle, extend, false);

            this.forwards = forwards;
            this.vertically = vertically;
            this.toLimit = toLimit;
        }

        public void actionPerformed(ActionEvent e)
        {
            JTable table = (JTable)e.getSource();

            if (toLimit)
            {
                if (vertically)
                {
                    // A step of the whole count overshoots from any start, and
                    // moveWithinTableRange clamps it to the first or last index, with column 1 as
                    // the first column.
                    int max = table.getRowCount();
                    dx = 0;
                    dy = (forwards ? max : -max);
                }
                else
                {
                    int max = table.getColumnCount();
                    dx = (forwards ? max : -max);
                    dy = 0;
                }
            }
            else 
            {
                // Paging needs the viewport size, so the table must sit in a viewport whose parent
                // is a JScrollPane; otherwise the key does nothing.
                if (table.getParent().getParent() instanceof JScrollPane)
                {
                    Dimension portSize = table.getParent().getSize();
                    ListSelectionModel rsm = (vertically ?
                        table.getSelectionModel() :
                        table.getColumnModel().getSelectionModel());
                    // Extending actions page from the lead; other actions page from the anchor.
                    int start = (extend ?
                        rsm.getLeadSelectionIndex() :
                        rsm.getAnchorSelectionIndex());

                    if (vertically)
                    {
                        // The start row's rectangle is shifted by one viewport height and the row
                        // at its top-left is found. For example, rows of 16, a 160-pixel viewport
                        // and start row 3 give y 208 and row 13, so dy is 10.
                        Rectangle r = table.getCellRect(start, 0, true);
                        r.y += (forwards ? portSize.height : -portSize.height);

                        dx = 0;
                        Point cellLocation = r.getLocation();
                        int newRow = table.rowAtPoint(cellLocation);

                        // A point past the last row counts as rowCount, which the clamp turns into
                        // the last row. Paging backwards past the top, rowAtPoint gives -1 and the
                        // clamp makes that row 0.
                        if (newRow == -1 && forwards)
                        {
                            newRow = table.getRowCount();
                        }

                        dy = newRow-start;
                    }
                    else
                    {
                        // Columns page the same way, using the viewport width and columnAtPoint.
                        Rectangle r = table.getCellRect(0, start, true);
                        r.x += (forwards ? portSize.width : -portSize.width);

                        Point cellLocation = r.getLocation();
                        int newColumn = table.columnAtPoint(cellLocation);

                        if (newColumn == -1 && forwards)
                        {
                            newColumn = table.getColumnCount();
                        }

                        dx = newColumn-start;
                        dy = 0;
                    }
                }
                else
                {
                    return;
                }
            }

            // dx and dy are set on the shared instance just before the inherited move uses them.
            super.actionPerformed(e);
        }
    }

    /**
     * Runs the column action and then the row action, each a to-limit paging action that moves
     * only the anchor.
     */
    private static class HomeEndAction extends AbstractAction
    {
        private boolean home;
        private PagingAction firstColumn;
        private PagingAction lastColumn;
        private PagingAction firstRow;
        private PagingAction lastRow;

        public HomeEndAction(boolean home)
        {
            this.home = home;

            firstRow = new PagingAction(true, false, false, true, true);
            lastRow = new PagingAction(true, false, true, true, true);

            firstColumn = new PagingAction(true, false, false, false, true);
            lastColumn = new PagingAction(true, false, true, false, true);
        }

        public void actionPerformed(ActionEvent e)
        {
            if (home)
            {
                firstColumn.actionPerformed(e);
                firstRow.actionPerformed(e);
            }
            else
            {
                lastColumn.actionPerformed(e);
                lastRow.actionPerformed(e);
            }
        }
    }
 
    private static class SelectAllAction extends AbstractAction
    {    
        /**
         * Selects every cell through JTable.selectAll; bound to ctrl A.
         */
        public void actionPerformed(ActionEvent e)
        {
            ((JTable)e.getSource()).selectAll();
        }
    }

    private static class CancelEditingAction extends AbstractAction
    {
        /**
         * removeEditor drops the editor without calling stopCellEditing, so the edited value is
         * not stored.
         */
        public void actionPerformed(ActionEvent e)
        {
            ((JTable)e.getSource()).removeEditor();
        }
    }

    private static class StartEditingAction extends AbstractAction
    {
        /**
         * When the table lacks focus, F2 first stops any edit and gives focus back to the table. A
         * press with the table focused edits the anchor cell and focuses the editor component.
         */
        public void actionPerformed(ActionEvent e)
        {
            JTable table = (JTable)e.getSource();

            if (!table.hasFocus())
            {
                CellEditor editor = table.getCellEditor();

                // An editor that refuses to stop keeps focus where it is.
                if (editor != null && !editor.stopCellEditing())
                {
                    return;
                }

                table.requestFocus();
                return;
            }

            ListSelectionModel rsm = table.getSelectionModel();
            int anchorRow = rsm.getAnchorSelectionIndex();

            ListSelectionModel csm = table.getColumnModel().getSelectionModel();
            int anchorColumn = csm.getAnchorSelectionIndex();

            // editCellAt may decline, which leaves no editor component and nothing to focus.
            table.editCellAt(anchorRow, anchorColumn);

            Component editorComponent = table.getEditorComponent();

            if (editorComponent != null)
            {
                editorComponent.requestFocus();
            }
        }
    }

    private static class SelectAnchorAction extends AbstractAction
    {
        /**
         * These flags come from the SPACE bindings: ctrl sets toggle and shift sets extend.
         */
        private boolean toggle;
        private boolean extend;

        public SelectAnchorAction(boolean toggle, boolean extend)
        {
            this.toggle = toggle;
            this.extend = extend;
        }

        public void actionPerformed(ActionEvent e)
        {
            OVTable table = (OVTable)e.getSource();
            table.selectAnchor(toggle, extend);
        }
    }

    private static class PopupMenuAction extends AbstractAction
    {
        /**
         * The action map builds this with toggle false, so shift F10 works from the anchor cell
         * rather than the lead.
         */
        private boolean toggle;

        public PopupMenuAction(boolean toggle)
        {
            this.toggle = toggle;
        }

        public void actionPerformed(ActionEvent e)
        {
            OVTable table = (OVTable)e.getSource();
            // cell holds a row and a column, with the row first. Only group rows get a menu, shown
            // at the top-left corner of that cell.
            int cell[] = (toggle)? table.getLeadLocation() : table.getAnchorLocation();

            // groupRow decides the case before the model value is cast to GroupData, so the cast
            // runs only for group rows.
            if (table.groupRow(cell[0]))
            {
                Object object = table.getModel().getValueAt(cell[0], 0);
                GroupData groupData = (GroupData)object;
                Rectangle cellRect = table.getCellRect(cell[0], cell[1], false);
                Point p = cellRect.getLocation();
                JPopupMenu groupMenu = table.createGroupMenu(groupData, cell[0]);
    
                // The menu is shown relative to the table at the cell's corner, whereas the mouse
                // path uses the click point.
                groupMenu.show(table, p.x, p.y);
            }
        }
    }

}
