package com.hp.ov.ui.table;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * The table's column model: hands the table's data type factory to its OVTableColumns, finds
 * columns by model index, describes the shown fields and saves and restores the column order and
 * widths.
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
      if (column.getModelIndex() != 0)
      {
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
    properties.put("count", new Integer(getColumnCount()));
    for (int i = 0; i < getColumnCount(); i++)
    {
      properties.put("column_" + i + ".identifier", getColumn(i).getIdentifier());
      properties.put("column_" + i + ".width", new Integer(getColumn(i).getWidth()));
    }
    return properties;
  }

  /**
   *Moves the shown columns into the saved order and gives them their saved widths; saved columns
   *that are not shown are skipped.
   *@param properties a map made by getProperties
   **/
  public void setProperties(Map properties)
  {
    Integer count = (Integer) properties.get("count");
    int to = 0;
    for (int i = 0; (count != null) && (i < count.intValue()); i++)
    {
      Object identifier = properties.get("column_" + i + ".identifier");
      for (int from = to; from < getColumnCount(); from++)
      {
        if ((identifier != null) && identifier.equals(getColumn(from).getIdentifier()))
        {
          moveColumn(from, to);
          getColumn(to).setPreferredWidth(((Integer) properties.get("column_" + i + ".width")).intValue());
          to++;
          break;
        }
      }
    }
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
