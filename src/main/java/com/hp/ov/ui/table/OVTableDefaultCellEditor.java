package com.hp.ov.ui.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * The editor of data types that have none of their own (UIManager key "OVTable.Default.Editor"):
 * a text field.
 */
public class OVTableDefaultCellEditor extends DefaultCellEditor
{
  public OVTableDefaultCellEditor()
  {
    // A text field editor starts on a double click, as DefaultCellEditor sets for text fields.
    super(new JTextField());
  }
}
