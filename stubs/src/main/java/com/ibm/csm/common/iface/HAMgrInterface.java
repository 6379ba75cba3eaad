// Stand-in for the server's client library type HAMgrInterface: high-availability server pair.
package com.ibm.csm.common.iface;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.results.CmdResult;

public interface HAMgrInterface {
  CmdResult reconnect() throws CSMException;

  CmdResult haTakeover() throws CSMException;

  CmdResult getHAStatus() throws CSMException;

  CmdResult removeHaServer(HAServerInfo server) throws CSMException;

  CmdResult setStandbyServer(String address, String userid, String password) throws CSMException;

  CmdResult setServerAsStandby(String address) throws CSMException;
}
