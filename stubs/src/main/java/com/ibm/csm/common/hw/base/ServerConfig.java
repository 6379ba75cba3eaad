// Stand-in for the server's client library type ServerConfig: base of a storage system connection entry.
package com.ibm.csm.common.hw.base;

import java.io.Serializable;

public class ServerConfig implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String deviceName;

  public ServerConfig(String deviceName) { this.deviceName = deviceName; }

  public String getDeviceName() { return deviceName; }
}
