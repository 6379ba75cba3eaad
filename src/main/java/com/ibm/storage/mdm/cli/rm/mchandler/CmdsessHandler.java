package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.AvailableCmds;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.HashMap;

/**
 * class for handling rm_cmdsess method class
 * 
 * @see RmMetaClassHandler
 */
public class CmdsessHandler extends RmMetaClassHandler {

	//************************************************************************
	//**************************  Constructor  *******************************
	//************************************************************************

	/**
	 * constructor to initialize this methodclass handler
	 */
	public CmdsessHandler() {
		// The name given to the superclass is also the prefix of the message keys
		// "RM_Cmdsess.cmdsess.1" and "RM_Cmdsess.cmdsess.2".
		super("RM_Cmdsess");
	} // end of constructor

	//************************************************************************
	//***************************** cmdsess method and methodclass*******************
	//************************************************************************

	/** 
	 * run a command on a session
	 * 
	 * @param mm    the MetaMethod being issued 
	 * @param mc    the MetaClass being executed
	 *                     
	 * @throws MetaProcessException        thrown if an error is detected during processing
	 */
	public void cmdsess(MetaMethod mm, MetaClass mc) throws MetaProcessException {

		CSMCLILog.log.entry(this, "cmdsess");

		// get the session name from the user input
		String sessionName = mm.getParamByName(RmGlobal.SESSION_NAME_STRING).getValue();

		// validate the session name
		RmGlobal.validateSessionName(mm, sessionName);

		// get the actions from the user input
		String rmAction = mm.getParamByName(RmGlobal.ACTION_STRING).getValue();

		// The same result object carries the available commands query and then the run command
		// outcome.
		CmdResult result = null;
		try {

			// get the rm session proxy
			SessionMgrInterface cip = getRmGlobal().getRMClientProxy();

			// log the start of this call
			CSMCLILog.log.trace(this, "cmdsess", "calling get available commands with session name = " + sessionName);

			// issue the get available commands call
			result = cip.getAvailableCommands(sessionName);

			// make sure the get available commands call was successful
			if (result.getResultType() != 0) {

				// log the result code
				CSMCLILog.log.trace(this, "cmdsess", "get available commands call failed with result type = ", new String[] {String.valueOf(result.getResultType())});

				// the call was unsuccessful - throw an exception
				throw getRmMetaProcessException(mm, result);
			} // end of if (result.getResultType() != 0)

			// get the available commands array
			String[] availableCmds = ((AvailableCmds)result).getAvailCmds();

			// make sure we got valid commands
			if ((availableCmds == null) ||
			    (availableCmds.length == 0)) {

				// log the result code
				CSMCLILog.log.trace(this, "cmdsess", "no commands were returned");

				// throw the exception
				throw new MetaProcessException(mm, "RM_Cmdsess.cmdsess.1", new String[] {RmGlobal.getTimestamp()});
			} // end of if ((availableCmds == null) || ...)

			// place all the available actions for this session into a map keyed by the lower case
			// name users type (as transformCommand shows it)
			HashMap availableActions = new HashMap();
			// Keys are lower case, so the requested action matches in any case. If two commands
			// differ only by case, the later one wins.
			for (int i = 0; i < availableCmds.length; i++) {

				// put the current available action into the map
				availableActions.put(RmGlobal.transformCommand(availableCmds[i].toLowerCase()).toLowerCase(), availableCmds[i]);
			} // end of for (int i=0; i<availableCmds.length; i++)

			// get the corresponding command value
			String command = (String)availableActions.get(rmAction.toLowerCase());
			// An unknown action is rejected before anything runs. The message lists every command
			// the session offers, in the form produced by transformCommand.
			if (command == null) {

				// the session does not have the requested action
				// list the valid actions
				String options = "";
				// Builds a comma separated list, for example "start, stop".
				boolean first = true;

				// build the list of allowed options
				for (int s = 0; s < availableCmds.length; s++) {

					// check to see if we must append a comma to the list of parameters
					if (first == true) {

						// NO   - we good
						first = false;
					} else {

						// YES  - we gotta append a comma to the list
						options += ", ";
					} // end of if (first == true)

					// append the current action to the list
					options += RmGlobal.transformCommand(availableCmds[s].toLowerCase());
				} // end of for (int s=0; s<availableCmds.length; s++)

				// log the result code
				CSMCLILog.log.trace(this, "cmdsess", "no valid rm action was found");

				// throw an exception. note we output rmaction parm as entered by
				// the user rather than the mapped parameter
				throw new MetaProcessException(mm, "RM_Cmdsess.cmdsess.2", new String[] {RmGlobal.getTimestamp(), rmAction, options});
			} // end of if (command == null)

			// log the start of this call
			CSMCLILog.log.trace(this, "cmdsess", "calling run command with session name = " + sessionName + " and rmaction = " + command);

			// make the api call
			result = cip.runCommand(sessionName, command);

			// make sure the run command call was successful. if it was not
			// log the error trace and throw an exception
			if (result.getResultType() != 0) {

				// log the result code
				CSMCLILog.log.trace(this, "cmdsess", "run command call failed with result type = ", new String[] {String.valueOf(result.getResultType())});

				// the call was unsuccessful - throw an exception
				throw getRmMetaProcessException(mm, result);
			} // end of if (result.getResultType() != 0)

		} catch (CSMException csme) {

			// print the trace
			CSMCLILog.log.exception(this, "cmdsess", csme);

			// we got a csm exception - display it so the user knows whats going on
			throw getRmMetaProcessException(mm, csme);
		}

		// Success also ends in a throw, so the run command result reaches the caller only through
		// the exception.
		CSMCLILog.log.exit(this, "cmdsess");

		// the result is always reported back through the exception
		throw getRmMetaProcessException(mm, result);
	} // end of cmdsess()
} // end of class CmdsessHandler
