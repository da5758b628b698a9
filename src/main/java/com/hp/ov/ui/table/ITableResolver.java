package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IResolver;

import javax.swing.table.TableModel;

/**
 * A resolver that reads field values from one row of a table model, so that filters and rules can
 * be evaluated row by row.
 */
public interface ITableResolver extends IResolver
{
  /**
   * Sets the model whose values are read; null detaches the resolver.
   * @param model the table model
   */
  void setModel(TableModel model);

  /**
   * Sets the row that the following evaluations read.
   * @param row the model row
   */
  void setRow(int row);

  /**
   * @return int the row set last
   */
  int getRow();
}
