/*
 * Removes an SNMP manager. rmsnmp reads the IP address parameter, passes it to the SNMP agent
 * client's deleteSNMPManager, and turns a result type other than 0, or a CSMException, into a
 * MetaProcessException. A successful delete also ends with a thrown MetaProcessException that
 * carries the delete result.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SnmpAgentMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

public class RmsnmpHandler extends RmMetaClassHandler {

	public RmsnmpHandler(){
		super("RM_Rmsnmp");
	}
	
    public void rmsnmp(MetaMethod meta, MetaClass metaclass)
      throws MetaProcessException {
    	CSMCLILog.log.entry(this, "rmsnmp");
    	CmdResult cmdResult = null;
    	
    	// Obtain the ip address
    	String ipAddress = meta.getParamByName(RmGlobal.IP_STRING).getValue();
    	
    	try {
    		// Get the snmp client proxy
    		SnmpAgentMgrInterface client = getRmGlobal().getSNMPClientProxy();  		
    		
    		CSMCLILog.log.trace(this, "rmsnmp", "calling add snmp manager with manager " + client);
    		
    		// The address string goes to the server exactly as typed, with no case change or local
    		// parsing.
    		cmdResult = client.deleteSNMPManager(ipAddress);
			if ( cmdResult.getResultType() != 0 ) { // failure
				CSMCLILog.log.trace(this, "rmsnmp", "delete snmp manager call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
				throw getRmMetaProcessException(meta, cmdResult);
			}
    		
    	} catch (CSMException ce) {
    		// A CSMException from the proxy or the delete call is logged and converted, so callers
    		// only ever see MetaProcessException.
    		CSMCLILog.log.exception(this, "rmsnmp", ce);
    		throw getRmMetaProcessException(meta, ce);
    	}
    	CSMCLILog.log.exit(this, "rmsnmp");
    	// Reached only when deleteSNMPManager returned type 0, and that result is still reported
    	// by throwing.
    	throw getRmMetaProcessException(meta, cmdResult);
    }
}
