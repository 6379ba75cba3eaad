// Stand-in for the server's client library type SVCServerConfig: connection entry of an SVC cluster.
package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.hw.base.ServerConfig;

public class SVCServerConfig extends ServerConfig {
  private static final long serialVersionUID = 1L;
  private final String username;
  private final int portNumber;
  private final int serverState;

  /** serverState 0 means connected. */
  public SVCServerConfig(String deviceName, String username, int portNumber, int serverState) {
    super(deviceName);
    this.username = username;
    this.portNumber = portNumber;
    this.serverState = serverState;
  }

  public String getUsername() { return username; }
  public int getPortNumber() { return portNumber; }
  public int getServerState() { return serverState; }
}
