// Stand-in for the server's client library type RMCmdResult: a result that carries nested results.
package com.ibm.csm.common.results;

import com.ibm.csm.common.results.CmdResult;

public class RMCmdResult extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final CmdResult[] nested;

  public RMCmdResult(CmdResult[] nested, int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.nested = nested;
  }

  public CmdResult[] getResults() { return nested; }
}
