// Stand-in for the server's client library type SnmpAgentMgrInterface: SNMP trap destinations.
package com.ibm.csm.common.iface;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.results.CmdResult;

public interface SnmpAgentMgrInterface {
  CmdResult getSNMPManagers() throws CSMException;

  CmdResult addSNMPManager(String address, int port) throws CSMException;

  CmdResult deleteSNMPManager(String address) throws CSMException;
}
