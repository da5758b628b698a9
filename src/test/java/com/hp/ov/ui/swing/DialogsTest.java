/*
 * Clicks through the Swing dialogs of the example table the way a user would. Each test finds
 * components by walking the container tree. It finds buttons by their text or action command, and
 * child dialogs by searching the windows a dialog owns. Each test then checks what the table
 * shows: the summary texts, rule formatting, row font and background, and counting order. A
 * hand-made AbstractDialog checks how OK, Apply and Cancel reach apply, cancel and the action
 * listeners. The RulesDialog demo runs in a JVM process of its own, so that it can be seen to end.
 */
package com.hp.ov.ui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.ov.ui.example.OVTableExample;
import com.hp.ov.ui.swing.dialog.AbstractDialog;
import com.hp.ov.ui.swing.dialog.ColorChooserDialog;
import com.hp.ov.ui.swing.dialog.FontChooserDialog;
import com.hp.ov.ui.swing.dialog.SummaryDialog;
import com.hp.ov.ui.swing.dialog.filter.ConditionPane;
import com.hp.ov.ui.table.OVTable;
import com.hp.ov.ui.table.OVTableProperties;
import com.hp.ov.ui.table.OVTableTest;
import com.hp.ov.ui.table.RulesDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

/** The swing dialogs driven through the example table, as a user clicks through them. */
public class DialogsTest {

    /** On the event thread, so that clicks do not race the window's focus events. */
    @Rule
    public final TestRule onEdt = OVTableTest.ON_EDT;

    /**
     * Walks depth-first through every descendant, not just the direct children, and appends
     * matches to found in tree order. It returns the same list, so calls can be chained or can add
     * to one list.
     */
    private static List find(Container c, Class type, List found) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (type.isInstance(child)) {
                found.add(child);
            }
            if (child instanceof Container) {
                find((Container) child, type, found);
            }
        }
        return found;
    }

    private static List labelTexts(Container c) {
        // Replaces each JLabel in the list by its text, so the result is a list of Strings that
        // can be tested with contains.
        List labels = find(c, JLabel.class, new ArrayList());
        for (int i = 0; i < labels.size(); i++) {
            labels.set(i, ((JLabel) labels.get(i)).getText());
        }
        return labels;
    }

    /** Clicks the button whose text or action command is key. */
    private static void click(Container c, String key) {
        List buttons = find(c, AbstractButton.class, new ArrayList());
        for (int i = 0; i < buttons.size(); i++) {
            AbstractButton b = (AbstractButton) buttons.get(i);
            // The first match in tree order wins. Buttons with only an icon are found through
            // their action command, as in chooseRowFontAndBackground.
            if (key.equals(b.getText()) || key.equals(b.getActionCommand())) {
                b.doClick();
                return;
            }
        }
        throw new AssertionError("no button " + key);
    }

    private static Window shown(Window[] windows, Class type) {
        for (int i = 0; i < windows.length; i++) {
            // Hidden windows are skipped, so a dialog that was closed before but is still owned
            // does not hide the one on screen now.
            if (type.isInstance(windows[i]) && windows[i].isVisible()) {
                return windows[i];
            }
        }
        throw new AssertionError("no visible " + type.getName());
    }

    private static int column(OVTable table, String name) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            // Returns the view index whose header matches the name. This is the index that
            // getValueAt and getFont take.
            if (name.equals(table.getColumnName(i))) {
                return i;
            }
        }
        throw new AssertionError("no column " + name);
    }

    @Test
    public void summaryShowsSixRowsAndFollowsChanges() {
        OVTable table = OVTableExample.createTable();
        SummaryDialog summary = table.getSummaryDialog();
        summary.setVisible(true);
        int rows = 0;
        List buttons = find(summary, AbstractButton.class, new ArrayList());
        for (int i = 0; i < buttons.size(); i++) {
            // Each summary row has one "Change ..." button, so six such buttons mean six rows.
            if (((AbstractButton) buttons.get(i)).getText().startsWith("Change ")) {
                rows++;
            }
        }
        assertEquals(6, rows);
        List texts = labelTexts(summary);
        assertTrue(texts.contains(table.getSortable().getSortOrderText()));
        assertTrue(texts.contains(table.getFilterable().getRulesText()));
        assertTrue(texts.contains(table.getOtherText()));

        // The summary keeps its old "other" text until updateAll is called. The two assertions
        // around that call show it does not refresh by itself.
        table.setFont(new Font("Serif", Font.BOLD, 17));
        assertFalse(labelTexts(summary).contains(table.getOtherText()));
        summary.updateAll();
        assertTrue(labelTexts(summary).contains(table.getOtherText()));
        summary.dispose();
    }

    @Test
    public void ruleWithConditionAndFontFormatsMatchingRows() {
        OVTable table = OVTableExample.createTable();
        AbstractDialog rules = table.getRulesDialog();
        rules.setVisible(true);
        // Add may leave a cell editor open in the rules table. Cancelling it keeps the editor from
        // writing its value back after Enabled is set below.
        click(rules, "Add");
        OVTable rulesTable = (OVTable) find(rules, OVTable.class, new ArrayList()).get(0);
        if (rulesTable.isEditing()) {
            rulesTable.getCellEditor().cancelCellEditing();
        }
        rulesTable.setValueAt(Boolean.TRUE, 0, column(rulesTable, "Enabled"));

        click(rules, "Font...");
        // The font dialog is owned by the rules dialog, and the colour dialog by the font dialog.
        // So each is looked up among its owner's owned windows.
        FontChooserDialog font = (FontChooserDialog) shown(rules.getOwnedWindows(), FontChooserDialog.class);
        click(font, "Bold");
        click(font, "Text Color...");
        ColorChooserDialog color = (ColorChooserDialog) shown(font.getOwnedWindows(), ColorChooserDialog.class);
        color.setEditColor(Color.red);
        click(color, "OK");
        click(font, "OK");

        click(rules, "Condition...");
        // The condition dialog is searched for across all visible windows rather than among the
        // rules dialog's owned windows. The first ConditionPane found is used.
        Window[] windows = Window.getWindows();
        List panes = new ArrayList();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i].isVisible()) {
                find(windows[i], ConditionPane.class, panes);
            }
        }
        ConditionPane pane = (ConditionPane) panes.get(0);
        // The first combo box in the pane is the field chooser. The first text field holds the
        // operand, so the condition reads Name with the value "Bravo".
        JComboBox field = (JComboBox) find(pane, JComboBox.class, new ArrayList()).get(0);
        for (int i = 0; i < field.getItemCount(); i++) {
            if ("Name".equals(field.getItemAt(i).toString())) {
                field.setSelectedIndex(i);
            }
        }
        ((JTextField) find(pane, JTextField.class, new ArrayList()).get(0)).setText("Bravo");
        // OK is looked up in the pane's parent, the condition dialog's content, so that the rules
        // dialog's own OK is not the one clicked.
        click(pane.getParent(), "OK");
        click(rules, "OK");

        int name = column(table, "Name");
        // Every row is checked both ways. "Bravo" rows must be bold and red, and all other rows
        // must keep the table's default foreground and a non-bold font.
        for (int row = 0; row < table.getRowCount(); row++) {
            boolean match = "Bravo".equals(table.getValueAt(row, name));
            assertEquals(match, table.getFont(row, name).isBold());
            assertEquals(match ? Color.red : table.getForeground(), table.getForeground(row, name));
        }
        assertFalse(rules.isVisible());

        // A new rules dialog lists the table's rules, so its OK keeps Bravo (row 1) formatted.
        table.setVisible(false);
        AbstractDialog again = table.getRulesDialog();
        // Asking again gives a new dialog object, not the one closed by OK.
        assertNotSame(rules, again);
        again.setVisible(true);
        click(again, "OK");
        assertTrue(table.getFont(1, name).isBold());
    }

    private static void chooseRowFontAndBackground(AbstractDialog other, Font f, Color bg) {
        // The row font and background buttons are found by action command. Their dialogs are owned
        // by the "other" dialog.
        click(other, "showRowFontDialog");
        FontChooserDialog font = (FontChooserDialog) shown(other.getOwnedWindows(), FontChooserDialog.class);
        font.setEditFont(f);
        click(font, "OK");
        click(other, "showRowBackgroundDialog");
        ColorChooserDialog color = (ColorChooserDialog) shown(other.getOwnedWindows(), ColorChooserDialog.class);
        color.setEditColor(bg);
        click(color, "OK");
    }

    @Test
    public void otherDialogAppliesRowFontAndBackgroundOnOkOnly() {
        OVTable table = OVTableExample.createTable();
        SummaryDialog summary = table.getSummaryDialog();
        summary.setVisible(true);
        click(summary, "Change other...");
        AbstractDialog other = summary.getAssociatedDialog("OTHER");
        assertTrue(other.isVisible());
        Font oldFont = table.getFont();
        Color oldBackground = table.getBackground();
        Font newFont = new Font("Serif", Font.BOLD, 17);

        chooseRowFontAndBackground(other, newFont, Color.yellow);
        // Cancel must leave the table's font and background as they were, even though both
        // choosers were confirmed.
        click(other, "Cancel");
        assertEquals(oldFont, table.getFont());
        assertEquals(oldBackground, table.getBackground());

        other.setVisible(true);
        chooseRowFontAndBackground(other, newFont, Color.yellow);
        click(other, "OK");
        assertFalse(other.isVisible());
        assertEquals(newFont, table.getFont());
        assertEquals(Color.yellow, table.getBackground());
        // After OK the summary label shows the new text without a call to updateAll.
        assertTrue(labelTexts(summary).contains(table.getOtherText()));

        // Set Defaults clears a saved counting field too.
        OVTableProperties properties = table.getPropModifyer();
        properties.setCountingEnabled(true);
        List countOrder = new ArrayList();
        // Stores one count key, on field index 1, so there is something for Set Defaults to clear.
        countOrder.add(properties.createCountInfo(1));
        properties.setCountOrder(countOrder);
        other.setVisible(true);
        click(other, "Set Defaults");
        click(other, "OK");
        assertTrue(properties.getCountOrder().isEmpty());
        summary.dispose();
    }

    @Test
    public void controlButtonsRouteAndNotifyListeners() {
        final int[] calls = new int[2];
        // The instance initializer calls initialize() after the anonymous overrides exist, so it
        // builds the panels these overrides return. The control panel has three buttons with
        // mnemonics o, a and c.
        AbstractDialog d = new AbstractDialog(null, "Test") {
            {
                initialize();
            }

            public JPanel createDefaultPanel() {
                return new JPanel();
            }

            public JPanel createControlPanel() {
                return createDefaultControlPanel(0, new String[] {"OK", "Apply", "Cancel"}, new char[] {'o', 'a', 'c'});
            }

            public void apply() {
                calls[0]++;
            }

            public void cancel() {
                calls[1]++;
            }
        };
        final List events = new ArrayList();
        ActionListener l = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                events.add(e);
            }
        };
        // Added twice, yet each press yields one event. So a listener registered twice is notified
        // once, and one removal stops it.
        d.addActionListener(l);
        d.addActionListener(l);
        d.setActionCommand("done");
        d.setVisible(true);

        // Apply calls apply and fires one event with the dialog as source and "done" as command.
        // The dialog stays open.
        d.getControlButton("Apply").doClick();
        assertEquals(1, calls[0]);
        assertEquals(1, events.size());
        assertSame(d, ((ActionEvent) events.get(0)).getSource());
        assertEquals("done", ((ActionEvent) events.get(0)).getActionCommand());
        assertTrue(d.isVisible());

        // Cancel calls cancel, fires no action event and hides the dialog.
        d.getControlButton("Cancel").doClick();
        assertEquals(1, calls[1]);
        assertEquals(1, events.size());
        assertFalse(d.isVisible());

        d.setVisible(true);
        // OK calls apply, fires one event and hides the dialog.
        d.getControlButton("OK").doClick();
        assertEquals(2, calls[0]);
        assertEquals(2, events.size());
        assertFalse(d.isVisible());

        d.removeActionListener(l);
        // After the listener is removed, OK adds no event.
        d.getControlButton("OK").doClick();
        assertEquals(2, events.size());
        d.close();
    }

    /** Started in a JVM of its own: the RulesDialog demo, whose OK is then clicked. */
    public static class RulesDemoOk {
        public static void main(String[] args) throws Exception {
            // Runs the demo's main, then clicks OK in its visible RulesDialog on the event thread.
            RulesDialog.main(args);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    click(shown(Window.getWindows(), RulesDialog.class), "OK");
                }
            });
        }
    }

    @Test
    public void rulesDemoEndsOnOk() throws Exception {
        // Starts a new JVM with the same Java home and class path. Its main class is RulesDemoOk,
        // which shows the demo and clicks OK.
        Process demo = new ProcessBuilder(new String[] {System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), RulesDemoOk.class.getName()}).inheritIO().start();
        try {
            // The process must end within 60 seconds. destroy in finally stops it when it hangs or
            // an assertion fails.
            assertTrue("the demo ends when OK closes its dialog", demo.waitFor(60, TimeUnit.SECONDS));
        } finally {
            demo.destroy();
        }
    }
}
