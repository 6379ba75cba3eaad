// Stand-in for the server's client library type Pair: a source/target volume pair of a role pair.
package com.ibm.csm.common;

import com.ibm.csm.common.results.CmdResult;
import java.io.Serializable;

public class Pair implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String sourceID;
  private final String targetID;
  private final String seqName;
  private final String copyset;
  private String state;
  private boolean recoverable;
  private boolean shadowing;
  private boolean newPair;
  private String timestamp;
  private CmdResult lastResult;

  public Pair(String sourceID, String targetID, String seqName, String copyset, String state,
      boolean recoverable, boolean shadowing, boolean newPair, String timestamp, CmdResult lastResult) {
    this.sourceID = sourceID;
    this.targetID = targetID;
    this.seqName = seqName;
    this.copyset = copyset;
    this.state = state;
    this.recoverable = recoverable;
    this.shadowing = shadowing;
    this.newPair = newPair;
    this.timestamp = timestamp;
    this.lastResult = lastResult;
  }

  public String getSourceID() { return sourceID; }
  public String getTargetID() { return targetID; }
  public String getSeqName() { return seqName; }
  public String getCopyset() { return copyset; }
  public String getState() { return state; }
  public boolean isRecoverable() { return recoverable; }
  public boolean isShadowing() { return shadowing; }
  public boolean isNew() { return newPair; }
  public String getTimestamp() { return timestamp; }
  public CmdResult getLastResult() { return lastResult; }
}
