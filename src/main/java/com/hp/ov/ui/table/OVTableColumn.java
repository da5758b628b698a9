package com.hp.ov.ui.table;

import com.hp.ov.ui.util.DefaultComparator;
import com.hp.ov.ui.util.DefaultOperator;
import com.hp.ov.ui.util.IOperator;

import javax.swing.table.TableColumn;

/**
 * A table column that knows the data type factory of its table, and so the filter operator of its
 * data type (the column identifier). Shown in combo boxes by its header; columns are equal when
 * they show the same model column under the same identifier.
 */
public class OVTableColumn extends TableColumn
{
  /** Used when the column has no factory. */
  private static final IOperator DEFAULT_OPERATOR = new DefaultOperator(new DefaultComparator());

  private OVTableDataTypeFactory dataTypeFactory;

  /**
   *Copies a column.
   *@param column the column to copy
   **/
  public OVTableColumn(TableColumn column)
  {
    // Width, renderer and editor go through the super constructor; the data type factory is not
    // copied.
    super(column.getModelIndex(), column.getWidth(), column.getCellRenderer(), column.getCellEditor());
    setPreferredWidth(column.getPreferredWidth());
    setMinWidth(column.getMinWidth());
    setMaxWidth(column.getMaxWidth());
    setResizable(column.getResizable());
    setHeaderRenderer(column.getHeaderRenderer());
    setHeaderValue(column.getHeaderValue());
    setIdentifier(column.getIdentifier());
  }

  /**
   *@param factory the data type factory, may be null
   **/
  public void setDataTypeFactory(OVTableDataTypeFactory factory)
  {
    dataTypeFactory = factory;
  }

  public OVTableDataTypeFactory getDataTypeFactory()
  {
    return dataTypeFactory;
  }

  /**
   *@return IOperator the factory's operator for this column's data type, or a default one
   **/
  public IOperator getOperator()
  {
    // The operator is looked up by the column identifier; with no factory, or when the factory has
    // none, the shared default is used.
    IOperator operator = (dataTypeFactory == null) ? null : dataTypeFactory.getDataTypeOperator(getIdentifier());
    return (operator == null) ? DEFAULT_OPERATOR : operator;
  }

  public boolean equals(Object obj)
  {
    if (!(obj instanceof OVTableColumn))
    {
      return false;
    }
    OVTableColumn other = (OVTableColumn) obj;
    Object id = getIdentifier();
    // Only model index and identifier count; header, width and factory do not.
    return (other.getModelIndex() == getModelIndex()) && ((id == null) ? (other.getIdentifier() == null) : id.equals(other.getIdentifier()));
  }

  public int hashCode()
  {
    // Consistent with equals, since equal columns have the same model index.
    return getModelIndex();
  }

  /**
   *@return String the header value, "" when there is none
   **/
  public String toString()
  {
    // Combo boxes show the column by its header.
    return (getHeaderValue() == null) ? "" : getHeaderValue().toString();
  }
}
