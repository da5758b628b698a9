package com.hp.ov.ui.table;

import javax.swing.table.TableModel;

/**
 * Top of the table's model chain: passes everything on to the rules model. A table given a cache
 * model takes it as an already built chain and does not wrap it again.
 */
public class OVTableCacheModel extends OVTableNonBlockingModel
{
  public OVTableCacheModel(TableModel rules)
  {
    // The given model is the next one down the chain.
    super(rules);
  }
}
