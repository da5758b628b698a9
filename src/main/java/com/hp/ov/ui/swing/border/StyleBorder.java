/*
 * Draws on a copy of the Graphics, so the colour and dash stroke set here end with dispose and
 * never reach the component's own painting; any style other than DASHED keeps the default solid
 * stroke.
 */
package com.hp.ov.ui.swing.border;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.border.AbstractBorder;

/**
 * A one-pixel outline in a given colour, dashed for DASHED and solid otherwise.
 */
public class StyleBorder extends AbstractBorder {
    public static final int DASHED = 1;

    private static final Stroke DASH = new BasicStroke(1f, BasicStroke.CAP_BUTT,
        BasicStroke.JOIN_MITER, 10f, new float[] {3f, 3f}, 0f);

    private final Color color;
    private final int style;

    public StyleBorder(Color color, int style) {
        this.color = color;
        this.style = style;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(color);
        if (style == DASHED) {
            g2.setStroke(DASH);
        }
        // drawRect covers width + 1 pixels, so the minus one keeps the right and bottom edges
        // inside the border area.
        g2.drawRect(x, y, width - 1, height - 1);
        g2.dispose();
    }
}
