package com.hp.ov.ui.table;

/**
  *Interface which allows a custom MENU tree item on the header to be launched
  **/
public interface OVTableHeaderMenu
{
  /**
    *Removed the popup menu
    **/
  public void close();
}
