package com.hp.ov.ui.example;

import com.hp.ov.ui.table.OVTable;
import com.hp.ov.ui.table.OVTableDefaultHeaderMenu;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

/**
 * The library's one example: a window with an OVTable and its header menu, from which every feature
 * (sort, group, filter, rules, fields, find, properties, copy) is reached.
 */
public class OVTableExample
{
    /** Builds the example table over eight rows of text, number and boolean columns. */
    public static OVTable createTable()
    {
        // Two rows share the name "Bravo" with different counts and flags, so sorting and grouping
        // on Name show a tie and a group of more than one row.
        Object[][] data = {
            {"Alpha", new Integer(5), Boolean.TRUE}, {"Bravo", new Integer(2), Boolean.FALSE},
            {"Charlie", new Integer(8), Boolean.TRUE}, {"Delta", new Integer(1), Boolean.FALSE},
            {"Echo", new Integer(7), Boolean.TRUE}, {"Bravo", new Integer(4), Boolean.TRUE},
            {"Foxtrot", new Integer(3), Boolean.FALSE}, {"Golf", new Integer(6), Boolean.FALSE}};
        OVTable table = new OVTable(new DefaultTableModel(data, new Object[] {"Name", "Count", "Active"}));
        // The header menu is where the features are reached; the frame adds no other controls.
        table.setHeaderMenu(new OVTableDefaultHeaderMenu(table));
        return table;
    }

    public static void main(String[] args)
    {
        JFrame frame = new JFrame("OVTable Example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new JScrollPane(createTable()));
        frame.setSize(480, 260);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
