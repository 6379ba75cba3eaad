// Stand-in for the server's client library type GetHeartbeatResult: the heartbeat setting.
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.results.CmdResult;

public class GetHeartbeatResult extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final boolean value;

  public GetHeartbeatResult(boolean value, int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.value = value;
  }

  public boolean getHeartbeat_setting() { return value; }
}
