// Stand-in for the server's client library type ESSServerConfig: connection entry of an ESS/DS box (two clusters).
package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.hw.base.ServerConfig;

public class ESSServerConfig extends ServerConfig {
  private static final long serialVersionUID = 1L;
  private final String deviceElementID;
  private final String serverConfigName;
  private final String cluster0_IpAddress, cluster1_IpAddress;
  private final String cluster0_username, cluster1_username;
  private final int cluster0_portNumber, cluster1_portNumber;
  private final int cluster0_state, cluster1_state;

  /** deviceName "MT.SERIAL", deviceElementID "TYPE:BOX:MT.SERIAL"; state 0 means connected. */
  public ESSServerConfig(String deviceName, String deviceElementID, String serverConfigName,
      String ip0, int port0, String user0, int state0, String ip1, int port1, String user1, int state1) {
    super(deviceName);
    this.deviceElementID = deviceElementID;
    this.serverConfigName = serverConfigName;
    cluster0_IpAddress = ip0; cluster0_portNumber = port0; cluster0_username = user0; cluster0_state = state0;
    cluster1_IpAddress = ip1; cluster1_portNumber = port1; cluster1_username = user1; cluster1_state = state1;
  }

  public String getDeviceElementID() { return deviceElementID; }
  public String getServerConfigName() { return serverConfigName; }
  public String getCluster0_IpAddress() { return cluster0_IpAddress; }
  public String getCluster1_IpAddress() { return cluster1_IpAddress; }
  public String getCluster0_username() { return cluster0_username; }
  public String getCluster1_username() { return cluster1_username; }
  public int getCluster0_portNumber() { return cluster0_portNumber; }
  public int getCluster1_portNumber() { return cluster1_portNumber; }
  public int getCluster0_state() { return cluster0_state; }
  public int getCluster1_state() { return cluster1_state; }
}
