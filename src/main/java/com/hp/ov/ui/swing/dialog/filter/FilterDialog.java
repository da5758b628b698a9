package com.hp.ov.ui.swing.dialog.filter;

import com.hp.ov.ui.swing.dialog.AbstractDialog;
import com.hp.ov.ui.util.Condition;
import com.hp.ov.ui.util.Filter;
import com.hp.ov.ui.util.IFilterable;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Dialog that edits the filter of an {@link IFilterable} as a list of conditions, all of which a
 * table row must meet. Each time it is shown it reloads the current filter; OK and Apply install
 * the conditions, or no filter when none is left.
 */
public class FilterDialog extends AbstractDialog {

    private IFilterable filterable;
    private JPanel listPanel;
    private JButton addButton;
    private JButton removeButton;

    public FilterDialog(IFilterable filterable) {
        super((Window) null, "Filter");
        this.filterable = filterable;
        initialize();
    }

    public JPanel createDefaultPanel() {
        listPanel = new JPanel(new GridLayout(0, 1, 0, 4));
        addButton = new JButton("Add");
        addButton.setMnemonic('a');
        removeButton = new JButton("Remove");
        removeButton.setMnemonic('r');
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // One listener serves both buttons; any event not from Add is treated as Remove.
                if (e.getSource() == addButton) {
                    addPane();
                } else if (listPanel.getComponentCount() > 0) {
                    listPanel.remove(listPanel.getComponentCount() - 1);
                }
                // Runs after Add and Remove alike, so the Remove state and the dialog size follow
                // the row count.
                updateList();
            }
        };
        addButton.addActionListener(listener);
        removeButton.addActionListener(listener);
        JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 4));
        buttons.add(addButton);
        buttons.add(removeButton);
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.add(listPanel, BorderLayout.CENTER);
        panel.add(east, BorderLayout.EAST);
        loadFilter();
        return panel;
    }

    /** Showing the dialog reloads the filterable's current filter, dropping unapplied edits. */
    public void setVisible(boolean b) {
        if (b) {
            loadFilter();
            pack();
        }
        super.setVisible(b);
    }

    /**
     * Fills the list with the current filter's conditions, or one empty row. Rows already built are
     * reused, since each holds a field chooser that listens to the table.
     */
    private void loadFilter() {
        Object filter = filterable.getFilter();
        Vector conditions = (filter instanceof Filter) ? ((Filter) filter).getConditions() : new Vector();
        // At least one row, so there is always a row to fill in: a filter of three conditions
        // gives three rows, no filter gives one empty row.
        int count = Math.max(1, conditions.size());
        // Surplus rows go from the end, so the rows left keep their places and are reused.
        while (listPanel.getComponentCount() > count) {
            listPanel.remove(listPanel.getComponentCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            // Rows are appended one at a time as the loop reaches the end, so getComponent(i)
            // always exists.
            if (i == listPanel.getComponentCount()) {
                addPane();
            }
            Condition condition = (i < conditions.size()) ? (Condition) conditions.get(i) : null;
            ((ConditionPane) listPanel.getComponent(i)).setCondition(condition);
        }
        // count is at least one here, so there is always a row to remove.
        removeButton.setEnabled(true);
    }

    private void addPane() {
        listPanel.add(new ConditionPane(filterable, 1));
    }

    private void updateList() {
        removeButton.setEnabled(listPanel.getComponentCount() > 0);
        listPanel.revalidate();
        // pack so the dialog grows and shrinks with the row count.
        pack();
        repaint();
    }

    /** Rows with no field or an empty value add no condition. */
    public void apply() {
        Filter filter = new Filter();
        for (int i = 0; i < listPanel.getComponentCount(); i++) {
            Condition condition = ((ConditionPane) listPanel.getComponent(i)).getCondition();
            if (condition != null) {
                filter.addCondition(condition);
            }
        }
        // An empty filter becomes null, so the filterable is left without a filter.
        filterable.setFilter(filter.getSize() > 0 ? filter : null);
    }
}
