// Stand-in for the server's client library type CopysetInfo: the copy sets of a session.
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.CopySet;

public class CopysetInfo extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final CopySet[] value;

  public CopysetInfo(CopySet[] value, int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.value = value;
  }

  public CopySet[] getCopysets() { return value; }
}
