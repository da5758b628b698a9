/*
 * Drives a CheckedListBox shown in a frame. Rows are checked with synthetic mouse clicks and with
 * the action bound to the space key, and the check state, the selection, removal and clearing are
 * asserted. An ItemListener records each check change as the item followed by "+" or "-", so the
 * order of those events can be compared as one string.
 */
package com.hp.ov.ui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * A CheckedListBox in a window: objects added checked and unchecked, toggled with the mouse and the
 * space bar, queried, removed, with item events to a listener.
 */
public class CheckedListBoxTest
{
    /**
     * Borrows the event-thread rule of OVTableTest, so that every step runs on the Swing event
     * thread.
     */
    @Rule
    public final TestRule onEdt = com.hp.ov.ui.table.OVTableTest.ON_EDT;

    /**
     * Sends press, release and click to the centre of the cell. The button-down mask is set only
     * on the press, as it would be for a real click.
     */
    private static void click(CheckedListBox box, int row, int column)
    {
        Rectangle r = box.getCellRect(row, column, false);
        int x = r.x + r.width / 2;
        int y = r.y + r.height / 2;
        int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED};
        for (int i = 0; i < ids.length; i++)
        {
            box.dispatchEvent(new MouseEvent(box, ids[i], System.currentTimeMillis(),
                i == 0 ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, MouseEvent.BUTTON1));
        }
    }

    private static void space(CheckedListBox box)
    {
        // Looks up the action bound to the space key and calls it directly, instead of posting a
        // key event that would need focus.
        Object name = box.getInputMap().get(KeyStroke.getKeyStroke(' '));
        box.getActionMap().get(name).actionPerformed(new ActionEvent(box, ActionEvent.ACTION_PERFORMED, " "));
    }

    @Test
    public void checkByMouseAndSpace()
    {
        final CheckedListBox box = new CheckedListBox();
        final List events = new ArrayList();
        box.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                events.add(e.getItem() + (e.getStateChange() == ItemEvent.SELECTED ? "+" : "-"));
            }
        });
        box.addObject("a", true);
        box.addObject("b", false);
        box.addObject("c", false);
        JFrame f = new JFrame();
        f.getContentPane().add(new JScrollPane(box));
        f.setSize(200, 200);
        f.setVisible(true);
        try
        {
            assertTrue(box.isChecked("a"));
            assertFalse(box.isChecked("b"));
            // A click in column 1 toggles the check box of that row: "b" becomes checked.
            click(box, 1, 1);
            assertTrue(box.isChecked("b"));
            // A click in column 2 of row 2 selects "c". The later space check shows the click left
            // "c" unchecked.
            click(box, 2, 2);
            assertEquals("[c]", Arrays.asList(box.getSelectedObjects()).toString());
            // Space checks the selected row, "c", so all three are now checked.
            space(box);
            assertEquals("[a, b, c]", Arrays.asList(box.getChecked()).toString());
            // Unchecks "a". Removing "b" next fires no item event, which is why the event list
            // ends with "a-".
            click(box, 0, 1);
            box.removeObject("b");
            assertEquals("[c]", Arrays.asList(box.getChecked()).toString());
            assertEquals(2, box.getRowCount());
            assertEquals("[b+, c+, a-]", events.toString());
            box.clear();
            box.addObject("d", false);
            // After clear and a fresh add nothing is selected, so space checks nothing and "d"
            // stays unchecked.
            space(box);
            assertEquals(0, box.getChecked().length);
        }
        finally
        {
            // Disposed in finally, so a failed assertion does not leave the frame open.
            f.dispose();
        }
    }
}
