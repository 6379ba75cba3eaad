// Stand-in for the server's client library type CopyRulesResult: the copy types the server offers.
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.policy.CopyRules;

public class CopyRulesResult extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final CopyRules[] value;

  public CopyRulesResult(CopyRules[] value, int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.value = value;
  }

  public CopyRules[] getRules() { return value; }
}
