/*
 * Popup menu for a group header row, offering Collapse or Expand to match the group's current
 * state, then Ungroup and Select. actionPerformed dispatches on the clicked item's text, so the
 * labels double as commands.
 */
package com.hp.ov.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class OVTableGroupMenu extends JPopupMenu implements ActionListener {

    private OVTableGroupModel.GroupData group;
    private OVTable table;
    /**
     * View row of the group header the menu was opened on.
     */
    int row;

    /**
     * Popup menu for a group row offering expand or collapse, ungroup and select.
     */
    public OVTableGroupMenu( OVTable table, OVTableGroupModel.GroupData data, int row ) {
        group = data;
        this.table = table;
        this.row = row;

        if ( data.getExpanded()) {
            JMenuItem collapseItem = new JMenuItem("Collapse");
            collapseItem.addActionListener(this);
            add(collapseItem);
        } else {
            JMenuItem expandItem = new JMenuItem("Expand");
            expandItem.addActionListener(this);
            add(expandItem);
        }

        JMenuItem groupItem = new JMenuItem("Ungroup");
        groupItem.addActionListener(this);
        add(groupItem);

        JMenuItem selectItem = new JMenuItem("Select");
        selectItem.addActionListener(this);
        add(selectItem);
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals("Collapse")) {
            // The selected object IDs are captured before the group changes size and applied again
            // afterwards, so the same objects stay selected though their rows move.
            Vector selectedIds = table.getSelectedObjectIDs();
            group.setExpanded(false);
            table.selectObjects(selectedIds);
            table.revalidate();
        } else if (event.getActionCommand().equals("Expand")) {
            Vector selectedIds = table.getSelectedObjectIDs();
            group.setExpanded(true);
            table.selectObjects(selectedIds);
            table.revalidate();
        }

        if (event.getActionCommand().equals("Ungroup")){
            // Ungrouping goes by the group's model column index.
            int col = group.getModelIndex();
            table.ungroup(col);
        }

        if(event.getActionCommand().equals("Select")) {
            // Selects the header and its visible rows: getSize() rows, the header counted.
            table.getSelectionModel().addSelectionInterval(row, row + group.getSize() - 1);
        }
    }
}
