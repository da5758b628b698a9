package com.hp.ov.ui.swing.dialog.field;

import com.hp.ov.ui.swing.CheckedListBox;
import com.hp.ov.ui.swing.dialog.AbstractDialog;
import com.hp.ov.ui.table.OVTable;
import com.hp.ov.ui.util.IFieldable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

/**
 * Chooses which fields of an IFieldable are shown, and in which order: a check box list of the
 * fields, the shown ones first in their current order, with Up/Down to reorder. OK/Apply hand the
 * checked fields, in list order, to IFieldable.setSelection.
 */
public class FieldDialog extends AbstractDialog
{
  private final IFieldable fieldable;
  private CheckedListBox list;

  public FieldDialog(OVTable table, IFieldable fieldable)
  {
    // The owner is the frame or dialog holding the table, or null if there is none.
    super(AbstractDialog.getFrameOrDialog(table), fieldable.getDialogTitle());
    this.fieldable = fieldable;
    // fieldable must be set before this call, because createDefaultPanel calls load.
    initialize();
    setLocationRelativeTo(table);
  }

  public JPanel createDefaultPanel()
  {
    // The list is created here, so it exists only once initialize has run, and load depends on
    // that.
    list = new CheckedListBox();
    list.setPreferredScrollableViewportSize(new Dimension(220, 180));
    JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
    buttons.add(createButton("Up", 'u'));
    buttons.add(createButton("Down", 'd'));
    JPanel east = new JPanel(new BorderLayout());
    east.add(buttons, BorderLayout.NORTH);
    JPanel panel = new JPanel(new BorderLayout(5, 5));
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel.add(new JScrollPane(list), BorderLayout.CENTER);
    panel.add(east, BorderLayout.EAST);
    load();
    return panel;
  }

  public JPanel createControlPanel()
  {
    return createDefaultControlPanel(0, new String[] {"OK", "Apply", "Cancel"}, new char[] {'o', 'a', 'c'});
  }

  private JButton createButton(String label, char mnemonic)
  {
    JButton button = new JButton(label);
    button.setMnemonic(mnemonic);
    button.addActionListener(this);
    return button;
  }

  /** Reloads the list from the fieldable each time the dialog is shown. */
  public void setVisible(boolean visible)
  {
    if (visible)
    {
      // Reloading drops ticks and ordering left unapplied from an earlier showing.
      load();
    }
    super.setVisible(visible);
  }

  /** Fills the list: the selection in its order, ticked, then the other fields, unticked. */
  private void load()
  {
    Object[] selection = fieldable.getSelection();
    Object[][] fields = fieldable.getFields();
    Vector shown = new Vector();
    list.clear();
    for (int i = 0; i < selection.length; i++)
    {
      list.addObject(selection[i], true);
      // Keyed by identifier, so a selected column and the same field in getFields count as one.
      shown.add(key(selection[i]));
    }
    // Null groups and null fields arrays are skipped; the rest keep their group order.
    for (int g = 0; (fields != null) && (g < fields.length); g++)
    {
      for (int i = 0; (fields[g] != null) && (i < fields[g].length); i++)
      {
        if (!shown.contains(key(fields[g][i])))
        {
          list.addObject(fields[g][i], false);
        }
      }
    }
  }

  /** Selection and field entries may be different column objects for the same field. */
  private static Object key(Object field)
  {
    return (field instanceof TableColumn) ? ((TableColumn) field).getIdentifier() : field;
  }

  /** Swaps the selected row with its neighbour above (-1) or below (+1). */
  private void moveSelected(int shift)
  {
    int from = list.getSelectedRow();
    int to = from + shift;
    int count = list.getRowCount();
    if ((from < 0) || (to < 0) || (to >= count))
    {
      return;
    }
    Object[] items = new Object[count];
    boolean[] checks = new boolean[count];
    for (int i = 0; i < count; i++)
    {
      // Copies the list with from and to swapped: with from 2 and to 1, index 1 takes item 2 and
      // index 2 takes item 1.
      int j = (i == from) ? to : ((i == to) ? from : i);
      items[i] = list.get(j);
      checks[i] = list.isChecked(j);
    }
    list.clear();
    for (int i = 0; i < count; i++)
    {
      list.addObject(items[i], checks[i]);
    }
    // Keeps the moved item selected, so pressing Up or Down again moves it further.
    list.getSelectionModel().setSelectionInterval(to, to);
  }

  public void actionPerformed(ActionEvent e)
  {
    if ("Up".equals(e.getActionCommand()))
    {
      moveSelected(-1);
    }
    else if ("Down".equals(e.getActionCommand()))
    {
      moveSelected(1);
    }
    else
    {
      super.actionPerformed(e);
    }
  }

  /** Shows the checked fields in list order; an empty choice is ignored, so a column stays. */
  public void apply()
  {
    Object[] checked = list.getChecked();
    if (checked.length > 0)
    {
      fieldable.setSelection(checked);
    }
  }
}
