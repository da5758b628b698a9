package com.hp.ov.ui.swing.dialog;

import com.hp.ov.ui.util.IColorChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;

import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * A colour chooser dialog around a JColorChooser; OK tells the listeners, which read
 * getEditColor().
 */
public class ColorChooserDialog extends AbstractDialog implements IColorChooser {
    /**
     * One chooser for the dialog's lifetime, so on reopening it starts from the last colour unless
     * setEditColor gives another.
     */
    private final JColorChooser chooser = new JColorChooser();

    public ColorChooserDialog(Window owner) {
        super(owner, "Color");
        // The chooser field is already set by this point, since field initialisers run before this
        // line.
        initialize();
    }

    public JPanel createDefaultPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(chooser, BorderLayout.CENTER);
        return panel;
    }

    public Color getEditColor() {
        return chooser.getColor();
    }

    /** Null keeps the current colour. */
    public void setEditColor(Color c) {
        if (c != null) {
            chooser.setColor(c);
        }
    }
}
