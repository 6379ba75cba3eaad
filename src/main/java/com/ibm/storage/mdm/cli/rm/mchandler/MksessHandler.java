package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopyRulesResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Hashtable;

/**
 * This class is a handler for the copy services method mksess
 *
 */
public class MksessHandler extends RmMetaClassHandler
{
	/**
	 * MksessHandler constructor.
	 */
	public MksessHandler()
	{
		super("RM_Mksess");
	}


	/**
	 * This method will make a session.
	 *
	 * @param method
	 *            The meta method.
	 * @param mc
	 *            The meta class.
	 */
	// MetaData_RMCLIProject_mchandler_CLIMethod_start <~~ DO NOT MODIFY THIS LINE
	// mksess is a method in meta model (METHOD) RM_Mksess
	public void mksess(MetaMethod method, MetaClass mc)
		throws MetaProcessException
	{
		CSMCLILog.log.entry(this, "mksess");

		//	getting the name string
		String sessionName = method.getParamByName(RmGlobal.SESSION_NAME_STRING).getValue();
		//	validate the session name
		RmGlobal.validateSessionName(method, sessionName);
		//	get the description
		String desc = method.getParamByName(RmGlobal.DESC_STRING).getValue();
		//	get the copy type string
		String copyType = method.getParamByName(RmGlobal.CPTYPE_STRING).getValue().toLowerCase();

		CmdResult cr = null;

		try
		{
			// get the session manager client proxy
			SessionMgrInterface smProxy = getRmGlobal().getRMClientProxy();

			CSMCLILog.log.trace(this, "mksess", "calling get available copy rules");

			// The copy rules are fetched only to confirm the server offers at least one; the
			// returned rule names are never matched against the requested copy type.
			cr = smProxy.getAvailableCopyRules();

			// once we get this  information
			if (cr.getResultType() != 0)
			{
				CSMCLILog.log.trace(this, "mksess", "get copy rules call failed with result type = ", new String[] {"" +cr.getResultType()});
				throw getRmMetaProcessException(method, cr);
			}
			else
			{
				Object[] cpRules = ((CopyRulesResult)cr).getRules();

				//	the cli only accepts fc, mmsd, gmsd, mmfofb, gmfofb,
				//	so check the input but send in the correct internal string
				if (cpRules.length == 0)
				{
					CSMCLILog.log.trace(this, "mksess", "no rules returned");
					// An empty rule list ends the command with the message key of the
					// list-copy-types command, not one of this command's own keys.
					throw new MetaProcessException(method, "RM_Lscptypes.lscptypes.1", new String[] {RmGlobal.getTimestamp()});
				}
				else
				{
					//	check to ensure that the copy string is valid
					Hashtable cptypesList = new Hashtable();

					// Maps the CLI keyword to the internal copy type name sent to the server, e.g.
					// "mmsd" becomes "MMBasic". Keys must stay lower case because the input is
					// lower-cased before lookup.
					cptypesList.put("fc", "FC");
					cptypesList.put("mmsd", "MMBasic");
					cptypesList.put("gmsd", "GMBasic");
					cptypesList.put("mmfofb", "MM");
					cptypesList.put("gmfofb", "GM");

					String cpLookup = (String)cptypesList.get(copyType);

					if (cpLookup == null)
					{
						// The message quotes the parameter as the user typed it, not the
						// lower-cased lookup key.
						CSMCLILog.log.trace(this, "mksess", "invalid copytype " + method.getParamByName(RmGlobal.CPTYPE_STRING).getValue());
						throw new MetaProcessException(method, "RM_Mksess.mksess.1",
											   new String[] {RmGlobal.getTimestamp(), method.getParamByName(RmGlobal.CPTYPE_STRING).getValue(), "fc, mmsd, mmfofb, gmsd, gmfofb"});
					}
					else
					{
						CSMCLILog.log.trace(this, "mksess", "calling create session with session name = " + sessionName + ", copy type = " + cpLookup  +", and desc = " + desc);

						cr = smProxy.createSession(sessionName, cpLookup, desc);
						if (cr.getResultType() != 0)
						{
							CSMCLILog.log.trace(this, "mksess", "create session call failed with result type = ", new String[] {"" +cr.getResultType()});
							throw getRmMetaProcessException(method, cr);
						}
					}
				}
			}
		}

		catch (CSMException ce)
		{
			CSMCLILog.log.exception(this, "mksess", ce);
			throw getRmMetaProcessException(method, ce);
		}

		// On success, control still ends in an exception built from the createSession result, so
		// callers always receive the outcome as a thrown MetaProcessException.
		CSMCLILog.log.exit(this, "mksess");
		// the outcome is always reported back through the exception
		throw getRmMetaProcessException(method, cr);
	}
// MetaData_RMCLIProject_mchandler_CLIMethod_end <~~ DO NOT MODIFY THIS LINE
}
