package com.ibm.storage.common.meta.client;

import java.util.ArrayList;
import java.util.List;

/**
 * A meta class: the name a handler registers under, its CLI name and its output properties in
 * column order.
 */
public class MetaClass {
  private String m_name;
  private String m_cliName;
  /**
   * This order is the column order of query listings.
   */
  private List m_properties = new ArrayList();

  public MetaClass(String name, String cliName) {
    m_name = name;
    m_cliName = cliName;
  }//constructor

  public String getName() {
    return m_name;
  }//getName

  public String getCLIName() {
    return m_cliName;
  }//getCLIName

  public List getProperties() {
    return m_properties;
  }//getProperties

  public void addProperty(MetaProperty property) {
    m_properties.add(property);
  }//addProperty

  /**
   * Returns the property of that exact name, or null when the class declares none.
   */
  public MetaProperty getPropertyByName(String name) {
    for (int i=0; i<m_properties.size(); i++) {
      MetaProperty p = (MetaProperty)m_properties.get(i);
      // Matches with case, unlike MetaMethod.getParamByName; of duplicate names only the first is
      // found.
      if (p.getName().equals(name)) return p;
    }//for
    return null;
  }//getPropertyByName

}//class
