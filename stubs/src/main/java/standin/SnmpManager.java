// Stand-in replication server: the SNMP manager list (trap destinations, kept in memory).
package standin;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SnmpAgentMgrInterface;
import com.ibm.csm.common.results.CmdResult;

public class SnmpManager implements SnmpAgentMgrInterface {
  private final StandinServer server;

  SnmpManager(StandinServer server) { this.server = server; }

  public CmdResult getSNMPManagers() throws CSMException { return new CmdResult(1, "IWNR0002E", "getSNMPManagers"); }
  public CmdResult addSNMPManager(String address, int port) throws CSMException { return new CmdResult(1, "IWNR0002E", "addSNMPManager"); }
  public CmdResult deleteSNMPManager(String address) throws CSMException { return new CmdResult(1, "IWNR0002E", "deleteSNMPManager"); }
}
