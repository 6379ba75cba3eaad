package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

import java.util.StringTokenizer;

/**
 * class for handling rm_adddevice method class
 * 
 * @see DeviceBase
 */
public class AdddeviceHandler extends DeviceBase {

	//************************************************************************
	//**************************  Constructor  *******************************
	//************************************************************************

	/**
	 * constructor to initialize this methodclass handler
	 */
	public AdddeviceHandler() {
		// The name given to the superclass is also the prefix of every message key thrown below,
		// such as "RM_Adddevice.adddevice.3".
		super("RM_Adddevice");
	} // end of constructor

	//************************************************************************
	//********************************  add device ****************************
	//************************************************************************

	/**
	 * create one or more control paths to a device
	 * 
	 * @param mm           the MetaMethod being issued
	 * @param mc           the MetaClass being executed
	 *                     
	 * @throws MetaProcessException        thrown if an error is detected during processing
	 */
	public void adddevice(MetaMethod mm, MetaClass mc) throws MetaProcessException {

		CSMCLILog.log.entry(this, "adddevice");

		// get the command line device type option
		String devType = mm.getParamByName(RmGlobal.DEVTYPE_STRING).getValue();

		// validate the device type
		RmGlobal.validateDeviceType(mm, devType);

		CmdResult result = null;
		try {
			IHwMgr cip = null;
			String[] inputs = null;

			// check to see if we are adding an ess device
			if ((devType.equalsIgnoreCase(RmGlobal.ESS_TYPE)) ||
			    (devType.equalsIgnoreCase(RmGlobal.DS_TYPE))) {

				// create the arguments array expected by the device manager
				inputs = getEssHardwareMappingArgs(mm, mc, true);

				// Both ESS and DS devices go to the same ESS hardware manager proxy; every other
				// validated type is treated as SVC.
				cip = RmGlobal.getInstance().getESSHWClientProxy();
			} else {

				// make sure the user did not specify more than one ip address
				// if so throw an exception. Only one ip address is allowed per
				// command
				String ip = mm.getParamByName(RmGlobal.IP_STRING).getValue();
				// An SVC add takes exactly one address. "a;b" gives two tokens and is rejected,
				// while an empty string gives zero tokens and passes this check.
				StringTokenizer tok = new StringTokenizer(ip, RmGlobal.SEMICOLON_STRING);
				if (tok.countTokens() > 1) {

					// log the result code
					CSMCLILog.log.trace(this, "adddevice", "SVC too many ip addresses specified");

					// throw the exception
					throw new MetaProcessException(mm, "RM_Adddevice.adddevice.3", new String[] {RmGlobal.getTimestamp()});
				} // end of if (tok.countTokens() > 1)

				// create the arguments array expected by the device manager
				inputs = getSvcHardwareMappingArgs(mm, mc, true);

				// get the svc device manager proxy
				cip = RmGlobal.getInstance().getSVCHWClientProxy();
			} // end of if (devType.equalsIgnoreCase(DS_TYPE))

			// make sure we got a valid input array of strings
			if ((inputs == null) ||
			    (inputs.length == 0)) {

				// log the result code
				CSMCLILog.log.trace(this, "adddevice", "no device info was returned");

				// throw the exception
				throw new MetaProcessException(mm, "RM_Adddevice.adddevice.1", new String[] {RmGlobal.getTimestamp()});
			} // end of if ((inputs == null) || ...)

			// make sure we got an hw manager
			if (cip == null) {

				// log that no hardware manager was found
				CSMCLILog.log.trace(this, "adddevice", "no hardware manager was found");

				// The null check comes after the inputs check, so a missing argument array is
				// reported before a missing manager.
				throw new MetaProcessException(mm, "RM_Adddevice.adddevice.2", new String[] {RmGlobal.getTimestamp()});
			} // end of if (cip == null)

			// log the trace
			CSMCLILog.log.trace(this, "adddevice", "calling add hardware mapping with ", inputs);

			// make the api call
			result = cip.addHardwareMapping(inputs);

			// check to see if the call was successful. if it was not
			// log the error trace and throw an exception
			if (result.getResultType() != 0) {

				// log the result code
				CSMCLILog.log.trace(this, "adddevice", "add hardware mapping call failed with result type = ", new String[] {
				        String.valueOf(result.getResultType())});

				// the call was unsuccessful - throw an exception
				throw getRmMetaProcessException(mm, result);
			} // end of if (result.getResultType() != 0)

		} catch (CSMException csme) {

			// print the trace
			CSMCLILog.log.exception(this, "adddevice", csme);

			// we got a csm exception - display it so the user knows whats going on
			throw getRmMetaProcessException(mm, csme);
		}

		// Success also ends in a throw. The caller reads the outcome, including a zero result
		// type, from the exception built from the result.
		CSMCLILog.log.exit(this, "adddevice");

		// the result is always reported back through the exception
		throw getRmMetaProcessException(mm, result);
	} // end of adddevice()

} // end of class AdddeviceHandler
