package com.hp.ov.ui.swing;

import javax.swing.JLabel;

/**
 * The library's label: a plain JLabel, the base of the table's cell renderer component.
 */
public class OVLabel extends JLabel {
    /**
     * Builds an empty label with JLabel's default alignment and no icon.
     */
    public OVLabel() {
        super();
    }
}
