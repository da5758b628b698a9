package com.hp.ov.ui.table;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * The cells copied from a table, as plain text (tabs between cells, newlines between rows) and as
 * an HTML table.
 */
public class OVTableTransferable implements Transferable
{
  private static final DataFlavor HTML_FLAVOR = new DataFlavor("text/html;class=java.lang.String", "HTML");

  private static final DataFlavor PLAIN_FLAVOR = new DataFlavor("text/plain;class=java.lang.String", "Plain Text");

  /**
   * The preference order reported to receivers: HTML first, then the two plain text flavours.
   */
  private static final DataFlavor[] FLAVORS = {HTML_FLAVOR, PLAIN_FLAVOR, DataFlavor.stringFlavor};

  private final String plain;

  private final String html;

  /**
   *@param plain the cells as tab-separated text
   *@param html the cells as an HTML table
   *@param ids the copied object IDs; not offered (the table handler passes null)
   **/
  public OVTableTransferable(String plain, String html, Object ids)
  {
    this.plain = plain;
    this.html = html;
  }

  public DataFlavor[] getTransferDataFlavors()
  {
    // A copy, so a receiver cannot reorder the shared static array.
    return FLAVORS.clone();
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    for (int i = 0; i < FLAVORS.length; i++)
    {
      if (FLAVORS[i].equals(flavor))
      {
        return true;
      }
    }
    return false;
  }

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
  {
    if (HTML_FLAVOR.equals(flavor))
    {
      return html;
    }
    // Both plain text flavours, stringFlavor included, return the tab-separated text.
    if (isDataFlavorSupported(flavor))
    {
      return plain;
    }
    throw new UnsupportedFlavorException(flavor);
  }
}
