// Stand-in for the server's client library type CmdResult: outcome of a server call (0 = success), message key and inserts.
package com.ibm.csm.common.results;

import java.io.Serializable;
import java.util.Arrays;

public class CmdResult implements Serializable {
  private static final long serialVersionUID = 1L;
  private final int resultType;
  private final String msgKey;
  private final String[] inserts;

  public CmdResult(int resultType, String msgKey, String... inserts) {
    this.resultType = resultType;
    this.msgKey = msgKey;
    this.inserts = inserts;
  }

  public int getResultType() { return resultType; }
  public String getMsgKey() { return msgKey; }
  public String[] getInserts() { return inserts; }

  public String toString() {
    return msgKey + (inserts == null || inserts.length == 0 ? "" : " " + Arrays.toString(inserts));
  }
}
