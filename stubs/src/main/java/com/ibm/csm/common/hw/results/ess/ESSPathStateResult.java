// Stand-in for the server's client library type ESSPathStateResult: the existing paths between two LSSs.
package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.results.CmdResult;

public class ESSPathStateResult extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final ESSPathIdentification[] thePaths;

  public ESSPathStateResult(ESSPathIdentification[] thePaths, int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.thePaths = thePaths;
  }

  public ESSPathIdentification[] getThePaths() { return thePaths; }
  /** The stand-in nests no results here: the result's own message is shown. */
  public CmdResult[] getTheResults() { return null; }
}
