package com.hp.ov.ui.swing.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Base of the library's modeless dialogs: a content panel above a row of control buttons. OK and
 * Apply call apply() and tell the action listeners; Cancel calls cancel(). Subclasses set their
 * fields first and then call initialize(); the constructors here call no overridable method.
 */
public abstract class AbstractDialog extends JDialog implements ActionListener {
    /**
     * Listeners are kept in the order they were added, without nulls or duplicates.
     */
    private final Vector listeners = new Vector();
    private final Hashtable buttons = new Hashtable();
    /**
     * Dialogs made by getDialog, keyed by their simple class name; close() disposes them.
     */
    private final Hashtable dialogs = new Hashtable();
    private String actionCommand;
    private boolean exitOnClose;

    public AbstractDialog() {
        super();
    }

    public AbstractDialog(Window owner, String title) {
        super(owner, title);
    }

    /**
     * Returns the Frame or Dialog that is c or holds c, or null.
     */
    public static Window getFrameOrDialog(Component c) {
        // Walks up the parent chain, and JFrame and JDialog count because they are a Frame and a
        // Dialog. A null c, or a chain with neither, gives null.
        while (c != null && !(c instanceof Frame) && !(c instanceof Dialog)) {
            c = c.getParent();
        }
        return (Window) c;
    }

    /**
     * Puts createDefaultPanel() above createControlPanel() and packs.
     */
    protected void initialize() {
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(createDefaultPanel(), BorderLayout.CENTER);
        content.add(createControlPanel(), BorderLayout.SOUTH);
        setContentPane(content);
        pack();
    }

    public abstract JPanel createDefaultPanel();

    public JPanel createControlPanel() {
        return createDefaultControlPanel(0, new String[] {"OK", "Cancel"}, new char[] {'o', 'c'});
    }

    /**
     * One equal-sized button per label, right-aligned; each has its label as action command and
     * this dialog as listener. The button at defaultIndex is the default button.
     */
    protected JPanel createDefaultControlPanel(int defaultIndex, String[] labels, char[] mnemonics) {
        JPanel row = new JPanel(new GridLayout(1, 0, 5, 0));
        // Clearing drops the buttons of an earlier control panel. Labels are the keys, so a
        // repeated label keeps only its last button.
        buttons.clear();
        for (int i = 0; i < labels.length; i++) {
            JButton button = new JButton(labels[i]);
            button.setActionCommand(labels[i]);
            // Mnemonics may be null or shorter than the labels; buttons past its end get none.
            if (mnemonics != null && i < mnemonics.length) {
                button.setMnemonic(mnemonics[i]);
            }
            button.addActionListener(this);
            buttons.put(labels[i], button);
            row.add(button);
            // An index outside the labels, such as -1, leaves the dialog with no default button.
            if (i == defaultIndex) {
                getRootPane().setDefaultButton(button);
            }
        }
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        panel.add(row);
        return panel;
    }

    public JButton getControlButton(String label) {
        return (JButton) buttons.get(label);
    }

    /**
     * A fresh constraint at cell 0,0 that fills horizontally, with weights 1 and 2-pixel insets.
     */
    protected GridBagConstraints createDefaultConstraints() {
        return new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0);
    }

    /**
     * Returns this dialog's one instance of com.hp.ov.ui.swing.dialog.&lt;id&gt;, created with this
     * dialog as owner on first use, or null if it cannot be created.
     */
    protected Object getDialog(String id) {
        Object dialog = dialogs.get(id);
        if (dialog == null) {
            try {
                // The class must sit in this package and have a public constructor taking a
                // Window. Any failure gives null and is not cached, so the next call tries again.
                dialog = Class.forName("com.hp.ov.ui.swing.dialog." + id)
                    .getConstructor(new Class[] {Window.class}).newInstance(new Object[] {this});
            } catch (Exception e) {
                return null;
            }
            dialogs.put(id, dialog);
        }
        return dialog;
    }

    public void addActionListener(ActionListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeActionListener(ActionListener l) {
        listeners.remove(l);
    }

    public void setActionCommand(String cmd) {
        actionCommand = cmd;
    }

    private void fireActionPerformed() {
        // The command is the one set by setActionCommand, or null if none was set, and not the
        // button's label.
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand);
        // Iterates a copy, so a listener may add or remove listeners while the event is delivered.
        Object[] list = listeners.toArray();
        for (int i = 0; i < list.length; i++) {
            ((ActionListener) list[i]).actionPerformed(event);
        }
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        // apply runs before the listeners hear, so they read the applied state; the dialog hides
        // only afterwards.
        if ("OK".equals(cmd)) {
            apply();
            fireActionPerformed();
            setVisible(false);
        } else if ("Apply".equals(cmd)) {
            apply();
            fireActionPerformed();
        } else if ("Cancel".equals(cmd)) {
            cancel();
            setVisible(false);
        }
        // Apply never ends the program; only OK and Cancel do.
        if (exitOnClose && ("OK".equals(cmd) || "Cancel".equals(cmd))) {
            System.exit(0);
        }
    }

    public void apply() {
    }

    public void cancel() {
    }

    /**
     * Final teardown: disposes the dialogs from getDialog and this one and drops the listeners.
     */
    public void close() {
        for (Enumeration e = dialogs.elements(); e.hasMoreElements();) {
            ((Window) e.nextElement()).dispose();
        }
        dialogs.clear();
        listeners.clear();
        dispose();
    }

    public void updateUI() {
        SwingUtilities.updateComponentTreeUI(this);
    }

    /**
     * Also accepts JFrame.EXIT_ON_CLOSE, which a plain JDialog refuses: closing the dialog, by its
     * close box, OK or Cancel, then ends the program.
     */
    public void setDefaultCloseOperation(int operation) {
        exitOnClose = operation == JFrame.EXIT_ON_CLOSE;
        // The dialog itself is only disposed; the exit happens in actionPerformed and
        // processWindowEvent.
        super.setDefaultCloseOperation(exitOnClose ? DISPOSE_ON_CLOSE : operation);
    }

    /**
     * Closing the window counts as Cancel.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            // cancel runs before the superclass handles the close, while the dialog is still open.
            cancel();
        }
        super.processWindowEvent(e);
        // The exit comes after the superclass has closed the window.
        if (exitOnClose && e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }
}
