package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IFieldable;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * The table's column model: hands the table's data type factory to its OVTableColumns, finds
 * columns by model index, describes the shown fields and saves and restores them with their order
 * and widths.
 */
public class OVTableColumnModel extends DefaultTableColumnModel
{
  private Vector adapters = new Vector();

  public void addOVTableModelAdapter(OVTableModelAdapter adapter)
  {
    adapters.add(adapter);
  }

  /**
   *Gives the factory to every OVTableColumn in this model.
   *@param factory the data type factory, may be null
   **/
  public void setDataTypeFactory(OVTableDataTypeFactory factory)
  {
    for (int i = 0; i < getColumnCount(); i++)
    {
      // Columns of other TableColumn types keep no factory.
      if (getColumn(i) instanceof OVTableColumn)
      {
        ((OVTableColumn) getColumn(i)).setDataTypeFactory(factory);
      }
    }
  }

  /**
   *@param modelIndex a model index
   *@return TableColumn the first shown column of that model index, or null
   **/
  public TableColumn getColumnByModelIndex(int modelIndex)
  {
    for (int i = 0; i < getColumnCount(); i++)
    {
      if (getColumn(i).getModelIndex() == modelIndex)
      {
        return getColumn(i);
      }
    }
    return null;
  }

  /**
   *@return String the headers of the shown fields in view order, for the summary's "Fields:" row
   **/
  public String getColumnOrderText()
  {
    StringBuffer text = new StringBuffer();
    for (int i = 0; i < getColumnCount(); i++)
    {
      TableColumn column = getColumn(i);
      // Model column 0 is left out; under the control model it holds each row's control data.
      if (column.getModelIndex() != 0)
      {
        // A separator goes before every header but the first: "Name, Size".
        text.append((text.length() == 0) ? "" : ", ").append(column.getHeaderValue());
      }
    }
    return (text.length() == 0) ? "No fields shown." : text.toString();
  }

  /**
   *@return Map the column order and widths: "count", and "column_i.identifier" and
   *"column_i.width" for each column i in view order
   **/
  public Map getProperties()
  {
    Map properties = new HashMap();
    // Stored as an Integer; setProperties casts it back, so the map must come from getProperties.
    properties.put("count", new Integer(getColumnCount()));
    for (int i = 0; i < getColumnCount(); i++)
    {
      properties.put("column_" + i + ".identifier", getColumn(i).getIdentifier());
      properties.put("column_" + i + ".width", new Integer(getColumn(i).getWidth()));
    }
    return properties;
  }

  /**
   *Shows exactly the saved fields, in the saved order and with the saved widths as preferred
   *widths, through the fieldable's selection; saved columns the fieldable does not offer, such as
   *the group header, are skipped.
   *@param fieldable the table's fieldable
   *@param properties a map made by getProperties
   **/
  public void setProperties(IFieldable fieldable, Map properties)
  {
    // Only the first group of the fieldable's fields is searched, and its entries are cast to
    // TableColumn.
    Object[] fields = fieldable.getFields()[0];
    Vector selection = new Vector();
    int count = ((Integer) properties.get("count")).intValue();
    for (int i = 0; i < count; i++)
    {
      Object identifier = properties.get("column_" + i + ".identifier");
      for (int f = 0; f < fields.length; f++)
      {
        TableColumn column = (TableColumn) fields[f];
        // Matching is by identifier only, in saved order, so the selection comes out in the saved
        // view order.
        if (column.getIdentifier().equals(identifier))
        {
          column.setPreferredWidth(((Integer) properties.get("column_" + i + ".width")).intValue());
          selection.add(column);
        }
      }
    }
    // The selection replaces the shown fields as a whole.
    fieldable.setSelection(selection.toArray());
  }

  /**
   *Drops the adapters; the columns are left as they are, since the next column model takes them
   *over. May be called more than once.
   **/
  public void close()
  {
    adapters.clear();
  }
}
