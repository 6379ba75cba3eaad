// Stand-in for the server's client library type HAServerInfo: one server of a high-availability pair.
package com.ibm.csm.common;

import java.io.Serializable;

public class HAServerInfo implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String serverHostName;
  private final String serverIpAddress;
  private final String serverRole;
  private final String haStatus;

  public HAServerInfo(String serverHostName, String serverIpAddress, String serverRole, String haStatus) {
    this.serverHostName = serverHostName;
    this.serverIpAddress = serverIpAddress;
    this.serverRole = serverRole;
    this.haStatus = haStatus;
  }

  public String getServerHostName() { return serverHostName; }
  public String getServerIpAddress() { return serverIpAddress; }
  public String getServerRole() { return serverRole; }
  public String getHaStatus() { return haStatus; }
}
