/*
 * Every edit control reports to actionPerformed, which rebuilds the preview from getEditFont, so
 * the preview always shows the font that OK would hand out. The text and background colours live
 * in two fields that showFont seeds from a font's attributes, the colour buttons fill through the
 * chooser dialog, and No Colors clears. The constructor makes the size box editable, builds the
 * panel through initialize, and only then calls showFont, so the controls already have their
 * listeners when they are first filled.
 */
package com.hp.ov.ui.swing.dialog;

import com.hp.ov.ui.util.IColorChooser;
import com.hp.ov.ui.util.IFontChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A font chooser dialog: family, size, bold and italic, plus a text and a background colour that
 * the edited font carries as its TextAttribute.FOREGROUND and BACKGROUND. OK tells the listeners,
 * which read getEditFont().
 */
public class FontChooserDialog extends AbstractDialog implements IFontChooser {
    /**
     * The size box is editable, so a size missing from this list can be typed and is still parsed
     * by getEditFont.
     */
    private static final String[] SIZES = {"8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "36"};
    private static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

    /**
     * Only installed families are listed; setSelectedItem on this non-editable box leaves the
     * selection unchanged for a family that is not among them.
     */
    private final JComboBox familyBox = new JComboBox(
        GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    private final JComboBox sizeBox = new JComboBox(SIZES);
    private final JCheckBox boldBox = new JCheckBox("Bold");
    private final JCheckBox italicBox = new JCheckBox("Italic");
    private final JButton foregroundButton = new JButton("Text Color...");
    private final JButton backgroundButton = new JButton("Background...");
    private final JButton noColorsButton = new JButton("No Colors");
    private final JLabel preview = new JLabel("AaBbYyZz 123", SwingConstants.CENTER);
    /**
     * Null means the font carries no such attribute; the preview then falls back to the look and
     * feel's table colours.
     */
    private Color foreground;
    private Color background;
    /**
     * The chooser opened last, kept so that apply and cancel can hide it.
     */
    private AbstractDialog colorDialog;

    public FontChooserDialog(Window owner) {
        super(owner, "Font");
        sizeBox.setEditable(true);
        initialize();
        showFont(null);
    }

    public JPanel createDefaultPanel() {
        JPanel fields = new JPanel(new GridBagLayout());
        GridBagConstraints c = createDefaultConstraints();
        fields.add(new JLabel("Family:"), c);
        c.gridx = 1;
        fields.add(new JLabel("Size:"), c);
        c.gridx = 0;
        c.gridy = 1;
        fields.add(familyBox, c);
        c.gridx = 1;
        fields.add(sizeBox, c);

        JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        options.add(boldBox);
        options.add(italicBox);
        options.add(foregroundButton);
        options.add(backgroundButton);
        options.add(noColorsButton);

        preview.setOpaque(true);
        preview.setPreferredSize(new Dimension(300, 60));
        preview.setBorder(BorderFactory.createLoweredBevelBorder());

        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add(fields, BorderLayout.NORTH);
        panel.add(options, BorderLayout.CENTER);
        panel.add(preview, BorderLayout.SOUTH);

        familyBox.addActionListener(this);
        sizeBox.addActionListener(this);
        boldBox.addActionListener(this);
        italicBox.addActionListener(this);
        foregroundButton.addActionListener(this);
        backgroundButton.addActionListener(this);
        noColorsButton.addActionListener(this);
        return panel;
    }

    /**
     * The font built from the controls, with the colours as attributes; never null.
     */
    public Font getEditFont() {
        int style = (boldBox.isSelected() ? Font.BOLD : 0) | (italicBox.isSelected() ? Font.ITALIC : 0);
        int size;
        try {
            // A null or non-numeric entry becomes a NumberFormatException here, so typing "abc"
            // yields size 12.
            size = Integer.parseInt(String.valueOf(sizeBox.getSelectedItem()).trim());
        } catch (NumberFormatException e) {
            size = DEFAULT_FONT.getSize();
        }
        Font font = new Font((String) familyBox.getSelectedItem(), style, size);
        Map colors = new HashMap();
        if (foreground != null) {
            colors.put(TextAttribute.FOREGROUND, foreground);
        }
        if (background != null) {
            colors.put(TextAttribute.BACKGROUND, background);
        }
        // deriveFont adds only the colours that are set; with only a red text colour the map has
        // one entry and no background attribute is added.
        return colors.isEmpty() ? font : font.deriveFont(colors);
    }

    /** Null shows a plain 12-point Dialog font without colours. */
    public void setEditFont(Font f) {
        showFont(f);
    }

    private void showFont(Font f) {
        if (f == null) {
            f = DEFAULT_FONT;
        }
        familyBox.setSelectedItem(f.getFamily());
        // The size is selected as text to match the string items; 13 is not listed but is still
        // shown because the box is editable.
        sizeBox.setSelectedItem(String.valueOf(f.getSize()));
        boldBox.setSelected(f.isBold());
        italicBox.setSelected(f.isItalic());
        // An attribute that is absent or is not a Color counts as no colour.
        Object fg = f.getAttributes().get(TextAttribute.FOREGROUND);
        Object bg = f.getAttributes().get(TextAttribute.BACKGROUND);
        foreground = fg instanceof Color ? (Color) fg : null;
        background = bg instanceof Color ? (Color) bg : null;
        updatePreview();
    }

    private void updatePreview() {
        preview.setFont(getEditFont());
        preview.setForeground(foreground != null ? foreground : UIManager.getColor("Table.foreground"));
        preview.setBackground(background != null ? background : UIManager.getColor("Table.background"));
    }

    /**
     * Opens this dialog's colour chooser seeded with the colour; its answer comes back with
     * command as action command.
     */
    private void chooseColor(String command, String title, Color color) {
        // getDialog hands back the same chooser instance each time, and adding this dialog as
        // listener again is ignored, so it answers only once per OK.
        IColorChooser chooser = (IColorChooser) getDialog("ColorChooserDialog");
        chooser.addActionListener(this);
        // The command tells the answer which colour to set when it returns to actionPerformed.
        chooser.setActionCommand(command);
        chooser.setEditColor(color);
        colorDialog = (AbstractDialog) chooser;
        colorDialog.setTitle(title);
        colorDialog.setLocationRelativeTo(this);
        colorDialog.setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // A colour chooser's answer: any command other than "foreground" sets the background.
        if (source instanceof IColorChooser) {
            Color color = ((IColorChooser) source).getEditColor();
            if ("foreground".equals(e.getActionCommand())) {
                foreground = color;
            } else {
                background = color;
            }
        } else if (source == foregroundButton) {
            // Returning skips the preview refresh; it happens when the chooser answers.
            chooseColor("foreground", "Text Color", preview.getForeground());
            return;
        } else if (source == backgroundButton) {
            chooseColor("background", "Background Color", preview.getBackground());
            return;
        } else if (source == noColorsButton) {
            foreground = null;
            background = null;
        } else if (source != familyBox && source != sizeBox && source != boldBox && source != italicBox) {
            super.actionPerformed(e);
            return;
        }
        updatePreview();
    }

    /** Hides an open colour chooser so that it does not come back with this dialog. */
    private void hideColorChooser() {
        if (colorDialog != null) {
            colorDialog.setVisible(false);
        }
    }

    /**
     * OK and Apply run apply before the listeners are told, so the colour chooser is hidden first.
     */
    public void apply() {
        hideColorChooser();
    }

    public void cancel() {
        hideColorChooser();
    }
}
