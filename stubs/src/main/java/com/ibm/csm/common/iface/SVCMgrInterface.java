// Stand-in for the server's client library type SVCMgrInterface: SVC cluster connections.
package com.ibm.csm.common.iface;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.csm.common.results.CmdResult;

public interface SVCMgrInterface extends IHwMgr {
  CmdResult queryHardwareMapping() throws CSMException;
}
