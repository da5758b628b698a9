package com.hp.ov.ui.swing.dialog.filter;

import com.hp.ov.ui.util.Condition;
import com.hp.ov.ui.util.IFilterable;
import com.hp.ov.ui.util.IReference;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits one condition: a field from the filterable's field chooser, one of that field's
 * operations and a value typed as text.
 */
public class ConditionPane extends JPanel implements ActionListener {
    private final IFilterable filterable;
    private final IFilterable.FieldChooser chooser;
    private final JComboBox operationBox = new JComboBox();
    private final JTextField valueField = new JTextField(14);

    public ConditionPane(IFilterable filterable, int scope) {
        super(new GridBagLayout());
        this.filterable = filterable;
        // The pane listens to the chooser so that the operations follow the chosen field.
        chooser = filterable.getFieldChooser();
        chooser.setScope(scope);
        chooser.addActionListener(this);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        addColumn(0, "Field:", chooser.getComponent());
        addColumn(1, "Operation:", operationBox);
        addColumn(2, "Value:", valueField);
        updateOperations();
    }

    private void addColumn(int x, String text, JComponent component) {
        JLabel label = new JLabel(text);
        label.setLabelFor(component);
        Insets insets = new Insets(2, 3, 2, 3);
        add(label, new GridBagConstraints(x, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, insets, 0, 0));
        // Only the value column, x 2, takes extra width.
        add(component, new GridBagConstraints(x, 1, 1, 1, x == 2 ? 1 : 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    }

    /** The field chooser changed: offer the new field's operations. */
    public void actionPerformed(ActionEvent e) {
        updateOperations();
    }

    private IReference getReference() {
        Object field = chooser.getSelectedItem();
        return field == null ? null : filterable.getReference(field);
    }

    /** Keeps the chosen operation when the new field offers it too. */
    private void updateOperations() {
        // removeAllItems loses the selection, so it is remembered first.
        Object old = operationBox.getSelectedItem();
        operationBox.removeAllItems();
        IReference ref = getReference();
        if (ref != null) {
            String[] operations = ref.getOperator().getOperations();
            for (int i = 0; i < operations.length; i++) {
                operationBox.addItem(operations[i]);
            }
        }
        if (old != null) {
            // The box is not editable, so if the new list lacks the old operation, the first one,
            // selected on adding, stays.
            operationBox.setSelectedItem(old);
        }
    }

    /**
     * @return Condition field, operation and {null, value text}; null when no field is chosen or
     *         the value is empty
     */
    public Condition getCondition() {
        IReference ref = getReference();
        String value = valueField.getText();
        // Empty text gives null, so a blank value never makes a condition; spaces do count as a
        // value.
        if (ref == null || value.length() == 0) {
            return null;
        }
        // The text goes in index 1 with index 0 left null, the slot setCondition reads back.
        return new Condition(ref, (String) operationBox.getSelectedItem(), new Object[] {null, value});
    }

    /**
     * Shows c; null clears the pane.
     */
    public void setCondition(Condition c) {
        if (c == null) {
            chooser.setSelectedItem(null);
            updateOperations();
            valueField.setText("");
            return;
        }
        // Order matters: the field first, then its operations, then the chosen operation, since
        // the list depends on the field.
        chooser.setSelectedItem(findField(c.getReference()));
        updateOperations();
        operationBox.setSelectedItem(c.getOperation());
        Object[] values = c.getValues();
        boolean hasValue = values != null && values.length > 1 && values[1] != null;
        valueField.setText(hasValue ? values[1].toString() : "");
    }

    /**
     * The chooser's item for the reference's field: its items may be other objects than the
     * reference's source, so a combo box is searched by identifier.
     */
    private Object findField(IReference ref) {
        JComponent component = chooser.getComponent();
        if (component instanceof JComboBox) {
            JComboBox box = (JComboBox) component;
            for (int i = 0; i < box.getItemCount(); i++) {
                Object item = box.getItemAt(i);
                // Items are matched by identifier, and the first match wins.
                if (ref.getIdentifier().equals(filterable.getReference(item).getIdentifier())) {
                    return item;
                }
            }
        }
        // A chooser that is not a combo box, or a reference with no match, gives the reference's
        // own source.
        return ref.getSource();
    }
}
