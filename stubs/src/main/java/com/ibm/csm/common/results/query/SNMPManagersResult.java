// Stand-in for the server's client library type SNMPManagersResult: the SNMP managers (host:port texts or addresses).
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.results.CmdResult;

public class SNMPManagersResult extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final String[] value;

  public SNMPManagersResult(String[] value, int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.value = value;
  }

  public String[] getManagers() { return value; }
}
