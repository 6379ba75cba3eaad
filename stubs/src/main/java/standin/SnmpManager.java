// Stand-in replication server: the SNMP manager list (trap destinations, kept in memory).
package standin;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SnmpAgentMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SNMPManagersResult;
import java.util.LinkedHashMap;
import java.util.Map;

public class SnmpManager implements SnmpAgentMgrInterface {
  /** Port per manager address, in the order they were added. */
  private final Map<String, Integer> managers = new LinkedHashMap<>();

  /** The managers as "address:port" texts. */
  String[] list() {
    return managers.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).toArray(String[]::new);
  }

  public CmdResult getSNMPManagers() throws CSMException {
    return new SNMPManagersResult(list(), 0, "IWNR2020I");
  }

  public CmdResult addSNMPManager(String address, int port) throws CSMException {
    if (managers.containsKey(address)) return new CmdResult(1, "IWNR2022E", address);
    managers.put(address, port);
    return new CmdResult(0, "IWNR2021I", address, String.valueOf(port));
  }

  public CmdResult deleteSNMPManager(String address) throws CSMException {
    if (managers.remove(address) == null) return new CmdResult(1, "IWNR2024E", address);
    return new CmdResult(0, "IWNR2023I", address);
  }
}
