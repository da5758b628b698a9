package com.hp.ov.ui.swing.dialog.find;

import com.hp.ov.ui.swing.dialog.AbstractDialog;
import com.hp.ov.ui.swing.dialog.filter.ConditionPane;
import com.hp.ov.ui.table.OVTable;
import com.hp.ov.ui.util.IFilterable;
import com.hp.ov.ui.util.IFindable;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;

/**
 * Modeless dialog that finds rows of a table meeting one condition: Find Next and Find Previous
 * hand the condition to the {@link IFindable}, which outlines the match and wraps around.
 */
public class FindDialog extends AbstractDialog {

    private IFindable findable;
    private ConditionPane pane;

    public FindDialog(OVTable table, IFindable findable, IFilterable filterable) {
        super(AbstractDialog.getFrameOrDialog(table), "Find - " + findable.getFindDialogName());
        this.findable = findable;
        // The pane offers the fields of the filterable and must exist before initialize, which
        // shows it as the default panel.
        pane = new ConditionPane(filterable, 1);
        initialize();
    }

    public JPanel createDefaultPanel() {
        return pane;
    }

    public JPanel createControlPanel() {
        return createDefaultControlPanel(0, new String[] {"Find Next", "Find Previous", "Close"},
            new char[] {'n', 'p', 'c'});
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if ("Find Next".equals(command)) {
            // The condition is read fresh on every press, so edits take effect on the next search.
            findable.findNext(pane.getCondition());
        } else if ("Find Previous".equals(command)) {
            findable.findPrev(pane.getCondition());
        } else if ("Close".equals(command)) {
            setVisible(false);
        } else {
            // Commands other than the three buttons go to the base dialog.
            super.actionPerformed(e);
        }
    }
}
