// Stand-in for the server's client library type XDCCoordinationIntervalOption: consistency group coordination interval.
package com.ibm.csm.common.options;

public class XDCCoordinationIntervalOption extends Options {
  private static final long serialVersionUID = 1L;
  private int chillinTimer;

  public XDCCoordinationIntervalOption() { super("XDCCoordinationInterval"); }

  public int getChillin_timer() { return chillinTimer; }
  public void setChillin_timer(int t) { chillinTimer = t; }
}
