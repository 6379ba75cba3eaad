// Stand-in replication server: the SVC hardware manager (cluster connections).
package standin;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SVCMgrInterface;
import com.ibm.csm.common.results.CmdResult;

public class SvcManager implements SVCMgrInterface {
  private final StandinServer server;

  SvcManager(StandinServer server) { this.server = server; }

  public CmdResult addHardwareMapping(String[] args) throws CSMException { return new CmdResult(1, "IWNR0002E", "addHardwareMapping"); }
  public CmdResult updateHardwareMapping(String[] args) throws CSMException { return new CmdResult(1, "IWNR0002E", "updateHardwareMapping"); }
  public CmdResult removeHardwareMapping(String device) throws CSMException { return new CmdResult(1, "IWNR0002E", "removeHardwareMapping"); }
  public CmdResult queryHardwareMapping() throws CSMException { return new CmdResult(1, "IWNR0002E", "queryHardwareMapping"); }
}
