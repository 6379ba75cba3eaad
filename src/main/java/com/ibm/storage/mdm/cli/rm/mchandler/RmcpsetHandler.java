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

/**
 * This class is a handler for the copy services method rmcpset
 *
 */
public class RmcpsetHandler extends RmMetaClassHandler
{
	/**
	 * RmcpsetHandler constructor.
	 */
	public RmcpsetHandler()
	{
		super("RM_Rmcpset");
	}


	/**
	 * Removes a copy set from a session.
	 *
	 * @param method
	 *            The meta method.
	 * @param mc
	 *            The meta class.
	 */
	// MetaData_RMCLIProject_mchandler_CLIMethod_start <~~ DO NOT MODIFY THIS LINE
	// rmcpset is a method in meta model (METHOD) RM_Rmcpset
	public void rmcpset(MetaMethod method, MetaClass mc)
		throws MetaProcessException
	{
		CSMCLILog.log.entry(this, "rmcpset");

		// get the session name
		String sessionName = method.getParamByName(RmGlobal.SESSION_NAME_STRING).getValue();
		//	validate the session name
		RmGlobal.validateSessionName(method, sessionName);
		// get the h1 volume
		String volume = method.getParamByName(RmGlobal.H1_STRING).getValue();
		//	validate the volume
		RmGlobal.validateVolume(method, volume);
		// check the force flag
		boolean forceFlag = false;
		// Any non-empty value in the force parameter turns forcing on; only the empty string
		// leaves it off.
		if (!method.getParamByName("force").getValue().equals("")) forceFlag = true;

		CmdResult cr = null;

		try
		{
			// get the session manager client proxy
			SessionMgrInterface smProxy = getRmGlobal().getRMClientProxy();

			// Only one volume is removed per call, and it is upper-cased before it is sent,
			// although validation ran on the text as typed.
			String[] volList = new String[] {volume.toUpperCase()};

			CSMCLILog.log.trace(this, "rmcpset", "calling destroy copy set with session name = " + sessionName + ", force = " + forceFlag + ", and volume list = ", volList);

			cr = smProxy.destroyCopyset(sessionName, volList, forceFlag);

			// once we get this  information
			if (cr.getResultType() != 0)
			{
				CSMCLILog.log.trace(this, "rmcpset", "destroy copyset call failed with result type = ", new String[] {"" +cr.getResultType()});
				throw getRmMetaProcessException(method, cr);
			}
		}
		catch (CSMException ce)
		{
			CSMCLILog.log.exception(this, "rmcpset", ce);
			throw getRmMetaProcessException(method, ce);
		}

		// Success also ends in a thrown exception built from the destroyCopyset result, which
		// carries the outcome back to the caller.
		CSMCLILog.log.exit(this, "rmcpset");
		// the outcome is always reported back through the exception
		throw getRmMetaProcessException(method, cr);
	}
// MetaData_RMCLIProject_mchandler_CLIMethod_end <~~ DO NOT MODIFY THIS LINE
}
