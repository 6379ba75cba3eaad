package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

/**
 * class for handling rm_chdevice method class
 * 
 * @see DeviceBase
 */
public class ChdeviceHandler extends DeviceBase {

	//************************************************************************
	//**************************  Constructor  *******************************
	//************************************************************************

	/**
	 * constructor to initialize this methodclass handler
	 */
	public ChdeviceHandler() {
		// The name given to the superclass is also the prefix of every message key thrown below,
		// such as "RM_Chdevice.chdevice.1".
		super("RM_Chdevice");
	} // end of constructor

	//************************************************************************
	//******************************  change device ***************************
	//************************************************************************

	/**
	 * update the hardware mapping of a device
	 * 
	 * @param mm           the MetaMethod being issued
	 * @param mc           the MetaClass being executed
	 *                     
	 * @throws MetaProcessException        thrown if an error is detected during processing
	 */
	public void chdevice(MetaMethod mm, MetaClass mc) throws MetaProcessException {

		CSMCLILog.log.entry(this, "chdevice");

		// get the command line device type option
		String devType = mm.getParamByName(RmGlobal.DEVTYPE_STRING).getValue();
		// Only the literal "true", in any case, counts as set. This decides whether the argument
		// builders include the password.
		boolean isPasswordSpecified =
		        "true".equalsIgnoreCase(mm.getParamByName("password").getValue());

		CmdResult result = null;
		try {
			IHwMgr cip = null;
			String[] inputs = null;

			// check to see if we are changing an ess or ds device
			if (isEssType(devType)) {

				// create the arguments array expected by the device manager
				inputs = getEssHardwareMappingArgs(mm, mc, isPasswordSpecified);

				// Unlike add, there is no device type validation and no single address check here.
				// Anything that is not an ESS type goes down the SVC path.
				cip = RmGlobal.getInstance().getESSHWClientProxy();
			} else {

				// create the arguments array expected by the device manager
				inputs = getSvcHardwareMappingArgs(mm, mc, isPasswordSpecified);

				// get the svc device manager proxy
				cip = RmGlobal.getInstance().getSVCHWClientProxy();
			} // end of if (isEssType(devType))

			// make sure we got a valid input array of strings
			if ((inputs == null) ||
			    (inputs.length == 0)) {

				// log the result code
				CSMCLILog.log.trace(this, "chdevice", "no device info was returned");

				// throw the exception
				throw new MetaProcessException(mm, "RM_Chdevice.chdevice.1", new String[] {RmGlobal.getTimestamp()});
			} // end of if ((inputs == null) || ...)

			// make sure we got an hw manager
			if (cip == null) {

				// log that no hardware manager was found
				CSMCLILog.log.trace(this, "chdevice", "no hardware manager was found");

				// Checked after the inputs array, so an empty argument list is reported first.
				throw new MetaProcessException(mm, "RM_Chdevice.chdevice.2", new String[] {RmGlobal.getTimestamp()});
			} // end of if (cip == null)

			// log the trace
			CSMCLILog.log.trace(this, "chdevice", "calling update hardware mapping with ", inputs);

			// make the api call
			result = cip.updateHardwareMapping(inputs);

			// check to see if the call was successful. if it was not
			// log the error trace and throw an exception
			if (result.getResultType() != 0) {

				// log the result code
				CSMCLILog.log.trace(this, "chdevice", "update hardware mapping call failed with result type = ", new String[] {
				        String.valueOf(result.getResultType())});

				// the call was unsuccessful - throw an exception
				throw getRmMetaProcessException(mm, result);
			} // end of if (result.getResultType() != 0)

		} catch (CSMException csme) {

			// print the trace
			CSMCLILog.log.exception(this, "chdevice", csme);

			// we got a csm exception - display it so the user knows whats going on
			throw getRmMetaProcessException(mm, csme);
		}

		// Success also ends in a throw, so the update result reaches the caller only through the
		// exception.
		CSMCLILog.log.exit(this, "chdevice");

		// the result is always reported back through the exception
		throw getRmMetaProcessException(mm, result);
	} // end of chdevice()

} // end of class ChdeviceHandler
