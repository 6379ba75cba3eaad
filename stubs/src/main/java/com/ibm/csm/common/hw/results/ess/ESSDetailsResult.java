// Stand-in for the server's client library type ESSDetailsResult: details of one ESS/DS box.
package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.hw.base.ess.ESSInformation;

public class ESSDetailsResult extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final ESSInformation value;

  public ESSDetailsResult(ESSInformation value, int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.value = value;
  }

  public ESSInformation getEssDetails() { return value; }
}
