// Stand-in for the server's client library type ServerMappingResult: outcome of a hardware mapping change.
package com.ibm.csm.common.hw.results;

import com.ibm.csm.common.results.CmdResult;

public class ServerMappingResult extends CmdResult {
  private static final long serialVersionUID = 1L;

  public ServerMappingResult(int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
  }
}
