// Stand-in for the server's client library type ESSInformation: name and WWNN of an ESS/DS box.
package com.ibm.csm.common.hw.base.ess;

import java.io.Serializable;

public class ESSInformation implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String essName;
  private final String essWWN;

  public ESSInformation(String essName, String essWWN) {
    this.essName = essName;
    this.essWWN = essWWN;
  }

  public String getEssName() { return essName; }
  public String getEssWWN() { return essWWN; }
}
