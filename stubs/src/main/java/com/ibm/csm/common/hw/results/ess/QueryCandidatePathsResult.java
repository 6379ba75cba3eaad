// Stand-in for the server's client library type QueryCandidatePathsResult: the port pairs available for paths between two LSSs.
package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.hw.base.ess.ESSPPRCCandidatePath;

public class QueryCandidatePathsResult extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final ESSPPRCCandidatePath[] value;

  public QueryCandidatePathsResult(ESSPPRCCandidatePath[] value, int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.value = value;
  }

  public ESSPPRCCandidatePath[] getCandidatePaths() { return value; }
}
