// Stand-in for the server's client library type RelationshipResult: a result that carries nested results.
package com.ibm.csm.common.hw.results;

import com.ibm.csm.common.results.CmdResult;

public class RelationshipResult extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final CmdResult[] nested;

  public RelationshipResult(CmdResult[] nested, int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.nested = nested;
  }

  public CmdResult[] getTheResults() { return nested; }
}
