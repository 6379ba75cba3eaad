// Stand-in for the server's client library type IHwMgr: hardware connection calls common to the ESS/DS and SVC managers.
package com.ibm.csm.common.iface.hw;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.results.CmdResult;

public interface IHwMgr {
  /** ESS/DS: {ip0, port0, user0, pw0, ip1, port1, user1, pw1, ""}; SVC: {ip[:port], user, pw}. */
  CmdResult addHardwareMapping(String[] args) throws CSMException;

  CmdResult updateHardwareMapping(String[] args) throws CSMException;

  CmdResult removeHardwareMapping(String device) throws CSMException;
}
