// Stand-in replication server: the high-availability manager (standby server pairing).
package standin;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.results.CmdResult;

public class HaManager implements HAMgrInterface {
  private final StandinServer server;

  HaManager(StandinServer server) { this.server = server; }

  public CmdResult reconnect() throws CSMException { return new CmdResult(1, "IWNR0002E", "reconnect"); }
  public CmdResult haTakeover() throws CSMException { return new CmdResult(1, "IWNR0002E", "haTakeover"); }
  public CmdResult getHAStatus() throws CSMException { return new CmdResult(1, "IWNR0002E", "getHAStatus"); }
  public CmdResult removeHaServer(HAServerInfo info) throws CSMException { return new CmdResult(1, "IWNR0002E", "removeHaServer"); }
  public CmdResult setStandbyServer(String address, String userid, String password) throws CSMException { return new CmdResult(1, "IWNR0002E", "setStandbyServer"); }
  public CmdResult setServerAsStandby(String address) throws CSMException { return new CmdResult(1, "IWNR0002E", "setServerAsStandby"); }
}
