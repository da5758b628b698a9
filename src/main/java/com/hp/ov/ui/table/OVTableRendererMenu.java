package com.hp.ov.ui.table;

import javax.swing.Action;

/**
 * Used to provide actions from the renderer to the system.
 */
public interface OVTableRendererMenu {

   /**
    * Actions to show in a menu for the cell just rendered.
    */
   public Action[] getActions();
}
