// Stand-in for the server's client library type ServerConfigResults: the connection entries of the added systems.
package com.ibm.csm.common.hw.results;

import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.results.CmdResult;

public class ServerConfigResults extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final ServerConfig[] serverConfig;

  public ServerConfigResults(ServerConfig[] serverConfig, int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.serverConfig = serverConfig;
  }

  public ServerConfig[] getServerConfig() { return serverConfig; }
}
