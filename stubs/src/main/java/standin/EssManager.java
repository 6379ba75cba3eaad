// Stand-in replication server: the ESS/DS hardware manager (connections, box details, logical paths).
package standin;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ess.ESSInformation;
import com.ibm.csm.common.hw.base.ess.ESSPPRCCandidatePath;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.base.ess.PathFlags;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.ess.ESSDetailsResult;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.hw.results.ess.QueryCandidatePathsResult;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EssManager implements ESSMgrInterface {
  private final StandinServer server;
  /** Established paths: "<src LSS id>><tgt LSS id>" (see key()) to its port pairs "srcPort:tgtPort" (decimal). */
  private final Map<String, Set<String>> paths = new HashMap<>();

  EssManager(StandinServer server) { this.server = server; }

  /** {ip0, port0, user0, pw0, ip1, port1, user1, pw1, ""}: adds the ESS/DS box that owns both addresses. */
  public CmdResult addHardwareMapping(String[] args) throws CSMException {
    Storage.StorageSystem s = system(args);
    if (s == null) return lookupFailure(args);
    if (s.isAdded()) return new ServerMappingResult(1, "IWNH1005E", s.getBoxId());
    int[] ports = ports(args);
    if (ports == null) return new ServerMappingResult(1, "IWNH1008E", args[1] + ";" + args[5]);
    s.setAdded(new String[] {args[2], args[6]}, new String[] {args[3], args[7]}, ports);
    return new ServerMappingResult(0, "IWNH1000I", s.getBoxId());
  }

  /** Same array; a null password keeps the old one. */
  public CmdResult updateHardwareMapping(String[] args) throws CSMException {
    Storage.StorageSystem s = system(args);
    if (s == null) return lookupFailure(args);
    if (!s.isAdded()) return new ServerMappingResult(1, "IWNH1006E", s.getBoxId());
    int[] ports = ports(args);
    if (ports == null) return new ServerMappingResult(1, "IWNH1008E", args[1] + ";" + args[5]);
    String[] pw = {args[3] == null ? s.getPassword(0) : args[3], args[7] == null ? s.getPassword(1) : args[7]};
    s.setAdded(new String[] {args[2], args[6]}, pw, ports);
    return new ServerMappingResult(0, "IWNH1001I", s.getBoxId());
  }

  /** device: the server config name (cluster 0 address) or the box id. */
  public CmdResult removeHardwareMapping(String device) throws CSMException {
    Storage.StorageSystem s = server.getStorage().findSystem(device);
    if (s == null || s.isSvc()) return new ServerMappingResult(1, "IWNH1004E", device);
    if (!s.isAdded()) return new ServerMappingResult(1, "IWNH1006E", s.getBoxId());
    s.setRemoved();
    return new ServerMappingResult(0, "IWNH1002I", s.getBoxId());
  }

  public CmdResult queryHardwareMapping() throws CSMException {
    List<ESSServerConfig> l = new ArrayList<>();
    for (Storage.StorageSystem s : server.getStorage().getSystems()) {
      if (!s.isAdded() || s.isSvc()) continue;
      String[] a = s.getAddresses();
      l.add(new ESSServerConfig(s.getSerial(), s.getBoxId(), a[0], a[0], s.getPort(0), s.getUser(0), 0,
          a[1], s.getPort(1), s.getUser(1), 0));
    }
    return new ESSServerConfigResults(l.toArray(new ESSServerConfig[0]), 0, "IWNH1003I", String.valueOf(l.size()));
  }

  public CmdResult queryEssDetails(String boxName) throws CSMException {
    Storage.StorageSystem s = addedBox(boxName);
    if (s == null) return new ESSDetailsResult(null, 1, "IWNH1006E", boxName);
    return new ESSDetailsResult(new ESSInformation(s.getSerial(), s.getWwnn()), 0, "IWNH1009I", s.getBoxId());
  }

  /** Every pair of a source LSS port and a target LSS port (the logical ids are not needed here). */
  public CmdResult queryCandidatePaths(int type, String srcName, int srcLss, int srcLogicalId, String srcWWN,
      String tgtName, int tgtLss, int tgtLogicalId, String tgtWWN) throws CSMException {
    Storage.Lss src = lss(srcName, srcLss), tgt = lss(tgtName, tgtLss);
    if (src == null || tgt == null)
      return new QueryCandidatePathsResult(null, 1, "IWNH1014E", src == null ? lssName(srcName, srcLss) : lssName(tgtName, tgtLss));
    List<ESSPPRCCandidatePath> l = new ArrayList<>();
    for (int sp : src.getPorts())
      for (int tp : tgt.getPorts())
        l.add(new ESSPPRCCandidatePath(src.getSystem().getSerial(), srcLss, sp, tgt.getSystem().getSerial(), tgtLss, tp));
    return new QueryCandidatePathsResult(l.toArray(new ESSPPRCCandidatePath[0]), 0, "IWNH1010I",
        String.valueOf(l.size()), src.getId(), tgt.getId());
  }

  /** The established path of the LSS pair (one entry with all its port pairs), or none. */
  public ESSPathStateResult queryPathState(ESSPathIdentification path) throws CSMException {
    Storage.Lss src = lss(path.getSourceBoxName(), path.getSourceLSS()), tgt = lss(path.getTargetBoxName(), path.getTargetLSS());
    if (src == null || tgt == null) return new ESSPathStateResult(null, 1, "IWNH1014E", missing(path, src));
    Set<String> pairs = paths.get(key(src, tgt));
    if (pairs == null) return new ESSPathStateResult(new ESSPathIdentification[0], 0, "IWNH1011I", "0", src.getId(), tgt.getId());
    int[] sp = new int[pairs.size()], tp = new int[pairs.size()];
    int i = 0;
    for (String p : pairs) {
      sp[i] = Integer.parseInt(p.split(":")[0]);
      tp[i++] = Integer.parseInt(p.split(":")[1]);
    }
    ESSPathIdentification e = new ESSPathIdentification(src.getSystem().getSerial(), src.getNumber(),
        tgt.getSystem().getSerial(), tgt.getNumber(), sp, tp);
    e.setState(1);
    e.setPathType(1);
    e.setAutoGenerated(new boolean[] {false});
    return new ESSPathStateResult(new ESSPathIdentification[] {e}, 0, "IWNH1011I", String.valueOf(sp.length), src.getId(), tgt.getId());
  }

  /** PathFlags(1, {1}): establish the given port pairs too; PathFlags(1): keep only the given pairs; PathFlags(0): remove all. */
  public CmdResult pathCommand(PathFlags flags, ESSPathIdentification path) throws CSMException {
    Storage.Lss src = lss(path.getSourceBoxName(), path.getSourceLSS()), tgt = lss(path.getTargetBoxName(), path.getTargetLSS());
    if (src == null || tgt == null) return new CmdResult(1, "IWNH1014E", missing(path, src));
    String k = key(src, tgt);
    Set<String> old = paths.get(k);
    int[] sp = path.getPathSourcePorts(), tp = path.getPathTargetPorts();
    if (flags.getFlag() == 0) {
      if (old == null) return new CmdResult(1, "IWNH1012E", src.getId(), tgt.getId());
      paths.remove(k);
      return new CmdResult(0, "IWNH1016I", src.getId(), tgt.getId());
    }
    boolean establish = flags.getOptions().length > 0 && flags.getOptions()[0] == 1;
    Set<String> now = new LinkedHashSet<>();
    if (establish && old != null) now.addAll(old);
    for (int i = 0; i < sp.length; i++) {
      String p = sp[i] + ":" + tp[i];
      boolean ok = establish ? contains(src.getPorts(), sp[i]) && contains(tgt.getPorts(), tp[i]) : old != null && old.contains(p);
      if (!ok) return new CmdResult(1, "IWNH1013E", portId(src, sp[i]) + " " + portId(tgt, tp[i]), src.getId(), tgt.getId());
      now.add(p);
    }
    if (now.isEmpty()) paths.remove(k);
    else paths.put(k, now);
    return new CmdResult(0, establish ? "IWNH1015I" : "IWNH1016I", src.getId(), tgt.getId());
  }

  /** The ESS/DS system whose cluster 0 address is args[0] and that also owns args[4]; null if none. */
  private Storage.StorageSystem system(String[] args) {
    Storage.StorageSystem s = args[0] == null ? null : server.getStorage().findSystem(args[0]);
    if (s == null || s.isSvc() || args[4] == null || s != server.getStorage().findSystem(args[4])) return null;
    return s;
  }

  private CmdResult lookupFailure(String[] args) {
    Storage.StorageSystem s = args[0] == null ? null : server.getStorage().findSystem(args[0]);
    if (s != null && s.isSvc()) return new ServerMappingResult(1, "IWNH1007E", args[0], s.getType());
    return new ServerMappingResult(1, "IWNH1004E", args[0] + ";" + args[4]);
  }

  private static int[] ports(String[] args) {
    try {
      return new int[] {Integer.parseInt(args[1]), Integer.parseInt(args[5])};
    } catch (NumberFormatException e) {
      return null;
    }
  }

  private Storage.StorageSystem addedBox(String name) {
    Storage.StorageSystem s = name == null ? null : server.getStorage().findSystem(name);
    return s != null && s.isAdded() && !s.isSvc() ? s : null;
  }

  /** The LSS number lss of the added ESS/DS box named name; null if none. */
  private Storage.Lss lss(String name, int lss) {
    Storage.StorageSystem s = addedBox(name);
    if (s != null) for (Storage.Lss l : s.getLsss()) if (l.getNumber() == lss) return l;
    return null;
  }

  private static String missing(ESSPathIdentification p, Storage.Lss src) {
    return src == null ? lssName(p.getSourceBoxName(), p.getSourceLSS()) : lssName(p.getTargetBoxName(), p.getTargetLSS());
  }

  private static String lssName(String box, int lss) { return box + ":LSS:" + Integer.toHexString(lss).toUpperCase(); }

  private static String key(Storage.Lss src, Storage.Lss tgt) { return src.getId() + ">" + tgt.getId(); }

  private static String portId(Storage.Lss l, int port) { return l.getId() + "." + String.format("0x%04X", port); }

  private static boolean contains(int[] a, int v) {
    for (int x : a) if (x == v) return true;
    return false;
  }
}
