/*
 * Handles the RM_Setasstdby CLI operation, which asks the HA manager on the connected server to
 * make the server at a given address its standby. The address parameter is checked before any
 * remote call and then passed to setServerAsStandby. A nonzero result type or a CSMException is
 * turned into a MetaProcessException for the CLI.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

public class SetasstdbyHandler 
extends RmMetaClassHandler 
{
	/**
	 * Builds a new MetaClassHandler.
	 */
	public SetasstdbyHandler()
	{
		// The handler name given to the superclass ties this class to the RM_Setasstdby metadata
		// and message keys, including those built by getRmMetaProcessException.
		super("RM_Setasstdby");
	}

	/**
	 * Handles operation setasstdby.
	 */
	public void setasstdby (MetaMethod method, 
			MetaClass mc)
	throws MetaProcessException
	{
		CSMCLILog.log.entry(this,"setasstdby");
		CmdResult result = null;
		String address = method.getParamByName(RmGlobal.SERVER_STRING).getValue();
		// Validation runs outside the try block, so validateIP reports a bad address before any
		// connection is attempted.
		RmGlobal.validateIP(method, address);

		try
		{

			// Get the HA manager proxy to connect to the server
			HAMgrInterface haClient = getRmGlobal().getHAClientProxy();	

			CSMCLILog.log.trace(this, "rmsess", "calling set server as standby with address = " + address);
			result = haClient.setServerAsStandby(address);

			// Zero is the only result type treated as success; any other value is logged and
			// reported through the result's own message.
			if(result.getResultType() != 0)
			{
				CSMCLILog.log.trace(this,"setasstdby","set server as standby call failed with " +
				"result type = ", new String[]
				                              {String.valueOf(result.getResultType())});
				throw this.getRmMetaProcessException(method, result);
			}

		}
		catch (CSMException csmE)
		{
			CSMCLILog.log.exception(this,"setasstdby",csmE);	
			throw this.getRmMetaProcessException(method, csmE);
		}

		CSMCLILog.log.exit(this,"setasstdby");	
		// Success is also reported by throwing: the exception built from the zero-type result
		// carries the outcome back to the CLI framework.
		throw this.getRmMetaProcessException(method, result);
	}

}
