/*
 * Handles RM_Setstdby, which registers another server as this server's standby through the HA
 * manager. The address is validated, the user ID is read from the command and the password is
 * prompted interactively, all before the remote setStandbyServer call. A nonzero result type or a
 * CSMException becomes a MetaProcessException.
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
import com.ibm.storage.perfcollect.handlers.ConfigHandler;

public class SetstdbyHandler 
extends RmMetaClassHandler 
{
	/**
	 * Builds a new MetaClassHandler.
	 */
	public SetstdbyHandler()
	{
		super("RM_Setstdby");
	}

	/**
	 * Handles operation setstdby.
	 */
	public void setstdby (MetaMethod method, 
			MetaClass mc)
	throws MetaProcessException
	{
		CSMCLILog.log.entry(this,"setstdby");

		CmdResult result = null;
		String address = method.getParamByName(RmGlobal.SERVER_STRING).getValue();
		RmGlobal.validateIP(method, address);
		String userid = method.getParamByName(RmGlobal.USERNAME_STRING).getValue();
		ConfigHandler config = new ConfigHandler();    	
		// The prompt comes before the try block and before any connection, so the user is asked
		// for a password even when the server call later fails.
		String passwd = config.promptPasswordWithText(userid);

		try
		{

			// Get the HA manager proxy to connect to the server
			HAMgrInterface haClient = getRmGlobal().getHAClientProxy();	

			// Only the address and the user ID are traced; the prompted password is not written to
			// the log.
			CSMCLILog.log.trace(this, "setstdby", "calling set standby server with address = " + 
					address + "and userid = " + userid);

			result = haClient.setStandbyServer(address, userid, passwd);

			if(result.getResultType() != 0)
			{
				CSMCLILog.log.trace(this,"setstdby","set standby server call failed with " +
						"result type = ", new String[]
								              {String.valueOf(result.getResultType())});
				throw this.getRmMetaProcessException(method, result);
			}

		}
		catch (CSMException csmE)
		{
			CSMCLILog.log.exception(this,"setstdby",csmE);	

			throw this.getRmMetaProcessException(method, csmE);
		}

		CSMCLILog.log.exit(this,"setstdby");
		// Success is reported by throwing the exception built from the zero-type result, the same
		// way failures are delivered.
		throw this.getRmMetaProcessException(method, result);
	}

}
