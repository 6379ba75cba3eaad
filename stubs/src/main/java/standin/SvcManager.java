// Stand-in replication server: the SVC hardware manager (cluster connections).
package standin;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.csm.common.hw.results.ServerConfigResults;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.iface.SVCMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import java.util.ArrayList;
import java.util.List;

public class SvcManager implements SVCMgrInterface {
  /** Port used when the address comes without ":port". */
  static final int DEFAULT_PORT = 443;

  private final StandinServer server;

  SvcManager(StandinServer server) { this.server = server; }

  /** {ip[:port], user, password}. */
  public CmdResult addHardwareMapping(String[] args) throws CSMException {
    Storage.StorageSystem s = cluster(args[0]);
    if (s == null) return lookupFailure(args[0]);
    if (s.isAdded()) return new ServerMappingResult(1, "IWNH1005E", s.getBoxId());
    int port = port(args[0]);
    if (port < 0) return new ServerMappingResult(1, "IWNH1008E", args[0]);
    s.setAdded(new String[] {args[1]}, new String[] {args[2]}, new int[] {port});
    return new ServerMappingResult(0, "IWNH1000I", s.getBoxId());
  }

  /** Same array; an empty password keeps the old one. */
  public CmdResult updateHardwareMapping(String[] args) throws CSMException {
    Storage.StorageSystem s = cluster(args[0]);
    if (s == null) return lookupFailure(args[0]);
    if (!s.isAdded()) return new ServerMappingResult(1, "IWNH1006E", s.getBoxId());
    int port = port(args[0]);
    if (port < 0) return new ServerMappingResult(1, "IWNH1008E", args[0]);
    String pw = args[2] == null || args[2].isEmpty() ? s.getPassword(0) : args[2];
    s.setAdded(new String[] {args[1]}, new String[] {pw}, new int[] {args[0].contains(":") ? port : s.getPort(0)});
    return new ServerMappingResult(0, "IWNH1001I", s.getBoxId());
  }

  /** device: the cluster address, optionally with ":port". */
  public CmdResult removeHardwareMapping(String device) throws CSMException {
    Storage.StorageSystem s = cluster(device);
    if (s == null) return lookupFailure(device);
    if (!s.isAdded()) return new ServerMappingResult(1, "IWNH1006E", s.getBoxId());
    s.setRemoved();
    return new ServerMappingResult(0, "IWNH1002I", s.getBoxId());
  }

  public CmdResult queryHardwareMapping() throws CSMException {
    List<ServerConfig> l = new ArrayList<>();
    for (Storage.StorageSystem s : server.getStorage().getSystems())
      if (s.isAdded() && s.isSvc()) l.add(new SVCServerConfig(s.getBoxName(), s.getUser(0), s.getPort(0), 0));
    return new ServerConfigResults(l.toArray(new ServerConfig[0]), 0, "IWNH1003I", String.valueOf(l.size()));
  }

  private Storage.StorageSystem cluster(String address) {
    if (address == null) return null;
    Storage.StorageSystem s = server.getStorage().findSystem(address.split(":")[0]);
    return s != null && s.isSvc() ? s : null;
  }

  private CmdResult lookupFailure(String address) {
    Storage.StorageSystem s = address == null ? null : server.getStorage().findSystem(address.split(":")[0]);
    if (s != null) return new ServerMappingResult(1, "IWNH1007E", address, s.getType());
    return new ServerMappingResult(1, "IWNH1004E", address);
  }

  /** The port after ":", DEFAULT_PORT without one, -1 if it is not a number. */
  private static int port(String address) {
    int i = address.indexOf(':');
    try {
      return i < 0 ? DEFAULT_PORT : Integer.parseInt(address.substring(i + 1));
    } catch (NumberFormatException e) {
      return -1;
    }
  }
}
