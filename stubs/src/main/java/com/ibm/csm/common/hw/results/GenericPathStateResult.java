// Stand-in for the server's client library type GenericPathStateResult: a result that carries nested results.
package com.ibm.csm.common.hw.results;

import com.ibm.csm.common.results.CmdResult;

public class GenericPathStateResult extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final CmdResult[] nested;

  public GenericPathStateResult(CmdResult[] nested, int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.nested = nested;
  }

  public CmdResult[] getFailureReport() { return nested; }
}
