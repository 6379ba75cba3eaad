// Stand-in for the server's client library type SessionOverview: one line of the session list.
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.policy.CopyRules;
import java.io.Serializable;

public class SessionOverview implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String sessionName;
  private final CopyRules copyRules;
  private final String state;
  private final int status;
  private final boolean recoverable;
  private final boolean shadowing;
  private final int numCopysets;
  private final boolean exceptionFound;

  /** status: 0 normal, 1 warning, 2 severe, other inactive. */
  public SessionOverview(String sessionName, CopyRules copyRules, String state, int status,
      boolean recoverable, boolean shadowing, int numCopysets, boolean exceptionFound) {
    this.sessionName = sessionName;
    this.copyRules = copyRules;
    this.state = state;
    this.status = status;
    this.recoverable = recoverable;
    this.shadowing = shadowing;
    this.numCopysets = numCopysets;
    this.exceptionFound = exceptionFound;
  }

  public static String getStatusStr(int status) {
    switch (status) {
      case 0: return "Normal";
      case 1: return "Warning";
      case 2: return "Severe";
      default: return "Inactive";
    }
  }

  public String getSessionName() { return sessionName; }
  public CopyRules getCopyRules() { return copyRules; }
  public String getState() { return state; }
  public int getStatus() { return status; }
  public boolean isRecoverable() { return recoverable; }
  public boolean isShadowing() { return shadowing; }
  public int getNumCopysets() { return numCopysets; }
  public boolean isExceptionFound() { return exceptionFound; }
}
