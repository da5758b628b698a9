package com.hp.ov.ui.util;

/**
 * Marker for the list of fields offered by the filter and find dialogs.
 */
public interface IAvailableFieldList
{
}
