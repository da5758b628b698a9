/*
 * Runs the table's own features end to end on the example table: saved properties, printing and
 * page books, clipboard copy, selection by object ID and by keyboard in both selection modes,
 * tooltips on cut cells, twin tables, close, and column sizing. The ON_EDT rule runs each test
 * body and its @After on the Swing event thread, so every table and window call happens there, and
 * disposeWindows then closes each window a test created. Helpers show a table in a framed scroll
 * pane, build a Count filter, read names or header values, press keys through the table's own
 * input and action maps, and place a mouse event at a cell's centre.
 */
package com.hp.ov.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.ov.ui.example.OVTableExample;
import com.hp.ov.ui.swing.dialog.AbstractDialog;
import com.hp.ov.ui.util.Condition;
import com.hp.ov.ui.util.Filter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * The table's own features run end to end on the example table: settings, print, copy,
 * selection by object and by keys, tooltips, twin, close and column sizing.
 */
public class OVTableTest
{
    /** Runs each test, with its @After, on the event dispatch thread, as Swing code runs. */
    public static final TestRule ON_EDT = new TestRule() {
        // Wraps the statement so that evaluate passes it to invokeAndWait and blocks until it
        // finishes on the event thread.
        public Statement apply(final Statement base, Description description)
        {
            return new Statement() {
                public void evaluate() throws Throwable
                {
                    // invokeAndWait wraps exceptions in InvocationTargetException, so the failure
                    // is caught inside run and rethrown here unchanged, keeping the assertion's
                    // own message and type.
                    final Throwable[] error = new Throwable[1];
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run()
                        {
                            try { base.evaluate(); } catch (Throwable t) { error[0] = t; }
                        }
                    });
                    if (error[0] != null) throw error[0];
                }
            };
        }
    };

    @Rule
    public final TestRule onEdt = ON_EDT;

    @After
    public void disposeWindows()
    {
        // Window.getWindows returns every window the application created, including dialogs and
        // windows never shown, so nothing carries over into the next test.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
        {
            windows[i].dispose();
        }
    }

    /**
     * validate after showing lays out the scroll pane, so the table and its header get real sizes
     * before tests read them.
     */
    private JFrame show(OVTable t, int width, int height)
    {
        JFrame f = new JFrame();
        f.getContentPane().add(new JScrollPane(t));
        f.setSize(width, height);
        f.setVisible(true);
        f.validate();
        return f;
    }

    /** Count (model column 2) greater than n. */
    private static Filter countAbove(OVTable t, int n)
    {
        Filter f = new Filter();
        // Ident "2" is the Count model column, and slot 1 holds the bound as an Integer.
        f.addCondition(new Condition(t.getFilterable().getReferenceByIdent("2"), ">", new Object[] {null, new Integer(n)}));
        return f;
    }

    /** Names of the data rows given, or of all data rows if rows is null. */
    private static String names(OVTable t, int[] rows)
    {
        StringBuffer b = new StringBuffer();
        // With null rows every view row is read; group rows are skipped, so only data rows give
        // names.
        int n = (rows == null) ? t.getRowCount() : rows.length;
        for (int i = 0; i < n; i++)
        {
            int r = (rows == null) ? i : rows[i];
            if (!t.groupRow(r))
            {
                // convertColumnIndexToView(1) finds where the Name model column is shown, so names
                // stay right after columns are moved.
                b.append(b.length() == 0 ? "" : " ").append(t.getValueAt(r, t.convertColumnIndexToView(1)));
            }
        }
        return b.toString();
    }

    private static String headers(JTable t)
    {
        StringBuffer b = new StringBuffer();
        for (int c = 0; c < t.getColumnCount(); c++)
        {
            b.append(t.getColumnModel().getColumn(c).getHeaderValue()).append('|');
        }
        return b.toString();
    }

    /** Runs the actions bound to the keys through the table's own input and action maps. */
    private static void keys(JTable t, String[] strokes)
    {
        for (int i = 0; i < strokes.length; i++)
        {
            // Looks the stroke up in the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map; a missing binding
            // fails with the stroke text as its message.
            Object name = t.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(strokes[i]));
            assertNotNull(strokes[i], name);
            t.getActionMap().get(name).actionPerformed(new ActionEvent(t, ActionEvent.ACTION_PERFORMED, name.toString()));
        }
    }

    private static MouseEvent mouseAt(OVTable t, int row, int column)
    {
        Rectangle r = t.getCellRect(row, column, false);
        // A MOUSE_MOVED event at the centre of the cell, so tooltip and truncation lookups land on
        // that cell.
        return new MouseEvent(t, MouseEvent.MOUSE_MOVED, 0, 0, r.x + r.width / 2, r.y + r.height / 2, 0, false);
    }

    @Test
    public void settingsRoundTrip() throws Exception
    {
        OVTable a = OVTableExample.createTable();
        a.setBackground(Color.yellow);
        a.setFont(new Font("Dialog", Font.BOLD, 15));
        a.setRowHeight(31);
        a.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Moves Count ahead of Name and hides Active, so the copied table's headers read
        // |Count|Name|; the leading bar is the group column, whose header value is empty.
        a.getColumnModel().moveColumn(2, 1);
        a.getFieldable().hide("Active");
        a.getColumn("Count").setPreferredWidth(140);
        a.setFilter(countAbove(a, 2));
        a.modifySortOrder(1, -1, false);
        a.group(1);
        show(a, 600, 400);
        OVTable b = OVTableExample.createTable();
        // Only the property map carries settings from a to b, and each assertion below checks one
        // of them.
        b.setProperties(a.getProperties());
        show(b, 600, 400);
        assertEquals(Color.yellow, b.getBackground());
        assertEquals(a.getFont(), b.getFont());
        assertEquals(31, b.getRowHeight());
        assertEquals("|Count|Name|", headers(b));
        assertTrue("the field chooser agrees", b.getFieldable().isHidden("Active"));
        // a's width after layout is compared with b's preferred width, since the property map
        // carries the width a actually had.
        assertEquals(a.getColumn("Count").getWidth(), b.getColumn("Count").getPreferredWidth());
        assertEquals(a.getFilterable().getFilterText(), b.getFilterable().getFilterText());
        assertEquals(a.getRowCount(), b.getRowCount());
        assertEquals(1, b.getSortOrder().size());
        assertEquals(1, b.getGroupable().getGroupOrder().size());
        assertEquals(names(a, null), names(b, null));
    }

    @Test
    public void printDrawsEachPageAndMakesBook() throws Exception
    {
        OVTable t = OVTableExample.createTable();
        show(t, 400, 400);
        int header = t.getTableHeader().getHeight();
        int rh = t.getRowHeight();
        Paper paper = new Paper();
        // The imageable area holds the header plus three rows inside a 10-pixel margin, so eight
        // rows fill pages 0 to 2 and page 3 does not exist.
        paper.setSize(t.getWidth() + 20, header + 3 * rh + 20);
        paper.setImageableArea(10, 10, t.getWidth(), header + 3 * rh);
        PageFormat pf = new PageFormat();
        pf.setPaper(paper);
        for (int page = 0; page <= 3; page++)
        {
            BufferedImage img = new BufferedImage((int) paper.getWidth(), (int) paper.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            int result = t.print(g, pf, page);
            assertEquals("page " + page, page < 3 ? Printable.PAGE_EXISTS : Printable.NO_SUCH_PAGE, result);
            if (page < 3)
            {
                // Each page must show the header at the top of the imageable area and a row just
                // below it, so the header repeats on every page.
                assertTrue("header on page " + page, hasText(img, 10, 10 + header));
                assertTrue("first row on page " + page, hasText(img, 10 + header, 10 + header + rh));
            }
        }
        assertEquals(3, t.makeBook(pf).getNumberOfPages());
        // A null page format gives a book of one page.
        assertEquals(1, t.makeBook(null).getNumberOfPages());
    }

    private static boolean hasText(BufferedImage img, int y0, int y1)
    {
        for (int y = y0; y < y1; y++)
        {
            for (int x = 0; x < img.getWidth(); x++)
            {
                Color c = new Color(img.getRGB(x, y));
                // A pixel counts as ink when its red, green and blue add up to less than 200, well
                // below the white fill at 765.
                if (c.getRed() + c.getGreen() + c.getBlue() < 200)
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void ctrlCCopiesTextAndHtml() throws Exception
    {
        OVTable t = OVTableExample.createTable();
        t.setRowSelectionInterval(1, 2);
        keys(t, new String[] {"ctrl C"});
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        // With whole-row selection, rows 1 and 2 come out as Name, Count and Active separated by
        // tabs, with a newline between rows and none at the end; the group column gives nothing.
        assertEquals("Bravo\t2\tfalse\nCharlie\t8\ttrue", cb.getData(DataFlavor.stringFlavor));
        String html = (String) cb.getData(new DataFlavor("text/html;class=java.lang.String"));
        assertTrue(html, html.indexOf("<table>") >= 0 && html.indexOf("<td>Charlie</td>") > 0);
        // Copy offers plain text and HTML but no image.
        assertFalse(cb.isDataFlavorAvailable(DataFlavor.imageFlavor));
        t.setColumnSelectionAllowed(true);
        t.setColumnSelectionInterval(1, 2);
        keys(t, new String[] {"ctrl C"});
        // With cell selection on columns 1 and 2, only Name and Count are copied.
        assertEquals("Bravo\t2\nCharlie\t8", cb.getData(DataFlavor.stringFlavor));
        // The group column alone gives each data row an empty line.
        t.setColumnSelectionInterval(0, 0);
        keys(t, new String[] {"ctrl C"});
        // The group column alone gives an empty line for each of the two rows, joined by a single
        // newline.
        assertEquals("\n", cb.getData(DataFlavor.stringFlavor));
    }

    @Test
    public void selectionKeepsObjectsAcrossSortFilterAndGroup()
    {
        OVTable t = OVTableExample.createTable();
        // IDs 0 and 4 pick Alpha and Echo, as the first assertion shows.
        Vector ids = new Vector(Arrays.asList(new Object[] {new Integer(0), new Integer(4)}));
        t.selectObjects(ids);
        assertEquals("Alpha Echo", names(t, t.getSelectedRows()));
        // The selection stays on the same objects through a sort that puts Echo ahead of Alpha, a
        // Count above 4 filter and grouping on column 3, and the ID set comes back unchanged.
        t.modifySortOrder(1, -1, false);
        assertEquals("Echo Alpha", names(t, t.getSelectedRows()));
        t.setFilter(countAbove(t, 4));
        assertEquals("Echo Alpha", names(t, t.getSelectedRows()));
        t.group(3);
        assertEquals("Echo Alpha", names(t, t.getSelectedRows()));
        assertEquals(new HashSet(ids), new HashSet(t.getSelectedObjectIDs()));
    }

    @Test
    public void keyboardSelectionInBothModes() throws Exception
    {
        OVTable t = OVTableExample.createTable();
        show(t, 400, 120);
        // Explicit: arrows move the focus only, space selects, ctrl space toggles, shift space
        // selects the range from the last selected row.
        keys(t, new String[] {"ctrl HOME", "DOWN", "DOWN", "SPACE"});
        assertEquals("[2]", Arrays.toString(t.getSelectedRows()));
        // Two more DOWNs reach row 4, and ctrl SPACE adds it to the selection.
        keys(t, new String[] {"DOWN", "DOWN", "ctrl SPACE"});
        assertEquals("[2, 4]", Arrays.toString(t.getSelectedRows()));
        // The focus is now at row 6, and shift SPACE replaces the selection with the range from
        // the last selected row, 4, through 6.
        keys(t, new String[] {"DOWN", "DOWN", "shift SPACE"});
        assertEquals("[4, 5, 6]", Arrays.toString(t.getSelectedRows()));
        keys(t, new String[] {"ctrl HOME", "SPACE"});
        assertEquals("[0]", Arrays.toString(t.getSelectedRows()));
        keys(t, new String[] {"PAGE_DOWN", "SPACE"});
        // The page length depends on the 120-pixel frame, so the test only checks that the
        // selection moved forward.
        assertTrue(t.getSelectedRow() > 0);
        keys(t, new String[] {"ctrl END", "SPACE"});
        assertEquals("[7]", Arrays.toString(t.getSelectedRows()));
        // Follows: the selection moves with the keys.
        t.setSelectionModelType(OVTable.SELECTION_FOLLOWS_LOCATION);
        // In follows mode the selection moves with the keys: DOWN from row 0 selects row 1, and
        // two shift DOWNs extend it to row 3.
        keys(t, new String[] {"ctrl HOME", "DOWN"});
        assertEquals("[1]", Arrays.toString(t.getSelectedRows()));
        keys(t, new String[] {"shift DOWN", "shift DOWN"});
        assertEquals("[1, 2, 3]", Arrays.toString(t.getSelectedRows()));
        keys(t, new String[] {"ctrl END"});
        assertEquals("[7]", Arrays.toString(t.getSelectedRows()));
        keys(t, new String[] {"PAGE_UP"});
        // PAGE_UP from row 7 leaves one row selected above it; the exact row again depends on the
        // visible height.
        assertEquals(1, t.getSelectedRowCount());
        assertTrue(t.getSelectedRow() < 7);
        // Shift-F10 opens a group row's menu in this mode too.
        assertNotNull(t.getActionMap().get(t.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke("shift F10"))));
    }

    @Test
    public void tooltipShowsWholeTextOfTruncatedCell()
    {
        OVTable t = OVTableExample.createTable();
        t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        StringBuffer longName = new StringBuffer();
        for (int i = 0; i < 30; i++)
        {
            longName.append("word ");
        }
        // Row 7's Name becomes thirty words, so its tooltip must break into lines with <br>.
        t.setValueAt(longName.toString().trim(), 7, 1);
        t.getColumn("Name").setWidth(30);
        t.getColumn("Count").setWidth(200);
        // At 30 pixels Name cuts off Alpha, so the tooltip is HTML holding the whole text and
        // truncatedObject returns the value; Count at 200 pixels fits, so both calls give null
        // there.
        String tip = t.getToolTipText(mouseAt(t, 0, 1));
        assertTrue(tip, tip.startsWith("<html>") && tip.indexOf("Alpha") > 0);
        assertEquals("Alpha", t.truncatedObject(mouseAt(t, 0, 1)));
        assertTrue(t.getToolTipText(mouseAt(t, 7, 1)).indexOf("<br>") > 0);
        assertNull(t.getToolTipText(mouseAt(t, 0, 2)));
        assertNull(t.truncatedObject(mouseAt(t, 0, 2)));
    }

    @Test
    public void twinSharesRowsSortAndFilter()
    {
        OVTable a = OVTableExample.createTable();
        // The twin shares rows, sort and filter with a: sorting a puts Golf first in b, and
        // filtering b changes a's rows.
        OVTable b = a.twin();
        show(a, 400, 300);
        show(b, 400, 300);
        assertEquals(names(a, null), names(b, null));
        a.modifySortOrder(1, -1, false);
        assertEquals("Golf", b.getValueAt(0, 1));
        b.setFilter(countAbove(b, 4));
        assertEquals("Golf Echo Charlie Alpha", names(a, null));
        assertEquals(names(a, null), names(b, null));
        // The first table still moves and hides its columns.
        a.getColumnModel().moveColumn(3, 1);
        a.handleAction(new ActionEvent(a, 0, "Hide"), 2);
        assertEquals("|Active|Name|", headers(a));
    }

    @Test
    public void closeReleasesTableAndDialogs()
    {
        OVTable t = OVTableExample.createTable();
        JFrame f = show(t, 400, 300);
        AbstractDialog summary = t.getSummaryDialog();
        summary.setVisible(true);
        AbstractDialog filter = t.getFilterDialog();
        filter.setVisible(true);
        AbstractDialog find = t.getFindDialog();
        find.setVisible(true);
        // close runs twice and the second call must not fail. Afterwards every dialog is disposed,
        // the table has no rows, and keys, layout and painting still complete.
        t.close();
        t.close();
        assertFalse(filter.isDisplayable());
        assertFalse(find.isDisplayable());
        assertFalse(summary.isDisplayable());
        assertEquals(0, t.getRowCount());
        keys(t, new String[] {"DOWN", "SPACE"});
        f.validate();
        f.getContentPane().paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).createGraphics());
    }

    @Test
    public void sizeToPreferredWidensCutColumns()
    {
        OVTable t = OVTableExample.createTable();
        t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        t.setValueAt("A rather long name", 7, 1);
        JFrame f = show(t, 600, 400);
        // Preferred widths are shrunk first so each sizing call has something to widen. Column
        // sizing must stop cutting the long name in row 7, header sizing must make Count's header
        // fit, and sizeToPreferredWidth must do both.
        t.getColumn("Name").setPreferredWidth(20);
        t.getColumn("Count").setPreferredWidth(8);
        t.sizeToPreferredColumnWidth();
        f.validate();
        assertNull(t.truncatedObject(mouseAt(t, 7, 1)));
        t.sizeToPreferredHeaderWidth();
        f.validate();
        assertTrue(headerFits(t, 2));
        t.getColumn("Name").setPreferredWidth(20);
        t.getColumn("Count").setPreferredWidth(8);
        t.sizeToPreferredWidth();
        f.validate();
        assertNull(t.truncatedObject(mouseAt(t, 7, 1)));
        assertTrue(headerFits(t, 2));
        // Dragging the last column's edge in next-column mode leaves no next column to adjust.
        t.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        TableColumn last = t.getColumnModel().getColumn(3);
        t.getTableHeader().setResizingColumn(last);
        last.setWidth(last.getWidth() + 30);
        t.doLayout();
    }

    private static boolean headerFits(OVTable t, int column)
    {
        // Asks the header renderer how wide the column's header value wants to be, then compares
        // that with the width of the header rectangle.
        int needed = t.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(t,
            t.getColumnModel().getColumn(column).getHeaderValue(), false, false, -1, column).getPreferredSize().width;
        return t.getTableHeader().getHeaderRect(column).width >= needed;
    }
}
