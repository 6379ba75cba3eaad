// Stand-in for the server's client library type CommandResult: a result that carries nested results.
package com.ibm.csm.common.hw.results;

import com.ibm.csm.common.results.CmdResult;

public class CommandResult extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final CmdResult[] nested;

  public CommandResult(CmdResult[] nested, int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.nested = nested;
  }

  public CmdResult[] getTheResults() { return nested; }
}
