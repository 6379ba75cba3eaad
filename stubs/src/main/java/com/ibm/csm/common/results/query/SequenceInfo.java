// Stand-in for the server's client library type SequenceInfo: summary of one role pair of a session.
package com.ibm.csm.common.results.query;

import java.io.Serializable;

public class SequenceInfo implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String sequenceName;
  private final boolean recoverable;
  private final boolean shadowing;
  private final int exceptionNum;
  private final int recoverableNum;
  private final int numShadowing;
  private final int totalNumPairs;
  private final String timestamp;

  public SequenceInfo(String sequenceName, boolean recoverable, boolean shadowing, int exceptionNum,
      int recoverableNum, int numShadowing, int totalNumPairs, String timestamp) {
    this.sequenceName = sequenceName;
    this.recoverable = recoverable;
    this.shadowing = shadowing;
    this.exceptionNum = exceptionNum;
    this.recoverableNum = recoverableNum;
    this.numShadowing = numShadowing;
    this.totalNumPairs = totalNumPairs;
    this.timestamp = timestamp;
  }

  public String getSequenceName() { return sequenceName; }
  public boolean isRecoverable() { return recoverable; }
  public boolean isShadowing() { return shadowing; }
  public int getExceptionNum() { return exceptionNum; }
  public int getRecoverableNum() { return recoverableNum; }
  public int getNumShadowing() { return numShadowing; }
  public int getTotalNumPairs() { return totalNumPairs; }
  public String getTimestamp() { return timestamp; }
}
