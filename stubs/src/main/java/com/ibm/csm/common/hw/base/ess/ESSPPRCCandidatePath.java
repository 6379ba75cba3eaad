// Stand-in for the server's client library type ESSPPRCCandidatePath: a source/target port pair usable for a path.
package com.ibm.csm.common.hw.base.ess;

import java.io.Serializable;

public class ESSPPRCCandidatePath implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String sourceBoxName;
  private final int sourceLSS;
  private final int sourcePort;
  private final String targetBoxName;
  private final int targetLSS;
  private final int targetPort;

  public ESSPPRCCandidatePath(String sourceBoxName, int sourceLSS, int sourcePort,
      String targetBoxName, int targetLSS, int targetPort) {
    this.sourceBoxName = sourceBoxName;
    this.sourceLSS = sourceLSS;
    this.sourcePort = sourcePort;
    this.targetBoxName = targetBoxName;
    this.targetLSS = targetLSS;
    this.targetPort = targetPort;
  }

  public String getSourceBoxName() { return sourceBoxName; }
  public int getSourceLSS() { return sourceLSS; }
  public int getSourcePort() { return sourcePort; }
  public String getTargetBoxName() { return targetBoxName; }
  public int getTargetLSS() { return targetLSS; }
  public int getTargetPort() { return targetPort; }
}
