// Stand-in replication server: the session manager (sessions, copy sets, actions, heartbeat, log package).
package standin;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopyRulesResult;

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

  SessionManager(StandinServer server) { this.server = server; }

  /** The copy rules named name (ignoring case), or null. */
  static CopyRules copyRules(String name) {
    for (CopyRules r : COPY_RULES) if (r.getName().equalsIgnoreCase(name)) return r;
    return null;
  }

  public CmdResult getAvailableCopyRules() throws CSMException {
    return new CopyRulesResult(COPY_RULES.clone(), 0, "IWNR0003I");
  }

  public CmdResult createSession(String name, String copyType, String description) throws CSMException { return new CmdResult(1, "IWNR0002E", "createSession"); }
  public CmdResult destroySession(String session) throws CSMException { return new CmdResult(1, "IWNR0002E", "destroySession"); }
  public CmdResult getSessionOverviews() throws CSMException { return new CmdResult(1, "IWNR0002E", "getSessionOverviews"); }
  public CmdResult getSessionInfo(String session) throws CSMException { return new CmdResult(1, "IWNR0002E", "getSessionInfo"); }
  public CmdResult modifyDescription(String session, String description) throws CSMException { return new CmdResult(1, "IWNR0002E", "modifyDescription"); }
  public CmdResult getOptions(String session) throws CSMException { return new CmdResult(1, "IWNR0002E", "getOptions"); }
  public CmdResult setOptions(String session, Options[] options) throws CSMException { return new CmdResult(1, "IWNR0002E", "setOptions"); }
  public CmdResult getAvailableCommands(String session) throws CSMException { return new CmdResult(1, "IWNR0002E", "getAvailableCommands"); }
  public CmdResult runCommand(String session, String command) throws CSMException { return new CmdResult(1, "IWNR0002E", "runCommand"); }
  public CmdResult createCopyset(String session, CopySet[] copySets) throws CSMException { return new CmdResult(1, "IWNR0002E", "createCopyset"); }
  public CmdResult destroyCopyset(String session, String[] volumes, boolean force) throws CSMException { return new CmdResult(1, "IWNR0002E", "destroyCopyset"); }
  public CmdResult getAllCopysets(String session) throws CSMException { return new CmdResult(1, "IWNR0002E", "getAllCopysets"); }
  public CmdResult getPairInfo(String session, String rolePair) throws CSMException { return new CmdResult(1, "IWNR0002E", "getPairInfo"); }
  public CmdResult getPairInfoByCopyset(String session, String copyset) throws CSMException { return new CmdResult(1, "IWNR0002E", "getPairInfoByCopyset"); }
  public CmdResult makeLogPackage() throws CSMException { return new CmdResult(1, "IWNR0002E", "makeLogPackage"); }
  public CmdResult setHeartbeat(boolean on) throws CSMException { return new CmdResult(1, "IWNR0002E", "setHeartbeat"); }
  public CmdResult getHeartbeat() throws CSMException { return new CmdResult(1, "IWNR0002E", "getHeartbeat"); }
}
