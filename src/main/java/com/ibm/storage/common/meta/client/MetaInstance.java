package com.ibm.storage.common.meta.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One object of a meta class, with the values of its properties in the order they were added.
 */
public class MetaInstance {
  private MetaClass m_class;
  /**
   * Insertion order is kept, so getProperties follows the order values were first set; setting a
   * property again keeps its place.
   */
  private Map m_values = new LinkedHashMap();

  public MetaInstance(MetaClass metaClass) {
    m_class = metaClass;
  }//constructor

  public MetaClass getMetaClass() {
    return m_class;
  }//getMetaClass

  /**
   * Sets a property's value; a property the class does not declare (null) is ignored.
   */
  public void addProperty(MetaProperty property, String value) {
    // Pairs with MetaClass.getPropertyByName, whose null for an undeclared name is dropped here.
    if (property != null) m_values.put(property, value);
  }//addProperty

  /**
   * Returns the value of a property, or "" when it was not set.
   */
  public String getValue(MetaProperty property) {
    String value = (String)m_values.get(property);
    return value==null ? "" : value;
  }//getValue

  /**
   * Returns the set properties as rows of the first <code>columns</code> of {name, value}:
   * 2 gives name/value rows, 1 the names alone.
   */
  public Object[] getProperties(int columns) {
    ArrayList rows = new ArrayList();
    for (Object o : m_values.entrySet()) {
      Map.Entry e = (Map.Entry)o;
      String[] row = new String[columns];
      String[] full = {((MetaProperty)e.getKey()).getName(), (String)e.getValue()};
      // columns must lie in 0..2; a larger count makes arraycopy throw
      // ArrayIndexOutOfBoundsException.
      System.arraycopy(full, 0, row, 0, columns);
      rows.add(row);
    }//for
    return rows.toArray();
  }//getProperties

}//class
