/*
 * Removes a standby server from the HA configuration. rmstdby validates the given IP address,
 * fetches the HA status, finds the server entry whose address matches, and passes that entry to
 * removeHaServer. The two server calls must run in this order, because removeHaServer takes the
 * HAServerInfo object from the status result rather than the address string. An empty server list
 * fails with key RM_Rmstdby.rmstdby.1 and an unmatched address with RM_Rmstdby.rmstdby.2. Every
 * other outcome, success included, ends with getRmMetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.HAStatusResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

public class RmstdbyHandler extends RmMetaClassHandler {

	public RmstdbyHandler(){
		super("RM_Rmstdby");
	}
	
    public void rmstdby(MetaMethod meta, MetaClass metaclass)
            throws MetaProcessException {
    	CSMCLILog.log.entry(this, "rmstdby");
    	CmdResult cmdResult = null;
    	
    	// obtain the server address
    	String server = meta.getParamByName(RmGlobal.SERVER_STRING).getValue();
    	// validate the ip address
    	RmGlobal.validateIP(meta, server);
    	
    	try {
    		//Get the ha client proxy
    		HAMgrInterface client = getRmGlobal().getHAClientProxy();
    		
    		CSMCLILog.log.trace(this, "rmstdby", "calling get ha status");
    		cmdResult = client.getHAStatus();
    		
			// A result type other than 0 from the status query stops the command before any
			// removal is attempted.
			if ( cmdResult.getResultType() != 0 ) { // failure
				CSMCLILog.log.trace(this, "rmstdby", "remove standby server call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
				throw getRmMetaProcessException(meta, cmdResult);
			}
			
			// The status result is cast to HAStatusResult only after the type-0 check, so a
			// failure result is never cast.
			HAServerInfo[] serverInfo = ((HAStatusResult)cmdResult).getServerInfo();
			
			if ( serverInfo == null || serverInfo.length == 0 ) {
				CSMCLILog.log.trace(this, "rmstdby", "no servers were returned");
				throw new MetaProcessException(meta, "RM_Rmstdby.rmstdby.1", new String[]{RmGlobal.getTimestamp()});
			}
			
			HAServerInfo standby = null;
			
			// The addresses are compared case-insensitively and the first match wins. With entries
			// for addresses A and B and the argument equal to B, standby is the second entry.
			for (int i = 0 ; i < serverInfo.length ; i++) {
				if ( server.equalsIgnoreCase(serverInfo[i].getServerIpAddress()) ) {
					standby = serverInfo[i];
					break;
				}
			}
			
			if ( standby == null ) {
				CSMCLILog.log.trace(this, "rmstdby", "server was not found");
				throw new MetaProcessException(meta, "RM_Rmstdby.rmstdby.2", new String[]{RmGlobal.getTimestamp()});
			}
			
			CSMCLILog.log.trace(this, "rmstdby", "calling remove standby server with address = " + server);
			
			// The matched HAServerInfo from the status query is passed, not a new object built
			// from the argument.
			cmdResult = client.removeHaServer(standby);
			
			if ( cmdResult.getResultType() != 0 ) { // failure
				CSMCLILog.log.trace(this, "rmstdby", "remove standby server call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
				throw getRmMetaProcessException(meta, cmdResult);
			}
    	} catch (CSMException ce) {
    		CSMCLILog.log.exception(this, "rmstdby", ce);
    		throw getRmMetaProcessException(meta, ce);
    	}
    	CSMCLILog.log.exit(this, "rmstdby");
    	// Reached only when removeHaServer returned type 0, and its result is still reported by
    	// throwing.
    	throw getRmMetaProcessException(meta, cmdResult);
    }

}
