// Stand-in for the server's client library type ESSMgrInterface: ESS/DS connections and logical paths.
package com.ibm.csm.common.iface;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.base.ess.PathFlags;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.csm.common.results.CmdResult;

public interface ESSMgrInterface extends IHwMgr {
  CmdResult queryHardwareMapping() throws CSMException;

  CmdResult queryEssDetails(String boxName) throws CSMException;

  CmdResult queryCandidatePaths(int type, String srcName, int srcLss, int srcLogicalId, String srcWWN,
      String tgtName, int tgtLss, int tgtLogicalId, String tgtWWN) throws CSMException;

  ESSPathStateResult queryPathState(ESSPathIdentification path) throws CSMException;

  CmdResult pathCommand(PathFlags flags, ESSPathIdentification path) throws CSMException;
}
