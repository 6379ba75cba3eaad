// Stand-in for the server's client library type SessionInfo: details of one session and its role pairs.
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;

public class SessionInfo extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final String sessionName;
  private final CopyRules copyRules;
  private final String state;
  private final int status;
  private final boolean recoverable;
  private final boolean shadowing;
  private final int numCopysets;
  private final String description;
  private final SequenceInfo[] sequences;

  /** status: 0 normal, 1 warning, 2 severe, other inactive. */
  public SessionInfo(String sessionName, CopyRules copyRules, String state, int status, boolean recoverable,
      boolean shadowing, int numCopysets, String description, SequenceInfo[] sequences,
      int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.sessionName = sessionName;
    this.copyRules = copyRules;
    this.state = state;
    this.status = status;
    this.recoverable = recoverable;
    this.shadowing = shadowing;
    this.numCopysets = numCopysets;
    this.description = description;
    this.sequences = sequences;
  }

  public String getSessionName() { return sessionName; }
  public CopyRules getCopyRules() { return copyRules; }
  public String getState() { return state; }
  public int getStatus() { return status; }
  public boolean isRecoverable() { return recoverable; }
  public boolean isShadowing() { return shadowing; }
  public int getNumCopysets() { return numCopysets; }
  public String getDescription() { return description; }
  public SequenceInfo[] getSequences() { return sequences; }
}
