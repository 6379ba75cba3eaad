// Stand-in replication server: the ESS/DS hardware manager (connections, box details, logical paths).
package standin;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.base.ess.PathFlags;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.results.CmdResult;

public class EssManager implements ESSMgrInterface {
  private final StandinServer server;

  EssManager(StandinServer server) { this.server = server; }

  public CmdResult addHardwareMapping(String[] args) throws CSMException { return new CmdResult(1, "IWNR0002E", "addHardwareMapping"); }
  public CmdResult updateHardwareMapping(String[] args) throws CSMException { return new CmdResult(1, "IWNR0002E", "updateHardwareMapping"); }
  public CmdResult removeHardwareMapping(String device) throws CSMException { return new CmdResult(1, "IWNR0002E", "removeHardwareMapping"); }
  public CmdResult queryHardwareMapping() throws CSMException { return new CmdResult(1, "IWNR0002E", "queryHardwareMapping"); }
  public CmdResult queryEssDetails(String boxName) throws CSMException { return new CmdResult(1, "IWNR0002E", "queryEssDetails"); }
  public CmdResult queryCandidatePaths(int type, String srcName, int srcLss, int srcLogicalId, String srcWWN,
      String tgtName, int tgtLss, int tgtLogicalId, String tgtWWN) throws CSMException { return new CmdResult(1, "IWNR0002E", "queryCandidatePaths"); }
  public ESSPathStateResult queryPathState(ESSPathIdentification path) throws CSMException { return new ESSPathStateResult(null, 1, "IWNR0002E", "queryPathState"); }
  public CmdResult pathCommand(PathFlags flags, ESSPathIdentification path) throws CSMException { return new CmdResult(1, "IWNR0002E", "pathCommand"); }
}
