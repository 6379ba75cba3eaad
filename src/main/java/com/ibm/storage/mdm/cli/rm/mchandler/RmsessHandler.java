/*
 * Deletes a session by name. rmsess validates the name, asks the RM client proxy to destroy that
 * session, and turns a result type other than 0, or a CSMException, into a MetaProcessException.
 * On success it still leaves by throwing, using the exception built from the destroySession
 * result.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

public class RmsessHandler extends  RmMetaClassHandler {

	public RmsessHandler(){
		super("RM_Rmsess");
	}
	
    public void rmsess(MetaMethod meta, MetaClass metaclass)
            throws MetaProcessException {
    	CSMCLILog.log.entry(this, "rmsess");
    	CmdResult cmdResult = null;
    	// Obtain and validate the session name
    	String sessName = meta.getParamByName(RmGlobal.SESSION_NAME_STRING).getValue();
    	// The name is used exactly as given, with no upper-casing, unlike the device and path IDs
    	// in the other handlers.
    	RmGlobal.validateSessionName(meta, sessName);
    	// Get the client proxy
    	
		SessionMgrInterface client =  getRmGlobal().getRMClientProxy();
    	try {
    		CSMCLILog.log.trace(this, "rmsess", "calling destroy session with session name = " + sessName);
    		cmdResult = client.destroySession(sessName);
    		
    		// Result type 0 is success, and any other value is reported through
    		// getRmMetaProcessException with this result.
    		if ( cmdResult.getResultType() != 0 ) { // failure
    			CSMCLILog.log.trace(this, "rmsess", "destroy session call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
    			throw getRmMetaProcessException(meta, cmdResult);
    		}
    		
    	} catch (CSMException ce) {
    		CSMCLILog.log.exception(this, "rmsess", ce);
    		throw getRmMetaProcessException(meta, ce);
    	}
    	CSMCLILog.log.exit(this, "rmsess");
    	// Reached only when destroySession returned type 0, and the success result is still
    	// delivered by throwing.
    	throw getRmMetaProcessException(meta, cmdResult);
    }
}
