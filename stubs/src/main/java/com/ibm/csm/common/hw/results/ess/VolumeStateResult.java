// Stand-in for the server's client library type VolumeStateResult: a result that carries nested results.
package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.common.results.CmdResult;

public class VolumeStateResult extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final CmdResult[] nested;

  public VolumeStateResult(CmdResult[] nested, int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.nested = nested;
  }

  public CmdResult[] getTheResults() { return nested; }
}
