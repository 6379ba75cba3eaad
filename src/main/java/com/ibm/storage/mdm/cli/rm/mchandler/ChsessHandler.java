package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.options.ESSFCOptions;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.OptionsInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * class for handling rm_chsess method class
 * 
 * @see RmMetaClassHandler
 */
public class ChsessHandler extends RmMetaClassHandler {

	//************************************************************************
	//**************************  Constructor  *******************************
	//************************************************************************

	/**
	 * constructor to initialize this methodclass handler
	 */
	public ChsessHandler() {
		// The name given to the superclass is also the prefix of the message keys
		// "RM_Chsess.chsess.1" and "RM_Chsess.chsess.2".
		super("RM_Chsess");
	} // end of constructor

	//************************************************************************
	//***************************** chsess method and methodclass*******************
	//************************************************************************

	/** 
	 * modify an existing session
	 * 
	 * @param mm    the MetaMethod being issued 
	 * @param mc    the MetaClass being executed
	 *                     
	 * @throws MetaProcessException        thrown if an error is detected during processing
	 */
	public void chsess(MetaMethod mm, MetaClass mc) throws MetaProcessException {

		CSMCLILog.log.entry(this, "chsess");

		// Each non-empty switch is recorded here as a marker. Every handler step removes its key,
		// and any key still left at the end is reported as an invalid option.
		Hashtable userInput = new Hashtable();

		String chsessSessionName = mm.getParamByName("session_name").getValue();
		RmGlobal.validateSessionName(mm, chsessSessionName);

		String chsessDesc = mm.getParamByName("desc").getValue();
		// An empty value means the switch was not given. Other parameters are never recorded, so
		// they can never be reported as leftovers.
		if (!chsessDesc.equalsIgnoreCase("")) {

			// put the shell option info into the user input list for this methodclass
			userInput.put("desc", "desc");
		}

		String chsessMaxdrain = mm.getParamByName("maxdrain").getValue();
		if (!chsessMaxdrain.equalsIgnoreCase("")) {

			// put the shell option info into the user input list for this methodclass
			userInput.put("maxdrain", "maxdrain");
		}

		String chsessCoordint = mm.getParamByName("coordint").getValue();
		if (!chsessCoordint.equalsIgnoreCase("")) {

			// put the shell option info into the user input list for this methodclass
			userInput.put("coordint", "coordint");
		}

		String chsessRpo = mm.getParamByName("rpo").getValue();
		if (!chsessRpo.equalsIgnoreCase("")) {

			// put the shell option info into the user input list for this methodclass
			userInput.put("rpo", "rpo");
		}

		String chsessDsinc = mm.getParamByName("dsinc").getValue();
		if (!chsessDsinc.equalsIgnoreCase("")) {

			// put the shell option info into the user input list for this methodclass
			userInput.put("dsinc", "dsinc");
		}

		String chsessDspers = mm.getParamByName("dspers").getValue();
		if (!chsessDspers.equalsIgnoreCase("")) {

			// put the shell option info into the user input list for this methodclass
			userInput.put("dspers", "dspers");
		}

		String chsessDsnocpy = mm.getParamByName("dsnocpy").getValue();
		if (!chsessDsnocpy.equalsIgnoreCase("")) {

			// put the shell option info into the user input list for this methodclass
			userInput.put("dsnocpy", "dsnocpy");
		}

		CmdResult result = null;
		try {

			// get the rm session proxy
			SessionMgrInterface cip = getRmGlobal().getRMClientProxy();

			// log the start of this call
			CSMCLILog.log.trace(this, "chsess", "calling get options with session name = " + chsessSessionName);

			// make the get options call
			result = cip.getOptions(chsessSessionName);

			// make sure the get options call was successful
			if (result.getResultType() != 0) {

				// log the get options call status
				CSMCLILog.log.trace(this, "chsess", "get options call failed with result type = ", new String[] {String.valueOf(result.getResultType())});

				// the call was unsuccessful - throw an exception
				throw getRmMetaProcessException(mm, result);
			} // end of if (result.getResultType() != 0)

			// the call was successful get the options list
			Options[] options = ((OptionsInfo)result).getOptions();
			// A session with no options is an error even when only the description or timers were
			// to change, because this check runs before them.
			if ((options == null) ||
			    (options.length == 0)) {

				// log the result code
				CSMCLILog.log.trace(this, "chsess", "no options were returned");

				// throw the exception
				throw new MetaProcessException(mm, "RM_Chsess.chsess.1", new String[] {RmGlobal.getTimestamp()});
			} // end of if ((options == null) || ...)

			// update the flash copy flags of the ess fc options with the
			// switches set in this chsess method
			for (int i = 0; i < options.length; i++) {

				// make sure we have an essfc options
				if (options[i] instanceof ESSFCOptions) {

					// we have an ess fc options. Cast it correctly
					ESSFCOptions ess = (ESSFCOptions)options[i];

					// get the cmd flags
					CmdFlagOption[] flags = (ess.getFlags()).getCmdOptions();

					// place the cmd flags into a hashtable
					Hashtable tmpTable = new Hashtable();
					// Copies the current flags into a set so the user switches below can add or
					// remove them by name.
					for (int j = 0; j < flags.length; j++) {

						// place the flag into the table
						tmpTable.put(flags[j].getOptionName(), flags[j].getOptionName());
					} // end of for (int j=0; j<flags.length; j++)

					// add or remove the flash copy flags
					// based on the switches set by the user
					// add or remove the incremental switch if needed
					if (chsessDsinc.equalsIgnoreCase(RmGlobal.NO_STRING)) {

						// remove the INCREMENTAL flag
						tmpTable.remove("INCREMENTAL");
					} else if ((chsessDsinc.equalsIgnoreCase(RmGlobal.YES_STRING)) ||
						   (tmpTable.containsKey("INCREMENTAL"))) {

						// add the INCREMENTAL flag
						tmpTable.put("INCREMENTAL", "INCREMENTAL");
					} // end of if (chsessDsinc.equalsIgnoreCase(NO_STRING))

					// add or remove the persistent switch if needed
					if (chsessDspers.equalsIgnoreCase(RmGlobal.NO_STRING)) {

						// remove the PERSISTENT flag
						tmpTable.remove("PERSISTENT");
					} else if ((chsessDspers.equalsIgnoreCase(RmGlobal.YES_STRING)) ||
						   (tmpTable.containsKey("PERSISTENT"))) {

						// add the PERSISTENT flag
						tmpTable.put("PERSISTENT", "PERSISTENT");
					} // end of if (chsessDspers.equalsIgnoreCase(NO_STRING))

					// add or remove the nocopy switch if needed
					// notes:
					// 1. nocopy and fullcopy are mutually exclusive
					// 2. we turn on full copy if nocopy is turned off
					if (chsessDsnocpy.equalsIgnoreCase(RmGlobal.NO_STRING)) {

						// remove the NO_COPY flag if it is present
						tmpTable.remove("NO_COPY");

						// turn on FULL COPY instead
						tmpTable.put("FULL_COPY", "FULL_COPY");
					} else if ((chsessDsnocpy.equalsIgnoreCase(RmGlobal.YES_STRING)) ||
						   (tmpTable.containsKey("NO_COPY"))) {

						// remove the FULL_COPY flag
						tmpTable.remove("FULL_COPY");

						// add the NO_COPY flag
						tmpTable.put("NO_COPY", "NO_COPY");
					} // end of if (chsessDsnocpy.equalsIgnoreCase(NO_STRING))

					// convert the flag names in the hashtable back into a cmd flag array
					CmdFlagOption[] essFlags = new CmdFlagOption[tmpTable.size()];
					// Rebuilds the array from the set. Hashtable order is unspecified, so the flag
					// order can differ from the input.
					int count = 0;
					Enumeration en = tmpTable.keys();
					while (en.hasMoreElements()) {

						// get the flag name
						String mdStr = (String)en.nextElement();

						// map the current ess flash copy string value
						if (mdStr.equalsIgnoreCase("INCREMENTAL")) {
							essFlags[count++] = ESSFCFlashCmdOption.INCREMENTAL;
						} else if (mdStr.equalsIgnoreCase("PERSISTENT")) {
							essFlags[count++] = ESSFCFlashCmdOption.PERSISTENT;
						} else if (mdStr.equalsIgnoreCase("NO_COPY")) {
							essFlags[count++] = ESSFCFlashCmdOption.NO_COPY;
						} else if (mdStr.equalsIgnoreCase("FULL_COPY")) {
							essFlags[count++] = ESSFCFlashCmdOption.FULL_COPY;
						} // end of the current ess flash copy string value
					} // end of while (en.hasMoreElements())

					// the ds switches are handled here - remove them from the user input list
					if (userInput.contains("dsinc")) {
						// Hashtable.contains checks values, but the values equal the keys here, so
						// this works like containsKey.
						userInput.remove("dsinc");
					}
					if (userInput.contains("dspers")) {
						userInput.remove("dspers");
					}
					if (userInput.contains("dsnocpy")) {
						userInput.remove("dsnocpy");
					}

					// Only set when at least one flag remains. Turning every flag off leaves the
					// session flags unchanged.
					if (essFlags.length > 0) {

						// create a new CmdFlags with the flags
						CmdFlags newFlags = new CmdFlags();
						newFlags.setCmdOptions(essFlags);

						// contruct a new ESSFCOptions object with them
						ESSFCOptions essFCOptions = new ESSFCOptions();
						// The new options object carries only the flash flags, and it is sent as
						// the whole options array for the session.
						essFCOptions.setFlashFlags(newFlags);

						// replace the options array with this one new options parameter
						options = new Options[] {essFCOptions};

						// log the start of this call
						CSMCLILog.log.trace(this, "chsess", "calling set options with session name = " + chsessSessionName);

						// call set options with the new options object
						result = cip.setOptions(chsessSessionName, options);

						// make sure the set options call was successful
						if (result.getResultType() != 0) {

							// log the set options call status
							CSMCLILog.log.trace(this, "chsess", "set options call failed with result type = ", new String[] {String.valueOf(result.getResultType())});

							// the call was unsuccessful - throw an exception
							throw getRmMetaProcessException(mm, result);
						} // end of if (result.getResultType() != 0)
					} // end of if (essFlags.length > 0)
				} // end of if options[i] instanceof ESSFCOptions)
			} // end of for (int i=0; i<options.length; i++)

			// check to see if we had any inputs to deal with
			if (chsessDesc.length() > 0) {

				// log the start of this call
				CSMCLILog.log.trace(this, "chsess", "calling modify description with session name = " + chsessSessionName + " and desc = " + chsessDesc);

				// call modify description
				result = cip.modifyDescription(chsessSessionName, chsessDesc);

				// make sure the modify description call was successful
				if (result.getResultType() != 0) {

					// log the call status
					CSMCLILog.log.trace(this, "chsess", "modify description call failed with result type = ", new String[] {String.valueOf(result.getResultType())});

					// the call was unsuccessful - throw an exception
					throw getRmMetaProcessException(mm, result);
				} // end of if (result.getResultType() != 0)

				// remove the desc option from the user input list
				userInput.remove("desc");
			} // end of if (chsessDesc.length() > 0)

			// check to see if we had any inputs to deal with
			if (chsessMaxdrain.length() > 0) {

				// create a MaxCGDrainTimeOption object
				MaxCGDrainTimeOption option = new MaxCGDrainTimeOption();

				// set the croosin timer value
				option.setCroosin_timer(Integer.parseInt(chsessMaxdrain));

				// create an options array
				Options[] optionsArray = new Options[] {option};

				// log the start of this call
				CSMCLILog.log.trace(this, "chsess", "calling set options with session name = " + chsessSessionName
					+ " and maxdrain = " + chsessMaxdrain);

				// call the set options call with the max cg drain option
				result = cip.setOptions(chsessSessionName, optionsArray);

				// make sure the set croosin timer call was successful
				if (result.getResultType() != 0) {

					// log the call status
					CSMCLILog.log.trace(this, "chsess", "set croosin timer call failed with result type = ", new String[] {String.valueOf(result.getResultType())});

					// the call was unsuccessful - throw an exception
					throw getRmMetaProcessException(mm, result);
				} // end of if (result.getResultType() != 0)

				// remove the maxdrain option from the user input list
				userInput.remove("maxdrain");
			} // end of if (chsessMaxdrain.length() > 0)

			// check to see if we had any inputs to deal with
			if (chsessCoordint.length() > 0) {

				// create an XDCCoordinationIntervalOption object
				XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption();

				// set the chillin timer value
				option.setChillin_timer(Integer.parseInt(chsessCoordint));

				// create an options array
				Options[] optionsArray = new Options[] {option};

				// log the start of this call
				CSMCLILog.log.trace(this, "chsess", "calling set options with session name = " + chsessSessionName
					+ " and coordint = " + chsessCoordint);

				// call the set options call with the xdc coordination interval option
				result = cip.setOptions(chsessSessionName, optionsArray);

				// make sure the set chillin timer call was successful
				if (result.getResultType() != 0) {

					// log the call status
					CSMCLILog.log.trace(this, "chsess", "set chillin timer call failed with result type = ", new String[] {String.valueOf(result.getResultType())});

					// the call was unsuccessful - throw an exception
					throw getRmMetaProcessException(mm, result);
				} // end of if (result.getResultType() != 0)

				// remove the coordint option from the user input list
				userInput.remove("coordint");
			} // end of if (chsessCoordint.length() > 0)

			// check to see if we had any inputs to deal with
			if (chsessRpo.length() > 0) {

				// create an RPOOption object
				RPOOption option = new RPOOption(Integer.parseInt(chsessRpo));

				// create an options array
				Options[] optionsArray = new Options[] {option};

				// log the start of this call
				CSMCLILog.log.trace(this, "chsess", "calling set options with session name = " + chsessSessionName
					+ " and rpo = " + chsessRpo);

				// call the set options call with the rpo option
				result = cip.setOptions(chsessSessionName, optionsArray);

				// make sure the rpo option call was successful
				if (result.getResultType() != 0) {

					// log the call status
					CSMCLILog.log.trace(this, "chsess", "rpo option call failed with result type = ", new String[] {String.valueOf(result.getResultType())});

					// the call was unsuccessful - throw an exception
					throw getRmMetaProcessException(mm, result);
				} // end of if (result.getResultType() != 0)

				// remove the rpo option from the user input list
				userInput.remove("rpo");
			} // end of if (chsessRpo.length() > 0)

			// we have parsed all of the valid shell options
			// process any left overs by displaying them as invalid options
			if (userInput.size() > 0) {

				// we still have some unprocessed shell options
				// so throw an exception to that effect
				String invalidOptions = "";

				// build a string of the bad options
				boolean first = true;
				// The leftover keys are joined with ", ", for example "dsinc, rpo". The ds
				// switches stay only if the session has no ESS flash copy options.
				Enumeration en = userInput.keys();
				while (en.hasMoreElements()) {

					// check to see if we must append a comma to the list of parameters
					if (first == true) {

						// NO   - we good
						first = false;
					} else {

						// YES  - we gotta append a comma to the list
						invalidOptions += ", ";
					} // end of if (first == true)

					// tack the current invalid option onto the end of the list
					invalidOptions += (String)en.nextElement();
				} // end of while (en.hasMoreElements())

				// log the call status
				CSMCLILog.log.trace(this, "chsess", "invalid options specified " + invalidOptions);

				// throw the exception
				throw new MetaProcessException(mm, "RM_Chsess.chsess.2", new String[] {RmGlobal.getTimestamp(), invalidOptions});
			} // end of if (userInput.size() > 0)

		} catch (CSMException csme) {

			// print the trace
			CSMCLILog.log.exception(this, "chsess", csme);

			// we got a csm exception - display it so the user knows whats going on
			throw getRmMetaProcessException(mm, csme);
		}

		// Success also ends in a throw, reporting the last call made, which may be the first get
		// options result if nothing changed.
		CSMCLILog.log.exit(this, "chsess");

		// the result is always reported back through the exception
		throw getRmMetaProcessException(mm, result);
	} // end of chsess()
} // end of class ChsessHandler
