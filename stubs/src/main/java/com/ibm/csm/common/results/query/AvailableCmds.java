// Stand-in for the server's client library type AvailableCmds: the actions a session can run now.
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.results.CmdResult;

public class AvailableCmds extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final String[] value;

  public AvailableCmds(String[] value, int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.value = value;
  }

  public String[] getAvailCmds() { return value; }
}
