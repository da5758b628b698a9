package com.hp.ov.ui.table;

import java.awt.Component;
import java.awt.datatransfer.Transferable;

import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

/**
 * A <code>TransferHandler</code> for a <code>OVTable</code>. Exports the
 * selected cells as plain text and HTML.
 * 
 */
public class OVTableTransferHandler extends TransferHandler implements UIResource {

    /**
     * Create a Transferable to use as the source for a data transfer. Returns
     * the representation of the data to be transferred, or null if the
     * component is not an <code>OVTable</code> or nothing is selected.
     * 
     * @param c
     *            the component holding the data to be transferred; provided to
     *            enable sharing of TransferHandlers by multiple components
     * @return the representation of the data to be transferred, or null if
     *         there is nothing to transfer
     * 
     */
    protected Transferable createTransferable(JComponent c) {
        // Any component other than an OVTable produces no transfer.
        if (c instanceof OVTable) {
            OVTable table = (OVTable) c;
            int[] rows = null;
            int[] cols = null;

            // With neither row nor column selection allowed there is no selection to export, so
            // nothing is offered.
            if (!table.getRowSelectionAllowed() && !table.getColumnSelectionAllowed()) {
                return null;
            }

            // With row selection off, every row counts as selected; a 4-row table gives {0, 1, 2,
            // 3}.
            if (!table.getRowSelectionAllowed()) {
                int rowCount = table.getRowCount();

                rows = new int[rowCount];

                for (int counter = 0; counter < rowCount; counter++) {
                    rows[counter] = counter;
                }
            } else {
                rows = table.getSelectedRows();
            }

            // Same for columns: with column selection off, every column counts as selected.
            if (!table.getColumnSelectionAllowed()) {
                int colCount = table.getColumnCount();

                cols = new int[colCount];

                for (int counter = 0; counter < colCount; counter++) {
                    cols[counter] = counter;
                }
            } else {
                cols = table.getSelectedColumns();
            }

            // An empty selection on either axis yields no transfer.
            if (rows == null || cols == null || rows.length == 0 || cols.length == 0) {
                return null;
            }

            StringBuffer plainBuf = new StringBuffer();
            StringBuffer htmlBuf = new StringBuffer();

            // Both buffers are filled in one pass: plain text joins cells with tabs and rows with
            // newlines, and HTML puts each row in its own tr element.
            htmlBuf.append("<html>\n<body>\n<table>\n");

            for (int row = 0; row < rows.length; row++) {
                htmlBuf.append("<tr>\n");
                // A group row exports only its column 0 value, as a single cell.
                if (table.groupRow(rows[row])) {
                    // just group column
                    String val = getValueAsString(table, rows[row], 0);

                    plainBuf.append(val + "\t");
                    htmlBuf.append("  <td>" + val + "</td>\n");
                } else {
                    // The group column, first in the view, holds no cell value and is skipped.
                    for (int col = (table.convertColumnIndexToModel(cols[0]) == 0) ? 1 : 0; col < cols.length; col++) {
                        String val = getValueAsString(table, rows[row], cols[col]);

                        plainBuf.append(val + "\t");
                        htmlBuf.append("  <td>" + val + "</td>\n");
                    }
                }
                // We remove the last tab, if the row wrote a cell: it may have held only the
                // skipped group column.
                if ((plainBuf.length() > 0) && (plainBuf.charAt(plainBuf.length() - 1) == '\t')) {
                    plainBuf.deleteCharAt(plainBuf.length() - 1);
                }
                plainBuf.append("\n");
                htmlBuf.append("</tr>\n");
            }

            // We remove the last newline
            plainBuf.deleteCharAt(plainBuf.length() - 1);

            htmlBuf.append("</table>\n</body>\n</html>");

            // The same cells are offered both as plain text and as an HTML table.
            return new OVTableTransferable(plainBuf.toString(), htmlBuf.toString(), null);
        }

        return null;
    }

    /**
     * The text comes from the accessible name of the prepared renderer component, or from the
     * model value when that name is empty, as for a check box. The renderer component must be a
     * JComponent or the cast fails.
     */
    private String getValueAsString(OVTable table, int row, int col) {
        Object obj = table.getValueAt(row, col);
        TableCellRenderer renderer = table.getCellRenderer(row, col);

        Component comp = table.prepareRenderer(renderer, row, col);

        AccessibleContext ac = ((JComponent) comp).getAccessibleContext();

        String name = ac.getAccessibleName();

        return (name != null && name.length() > 0) ? name : (obj == null ? "" : obj.toString());
    }

    /**
     * Return the type of transfer actions supported by the source; any
     * combination of COPY, MOVE or LINK, or NONE.
     * 
     * @param c
     *            the component holding the data to be transferred; provided to
     *            enable sharing of TransferHandlers across multiple components
     * @return one or more of the following in combination: COPY, MOVE, LINK, or
     *         NONE
     * 
     */
    public int getSourceActions(JComponent c) {
        // Only copy is offered, so a transfer never removes data from the table.
        return COPY;
    }
}
