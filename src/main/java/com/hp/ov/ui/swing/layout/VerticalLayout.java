/*
 * Stacks the container's visible components in add order and works out the container size from
 * them. preferredLayoutSize and minimumLayoutSize both go through size(), which takes preferred or
 * minimum sizes. layoutContainer uses only preferred heights and does not shrink them to the
 * container's height.
 */
package com.hp.ov.ui.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the components top to bottom in add order, each at its preferred height and all as wide
 * as the container.
 */
public class VerticalLayout implements LayoutManager {
    public VerticalLayout() {
    }

    /**
     * Components are read from the container on each call, so nothing is recorded here.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, true);
    }

    /** Widest width plus the sum of the heights, plus insets. */
    private Dimension size(Container parent, boolean minimum) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            // Invisible components take no space in either the size or the layout.
            if (c.isVisible()) {
                Dimension d = minimum ? c.getMinimumSize() : c.getPreferredSize();
                width = Math.max(width, d.width);
                // For example, visible heights 20 and 30 with top and bottom insets of 5 give a
                // height of 60.
                height += d.height;
            }
        }
        Insets in = parent.getInsets();
        return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        // Every visible component gets this full inner width, whatever its own preferred width.
        int width = parent.getWidth() - in.left - in.right;
        int y = in.top;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible()) {
                int height = c.getPreferredSize().height;
                c.setBounds(in.left, y, width, height);
                y += height;
            }
        }
    }
}
