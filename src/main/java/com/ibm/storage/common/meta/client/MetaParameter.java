package com.ibm.storage.common.meta.client;

/**
 * One parameter of a meta method: a value parameter ("-name value"), a flag ("-name", which reads
 * "true" when given) or the nameless operands. A parameter that was not given reads "".
 */
public class MetaParameter {
  /**
   * Any type other than these two is a value parameter that takes the next word.
   */
  public static final String FLAG = "flag";
  public static final String OPERAND = "operand";

  private String m_name;
  private String m_type;
  private boolean m_required;
  /**
   * "" is also how bindParameters tells that a parameter was not given.
   */
  private String m_value = "";

  public MetaParameter(String name, String type, boolean required) {
    m_name = name;
    m_type = type;
    m_required = required;
  }//constructor

  public String getName() {
    return m_name;
  }//getName

  public String getType() {
    return m_type;
  }//getType

  public boolean isRequired() {
    return m_required;
  }//isRequired

  public String getValue() {
    return m_value;
  }//getValue

  public void setValue(String value) {
    m_value = value;
  }//setValue

}//class
