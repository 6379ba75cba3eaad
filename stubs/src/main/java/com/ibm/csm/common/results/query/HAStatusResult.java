// Stand-in for the server's client library type HAStatusResult: the servers of the high-availability pair.
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.results.CmdResult;

public class HAStatusResult extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final HAServerInfo[] serverInfo;
  private final CmdResult errorInfo;

  public HAStatusResult(HAServerInfo[] serverInfo, CmdResult errorInfo, int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.serverInfo = serverInfo;
    this.errorInfo = errorInfo;
  }

  public HAServerInfo[] getServerInfo() { return serverInfo; }
  public CmdResult getErrorInfo() { return errorInfo; }
}
