/*
 * Edits a working list of formatting rules for an IFilterable in a dialog. Opening the dialog
 * clones the filterable's rules into the shared rules Vector. RuleTableModel shows each rule's
 * enabled flag and name, and MyListener handles the buttons, table selection and the two
 * sub-dialogs, which act on the first selected rule. After each change, getLocalTableRules builds
 * clones whose condition matches on the rule's own name and passes them to the rules table through
 * setRules. Selection is tracked by object IDs that are indexes into the rules Vector, and apply
 * hands the list back to the filterable.
 */
package com.hp.ov.ui.table;

import com.hp.ov.ui.swing.dialog.AbstractDialog;
import com.hp.ov.ui.swing.dialog.filter.ConditionPane;
import com.hp.ov.ui.swing.layout.VerticalLayout;
import com.hp.ov.ui.util.Condition;
import com.hp.ov.ui.util.IExpression;
import com.hp.ov.ui.util.IFilterable;
import com.hp.ov.ui.util.IFontChooser;
import com.hp.ov.ui.util.IReference;
import com.hp.ov.ui.util.IRule;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class RulesDialog extends AbstractDialog {
    private JPanel rulesPanel = new JPanel(); // container for all the rules
    private JPanel buttonPanel = new JPanel(); // container for all the buttons
    private JButton addButton = new JButton();
    private JButton copyButton = new JButton();
    private JButton removeButton = new JButton();
    private JButton moveUpButton = new JButton();
    private JButton moveDownButton = new JButton();
    private JButton propButton = new JButton();
    private JButton condButton = new JButton();
    private JLabel rulesLabel = new JLabel();
    /**
     * The model has no rows of its own; it reads and reorders the outer rules Vector directly.
     */
    private RuleTableModel tm = new RuleTableModel();
    private JScrollPane jScrollPane;
    private OVTable rulesTable;
    private MyListener listener = new MyListener();
    private ConditionDlg condDlg;
    private IFontChooser fontDlg;
    private IFilterable filterable;
    /**
     * The working list edited by the dialog. A rule's index here is the object ID the rules table
     * uses for selection, so any reordering changes which IDs are selected.
     */
    private final Vector rules = new Vector();
    private int m_selectedRuleIndex = -1;
    
    /**
     * Public, static and built with a no-argument constructor; createDefaultPanel stores this
     * class's binary name under the UIManager key "Enabled.Editor".
     */
    public static class JCheckBoxEditor extends DefaultCellEditor {
        public JCheckBoxEditor() {
            super(new JCheckBox());
        }
    }   
    /**
     * One listener serves the buttons, the table's selection model and the action events of the
     * font and condition dialogs, which are told apart by the event source.
     */
    private class MyListener implements ActionListener,ListSelectionListener {
      public void valueChanged(ListSelectionEvent e) {
        // Adjusting events are skipped, so buttons and dialogs update once per settled selection
        // rather than on every intermediate step.
        if (!e.getValueIsAdjusting()) {
            setupButtons();
            IRule[] rules = getSelectedRules();
            if (rules.length > 0) {
                // Loading the font and condition of the newly selected rule creates both
                // sub-dialogs on first use, so an already open sub-dialog follows the selection.
                setDlgFont(rules[0]);
                setDlgCond(rules[0]);
            }
        }
      }
      
        public void actionPerformed(ActionEvent ev) {
            Object obj = ev.getSource();
            if (obj.equals(addButton)) {
                // A new rule starts disabled, with an empty name, no expression and no properties,
                // and is appended at the end of the list.
                RuleImpl rule = new RuleImpl();
                tm.addRule(rule);
                setSelectedRules(new IRule[] { rule });
                // Now we want to put the table into edit mode so we get focus!
                Vector cells = new Vector();
                // The rule's index is its object ID; convertFromIDs maps it to a table row, and if
                // no row comes back no cell edit is started.
                int row = rules.indexOf(rule);
                cells.add(new Integer(row));
                cells = rulesTable.convertFromIDs(cells);
                if (cells.size() > 0) {
                    row = ((Integer) cells.get(0)).intValue();
                    rulesTable.requestFocus();
                    rulesTable.editCellAt(row, 2);
                }
                rulesTable.setRules(getLocalTableRules());
            } else if (obj.equals(removeButton)) {
                // Each selected rule is removed by identity; the selection is then cleared because
                // the remaining indexes have shifted.
                IRule[] rules = getSelectedRules();
                for (int i = 0; i < rules.length; i++) {
                    tm.removeRule(rules[i]);
                }
                setSelectedRules(new IRule[0]);
                rulesTable.setRules(getLocalTableRules());
            } else if (obj.equals(copyButton)) {
                IRule[] rules = getSelectedRules();
                if (rules.length > 0) {
                    // Each clone replaces its original in the local array, gets " Copy" appended
                    // (for example "Alarm" becomes "Alarm Copy") and is added at the end. If
                    // cloning fails, the slot keeps the original, which is not added again.
                    for (int i = 0; i < rules.length; i++) {
                        try {
                            rules[i] = (IRule) rules[i].clone();
                            rules[i].setName(rules[i].getName() + " Copy");
                            tm.addRule(rules[i]);
                        }
                        catch (CloneNotSupportedException ex) {
                        }
                    }
                    // Only the first copy is selected, since the table allows a single selection.
                    setSelectedRules(new IRule[] { rules[0] });
                    rulesTable.setRules(getLocalTableRules());
                }
            } else if (obj.equals(moveUpButton)) {
                IRule[] rules = getSelectedRules();
                // Moving changes indexes, so the same rule objects are selected again by identity
                // afterwards rather than by their old IDs.
                for (int i = 0; i < rules.length; i++) {
                    tm.moveUp(rules[i]);
                }
                setSelectedRules(rules);
                rulesTable.setRules(getLocalTableRules());
            } else if (obj.equals(moveDownButton)) {
                IRule[] rules = getSelectedRules();
                for (int i = 0; i < rules.length; i++) {
                    tm.moveDown(rules[i]);
                }
                setSelectedRules(rules);
                rulesTable.setRules(getLocalTableRules());
            } else if (obj.equals(propButton)) {
                IRule[] rules = getSelectedRules();
                if (rules.length > 0) {
                    setDlgFont(rules[0]);
                    getFontDialog().setVisible(true);
                }
            } else if (obj.equals(fontDlg)) {
                IRule[] rules = getSelectedRules();
                if (rules.length > 0) {
                    getDlgFont(rules[0]);
                }
            } else if (obj.equals(condButton)) {
                IRule[] rules = getSelectedRules();
                if (rules.length > 0) {
                    setDlgCond(rules[0]);
                    getConditionDialog().setVisible(true);
                }
            } else if (obj.equals(condDlg)) {
                IRule[] rules = getSelectedRules();
                if (rules.length > 0) {
                    getDlgCond(rules[0]);
                }
            }
        }
    }

    /**
     * A sub-dialog holding a ConditionPane built on the owner's filterable. cp is assigned before
     * initialize() because createDefaultPanel returns it and would give null otherwise.
     */
    private static class ConditionDlg extends AbstractDialog {
        ConditionPane cp;
        private final RulesDialog owner;

        public ConditionDlg(RulesDialog owner) {
            this.owner = owner;
            cp = new ConditionPane(owner.filterable, 1);
            initialize();
        }

        public JPanel createDefaultPanel() {
            return cp;
        }

        public Condition getCondition() {
            return cp.getCondition();
        }
        public void setCondition(Condition cond) {
            cp.setCondition(cond);
        }
    }

    /**
     * Obtained by name on first use and cast to IFontChooser; the listener is attached only once,
     * at creation, so the chooser's actions reach MyListener without being duplicated.
     */
    private IFontChooser getFontDialog() {
        if (fontDlg == null) {
            fontDlg = (IFontChooser) getDialog("FontChooserDialog");
            fontDlg.addActionListener(listener);
        }
        return fontDlg;
    }

    /**
     * Created on first use; the listener is added once and the action command is set to
     * "condition".
     */
    private RulesDialog.ConditionDlg getConditionDialog() {
        if (condDlg == null) {
            condDlg = new RulesDialog.ConditionDlg(this);
            condDlg.addActionListener(listener);
            condDlg.setActionCommand("condition");
        }
        return condDlg;
    }
   

    private void setDlgCond(IRule rule) {
    	  
          // The rule's expression must be a Condition or null, or the cast fails.
          getConditionDialog().setCondition((Condition) rule.getExpression());
      
  }


    private void getDlgCond(IRule rule) {
    	
        // The table rules are rebuilt afterwards so the rules table reflects the new condition.
        rule.setExpression(getConditionDialog().getCondition());
        rulesTable.setRules(getLocalTableRules());
    }

    private void setDlgFont(IRule rule) {
        // The font is kept in the rule's properties under the row key made from "OVTable.font"; a
        // rule without one passes null to the chooser.
        Object key = OVTableControlData.createRowKey("OVTable.font");
        Font font = (Font) rule.getProperties().get(key);
        getFontDialog().setEditFont(font);
    }

    private void getDlgFont(IRule rule) {
        Object key = OVTableControlData.createRowKey("OVTable.font");
        // Stores the chooser's font under the same key setDlgFont reads, then refreshes the table
        // rules.
        rule.getProperties().put(key, getFontDialog().getEditFont());
        rulesTable.setRules(getLocalTableRules());
    }

    public RulesDialog(IFilterable filterable) {
        // filterable is stored before initialize() so that everything built later, such as the
        // condition dialog and the name conditions, can read it.
        this.filterable = filterable;
        initialize();
    }

    /**
     * Replaces the list contents, and the rules table shows them; the array itself is not kept.
     */
    public void setRules(IRule[] rules) {
        this.rules.clear();
        this.rules.addAll(Arrays.asList(rules));
        // rulesTable must already exist, so this works only after createDefaultPanel has built the
        // table.
        tm.fireTableDataChanged();
        rulesTable.setRules(getLocalTableRules());
    }

    public IRule[] getRules() {
        // Returns a new array holding the same rule objects as the working list.
        return (IRule[]) rules.toArray(new IRule[0]);
    }

    /**
     * Each time the dialog opens it lists copies of the filterable's current rules, so edits that
     * were not applied are dropped and reach the filterable only in apply.
     */
    public void setVisible(boolean b) {
        if (b) {
            Vector copies = new Vector();
            Object[] current = filterable.getRules();
            // A null array from the filterable is treated as empty, and a rule whose clone fails
            // is left out of the list.
            for (int i = 0; (current != null) && (i < current.length); i++) {
                try {
                    copies.add(((IRule) current[i]).clone());
                }
                catch (CloneNotSupportedException ex) {
                }
            }
            setRules((IRule[]) copies.toArray(new IRule[0]));
        }
        super.setVisible(b);
    }

    public void apply() {
        // Passes the working rule objects themselves; the next opening clones them again, so later
        // edits do not reach the filterable until the next apply.
        filterable.setRules(getRules());
    }

    public JPanel createDefaultPanel() {

        super.setTitle("Edit Format Conditions");
        addButton.setText("Add");
        addButton.addActionListener(listener);
        copyButton.setText("Copy");
        copyButton.addActionListener(listener);
        removeButton.setText("Remove");
        removeButton.addActionListener(listener);

        propButton.setText("Font...");
        propButton.addActionListener(listener);
        condButton.setText("Condition...");
        condButton.addActionListener(listener);
        moveUpButton.setText("Up");
        moveUpButton.addActionListener(listener);
        moveDownButton.setText("Down");
        moveDownButton.addActionListener(listener);
        rulesLabel.setText("Formatting rules");

        buttonPanel.setLayout(new VerticalLayout());
        rulesPanel.setLayout(new BorderLayout(5, 5));

        buttonPanel.add(addButton, null);
        buttonPanel.add(copyButton, null);
        buttonPanel.add(removeButton, null);
        buttonPanel.add(Box.createVerticalStrut(5));
        buttonPanel.add(propButton, null);
        buttonPanel.add(condButton, null);
        buttonPanel.add(Box.createVerticalStrut(5));
        buttonPanel.add(moveUpButton, null);
        buttonPanel.add(moveDownButton, null);

        // The table is built on the rule model; its header "Enabled" comes from getColumnName,
        // which is why getColumn can find it by that name.
        rulesTable = new OVTable(tm);
        rulesTable.setHeaderMenu(new OVTableDefaultHeaderMenu(rulesTable));
        rulesTable.getColumn("Enabled").setMaxWidth(75);
        // Single selection keeps the font and condition buttons meaningful, since they act only on
        // the first selected rule.
        rulesTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        rulesTable.getSelectionModel().addListSelectionListener(listener);

        UIManager.put("Enabled.Editor", "com.hp.ov.ui.table.RulesDialog$JCheckBoxEditor");
        
        jScrollPane = new JScrollPane(rulesTable);
        // With nothing selected at this point, setupButtons leaves only Add enabled.
        jScrollPane.setSize(500, 500);
        rulesPanel.add(jScrollPane, BorderLayout.CENTER);
        rulesPanel.add(buttonPanel, BorderLayout.EAST);

        setupButtons();
        return rulesPanel;
    }

    private void setupButtons() {
        // Font and Condition need exactly one selected rule; Copy and Remove need at least one; Up
        // and Down also depend on the position in the list.
        Integer[] vids = (Integer[]) rulesTable.getSelectedObjectIDs().toArray(new Integer[0]);
        if (vids.length > 1) {
            condButton.setEnabled(false);
            propButton.setEnabled(false);
         }
        else if (vids.length == 1) {
            condButton.setEnabled(true);
            propButton.setEnabled(true);
        }
        else {
            condButton.setEnabled(false);
            propButton.setEnabled(false);
        }
        
           if (vids.length > 0) {
               // Both loops keep the smallest ID; with single selection both equal the one
               // selected ID. With 3 rules and ID 2 selected, Up is enabled and Down is disabled.
               int max = vids[0].intValue();
               int min = vids[0].intValue();
               for (int i = 0; i < vids.length; i++) {
                   max = Math.min(max, vids[i].intValue());
                   min = Math.min(min, vids[i].intValue());
               }
               moveUpButton.setEnabled(max == 0 ? false : true);
               moveDownButton.setEnabled(min == rules.size() - 1 ? false : true);
               copyButton.setEnabled(true);
               removeButton.setEnabled(true);
        }
        else {
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
            copyButton.setEnabled(false);
            removeButton.setEnabled(false);
        } 
        // While any sort order is set on the table, Up and Down stay disabled, whatever the
        // selection.
        if (rulesTable.getSortOrder().size()>0) {
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
        }
    }

    /**
     * Builds clones of the working rules for display; the originals keep their own expressions and
     * are never changed here.
     */
    private IRule[] getLocalTableRules() {
        // Create a local copy of the rules, each matching the row with its own name
        int size = rules.size();
        IRule[] tableRules = new IRule[size];
        for (int i = 0; i < size; i++) {
            IRule rule = (IRule) rules.get(i);
            try {
                tableRules[i] = (IRule) rule.clone();
            }
            catch (CloneNotSupportedException ex) {
            }
            // Each clone gets a condition on the reference for the column with model index 2,
            // using that reference's first operator and the values null and the rule's name.
            TableColumn tc = rulesTable.getOVColumnModel().getColumnByModelIndex(2);
            IReference ref = filterable.getReference(tc);
            String op = ref.getOperator().getOperations()[0];
            Condition cond = new Condition(ref, op, new Object[] { null, tableRules[i].getName() });
            tableRules[i].setExpression(cond);
        }
        return tableRules;
    }

    private IRule[] getSelectedRules() {
        // Selected object IDs are indexes into rules, so each one is looked up directly by
        // position.
        Integer[] vids = (Integer[]) rulesTable.getSelectedObjectIDs().toArray(new Integer[0]);
        IRule[] selectedRules = new IRule[vids.length];
        for (int i = 0; i < vids.length; i++) {
            selectedRules[i] = (IRule) rules.get(vids[i].intValue());
        }
        return selectedRules;
    }

    private void setSelectedRules(IRule[] rules) {
        // The selection is cleared first, then each rule still in the list is selected by its
        // index; a rule that is not found is skipped.
        rulesTable.clearSelection();
        int index;
        for (int i = 0; i < rules.length; i++) {
            index = this.rules.indexOf(rules[i]);
            if (index != -1) {
                Vector ids = new Vector();
                ids.add(new Integer(index));
                rulesTable.selectObjects(ids);
            }
        }
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        // When OK or Cancel is pressed, any open font or condition dialog is hidden and disposed
        // before the base class handles the event.
        JButton cancelButton = getControlButton("Cancel");
        JButton okButton = getControlButton("OK");
        Object obj = actionevent.getSource();
        if(obj.equals(cancelButton) || obj.equals(okButton)) {
            if(fontDlg != null) {
                fontDlg.setVisible(false);
                ((AbstractDialog) fontDlg).dispose();
            }
            // The condition dialog is disposed the same way, and only if it was ever created.
            if(condDlg != null) {
                condDlg.setVisible(false);
                condDlg.dispose();
            }
        }

        super.actionPerformed(actionevent);
    }

    // A small table model for the rules table: names and enabled status only;
    // font, condition and order are edited through the control buttons
    private class RuleTableModel extends AbstractTableModel {
        public int getColumnCount() {
            return 2;
        }

        public int getRowCount() {
            return rules.size();
        }

        public String getColumnName(int index) {
            switch(index)
            {
                case 0:
                    return "Enabled";

                case 1:
                    return "Name";
            }
            return null;
        }

        public Object getValueAt(int row, int col) {
           // A row past the end of the list gives null instead of failing.
           if (row >= rules.size()) {
               return null;
           }
            IRule rule = (IRule) rules.get(row);
            switch (col) {
                case 0:
                    return Boolean.valueOf(rule.isEnabled());

                case 1:
                    return rule.getName();
            }
            return null;
        }
        
        /**
         * Names of system rules are read-only; the Enabled column can always be edited.
         */
        public boolean isCellEditable(int row, int col) {
            if (col == 1)
            {
                return !((IRule) rules.get(row)).isSystem();
            }
            return true;
        }

        public void setValueAt(Object val, int row, int col) {
            IRule rule = (IRule) rules.get(row);
            switch (col) {
                case 0:
                    // A String value is accepted case-insensitively, so "TRUE" enables the rule;
                    // only a Boolean value also fires a cell update.
                    if (val instanceof String)
                    {
                        rule.setEnabled(Boolean.valueOf((String) val).equals(Boolean.TRUE));
                    }
                    if (val instanceof Boolean) {
                    rule.setEnabled(((Boolean) val).equals(Boolean.TRUE));
                    fireTableCellUpdated(row, col);
                    }
                    break;

                case 1:
                    if (val instanceof String) {
                        rule.setName((String) val);
                        fireTableCellUpdated(row, col);
                    }
                    break;
            }
            // Runs after every edit, because the name conditions given to the table are built from
            // the current names.
            rulesTable.setRules(getLocalTableRules());
        }

        public void addRule(IRule rule) {
            // If the same rule object is already in the list, indexOf reports its first position,
            // not the new last row.
            rules.add(rule);
            int row = rules.indexOf(rule);
            fireTableRowsInserted(row, row);
        }

        public void removeRule(IRule rule) {
            // The rule must be in the list; otherwise row is -1 and the delete event is fired for
            // row -1.
            int row = rules.indexOf(rule);
            rules.remove(rule);
            fireTableRowsDeleted(row, row);
        }

        public void moveUp(IRule rule) {
            // Swaps the rule with the one above; for example a rule at row 3 moves to row 2 and
            // rows 2 to 3 are reported as updated. The first row is left unchanged.
            int row = rules.indexOf(rule);
            int prev = row - 1;
            if (prev < 0) {
                return;
            }
            rules.remove(row);
            rules.add(prev, rule);
            fireTableRowsUpdated(prev, row);
        }

        public void moveDown(IRule rule) {
            // Swaps the rule with the one below; a rule already in the last row is left unchanged.
            int row = rules.indexOf(rule);
            int next = row + 1;
            if (next == rules.size()) {
                return;
            }
            rules.remove(row);
            rules.add(next, rule);
            fireTableRowsUpdated(row, next);
        }

        public void update(IRule rule) {
            int row = rules.indexOf(rule);
            if (row != -1) fireTableRowsUpdated(row, row);
        }
    }

    // Simple rule implementation used for newly added rules
    private static class RuleImpl implements IRule {
        /**
         * Properties, such as the font, are stored in this map; a new rule starts disabled, with
         * an empty name and not a system rule.
         */
        private final HashMap map = new HashMap();
        private boolean enabled;
        private String name = new String();
        private IExpression expression;
        private boolean system = false;

        public RuleImpl() {
        }

        /**
         * Copies the enabled flag, name and properties, and clones the expression when it can. The
         * properties map gets the same value objects, the system flag is not copied so a copy is
         * never a system rule, and a failed expression clone leaves the copy's expression null.
         */
        private RuleImpl(RuleImpl rule) {
            if (rule == null) {
                return;
            }
            enabled = rule.enabled;
            map.putAll(rule.map);
            name = new String(rule.name);
            try {
                if (rule.expression != null) {
                    expression = (IExpression) rule.expression.clone();
                }
            }
            catch (CloneNotSupportedException ex) {
            }
        }

        public boolean isSystem() {
            return this.system;
        }
        public void setSystem(boolean flag) {
            this.system = flag;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getName() {
            return name;
        }

        public void setName(String string) {
            name = string;
        }

        public IExpression getExpression() {
            return expression;
        }

        public void setExpression(IExpression expression) {
            this.expression = expression;
        }

        public Map getProperties() {
            return map;
        }

        public void setProperties(Map map) {
            // Merges the given entries into the existing map rather than replacing it.
            this.map.putAll(map);
        }

        public void addProperty(Object key, Object value) {
            map.put(key, value);
        }

        public void removeProperty(Object key) {
            map.remove(key);
        }

        public Object clone() throws CloneNotSupportedException {
            // Cloning goes through the copy constructor and never throws.
            return new RuleImpl(this);
        }
    }

    // Shows the dialog for a sample table of alarms
    public static void main(String[] args) {
        // Builds a six-row, five-column sample table and opens the dialog on its filterable;
        // closing the dialog exits the program.
        String[] columnNames = {"Id", "Severity", "Owner", "Acknowleged", "Probable Cause"};
        Object[][] data = {
            {new String("783451ab34"),
                new String("Critical"),
                new String("operator1"),
                new Boolean(true),
                new String("Flood")},
            {new String("783451ab35"),
                new String("Info"),
                new String("operator2"),
                new Boolean(true),
                new String("High Temp")},
            {new String("783451ab36"),
                new String("Major"),
                new String("operator3"),
                new Boolean(false),
                new String("Loss of Signal")},
            {new String("783451ab37"),
                new String("Minor"),
                new String("operator4"),
                new Boolean(true),
                new String("Loss of Carrier")},
            {new String("783451ab38"),
                new String("Normal"),
                new String("operator5"),
                new Boolean(false),
                new String("Flood")},
            {new String("783451ab39"),
                new String("Info"),
                new String("operator6"),
                new Boolean(false),
                new String("High Temp")}};
        OVTable table = new OVTable(new DefaultTableModel(data, columnNames));
        RulesDialog dlg = new RulesDialog(table.getFilterable());
        dlg.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

         dlg.show();
    }

}
