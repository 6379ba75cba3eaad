// Stand-in for the server's client library type ECMgrInterface: element catalog queries.
package com.ibm.csm.common.iface;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.results.CmdResult;
import java.util.Hashtable;

public interface ECMgrInterface {
  /** Keys: baseType, specificType, SUPER_PARENTID (String[]); elementID (String or String[]). */
  CmdResult getElement(Hashtable selection) throws CSMException;
}
