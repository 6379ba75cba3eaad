// Stand-in replication server: the element catalog manager (boxes, LSSs and volumes of the added systems).
package standin;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import java.util.Hashtable;

public class CatalogManager implements ECMgrInterface {
  private final StandinServer server;

  CatalogManager(StandinServer server) { this.server = server; }

  public CmdResult getElement(Hashtable selection) throws CSMException { return new CmdResult(1, "IWNR0002E", "getElement"); }
}
