package com.ibm.storage.common.meta.client;

import java.util.ArrayList;
import java.util.List;

/**
 * One command of the CLI: its internal name, its command word (CLI name), its kind and its
 * parameters.
 */
public class MetaMethod {
  /**
   * Values of the meta data's kind attribute; cliMain runs any other kind, including "", as an
   * extrinsic command.
   */
  public static final String QUERY = "query";
  public static final String CHANGE = "change";

  private MetaClass m_parent;
  private String m_name;
  private String m_cliName;
  private String m_kind;
  /**
   * Kept in meta data order, which the usage line and the required check follow.
   */
  private List m_params = new ArrayList();

  public MetaMethod(MetaClass parent, String name, String cliName, String kind) {
    m_parent = parent;
    m_name = name;
    m_cliName = cliName;
    m_kind = kind;
  }//constructor

  public MetaClass getParent() {
    return m_parent;
  }//getParent

  public String getName() {
    return m_name;
  }//getName

  public String getCLIName() {
    return m_cliName;
  }//getCLIName

  public String getKind() {
    return m_kind;
  }//getKind

  public List getParameters() {
    return m_params;
  }//getParameters

  public void addParameter(MetaParameter param) {
    m_params.add(param);
  }//addParameter

  /**
   * Returns the named parameter, matched without regard to case, or null when the method has
   * none of that name.
   */
  public MetaParameter getParamByName(String name) {
    for (int i=0; i<m_params.size(); i++) {
      MetaParameter p = (MetaParameter)m_params.get(i);
      // Operand parameters are never found by name, so a "-label" switch cannot set them.
      if (!MetaParameter.OPERAND.equals(p.getType()) && p.getName().equalsIgnoreCase(name)) return p;
    }//for
    return null;
  }//getParamByName

  /**
   * Returns the parameter that takes the nameless operands, or null.
   */
  public MetaParameter getNamelessParameter() {
    for (int i=0; i<m_params.size(); i++) {
      MetaParameter p = (MetaParameter)m_params.get(i);
      // Only the first operand parameter receives the operands.
      if (MetaParameter.OPERAND.equals(p.getType())) return p;
    }//for
    return null;
  }//getNamelessParameter

}//class
