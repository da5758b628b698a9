package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IOperator;

import java.util.Comparator;

import javax.swing.UIManager;

/**
 * Resolves per-type classes and shared instances through UIManager keys formed as
 * "<dataType><suffix>", falling back to the OVTable.Default entries when a type has no key.
 */
public class OVTableDefaultDataTypeFactory implements OVTableDataTypeFactory {

  /**
   * Suffix used to find look-and-feel property for each data type
   *
   * comparator
   */
  public static final String COMPARATOR_ATTR = ".Comparator";

  /**
   * Suffix used to find look-and-feel property for each data type
   *
   * class
   */
  public static final String CLASS_ATTR = ".Class";

  /**
   * Suffix used to find look-and-feel property for each data type
   *
   * renderer
   */
  public static final String RENDERER_ATTR = ".Renderer";

  /**
   * Suffix used to find look-and-feel property for each data type
   *
   * editor
   */
  public static final String EDITOR_ATTR = ".Editor";

  /**
   * Suffix used to find look-and-feel property for each data type
   *
   * operator
   */
  public static final String OPERATOR_ATTR = ".Operator";

  /**
   * Type used if data type specified is not found
   */
  public static final String DEFAULT_TYPE = "OVTable.Default";

  public Class getDataTypeClass(Object dataType) {
    return (getObjectClass(dataType, CLASS_ATTR));
  }

  public Comparator getDataTypeComparator(Object dataType) {
    return ((Comparator) newInstance(dataType, COMPARATOR_ATTR));
  }

  public Object getDataTypeRenderer(Object dataType) {
    return (newInstance(dataType, RENDERER_ATTR));
  }

  public Object getDataTypeEditor(Object dataType) {
    return (newInstance(dataType, EDITOR_ATTR));
  }

  public IOperator getDataTypeOperator(Object dataType) {
    // Throws NullPointerException when no operator class can be resolved or instantiated, because
    // newInstance then returns null.
    IOperator op = (IOperator) newInstance(dataType, OPERATOR_ATTR);
    // The cached instance is shared by every data type of its class, so each caller gets an
    // operator of its own before the data type's comparator is set.
    try {
      op = (IOperator) op.getClass().newInstance();
    }
    catch (Exception e) {
      System.err.println("ERROR: OVTableDefaultDataTypeFactory::getDataTypeOperator error: " +
              e.toString());
    }
    op.setComparator(getDataTypeComparator(dataType));
    return (op);
  }

  /**
   * Create the resource name used to access the look-and-feel property.
   *
   * @param dataType String containing the name of the data type
   * @param specializationType should be the ATTR define above
   * @return String formatted name of resource
   */
  private String getResourceName(Object dataType, String specializationType) {
    String common = null;
    if (dataType != null)
      common = dataType.toString();
    return (common + specializationType);
  }

  /**
   * Finds or creates the specified class.
   *
   * @param dataType String containing the name of the data type
   * @param specializationType should be the ATTR define above
   * @return Class of the data type
   */
  private Class getObjectClass(Object dataType, String specializationType) {
    Class ret = null;
    String classRep = null;
    String type = getResourceName(dataType, specializationType);
    // A key may hold a class name String, from the static table or an application, or a Class
    // cached by an earlier lookup; any other value type fails the String cast.
    Object obj = UIManager.get(type);

    if (obj != null) {
      if (obj instanceof Class)
        return ((Class) obj);
      else
        classRep = (String) obj;
    }

    if (classRep == null) {
      // Stops the recursion: only the default key itself may end in null, so a missing default
      // entry logs and returns null instead of looping.
      if (type.equals(getResourceName(DEFAULT_TYPE, specializationType))) {
        System.err.println("ERROR: OVTableDefaultDataTypeFactory::" +
                "newClass error: could not find:" + type);
        return (null);
      }
      else {
        // A null dataType yields the key "null.Class" and so also lands on the default entry.
        return (getObjectClass(DEFAULT_TYPE, specializationType));
      }
    }
    else {
      try {
        ret = Class.forName(classRep);
      }
      catch (ClassNotFoundException e) {
        System.err.println("ERROR: OVTableDefaultDataTypeFactory::" +
                "newClass error: " + e.toString());
        // A per-type class that cannot be loaded falls back to the default entry, as a missing key
        // does.
        if (!type.equals(getResourceName(DEFAULT_TYPE, specializationType)))
          return (getObjectClass(DEFAULT_TYPE, specializationType));
      }
    }

    // If the class was not found, then ret is null. In this case, do not
    // force an add to the UIManager because we will never find the class.
    if (ret != null)
      UIManager.put(type, ret);

    return (ret);
  }

  /**
   * Finds or creates the specified instance of the class.
   *
   * @param dataType String containing the name of the data type
   * @param specializationType should be the ATTR define above
   * @return Object of the data type
   */
  private Object newInstance(Object dataType, String specializationType) {
    Class theClass = getObjectClass(dataType, specializationType);

    if (theClass != null) {
      try {
        // Instances are cached under the Class object itself, so every data type mapped to one
        // class shares a single instance, such as one renderer.
        Object obj = UIManager.get(theClass);
        if (obj == null) {
          obj = theClass.newInstance();
          UIManager.put(theClass, obj);
        }
        return (obj);
      }
      catch (InstantiationException e) {
        System.err.println(
          "ERROR: OVTableDefaultDataTypeFactory::newInstance error: " +
          e.toString());
        e.printStackTrace();
      }
      catch (IllegalAccessException e) {
        System.err.println(
          "ERROR: OVTableDefaultDataTypeFactory::newInstance error: " +
          e.toString());
        e.printStackTrace();
      }
    }

    return (null);
  }

  static {
    // be sure the default look and feels are defined
    String[][]
      table = {{
        "OVTable.Default.Class",
        "java.lang.String"
      }, {
        "OVTable.Default.Renderer",
        "com.hp.ov.ui.table.OVTableDefaultRenderer"
      }, {
        "OVTable.Default.Editor",
        "com.hp.ov.ui.table.OVTableDefaultCellEditor"
      }, {
        "OVTable.Default.Operator",
        "com.hp.ov.ui.util.DefaultOperator"
      }, {
        "OVTable.Default.Comparator",
        "com.hp.ov.ui.util.DefaultComparator"
      }, {
        "OVTable.GroupHeader.Renderer",
        "com.hp.ov.ui.table.OVTableDefaultGroupHeaderRenderer"
      }, {
        "OVTable.Header.Renderer",
        "com.hp.ov.ui.table.OVTableDefaultHeaderRenderer"
      }
    };

    // Entries already in UIManager are kept, so applications can override a default by setting the
    // key before this class loads.
    for (int i = 0; i < table.length; ++i) {
      if (table[i].length != 2)
        break;
      // if look and feel value is not already defined
      if (UIManager.get(table[i][0]) == null)
        UIManager.put(table[i][0], table[i][1]);
    }
  }
}
