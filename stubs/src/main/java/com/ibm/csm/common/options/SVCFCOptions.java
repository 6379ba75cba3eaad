// Stand-in for the server's client library type SVCFCOptions: FlashCopy background copy rate of an SVC session.
package com.ibm.csm.common.options;

public class SVCFCOptions extends Options {
  private static final long serialVersionUID = 1L;
  private final int backgroundCopyRate;

  public SVCFCOptions(int backgroundCopyRate) {
    super("SVCFC");
    this.backgroundCopyRate = backgroundCopyRate;
  }

  public int getBackgroundCopyRate() { return backgroundCopyRate; }
}
