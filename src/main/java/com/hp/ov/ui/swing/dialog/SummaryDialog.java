package com.hp.ov.ui.swing.dialog;

import com.hp.ov.ui.util.LazyObject;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The table's "Properties" summary: one row per aspect (fields, sorting, grouping, ...) with a
 * label, the current text and a button opening the dialog that edits it. The dialogs are created
 * on first use and can be discharged. Needs no owner, and builds no window peer, until shown.
 */
public class SummaryDialog extends AbstractDialog {
    private final JPanel rowPanel = new JPanel(new GridBagLayout());
    private final Vector rows = new Vector();

    /** One registered row. */
    private static class Row {
        String id;
        JLabel text = new JLabel();
        JButton button;
        Object textSource;
        String textMethod;
        LazyObject lazy;
        AbstractDialog dialog;
    }

    /**
     * @param table the table summarised; the caller places the dialog when showing it
     */
    public SummaryDialog(Component table) {
        // initialize is put off until prepare. Until then rowPanel has no parent, which marks the
        // window as not yet built.
        setTitle("Properties");
    }

    public JPanel createDefaultPanel() {
        return rowPanel;
    }

    public JPanel createControlPanel() {
        return createDefaultControlPanel(0, new String[] {"OK"}, new char[] {'o'});
    }

    /**
     * Adds a row; its button opens the dialog dialogClassName, built from ctorArgs on first use.
     * The text is textSource.textMethod().
     */
    public void addButton(String id, String label, String buttonText, String dialogClassName,
                          Object[] ctorArgs, Object textSource, String textMethod) {
        Row row = new Row();
        row.id = id;
        row.button = new JButton(buttonText);
        row.button.addActionListener(this);
        row.textSource = textSource;
        row.textMethod = textMethod;
        row.lazy = new LazyObject(dialogClassName, ctorArgs);
        // Rows take successive grid rows in the order they are added.
        int y = rows.size();
        rows.add(row);
        // Column 0 holds the label, column 1 the text, which takes all spare width, and column 2
        // the button.
        rowPanel.add(new JLabel(label), new GridBagConstraints(0, y, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 10), 0, 0));
        rowPanel.add(row.text, new GridBagConstraints(1, y, 1, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 10), 0, 0));
        rowPanel.add(row.button, new GridBagConstraints(2, y, 1, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
        // The text shows at once.
        updateText(row);
    }

    /**
     * Creates or returns the dialog registered under id; null for an unknown id or a failed
     * creation.
     */
    public AbstractDialog getAssociatedDialog(String id) {
        Row row = getRow(id);
        if (row == null) {
            return null;
        }
        if (row.dialog == null) {
            try {
                // The first getObject creates the dialog. On failure row.dialog stays null, so the
                // next call asks again.
                row.dialog = (AbstractDialog) row.lazy.getObject();
            } catch (Exception e) {
                return null;
            }
            if (row.dialog != null) {
                // Listening to the dialog lets its OK or Apply refresh the texts here.
                row.dialog.addActionListener(this);
            }
        }
        return row.dialog;
    }

    private Row getRow(String id) {
        for (int i = 0; i < rows.size(); i++) {
            Row row = (Row) rows.get(i);
            // The search is linear, so with a repeated id only the first row is reached.
            if (row.id.equals(id)) {
                return row;
            }
        }
        return null;
    }

    public void updateAll() {
        for (int i = 0; i < rows.size(); i++) {
            updateText((Row) rows.get(i));
        }
    }

    private void updateText(Row row) {
        String text;
        try {
            // getMethod finds public methods only, inherited ones included; setAccessible lets a
            // public method of a non-public class be called.
            Method m = row.textSource.getClass().getMethod(row.textMethod, new Class[0]);
            m.setAccessible(true);
            text = String.valueOf(m.invoke(row.textSource, new Object[0]));
        } catch (Exception e) {
            text = "";
        }
        row.text.setText(text);
    }

    /**
     * Closes every dialog created so far; the next use creates it again.
     */
    public void dischargeDialogs() {
        for (int i = 0; i < rows.size(); i++) {
            Row row = (Row) rows.get(i);
            if (row.dialog != null) {
                // The row's dialog is closed and discharged, and the cleared field makes
                // getAssociatedDialog create a new one.
                row.dialog.close();
                row.lazy.discharge();
                row.dialog = null;
            }
        }
    }

    /**
     * Showing re-reads the texts, since the table does not report every change (the "Other" row).
     */
    public void setVisible(boolean b) {
        if (b) {
            prepare();
        }
        super.setVisible(b);
    }

    /**
     * Sized before placing, so that the caller's centring holds.
     */
    public void setLocationRelativeTo(Component c) {
        prepare();
        super.setLocationRelativeTo(c);
    }

    /**
     * The window is built on first showing, then refreshed and sized.
     */
    private void prepare() {
        // Builds the window once; afterwards rowPanel has a parent and this is skipped.
        if (rowPanel.getParent() == null) {
            initialize();
        }
        updateAll();
        // Packs after the texts change, since their widths set the dialog's size.
        pack();
    }

    /**
     * Row buttons open their dialog next to this one; events from those dialogs refresh the texts.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        for (int i = 0; i < rows.size(); i++) {
            Row row = (Row) rows.get(i);
            if (source == row.button) {
                AbstractDialog dialog = getAssociatedDialog(row.id);
                if (dialog != null) {
                    dialog.setLocationRelativeTo(this);
                    dialog.setVisible(true);
                }
                return;
            }
        }
        // Events from row dialogs refresh the texts and leave the summary open; the OK button
        // falls through to the base class.
        if (source instanceof AbstractDialog) {
            updateAll();
        } else {
            super.actionPerformed(e);
        }
    }

    public void updateUI() {
        super.updateUI();
        for (int i = 0; i < rows.size(); i++) {
            Row row = (Row) rows.get(i);
            if (row.dialog != null) {
                // Row dialogs are separate windows outside this dialog's component tree, so they
                // are updated one by one.
                row.dialog.updateUI();
            }
        }
    }

    public void dispose() {
        for (int i = 0; i < rows.size(); i++) {
            Row row = (Row) rows.get(i);
            if (row.dialog != null) {
                // The row keeps its dialog, so a later use shows the same one again.
                row.dialog.dispose();
            }
        }
        super.dispose();
    }
}
