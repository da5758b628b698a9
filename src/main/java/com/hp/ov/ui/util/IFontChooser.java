package com.hp.ov.ui.util;

import java.awt.Font;
import java.awt.event.ActionListener;

/**
 * A font chooser dialog; it fires an ActionEvent with itself as source and the set command on confirm.
 */
public interface IFontChooser
{
  Font getEditFont();

  void setEditFont(Font f);

  void addActionListener(ActionListener l);

  void removeActionListener(ActionListener l);

  void setActionCommand(String command);

  void setVisible(boolean visible);
}
