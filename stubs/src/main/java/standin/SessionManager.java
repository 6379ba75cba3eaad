// Stand-in replication server: the session manager (sessions, copy sets, actions, heartbeat, log package).
package standin;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Pair;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.options.ESSFCOptions;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.AvailableCmds;
import com.ibm.csm.common.results.query.CopyRulesResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.csm.common.results.query.GetHeartbeatResult;
import com.ibm.csm.common.results.query.OptionsInfo;
import com.ibm.csm.common.results.query.PairInfo;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionList;
import com.ibm.csm.common.results.query.SessionOverview;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SessionManager implements SessionMgrInterface {
  /** The copy types: name as createSession receives it, short name, roles in copy set order. */
  static final CopyRules[] COPY_RULES = {
    new CopyRules("FC", "FC", new String[] {"H1", "T1"}),
    new CopyRules("MMBasic", "MMBasic", new String[] {"H1", "H2"}),
    new CopyRules("GMBasic", "GMBasic", new String[] {"H1", "H2", "J2"}),
    new CopyRules("MM", "MM", new String[] {"H1", "H2"}),
    new CopyRules("GM", "GM", new String[] {"H1", "H2", "J2"}),
  };

  private final StandinServer server;
  private boolean heartbeat = true;

  SessionManager(StandinServer server) { this.server = server; }

  /** The copy rules named name (ignoring case), or null. */
  static CopyRules copyRules(String name) {
    for (CopyRules r : COPY_RULES) if (r.getName().equalsIgnoreCase(name)) return r;
    return null;
  }

  public CmdResult getAvailableCopyRules() throws CSMException {
    return new CopyRulesResult(COPY_RULES.clone(), 0, "IWNR0003I");
  }

  /** Actions of the mirror copy types, in the server's spelling: {state, action, next state}. */
  static final String[][] MIRROR_ACTIONS = {
    {"Defined", "Start H1->H2", "Prepared"},
    {"Prepared", "Suspend", "Suspended"},
    {"Prepared", "Terminate", "Defined"},
    {"Suspended", "Start H1->H2", "Prepared"},
    {"Suspended", "Recover", "Target Available"},
    {"Suspended", "Terminate", "Defined"},
    {"Target Available", "Start H1->H2", "Prepared"},
    {"Target Available", "Terminate", "Defined"},
  };
  /** Actions of the FC copy type: {state, action, next state}. */
  static final String[][] FC_ACTIONS = {
    {"Defined", "Flash", "Target Available"},
    {"Target Available", "Flash", "Target Available"},
    {"Target Available", "Terminate", "Defined"},
  };

  /** One copy set with the time stamp of its pairs and whether no action has run on them yet. */
  private static class Cpset {
    final CopySet set;
    String timestamp;
    boolean isNew = true;

    Cpset(CopySet set, String timestamp) { this.set = set; this.timestamp = timestamp; }
  }

  /** One session. */
  private static class Session {
    final String name;
    final CopyRules rules;
    String description;
    String state = "Defined";
    String timestamp = now();
    final List<Cpset> copySets = new ArrayList<>();
    Options[] options;

    Session(String name, CopyRules rules, String description) {
      this.name = name; this.rules = rules; this.description = description;
      if (isFc()) {
        ESSFCOptions fc = new ESSFCOptions();
        CmdFlags flags = new CmdFlags();
        flags.setCmdOptions(new CmdFlagOption[] {ESSFCFlashCmdOption.FULL_COPY});
        fc.setFlashFlags(flags);
        options = new Options[] {fc};
      } else if (rules.getName().startsWith("GM")) {
        MaxCGDrainTimeOption drain = new MaxCGDrainTimeOption();
        drain.setCroosin_timer(30);
        XDCCoordinationIntervalOption coord = new XDCCoordinationIntervalOption();
        coord.setChillin_timer(50);
        options = new Options[] {drain, coord, new RPOOption(0)};
      } else {
        options = new Options[0];
      }
    }

    boolean isFc() { return rules.getName().equals("FC"); }
    String[][] actions() { return isFc() ? FC_ACTIONS : MIRROR_ACTIONS; }
    /** 0 normal, 1 warning, 2 severe, 3 inactive. */
    int status() {
      switch (state) {
        case "Prepared": return 0;
        case "Suspended": return 2;
        case "Target Available": return isFc() ? 0 : 1;
        default: return 3;
      }
    }
    boolean recoverable() { return !state.equals("Defined"); }
    boolean shadowing() { return state.equals("Prepared"); }
    /** One role pair per neighbouring roles: H1-H2, H2-J2, H1-T1. */
    String[] rolePairs() {
      String[] r = rules.getRoles(), p = new String[r.length - 1];
      for (int i = 1; i < r.length; i++) p[i - 1] = r[i - 1] + "-" + r[i];
      return p;
    }
    Cpset findCopyset(String id) {
      for (Cpset c : copySets) if (c.set.getCopySetID().equalsIgnoreCase(id)) return c;
      return null;
    }
  }

  private final Map<String, Session> sessions = new LinkedHashMap<>();

  /** A time stamp as RmGlobal.reformatDate parses it. */
  static String now() {
    SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS zzz", Locale.US);
    f.setTimeZone(TimeZone.getTimeZone("GMT"));
    return f.format(new Date());
  }

  private static CmdResult unknown(String session) { return new CmdResult(1, "IWNR0004E", session); }

  public CmdResult createSession(String name, String copyType, String description) throws CSMException {
    if (sessions.containsKey(name)) return new CmdResult(1, "IWNR1001E", name);
    CopyRules r = copyRules(copyType);
    if (r == null) return new CmdResult(1, "IWNR1002E", copyType);
    sessions.put(name, new Session(name, r, description == null ? "" : description));
    return new CmdResult(0, "IWNR1000I", name);
  }

  public CmdResult destroySession(String session) throws CSMException {
    Session s = sessions.get(session);
    if (s == null) return unknown(session);
    if (!s.state.equals("Defined")) return new CmdResult(1, "IWNR1004E", session, s.state);
    sessions.remove(session);
    return new CmdResult(0, "IWNR1003I", session);
  }

  public CmdResult getSessionOverviews() throws CSMException {
    List<SessionOverview> l = new ArrayList<>();
    for (Session s : sessions.values())
      l.add(new SessionOverview(s.name, s.rules, s.state, s.status(), s.recoverable(), s.shadowing(),
          s.copySets.size(), s.status() == 2 && !s.copySets.isEmpty()));
    return new SessionList(l.toArray(new SessionOverview[0]), 0, "IWNR1005I");
  }

  public CmdResult getSessionInfo(String session) throws CSMException {
    Session s = sessions.get(session);
    if (s == null) return unknown(session);
    String[] rp = s.rolePairs();
    SequenceInfo[] q = new SequenceInfo[rp.length];
    int n = s.copySets.size();
    for (int i = 0; i < rp.length; i++)
      q[i] = new SequenceInfo(rp[i], s.recoverable(), s.shadowing(), s.status() == 2 ? n : 0,
          s.recoverable() ? n : 0, s.shadowing() ? n : 0, n, s.timestamp);
    return new SessionInfo(s.name, s.rules, s.state, s.status(), s.recoverable(), s.shadowing(), n,
        s.description, q, 0, "IWNR1006I", session);
  }

  public CmdResult modifyDescription(String session, String description) throws CSMException {
    Session s = sessions.get(session);
    if (s == null) return unknown(session);
    s.description = description;
    return new CmdResult(0, "IWNR1010I", session);
  }

  public CmdResult getOptions(String session) throws CSMException {
    Session s = sessions.get(session);
    if (s == null) return unknown(session);
    return new OptionsInfo(s.options.clone(), 0, "IWNR1007I", session);
  }

  /** Replaces the session's option of the same type as each given one. */
  public CmdResult setOptions(String session, Options[] options) throws CSMException {
    Session s = sessions.get(session);
    if (s == null) return unknown(session);
    for (Options o : options) {
      int i = 0;
      while (i < s.options.length && s.options[i].getClass() != o.getClass()) i++;
      if (i == s.options.length) return new CmdResult(1, "IWNR1009E", o.getOptionsName(), session);
      s.options[i] = o;
    }
    return new CmdResult(0, "IWNR1008I", session);
  }

  public CmdResult getAvailableCommands(String session) throws CSMException {
    Session s = sessions.get(session);
    if (s == null) return unknown(session);
    List<String> l = new ArrayList<>();
    if (!s.copySets.isEmpty()) for (String[] a : s.actions()) if (a[0].equals(s.state)) l.add(a[1]);
    return new AvailableCmds(l.toArray(new String[0]), 0, "IWNR1200I", session);
  }

  public CmdResult runCommand(String session, String command) throws CSMException {
    Session s = sessions.get(session);
    if (s == null) return unknown(session);
    String next = null;
    if (!s.copySets.isEmpty())
      for (String[] a : s.actions()) if (a[0].equals(s.state) && a[1].equals(command)) next = a[2];
    if (next == null) return new CmdResult(1, "IWNR1202E", command, session, s.state);
    s.state = next;
    s.timestamp = now();
    CmdResult r = new CmdResult(0, "IWNR1201I", command, session, next);
    for (Cpset c : s.copySets) {
      c.set.setLastResult(r);
      c.timestamp = s.timestamp;
      c.isNew = false;
    }
    return r;
  }

  /** Each copy set needs one volume per role, in role order, each of an added storage system and not yet in the session. */
  public CmdResult createCopyset(String session, CopySet[] copySets) throws CSMException {
    Session s = sessions.get(session);
    if (s == null) return unknown(session);
    String[] roles = s.rules.getRoles();
    List<String> used = new ArrayList<>();
    for (Cpset c : s.copySets) for (Element e : c.set.getElements()) used.add(e.getElementID());
    List<Cpset> made = new ArrayList<>();
    CmdResult r = null;
    for (CopySet in : copySets) {
      if (in.getElements().size() != roles.length) return new CmdResult(1, "IWNR1101E", session, String.join(", ", roles));
      CopySet cs = new CopySet();
      for (Element e : in.getElements()) {
        Storage.Volume v = server.getStorage().findVolume(e.getElementID());
        if (v == null || !v.getSystem().isAdded()) return new CmdResult(1, "IWNR1102E", e.getElementID());
        if (used.contains(v.getId())) return new CmdResult(1, "IWNR1103E", v.getId(), session);
        used.add(v.getId());
        cs.addElement(new Element(v.getId()));
      }
      cs.setCopySetID(cs.getElements().get(0).getElementID());
      r = new CmdResult(0, "IWNR1100I", cs.getCopySetID(), session);
      cs.setLastResult(r);
      made.add(new Cpset(cs, now()));
    }
    s.copySets.addAll(made);
    return r;
  }

  /** Removes the copy sets whose H1 volumes are given; an active session needs force. */
  public CmdResult destroyCopyset(String session, String[] volumes, boolean force) throws CSMException {
    Session s = sessions.get(session);
    if (s == null) return unknown(session);
    for (String id : volumes) {
      if (s.findCopyset(id) == null) return new CmdResult(1, "IWNR1105E", id, session);
      if (!force && !s.state.equals("Defined")) return new CmdResult(1, "IWNR1106E", id, session, s.state);
    }
    for (String id : volumes) s.copySets.remove(s.findCopyset(id));
    return new CmdResult(0, "IWNR1104I", String.join(", ", volumes), session);
  }

  public CmdResult getAllCopysets(String session) throws CSMException {
    Session s = sessions.get(session);
    if (s == null) return unknown(session);
    CopySet[] a = new CopySet[s.copySets.size()];
    for (int i = 0; i < a.length; i++) a[i] = s.copySets.get(i).set;
    return new CopysetInfo(a, 0, "IWNR1107I", session);
  }

  /** The pairs of the session, of one role pair and/or one copy set (null: all). */
  private static Pair[] pairs(Session s, String rolePair, String copyset) {
    List<Pair> l = new ArrayList<>();
    String[] rp = s.rolePairs();
    for (Cpset c : s.copySets) {
      if (copyset != null && !c.set.getCopySetID().equalsIgnoreCase(copyset)) continue;
      List<Element> e = c.set.getElements();
      for (int i = 0; i < rp.length; i++)
        if (rolePair == null || rp[i].equalsIgnoreCase(rolePair))
          l.add(new Pair(e.get(i).getElementID(), e.get(i + 1).getElementID(), rp[i], c.set.getCopySetID(), s.state,
              s.recoverable(), s.shadowing(), c.isNew, c.timestamp, c.set.getLastResult()));
    }
    return l.toArray(new Pair[0]);
  }

  public CmdResult getPairInfo(String session, String rolePair) throws CSMException {
    Session s = sessions.get(session);
    if (s == null) return unknown(session);
    boolean known = false;
    for (String rp : s.rolePairs()) known |= rp.equalsIgnoreCase(rolePair);
    if (!known) return new CmdResult(1, "IWNR1109E", rolePair, session);
    return new PairInfo(pairs(s, rolePair, null), 0, "IWNR1108I", session);
  }

  public CmdResult getPairInfoByCopyset(String session, String copyset) throws CSMException {
    Session s = sessions.get(session);
    if (s == null) return unknown(session);
    if (s.findCopyset(copyset) == null) return new CmdResult(1, "IWNR1105E", copyset, session);
    return new PairInfo(pairs(s, null, copyset), 0, "IWNR1108I", session);
  }

  /** Writes a zip holding a summary of the stand-in's state to the temp folder. */
  public CmdResult makeLogPackage() throws CSMException {
    try {
      Path zip = Files.createTempFile("standin-logpkg-", ".zip");
      String state = "Stand-in server state at " + new Date() + "\nPort: " + server.getPort()
          + "\nHeartbeat: " + (heartbeat ? "on" : "off") + "\n" + server.getHaManager().summary()
          + "SNMP managers: " + String.join(" ", server.getSnmpManager().list()) + "\n";
      try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
        out.putNextEntry(new ZipEntry("standin-state.txt"));
        out.write(state.getBytes(StandardCharsets.UTF_8));
      }
      return new CmdResult(0, "IWNR2040I", zip.toString());
    } catch (IOException e) {
      return new CmdResult(1, "IWNR2041E", String.valueOf(e));
    }
  }

  public CmdResult setHeartbeat(boolean on) throws CSMException {
    heartbeat = on;
    return new CmdResult(0, "IWNR2030I", on ? "on" : "off");
  }

  public CmdResult getHeartbeat() throws CSMException {
    return new GetHeartbeatResult(heartbeat, 0, "IWNR2031I");
  }
}
