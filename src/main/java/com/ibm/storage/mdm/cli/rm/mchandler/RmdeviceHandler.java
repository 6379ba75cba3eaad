/*
 * Removes a device's hardware mapping. rmdevice reads and validates the device ID and the optional
 * port, then uses isEssType to choose between the ESS and SVC hardware clients. For ESS it queries
 * the hardware mapping and replaces the ID with the matching server configuration name. For SVC it
 * keeps the third token of the ID and appends the port when one was given. The resolved name goes
 * to removeHardwareMapping, and the method always leaves by throwing a MetaProcessException from
 * getRmMetaProcessException, on success as well.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

import java.util.StringTokenizer;

public class RmdeviceHandler extends DeviceBase {

	public RmdeviceHandler(){
		super("RM_Rmdevice");
	}
	
    public void rmdevice(MetaMethod meta, MetaClass metaclass)
      throws MetaProcessException {
    	CSMCLILog.log.entry(this, "rmdevice");    	
    	CmdResult cmdResult = null;
    	
    	// Obtain and validate the parameters
    	String tempId = meta.getParamByName(RmGlobal.ID_STRING).getValue().toUpperCase();
    	RmGlobal.validateDevice(meta, tempId);
    	
    	String port = meta.getParamByName(RmGlobal.PORT_STRING).getValue();
    	
    	// An empty port string means no port was given, so validation is skipped and the SVC
    	// branch appends nothing.
    	if ( !port.equals("") ) {
    		RmGlobal.validatePort(meta, port);
    	}

    	try {
    		IHwMgr client = null;
    		    		
    		// Determine ess or svc and obtain the proper client proxy
    		if ( this.isEssType(tempId) ) {
    			// ess
    			
    			// Call queryHardwareMapping to determine server name
    			CSMCLILog.log.trace(this, "rmdevice", "calling query hardware mapping for ess");
    			// The ESS client is kept in the shared IHwMgr variable so that the removal call
    			// after the branch works for both device kinds.
    			client = getRmGlobal().getESSHWClientProxy();
    			cmdResult = ((ESSMgrInterface)client).queryHardwareMapping();
    			// A result type other than 0 counts as failure and becomes the exception for this
    			// command.
    			if ( cmdResult.getResultType() != 0 ) { // failure
    				CSMCLILog.log.trace(this, "rmdevice", "query hardware mapping call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
    				throw getRmMetaProcessException(meta, cmdResult);
    			}
    			ESSServerConfigResults configResults = (ESSServerConfigResults) cmdResult;
    			ESSServerConfig configs[] = configResults.getSpecificServerConfig();
    			// An empty mapping list fails with message key RM_Rmdevice.rmdevice.1 before the
    			// search runs.
    			if ( configs == null || configs.length == 0 ) {
    				CSMCLILog.log.trace(this, "rmdevice", "no configs were returned");
    				throw new MetaProcessException(meta, "RM_Rmdevice.rmdevice.1", new String[]{RmGlobal.getTimestamp()});
    			}
    			
    			// The first configuration whose device element ID equals the given ID wins. If
    			// none matches, the upper-cased ID itself is passed to removeHardwareMapping.
    			for(int i = 0 ; i < configs.length ; i++) {
    				if ( configs[i].getDeviceElementID().equalsIgnoreCase(tempId) ) {
    					tempId = configs[i].getServerConfigName();
    					break;
    				}
    			}
    		} else {
    			// svc
                CSMCLILog.log.debug( this, "rmdevice", "getting hardware mapping array for svc device" );
   			    client = getRmGlobal().getSVCHWClientProxy();
   			    
   			    // For an ID made of tokens T1, T2 and T3 separated by RmGlobal.COLON_STRING, the
   			    // result is T3, or T3, the separator and 5 when port 5 was given. With fewer than
   			    // three tokens, nextToken throws NoSuchElementException.
   			    StringTokenizer st = new StringTokenizer(tempId, RmGlobal.COLON_STRING);
   			    st.nextToken();
   			    st.nextToken();
   			    tempId = st.nextToken();
   			    
   			    if ( !port.equals("") ) {
   			    	tempId += RmGlobal.COLON_STRING + port;
   			    }
    		}
    		
    		CSMCLILog.log.trace(this, "rmdevice", "calling remove hardware mapping with device = " + tempId);
    		    		
    		cmdResult = client.removeHardwareMapping( tempId );
    		
			if ( cmdResult.getResultType() != 0 ) { // failure
				CSMCLILog.log.trace(this, "rmdevice", "remove hardware mapping call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
				throw getRmMetaProcessException(meta, cmdResult);
			}
    	} catch (CSMException ce) {
    		CSMCLILog.log.exception(this, "rmdevice", ce);
    		throw getRmMetaProcessException(meta, ce);
    	}
    	CSMCLILog.log.exit(this, "rmdevice");
    	// Reached only when removeHardwareMapping returned result type 0, and the successful
    	// result is still reported by throwing.
    	throw getRmMetaProcessException(meta, cmdResult);
    }
}
