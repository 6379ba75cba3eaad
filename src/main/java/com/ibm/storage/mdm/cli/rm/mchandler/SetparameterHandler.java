/*
 * Handles RM_Setparameter, a dispatcher that reads a command name and a whitespace-separated
 * parameter string and acts on the session manager's heartbeat setting. chheartbeat needs "on" or
 * "off" as its first parameter and calls setHeartbeat. lsheartbeat reads the setting and prints
 * it. rmvolume, rmsession and rmgm are accepted without a server call, and any other command is
 * rejected. Every path ends in a MetaProcessException, either a specific one or one built from the
 * result.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.GetHeartbeatResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class SetparameterHandler 
extends RmMetaClassHandler 
{
	/**
	 * Builds a new MetaClassHandler.
	 */
	public SetparameterHandler()
	{
		super("RM_Setparameter");
	}

	/**
	 * Handles operation setparameter.
	 */
	public void setparameter (MetaMethod method, 
			MetaClass mc)
	throws MetaProcessException
	{
		CSMCLILog.log.entry(this,"setparameter");


		// Both values are upper-cased, but every later comparison uses equalsIgnoreCase, so
		// matching does not depend on this step.
		String command = method.getParamByName(RmGlobal.COMMAND_STRING).getValue().toUpperCase();
		String parms = method.getParamByName(RmGlobal.PARMS_STRING).getValue().toUpperCase();

		// The default delimiters split on spaces, tabs and line breaks, so "ON extra" yields
		// ["ON", "EXTRA"]; chheartbeat uses only the first token and ignores the rest.
		StringTokenizer st = new StringTokenizer(parms);

		ArrayList parmstore = new ArrayList();

		while(st.hasMoreTokens())
			parmstore.add(st.nextToken());

		CmdResult result = null;
		String heartbeat = null;
		try
		{

			if(command.equalsIgnoreCase("chheartbeat"))
			{


				// An empty or blank parameter string leaves the list empty, which is reported with
				// message key setparameter.2.
				if(parmstore.size() < 1)
				{
					CSMCLILog.log.trace(this,"setparameter","chheartbeat: no parameter for heartbeat");
					throw new MetaProcessException(method, "RM_Setparameter.setparameter.2",
							new String[]{ RmGlobal.getTimestamp()});

				}
				else
				{
					// make sure either on or off was specified
					heartbeat = (String) parmstore.remove(0);

					// Valid values fall through the empty branch. Anything else, such as "YES",
					// throws setparameter.3 before the proxy is obtained.
					if(heartbeat.equalsIgnoreCase("on") || heartbeat.equalsIgnoreCase("off"))
					{


					}
					else
					{
						CSMCLILog.log.trace(this,"setparameter","chheartbeat: invalid parameter for heartbeat " + heartbeat);
						throw new MetaProcessException(method, "RM_Setparameter.setparameter.3",
								new String[]{ RmGlobal.getTimestamp()});
					}
				}

				// Here heartbeat is non-null and is either ON or OFF, because both failing cases
				// have already thrown.
				SessionMgrInterface smProxy = this.getRmGlobal().getRMClientProxy();

				if(heartbeat.equalsIgnoreCase("on"))
					result = smProxy.setHeartbeat(true);
				else
					result = smProxy.setHeartbeat(false);

			}
			else if(command.equalsIgnoreCase("lsheartbeat"))
			{
				GetHeartbeatResult heartbeatInfo;

				// The result is cast to GetHeartbeatResult to read its boolean setting, after a
				// null result has been reported with setparameter.4.
				result = getRmGlobal().getRMClientProxy().getHeartbeat();

				if(result == null)
				{
					CSMCLILog.log.trace(this,"setparameter", "lsheartbeat: null result returned");
					throw new MetaProcessException(method, 
							"RM_Setparameter.setparameter.4",
							new String[]{ RmGlobal.getTimestamp()});
				}
				heartbeatInfo = (GetHeartbeatResult) result;

				if(heartbeatInfo == null)
				{
					CSMCLILog.log.trace(this,"setparameter", "lsheartbeat: no result returned");
					throw new MetaProcessException(method, 
							"RM_Setparameter.setparameter.4",
							new String[]{ RmGlobal.getTimestamp()});
				}
				else if(heartbeatInfo.getHeartbeat_setting())
					System.out.println(RmGlobal.getProperty("SETPARM_LSHEARTBEAT") + " " +
							RmGlobal.getProperty("SETPARM_ON") + ".");
				else
					System.out.println(RmGlobal.getProperty("SETPARM_LSHEARTBEAT") + " " +
							RmGlobal.getProperty("SETPARM_OFF") + ".");

			}
			else if(command.equalsIgnoreCase("rmvolume") ||
					command.equalsIgnoreCase("rmsession") ||
					command.equalsIgnoreCase("rmgm"))
			{
			}
			else
			{
				// An unknown command is logged in its upper-cased form and rejected with
				// setparameter.1.
				CSMCLILog.log.trace(this,"setparameter","passed invalid command " + command);
				throw new MetaProcessException(method, "RM_Setparameter.setparameter.1",
						new String[]{RmGlobal.getTimestamp()});
			}

		}
		catch (CSMException csmE)
		{
			CSMCLILog.log.exception(this,"setparameter",csmE);	
			throw this.getRmMetaProcessException(method, csmE);
		}

		CSMCLILog.log.exit(this,"setparameter");	
		// For lsheartbeat the setting has already been printed when this line runs. For the
		// accepted no-op commands, result is still null here.
		throw this.getRmMetaProcessException(method, result);
	}

}
