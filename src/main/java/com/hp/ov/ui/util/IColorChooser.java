package com.hp.ov.ui.util;

import java.awt.Color;
import java.awt.event.ActionListener;

/**
 * A colour chooser dialog; it fires an ActionEvent with itself as source and the set command on confirm.
 */
public interface IColorChooser
{
  Color getEditColor();

  void setEditColor(Color c);

  void addActionListener(ActionListener l);

  void removeActionListener(ActionListener l);

  /**
   * The command carried by the ActionEvent fired on confirm.
   */
  void setActionCommand(String command);
}
