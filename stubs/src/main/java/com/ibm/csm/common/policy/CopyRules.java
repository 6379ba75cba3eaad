// Stand-in for the server's client library type CopyRules: a copy type with its roles.
package com.ibm.csm.common.policy;

import java.io.Serializable;

public class CopyRules implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String name;
  private final String shortName;
  private final String[] roles;

  /** name as sent by mksess ("FC", "MMBasic", ...), short name, roles in copy set order (upper case: H1, H2, J2, T1 ...). */
  public CopyRules(String name, String shortName, String[] roles) {
    this.name = name;
    this.shortName = shortName;
    this.roles = roles;
  }

  public String getName() { return name; }
  public String getShortName() { return shortName; }
  public String[] getRoles() { return roles; }
}
