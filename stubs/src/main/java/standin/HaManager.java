// Stand-in replication server: the high-availability manager (standby server pairing).
// It keeps the servers it knows in memory; a partner's address is only recorded, never contacted.
package standin;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.HAStatusResult;
import java.net.InetAddress;

public class HaManager implements HAMgrInterface {
  static final String ACTIVE = "ACTIVE", STANDBY = "STANDBY";
  static final String NO_STANDBY = "No Standby", SYNCHRONIZED = "Synchronized", DISCONNECTED = "Disconnected";
  static final String SYNCHRONIZED_STANDBY = "Synchronized Standby";
  static final String LOCAL_ADDRESS = "127.0.0.1";

  private final String hostName;
  private String role = ACTIVE;
  /** The pair's status: NO_STANDBY, SYNCHRONIZED or DISCONNECTED. */
  private String status = NO_STANDBY;
  /** The partner: its address (also shown as its host name) and role; null when the stand-in is alone. */
  private String partner, partnerRole;
  private CmdResult lastError;

  HaManager() {
    String name;
    try {
      name = InetAddress.getLocalHost().getHostName();
    } catch (Exception e) {
      name = "localhost";
    }
    hostName = name;
  }

  /** Records a failure as the last error and returns it. */
  private CmdResult fail(String key, String... inserts) {
    lastError = new CmdResult(1, key, inserts);
    return lastError;
  }

  /** Sets the stand-in's role, the partner and the status of both, clears the last error, and returns the success result. */
  private CmdResult change(String newRole, String newPartner, String newPartnerRole, String newStatus, String key, String... inserts) {
    role = newRole;
    partner = newPartner;
    partnerRole = newPartnerRole;
    status = newStatus;
    lastError = null;
    return new CmdResult(0, key, inserts);
  }

  public CmdResult getHAStatus() throws CSMException {
    HAServerInfo self = new HAServerInfo(hostName, LOCAL_ADDRESS, role, statusOf(role));
    HAServerInfo[] servers = partner == null ? new HAServerInfo[] {self}
        : new HAServerInfo[] {self, new HAServerInfo(partner, partner, partnerRole, statusOf(partnerRole))};
    return new HAStatusResult(servers, lastError, 0, "IWNR2000I");
  }

  public CmdResult setStandbyServer(String address, String userid, String password) throws CSMException {
    if (partner != null) return fail("IWNR2002E", partner);
    return change(ACTIVE, address, STANDBY, SYNCHRONIZED, "IWNR2001I", address);
  }

  public CmdResult setServerAsStandby(String address) throws CSMException {
    if (partner != null) return fail("IWNR2002E", partner);
    return change(STANDBY, address, ACTIVE, SYNCHRONIZED, "IWNR2003I", address);
  }

  public CmdResult removeHaServer(HAServerInfo info) throws CSMException {
    String address = info.getServerIpAddress();
    if (LOCAL_ADDRESS.equals(address)) return fail("IWNR2006E", address);
    if (!address.equalsIgnoreCase(partner)) return fail("IWNR2005E", address);
    return change(ACTIVE, null, null, NO_STANDBY, "IWNR2004I", address);
  }

  /** Connects the pair again; after a takeover the former active server becomes the standby. */
  public CmdResult reconnect() throws CSMException {
    if (partner == null) return fail("IWNR2008E");
    return change(role, partner, ACTIVE.equals(role) ? STANDBY : ACTIVE, SYNCHRONIZED, "IWNR2007I", partner);
  }

  /** The standby becomes the active server; the former active server stays listed, disconnected. */
  public CmdResult haTakeover() throws CSMException {
    if (!STANDBY.equals(role)) return fail("IWNR2010E");
    return change(ACTIVE, partner, ACTIVE, DISCONNECTED, "IWNR2009I");
  }

  /** The HA status of a server with that role: a synchronized standby says so. */
  private String statusOf(String serverRole) {
    return SYNCHRONIZED.equals(status) && STANDBY.equals(serverRole) ? SYNCHRONIZED_STANDBY : status;
  }

  /** One line per known server, for the log package. */
  String summary() {
    String s = "HA server: " + hostName + " " + LOCAL_ADDRESS + " " + role + " " + statusOf(role) + "\n";
    return partner == null ? s : s + "HA server: " + partner + " " + partner + " " + partnerRole + " " + statusOf(partnerRole) + "\n";
  }
}
