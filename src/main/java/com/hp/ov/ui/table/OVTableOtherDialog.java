/*
 * Lets the user edit how a table is drawn against an OVTableProperties object: header and row
 * fonts, row and header colours, alternate row colouring, grid lines, column auto-resize mode and
 * one counting field. loadValues copies the properties into working fields, updateForm pushes
 * those fields onto the widgets, actionPerformed changes the fields from widget and chooser
 * events, and apply writes them back. cancel reloads, which drops edits that were not applied.
 * Font and colour choosers sit behind LazyResourceDialog holders that fetch a chooser only when it
 * is shown and send its events back to actionPerformed by action command. The field combo uses
 * NoneComboBoxModel, which puts a None entry ahead of the field names sorted by value, and each
 * entry remembers its original position.
 */
package com.hp.ov.ui.table;

import com.hp.ov.ui.swing.dialog.AbstractDialog;
import com.hp.ov.ui.util.GroupInfo;
import com.hp.ov.ui.util.IColorChooser;
import com.hp.ov.ui.util.IFontChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class OVTableOtherDialog
        extends AbstractDialog implements java.awt.event.ActionListener
{
    /**
     * Source and sink of every value: loadValues reads it, setDefaultsAction reads its getDefault
     * values, and apply writes to it. close sets it to null, so no method that reads it may run
     * after close.
     */
    private OVTableProperties properties = null;

    /**
     * Working copies of the table settings. Edits land here first and reach properties only in
     * apply, so a cancel can drop them by reloading.
     */
    private Font headerFont;
    private Font rowFont;
    private Color foreground;
    private Color background;
    private Color altBackground;
    private Color headerForeground;
    private Color headerBackground;
    /**
     * Position in MODES, used both as the combo selection and as the value passed to
     * setAutoResizeMode.
     */
    private int autoResizeMode;
    private boolean alternate;
    private boolean showVerticalGrid;
    private boolean showHorizontalGrid;

    /**
     * A position in this array is the auto-resize mode number stored in properties, so reordering
     * entries changes which mode each label stores.
     */
    private static final String[] MODES = { "None", "Next Column",
            "Subsequent Columns", "Last Column", "All Columns" };
    /**
     * The widgets are built once and reused by every updateForm call; createDefaultPanel attaches
     * their listeners.
     */
    private final JCheckBox alternateRowColors = new JCheckBox();
    private final JButton abgButton = new JButton();
    private final JButton bgButton = new JButton();
    private final JButton fgButton = new JButton();
    private final JButton hbgButton = new JButton();
    private final JButton hfgButton = new JButton();
    private final JCheckBox showVerticalGridCB = new JCheckBox();
    private final JCheckBox showHorizontalGridCB = new JCheckBox();
    private final JComboBox autoResizeModeCB = new JComboBox(MODES);
    /**
     * Counting field selector. Index 0 is the None entry, so any index above 0 is a real field.
     */
    private final JComboBox fieldCB = new JComboBox();
    private final JButton headerFontButton = new JButton();
    private final JButton rowFontButton = new JButton();
    private final JPanel countPanel = new JPanel();
    /**
     * Cache for createDefaultPanel, so the widgets are laid out and the chooser holders are
     * created only once.
     */
    private JPanel defaultPanel = null;
    /**
     * These holders are created in createDefaultPanel. closeDialogs and updateUI use them without
     * null checks, so createDefaultPanel must run before either of them; close sets them to null.
     */
    private LazyResourceDialog headerForegroundColorChooser;
    private LazyResourceDialog headerBackgroundColorChooser;
    private LazyResourceDialog rowForegroundColorChooser;
    private LazyResourceDialog rowBackgroundColorChooser;
    private LazyResourceDialog rowAlternateBackgroundColorChooser;
    private LazyResourceDialog rowFontChooser;
    private LazyResourceDialog headerFontChooser;


    /**
     * Same as the two-argument form, with no parent component.
     */
    public OVTableOtherDialog(OVTableProperties properties)
    {
        this(null, properties);
    }

    

    /**
     * The fields are loaded before initialize because createDefaultPanel reads headerFont,
     * rowFont, alternate and autoResizeMode while it builds the widgets.
     */
    public OVTableOtherDialog(Component parent, OVTableProperties properties)
    {
        super(AbstractDialog.getFrameOrDialog(parent),
                "Table Properties");
        this.properties = properties;
        loadValues();
        initialize();
    }

    /**
     * Each time the dialog is shown, the working fields are reloaded and pushed onto the widgets,
     * so edits left unapplied from an earlier showing do not carry over.
     */
    public void setVisible(boolean b)
    {
        if ( b == true)
        {
            loadValues();
            updateForm();
        }

        super.setVisible(b);
    }

    /**
     * Copies every editable setting from properties but touches no widget, so pair it with
     * updateForm to make the change visible. The counting field is not loaded here; updateForm
     * reads it from properties directly.
     */
    public void loadValues()
    {
        altBackground = properties.getAltBackground();
        background = properties.getBackground();
        foreground = properties.getForeground();
        headerForeground = properties.getHeaderForeground();
        headerBackground = properties.getHeaderBackground();
        alternate = properties.getAltColoring();

        showHorizontalGrid = properties.getShowHorizontalLines();
        showVerticalGrid = properties.getShowVerticalLines();

        autoResizeMode = properties.getAutoResizeMode();

        headerFont = properties.getHeaderFont();
        rowFont = properties.getRowFont();
    }

    /**
     * Ends the dialog's life: the choosers are hidden and disposed, child components are removed
     * and references are dropped.
     */
    public void close()
    {
        closeDialogs();
        removeAll();

        headerFontChooser = null;
        rowFontChooser = null;
        headerBackgroundColorChooser = null;
        headerForegroundColorChooser = null;
        rowBackgroundColorChooser = null;
        rowForegroundColorChooser = null;
        rowAlternateBackgroundColorChooser = null;
        properties = null;
        altBackground = null;
        background = null;
        foreground = null;
        headerForeground = null;
        headerBackground = null;
        headerFont = null;
        rowFont = null;
        super.close();
    }

    /**
     * Builds four stacked sections (Counting, Header Font, Row Font and Grid) and wires every
     * widget to actionPerformed. It also creates the chooser holders, which fetch no chooser yet.
     */
    public JPanel createDefaultPanel()
    {
        if ( defaultPanel != null)
            return defaultPanel;

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        // This local panel hides the countPanel field of the same name; the local panel is the one
        // added to the layout.
        JPanel countPanel = new JPanel();
        countPanel.setBorder(BorderFactory.createTitledBorder("Counting"));
        countPanel.setLayout(new GridBagLayout());
        JLabel fieldLabel = new JLabel("Field:");
        // The model starts on None at index 0; updateForm later selects the stored count field.
        fieldCB.setModel(new NoneComboBoxModel(this,
                properties.getFieldNames(), 0));
        fieldCB.setSelectedIndex(0);
        fieldLabel.setLabelFor(fieldCB);
        // The label sits left and the combo sits right.
        countPanel.add(fieldLabel, new GridBagConstraints(0, 0, 1, 1, 1.0,
                1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        countPanel.add(fieldCB, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        JPanel headerFontPanel = new JPanel();

        headerFontButton.setFont(headerFont);
        headerFontButton.setText("Font...");
        // Each action command ties a button to one branch of actionPerformed, so the two strings
        // must match exactly.
        headerFontButton.setActionCommand("showHeaderFontDialog");
        headerFontButton.addActionListener(this);
        headerFontButton.setMnemonic('f');


        headerFontPanel.setLayout(new GridBagLayout());
        headerFontPanel.setBorder(
                BorderFactory.createTitledBorder("Header Font"));

        GridBagConstraints headerFontConstraints =
                createDefaultConstraints();

        headerFontConstraints.fill = GridBagConstraints.NONE;
        headerFontPanel.add(headerFontButton, headerFontConstraints);

        // One constraints object is changed and reused. GridBagLayout copies constraints when a
        // component is added, so these edits only place the colour panel to the right of the font
        // button.
        headerFontConstraints.gridx = 1;
        headerFontConstraints.gridy = 0;
        headerFontConstraints.weightx = 0;
        headerFontConstraints.weighty = 0;
        headerFontConstraints.fill = GridBagConstraints.NONE;

        JPanel headerColorPanel = new JPanel();
        headerColorPanel.setLayout(new GridBagLayout());

        GridBagConstraints headerColorConstraints =
                createDefaultConstraints();
        headerColorConstraints.weighty = 0;
        headerColorPanel.add(autoResizeModeCB,
                headerColorConstraints);
        // The resize combo sits in the header section, and its selected index is the resize mode.
        autoResizeModeCB.setActionCommand("Auto Size:");
        autoResizeModeCB.addActionListener(this);
        autoResizeModeCB.setSelectedIndex(autoResizeMode);


        hfgButton.setText("Foreground...");
        hfgButton.setActionCommand("showHeaderForegroundDialog");
        hfgButton.addActionListener(this);
        headerColorConstraints.gridy = 1;
        headerColorPanel.add(hfgButton, headerColorConstraints);

        hbgButton.setText("Background...");
        hbgButton.setActionCommand("showHeaderBackgroundDialog");
        hbgButton.addActionListener(this);
        headerColorConstraints.gridy = 2;
        headerColorPanel.add(hbgButton, headerColorConstraints);

        headerFontPanel.add(headerColorPanel, headerFontConstraints);

        JPanel rowFontPanel = new JPanel();
        rowFontButton.setFont(rowFont);
        rowFontButton.setText("Font...");
        rowFontButton.setActionCommand("showRowFontDialog");
        rowFontButton.addActionListener(this);
        rowFontPanel.setLayout(new GridBagLayout());
        rowFontPanel.setBorder(
                BorderFactory.createTitledBorder("Row Font"));

        GridBagConstraints rowFontConstraints = createDefaultConstraints();
        rowFontConstraints.fill = GridBagConstraints.NONE;
        rowFontPanel.add(rowFontButton, rowFontConstraints);
        rowFontConstraints.gridx = 1;
        rowFontConstraints.gridy = 0;
        rowFontConstraints.weightx = 0;
        rowFontConstraints.weighty = 0;
        rowFontConstraints.fill = GridBagConstraints.NONE;

        JPanel rowColorPanel = new JPanel();
        rowColorPanel.setLayout(new GridBagLayout());
        GridBagConstraints rowColorConstraints = createDefaultConstraints();
        rowColorConstraints.weighty = 0;

        alternateRowColors.setSelected(alternate);
        // Check boxes get no explicit action command, so Swing reports their text instead;
        // actionPerformed matches on this label and on the two grid labels for that reason.
        alternateRowColors.setText("Alternate Colors");
        alternateRowColors.addActionListener(this);
        rowColorPanel.add(alternateRowColors, rowColorConstraints);

        fgButton.setText("Foreground...");
        fgButton.setActionCommand("showRowForegroundDialog");
        fgButton.addActionListener(this);
        rowColorConstraints.gridy = 1;
        rowColorPanel.add(fgButton, rowColorConstraints);

        bgButton.setText("Background...");
        bgButton.setActionCommand("showRowBackgroundDialog");
        bgButton.addActionListener(this);
        rowColorConstraints.gridy = 2;
        rowColorPanel.add(bgButton, rowColorConstraints);

        abgButton.setText("AltBackground...");
        abgButton.setActionCommand("showRowAltBackgroundDialog");
        abgButton.addActionListener(this);
        rowColorConstraints.gridy = 3;
        rowColorPanel.add(abgButton, rowColorConstraints);

        rowFontPanel.add(rowColorPanel, rowFontConstraints);

        JPanel gridPanel = new JPanel();
        gridPanel.setLayout(new GridBagLayout());
        gridPanel.setBorder(
                BorderFactory.createTitledBorder("Grid"));
        // As with Alternate Colors, these labels are the commands that actionPerformed compares
        // against.
        showHorizontalGridCB.setText("Horizontal Lines");
        showHorizontalGridCB.addActionListener(this);
        showVerticalGridCB.setText("Vertical Lines");
        showVerticalGridCB.addActionListener(this);
        GridBagConstraints gridPanelConstraints = createDefaultConstraints();
        gridPanel.add(showHorizontalGridCB, gridPanelConstraints);
        gridPanelConstraints.gridx = 1;
        gridPanel.add(showVerticalGridCB, gridPanelConstraints);

        //Common constraints for the stacked sections
        GridBagConstraints commonConstraints = createDefaultConstraints();
        commonConstraints.fill = GridBagConstraints.BOTH;

        panel.add(countPanel, commonConstraints);
        commonConstraints.gridy++;
        panel.add(headerFontPanel, commonConstraints);
        commonConstraints.gridy++;
        panel.add(rowFontPanel, commonConstraints);
        commonConstraints.gridy++;
        panel.add(gridPanel, commonConstraints);

        // Each holder pairs a chooser type with the action command its events will carry. For
        // example, events from headerFontChooser arrive as headerFont and set the headerFont field
        // in actionPerformed. The two font holders share one type, and the five colour holders
        // share another.
        headerFontChooser = new LazyResourceDialog("FontChooserDialog", "headerFont",
                "Header Font");
        rowFontChooser = new LazyResourceDialog("FontChooserDialog", "rowFont",
                "Row Font");
        headerForegroundColorChooser = new LazyResourceDialog("ColorChooserDialog",
                "headerForegroundColor", "Header Foreground");
        headerBackgroundColorChooser = new LazyResourceDialog("ColorChooserDialog",
                "headerBackgroundColor", "Header Background");
        rowForegroundColorChooser = new LazyResourceDialog("ColorChooserDialog",
                "rowForegroundColor", "Row Foreground");
        rowAlternateBackgroundColorChooser = new LazyResourceDialog(
                "ColorChooserDialog", "rowAltBackgroundColor",
                "Row Alternate Background");
        rowBackgroundColorChooser = new LazyResourceDialog("ColorChooserDialog",
                "rowBackgroundColor", "Row Background");

        defaultPanel = panel;

        return panel;
    }

    /**
     * Labels and mnemonics are parallel arrays: OK gets o, Apply a, Cancel c, Set Defaults d and
     * Help h.
     */
    public JPanel createControlPanel()
    {
        return createDefaultControlPanel(0,
                new String[] {"OK", "Apply", "Cancel", "Set Defaults", "Help"},
                new char[] {'o', 'a', 'c', 'd'
                , 'h'});
    }

    /**
     * Handles three kinds of command. Widget edits and chooser results change a working field and
     * then refresh the form. Show commands seed a chooser with the current value, open it and
     * return without a refresh. Anything unmatched goes to the superclass.
     */
    public void actionPerformed(ActionEvent ae)
    {
        boolean update = false;

        if ( ae.getActionCommand().equals("Set Defaults"))
        {
            // setDefaultsAction updates the form itself; another updateForm would reselect the
            // saved count field.
            setDefaultsAction();
            return;
        }
        else if ( ae.getActionCommand().equals("Horizontal Lines"))
        {
            showHorizontalGrid = showHorizontalGridCB.isSelected();

            update = true;
        }
        else if ( ae.getActionCommand().equals("Vertical Lines"))
        {
            showVerticalGrid = showVerticalGridCB.isSelected();

            update = true;
        }
        else if ( ae.getActionCommand().equals("Alternate Colors"))
        {
            alternate = alternateRowColors.isSelected();
            update = true;
        }
        else if ( ae.getActionCommand().equals("Auto Size:"))
        {
            // The selected position in MODES becomes the mode; for example, Last Column gives 3.
            autoResizeMode = autoResizeModeCB.getSelectedIndex();
            update = true;
        }
        else if ( ae.getActionCommand().equals("rowBackgroundColor"))
        {
            // The source is the chooser that verifyObject wired with this command, so the cast
            // holds for the events that chooser sends.
            background = ((IColorChooser)ae.getSource()).getEditColor();
            update = true;
        }
        else if ( ae.getActionCommand().equals("rowAltBackgroundColor"))
        {
            altBackground = ((IColorChooser)ae.getSource()).getEditColor();
            update = true;
        }
        else if ( ae.getActionCommand().equals("rowForegroundColor"))
        {
            foreground = ((IColorChooser)ae.getSource()).getEditColor();
            update = true;
        }
        else if ( ae.getActionCommand().equals("headerBackgroundColor"))
        {
            headerBackground = ((IColorChooser)ae.getSource()).getEditColor();
            update = true;
        }
        else if ( ae.getActionCommand().equals("headerForegroundColor"))

        {
            headerForeground = ((IColorChooser)ae.getSource()).getEditColor();
            update = true;
        }
        else if ( ae.getActionCommand().equals("headerFont"))

        {
            // Font chooser events carry headerFont or rowFont, as set by the holders made in
            // createDefaultPanel.
            headerFont = ((IFontChooser)ae.getSource()).getEditFont();
            update = true;
        }
        else if ( ae.getActionCommand().equals("rowFont"))

        {
            rowFont = ((IFontChooser)ae.getSource()).getEditFont();
            update = true;
        }
        else if ( ae.getActionCommand().equals(
                "showHeaderFontDialog"))
        {
            // The chooser is seeded with the working value before it is shown, so it opens on the
            // dialog's current choice, even one not yet applied. getFontChooser fetches and
            // rewires the chooser on every call.
            headerFontChooser.getFontChooser().setEditFont(headerFont);
            headerFontChooser.setVisible(true);
            return;
        }
        else if ( ae.getActionCommand().equals("showRowFontDialog"))
        {
            rowFontChooser.getFontChooser().setEditFont(rowFont);
            rowFontChooser.setVisible(true);
            return;
        }
        else if ( ae.getActionCommand().equals(
                "showRowAltBackgroundDialog"))
        {
            // Same pattern for colours: seed from the working field, then show.
            rowAlternateBackgroundColorChooser.getColorChooser().setEditColor(
                    altBackground);
            rowAlternateBackgroundColorChooser.setVisible(true);
            return;
        }
        else if ( ae.getActionCommand().equals(
                "showRowBackgroundDialog"))
        {
            rowBackgroundColorChooser.getColorChooser().setEditColor(background);
            rowBackgroundColorChooser.setVisible(true);
            return;
        }
        else if ( ae.getActionCommand().equals(
                "showHeaderForegroundDialog"))
        {
            headerForegroundColorChooser.getColorChooser().setEditColor(
                    headerForeground);
            headerForegroundColorChooser.setVisible(true);
            return;
        }
        else if ( ae.getActionCommand().equals(
                "showHeaderBackgroundDialog"))
        {
            headerBackgroundColorChooser.getColorChooser().setEditColor(
                    headerBackground);
            headerBackgroundColorChooser.setVisible(true);
            return;
        }
        else if ( ae.getActionCommand().equals(
                "showRowForegroundDialog"))
        {
            rowForegroundColorChooser.getColorChooser().setEditColor(foreground);
            rowForegroundColorChooser.setVisible(true);

            return;
        }

        // Only edits reach this point with update set, because the show commands returned above.
        if ( update )
        {
            updateForm();
        }
        else
            super.actionPerformed(ae);
    }

    /**
     * Writes the working fields back to properties, then hides and disposes the choosers.
     */
    public void apply()
    {
        properties.setHeaderFont(headerFont);
        properties.setRowFont(rowFont);
        properties.setForeground(foreground);
        properties.setBackground(background);
        properties.setAltBackground(altBackground);
        properties.setHeaderForeground(headerForeground);
        properties.setHeaderBackground(headerBackground);

        // Alternate colouring comes from the check box itself rather than the alternate field;
        // actionPerformed keeps the two equal after each click.
        properties.setAltColoring(alternateRowColors.isSelected());

        properties.setShowVerticalLines(showVerticalGrid);
        properties.setShowHorizontalLines(showHorizontalGrid);

        properties.setAutoResizeMode(autoResizeMode);

        // Holds zero or one entry. The entry is built from ListItem.index, the field's original
        // position, not from the combo index. With field names {"b","a"} the combo reads None, a,
        // b, and choosing b (combo index 2) passes 0.
        List countOrder = new ArrayList();

        if ( fieldCB.getSelectedIndex() > 0)
            countOrder.add(
                    properties.createCountInfo(
                            ((ListItem)fieldCB.getSelectedItem()).index));

        properties.setCountOrder(countOrder);

        closeDialogs();
    }

    /**
     * Drops unapplied edits by reloading from properties and redrawing; properties itself is left
     * untouched.
     */
    public void cancel()
    {
        loadValues();
        updateForm();
        closeDialogs();
    }

    /**
     * Replaces the working fields with the defaults from properties without storing them, so apply
     * must still run to keep them. The alternate flag keeps its current value.
     */
    private void setDefaultsAction()
    {
        rowFont = properties.getDefaultRowFont();
        headerFont = properties.getDefaultHeaderFont();
        background = properties.getDefaultBackground();
        foreground = properties.getDefaultForeground();
        altBackground = properties.getDefaultAltBackground();
        headerForeground = properties.getDefaultHeaderForeground();
        headerBackground = properties.getDefaultHeaderBackground();

        showHorizontalGrid = properties.getDefaultShowHorizontalLines();
        showVerticalGrid = properties.getDefaultShowVerticalLines();

        autoResizeMode = properties.getDefaultAutoResizeMode();

        //Put the changes up on the screen
        updateForm();

        // After updateForm, which reselects the saved count field.
        fieldCB.setSelectedIndex(0);
    }

    /**
     * Pushes the working fields onto the widgets and reselects the counting field from properties.
     */
    private void updateForm()
    {
        if ( properties.getCountingEnabled())
        {
            // The model holds one slot per field name plus None, so a size mismatch means the
            // field list changed and the model is rebuilt. If the count is unchanged, the old
            // model is kept.
            if ( fieldCB.getModel().getSize() != properties.getFieldNames().length +
                    1)
                fieldCB.setModel(new NoneComboBoxModel(this,
                        properties.getFieldNames(), 0));

            List countOrder = properties.getCountOrder();

            if ( countOrder != null && countOrder.size() > 0 )
            {
                // Only the first count entry is shown. Its field position is mapped to a combo
                // position; getIndexForModelIndex gives -1 when no entry carries it, and JComboBox
                // treats -1 as no selection.
                int fieldIndex = properties.getIndex((GroupInfo)countOrder.get(0));
                int index = ((NoneComboBoxModel)fieldCB.getModel()).getIndexForModelIndex(
                        fieldIndex);
                fieldCB.setSelectedIndex(index);
            }
            else
                fieldCB.setSelectedIndex(0);

            fieldCB.setEnabled(true);
        }
        else
            fieldCB.setEnabled(false);

        // The buttons act as colour swatches. Row buttons show the row foreground on the row
        // background, AltBackground shows the alternate background, and both header buttons show
        // the header pair.
        fgButton.setForeground(foreground);
        bgButton.setForeground(foreground);
        abgButton.setForeground(foreground);

        fgButton.setBackground(background);
        bgButton.setBackground(background);
        abgButton.setBackground(altBackground);

        hbgButton.setForeground(headerForeground);
        hbgButton.setBackground(headerBackground);
        hfgButton.setForeground(headerForeground);
        hfgButton.setBackground(headerBackground);

        alternateRowColors.setSelected(alternate);

        showHorizontalGridCB.setSelected(showHorizontalGrid);
        showVerticalGridCB.setSelected(showVerticalGrid);

        rowFontButton.setFont(rowFont);
        headerFontButton.setFont(headerFont);

        // A mode below -1 or above 4 would make setSelectedIndex throw, since MODES has five
        // entries.
        autoResizeModeCB.setSelectedIndex(autoResizeMode);
    }

    /**
     * Hides and disposes every chooser. Disposing drops each fetched chooser, so the next show
     * fetches and wires a fresh one.
     */
    private void closeDialogs()
    {
        headerFontChooser.setVisible(false);
        headerFontChooser.dispose();
        rowFontChooser.setVisible(false);
        rowFontChooser.dispose();
        rowBackgroundColorChooser.setVisible(false);
        rowBackgroundColorChooser.dispose();
        rowForegroundColorChooser.setVisible(false);
        rowForegroundColorChooser.dispose();
        rowAlternateBackgroundColorChooser.setVisible(false);
        rowAlternateBackgroundColorChooser.dispose();
        headerForegroundColorChooser.setVisible(false);
        headerForegroundColorChooser.dispose();
        headerBackgroundColorChooser.setVisible(false);
        headerBackgroundColorChooser.dispose();
    }

    /**
     * Carries a look-and-feel change to the choosers as well; each holder skips the update if it
     * has not fetched a chooser.
     */
    public void updateUI()
    {
        super.updateUI();
        headerFontChooser.updateUI();
        rowFontChooser.updateUI();
        rowBackgroundColorChooser.updateUI();
        rowForegroundColorChooser.updateUI();
        rowAlternateBackgroundColorChooser.updateUI();
        headerForegroundColorChooser.updateUI();
        headerBackgroundColorChooser.updateUI();
    }

    /**
     * Pairs a displayed value with its position in the source array. The None entry uses -1, so it
     * never matches a field position.
     */
    class ListItem
    {
        protected Object object;
        protected int index;

        public ListItem(Object object, int index)
        {
            this.object = object;
            this.index = index;
        }

        /**
         * The combo shows this text; a null value shows as the word null.
         */
        public String toString()
        {
            if (object == null)
                return "null";
            else
                return object.toString();
        }
    }

    /**
     * Orders list items when the field names are sorted for the combo.
     */
    class ListItemComparator
            implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            int result = 0;
            // Items that are not ListItems, or that hold null, sort after real ones: a missing o2
            // puts o1 first, and a missing o1 puts o2 first.
            if ( null == o2 || !(o2 instanceof ListItem) ||
                    null == ((ListItem)o2).object)
            {
                result =  -1;
            }
            else if ( null == o1 || !(o1 instanceof ListItem) ||
                    null == ((ListItem)o1).object)
            {
                result = 1;
            }
            else
            {

                ListItem li1 = (ListItem)o1;
                ListItem li2 =  (ListItem)o2;


                // When both values are Comparable they sort ascending by compareTo, so "a" comes
                // before "b".
                if ( li1.object instanceof Comparable &&
                        li2.object instanceof Comparable)
                {
                    int value = ((Comparable)li1.object).compareTo(li2.object);
                    if ( value != 0)
                    {
                        return value;
                    }
                }

                //Equal values fall back to the reverse of the original position
                if ( li1.index > li2.index)
                {
                    // Example: duplicates named x at positions 0 and 1 sort as position 1, then
                    // position 0. Non-Comparable values are ordered by position alone.
                    result =  -1;
                }
                else if ( li1.index < li2.index)
                {
                    result = 1;
                }
                else
                {
                    result =  0;
                }
            }

            return result;
        }

        /**
         * Any two instances are equal, since the comparator keeps no state.
         */
        public boolean equals(Object obj)
        {
            return obj instanceof ListItemComparator;
        }
    }

    /**
     * Combo model with a fixed None entry at position 0, followed by the non-null field names in
     * comparator order. The selection is a plain field, and setting it fires no change event.
     */
    private static class NoneComboBoxModel
            extends AbstractListModel
            implements ComboBoxModel
    {
        private final OVTableOtherDialog owner;

        private ListItem[] modelItems;
        private Comparator comp;

        private int order = 0;

        public NoneComboBoxModel(OVTableOtherDialog owner, Object[] items, int order)
        {
            this.owner = owner;
            // ListItemComparator and ListItem are inner classes of the dialog, so they are created
            // through the owner.
            comp = owner.new ListItemComparator();
            // Starts empty so that updateFields sees a size change and builds the None entry.
            modelItems = new ListItem[0];
            this.order = order;
            updateFields(items);
        }

        private Object selectedItem;

        /**
         * Maps a field's original position to its combo position by linear search. With {"b","a"}
         * the model is None, a(1), b(0), so position 0 maps to 2; an absent position gives -1.
         */
        public int getIndexForModelIndex(int index)
        {
            for (int i = 0, max = modelItems.length; i < max; i++)
            {
                if ( index == modelItems[i].index ) return i;
            }
            return -1;
        }

        /**
         * Sorts the items, then fills slots from 1 onward, reusing each slot whose entry compares
         * equal and replacing the rest. Null names are skipped, so slots past the last placed name
         * keep what they held, which is null in a fresh array. Listeners are told only when a slot
         * was created or replaced.
         */
        public void updateFields(Object[] items)
        {
            ListItem[] sortedList = new ListItem[items.length];


            for (int i = 0, max = items.length; i < max; i++)
            {
                sortedList[i] = owner.new ListItem(items[i], i);
            }

            Arrays.sort(sortedList, comp);

            //Replace existing array
            boolean change = false;
            int newSize = sortedList.length + 1;

            // A new array is made only when the count changes; it gets a fresh None entry and null
            // slots for the loop to fill.
            if ( modelItems.length != newSize)
            {
                ListItem[] newItems = new ListItem[newSize];
                newItems[0] = owner.new ListItem("None", -1);
                modelItems = newItems;
                change = true;
            }

            for (int newIndex = 1, i = 0, max = sortedList.length; i < max;
                                                                             i++)
            {
                if ( newIndex >= modelItems.length &&
                        sortedList[i].object == null)
                {
                    //Nothing to place
                }
                else if ( (modelItems[newIndex] == null) &&
                        (sortedList[i].object != null))
                {
                    // Empty slot in a freshly sized array.
                    modelItems[newIndex++] = sortedList[i];
                    change = true;
                }
                else if ( (sortedList[i].object != null) &&
                          (comp.compare(modelItems[newIndex],
                        sortedList[i]) != 0))
                {
                    // The slot holds a different value or position, so it is overwritten.
                    modelItems[newIndex++] = sortedList[i];
                    change = true;
                }
                else if ( sortedList[i].object != null)
                {
                    // The same value and position are already in place, so the slot is kept and no
                    // change is marked.
                    newIndex++;
                }
            }

            //Fire contents changed
            if ( change) fireContentsChanged();
        }

        private void fireContentsChanged()
        {
            // Reports the whole range from 0 to size minus one as changed.
            fireContentsChanged(this, 0, getSize() - 1);
        }

        public Object getSelectedItem()
        {
            return selectedItem;
        }

        /**
         * Stores whatever the combo passes, normally a ListItem from getElementAt; apply relies on
         * that when it casts the selection.
         */
        public void setSelectedItem(Object anObject)
        {
            selectedItem = anObject;
        }

        public int getSize()
        {
            return modelItems.length;
        }

        public Object getElementAt(int index)
        {
            return modelItems[index];
        }
    }

    /**
     * Holds a chooser type name, the action command its events should carry and a title. The
     * chooser is obtained from getDialog only when needed and is wired to this dialog on each
     * fetch.
     */
    private class LazyResourceDialog
    {
        private Object object;
        private String type;
        private String actionCommand;
        private String title;

        public LazyResourceDialog(String type, String actionCommand,
                                  String title)
        {
            super();
            this.type = type;
            this.actionCommand = actionCommand;
            this.title = title;
        }

        /**
         * One chooser dialog serves several buttons, so each call wires it to this button's command
         * and title again; the chooser keeps the listener only once.
         */
        public Object getObject()
        {
            object = getDialog(type);
            verifyObject();
            return object;
        }

        /**
         * Returns null when the fetched object is not a colour chooser or when fetching throws.
         */
        public IColorChooser getColorChooser()
        {
            try
            {
                return (IColorChooser)getObject();
            }
            catch (Exception e)
            {
                return null;
            }
        }

        public IFontChooser getFontChooser()
        {
            try
            {
                return (IFontChooser)getObject();
            }
            catch (Exception ex)
            {
                return null;
            }
        }

        /**
         * Registers the dialog as listener and sets the command and title, so the shared chooser's
         * events reach the matching branch of actionPerformed.
         */
        protected void verifyObject()
        {
            if ( object instanceof IColorChooser)
            {
                IColorChooser colorChooser = (IColorChooser)object;
                colorChooser.addActionListener(OVTableOtherDialog.this);
                colorChooser.setActionCommand(actionCommand);
                ((AbstractDialog)colorChooser).setTitle(title);
            }
            else if ( object instanceof IFontChooser)
            {
                IFontChooser fontChooser = (IFontChooser)object;
                fontChooser.addActionListener(OVTableOtherDialog.this);
                fontChooser.setActionCommand(actionCommand);
                ((AbstractDialog)fontChooser).setTitle(title);
            }
        }

        public void setVisible(boolean show)
        {
            // Hiding a chooser that was never fetched does nothing, so closeDialogs never fetches
            // a chooser just to hide it. Showing always fetches and rewires.
            if ( instanciated() || show)
                ((AbstractDialog)getObject()).setVisible(show);
        }

        /**
         * True from a fetch until dispose.
         */
        public boolean instanciated()
        {
            return object != null;
        }

        public void dispose()
        {
            if ( instanciated())
            {
                if ( object instanceof IColorChooser)
                {
                    ((IColorChooser)object).removeActionListener(OVTableOtherDialog.this);
                }
                else if ( object instanceof IFontChooser)
                {
                    ((IFontChooser)object).removeActionListener(OVTableOtherDialog.this);
                }
                // The dialog in hand is disposed; getObject would wire the listener back on.
                ((AbstractDialog)object).dispose();
                object = null;
            }
        }

        /**
         * Refreshes the chooser's component tree for the current look and feel.
         */
        public void updateUI()
        {
            if ( instanciated())
                SwingUtilities.updateComponentTreeUI((Component)object);
        }
    }

}
