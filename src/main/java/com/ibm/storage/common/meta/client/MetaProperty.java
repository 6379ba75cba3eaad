package com.ibm.storage.common.meta.client;

/**
 * One output property (column) of a meta class.
 */
public class MetaProperty {
  /**
   * There is no equals or hashCode, so MetaInstance keys on identity: two objects of the same name
   * hold separate values.
   */
  private String m_name;

  public MetaProperty(String name) {
    m_name = name;
  }//constructor

  public String getName() {
    return m_name;
  }//getName

}//class
