// Stand-in for the server's client library type MaxCGDrainTimeOption: maximum consistency group drain time.
package com.ibm.csm.common.options;

public class MaxCGDrainTimeOption extends Options {
  private static final long serialVersionUID = 1L;
  private int croosinTimer;

  public MaxCGDrainTimeOption() { super("MaxCGDrainTime"); }

  public int getCroosin_timer() { return croosinTimer; }
  public void setCroosin_timer(int t) { croosinTimer = t; }
}
