package com.ibm.storage.mdm.cli.rm;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.hw.results.ess.VolumeStateResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * The base class for all RM Meta class handlers. Contains method for cataloging results.
 *
 */
public abstract class RmMetaClassHandler extends MetaClassHandler
{

	//	Reference to our CLI wide globals
	private RmGlobal m_rmGlobal = RmGlobal.getInstance();

	/**
	 * Message bundles are loaded once per class. If any bundle is missing, it and any bundle after
	 * it stay null, and later lookups through them fail.
	 */
	private static PropertyResourceBundle s_rmMessages;
	private static PropertyResourceBundle s_hwMessages;
	private static PropertyResourceBundle s_ecMessages;
	static
	{
		// instantiate the messages for use by the message catalog.
		try
		{
			s_rmMessages = (PropertyResourceBundle)ResourceBundle.getBundle("RMMessages");
			s_hwMessages = (PropertyResourceBundle)ResourceBundle.getBundle("HWMessages");
			s_ecMessages = (PropertyResourceBundle)ResourceBundle.getBundle("ECMessage");
		}
		catch (MissingResourceException mre)
		{
			CSMCLILog.log.exception("RmMetaClassHandler class", "static initializer", mre);
			mre.printStackTrace();
		}
	}

	/** The Constructor
	 * @param name
	 */
	protected RmMetaClassHandler(String name)
	{
		super(name);
	}


	/**
	 * Get the Rm Global reference
	 * @return Rm Global instance
	 */
	public final RmGlobal getRmGlobal()
	{
		return m_rmGlobal;
	}

	/**
	 * This routine will format the result into a human-readable error message
	 * @param res	the result of the API call.
	 * @param rmMessages	the message file being used
	 */
	private static String formatRmMessage(CmdResult res, final PropertyResourceBundle rmMessages)
	{
		String insertArray[];

		String timestamp = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
															Locale.getDefault()).format(new Date());
		// The result's message key selects the pattern; a key absent from this bundle raises
		// MissingResourceException, which getRmMetaProcessException uses to try the next bundle.
		String message = rmMessages.getString(res.getMsgKey());
		if (message == null)
			CSMCLILog.log.trace("RmMetaClassHandler class", "formatRmMessage", "Unknown key" +
							res.getMsgKey());

		insertArray = res.getInserts();
		// The timestamp is always argument {0}, so result inserts fill {1} onwards; e.g. inserts
		// ["A","B"] give {timestamp, "A", "B"}.
		Object[] arguments = {timestamp};
		if (insertArray != null)
		{
			arguments = new Object[insertArray.length+1];
			arguments[0] = timestamp;
			for (int j = 0; j < insertArray.length; j++)
				arguments[j+1] = insertArray[j];
		}

		return (MessageFormat.format( FixMessageFormat.fixPattern(message), arguments));
	}

	/**
	 * Get to the heart of the result and format the message based on its type.
	 * @param method MetaMethod returned
	 * @param res    CmdResult
	 * @param rmMessages    the message file being used
	 * @return       the new error MetaProcessException
	 */
	private static final MetaProcessException getMetaProcessException(final MetaMethod method,
														final CmdResult res,
														final PropertyResourceBundle rmMessages)
	{
			StringBuffer result = new StringBuffer();

			// Catalog the RM related messages appropriately.
			Object[] errorArray = null;
			// Each known result type keeps its nested results under a different accessor; these
			// are flattened into one array so every nested message is formatted.
			if (res instanceof RMCmdResult)
				errorArray = ((RMCmdResult)res).getResults();
			else if (res instanceof ServerMappingResult)
			{
				/*
			 	 * The response contains no messages, only a valid service mapping.
			     */
                errorArray = new CmdResult[1];
                // A server mapping result is formatted as its own single message.
                errorArray[0] = res;
			}
			else if (res instanceof ElementCatalogResult)
				errorArray = ((ElementCatalogResult)res).getECresults();
			else if (res instanceof CommandResult)
				errorArray = ((CommandResult)res).getTheResults();
			else if (res instanceof RelationshipResult)
				errorArray = ((RelationshipResult)res).getTheResults();
			else if (res instanceof VolumeStateResult)
				errorArray = ((VolumeStateResult)res).getTheResults();
			else if (res instanceof GenericPathStateResult)
				errorArray = ((GenericPathStateResult)res).getFailureReport();
            else if (res instanceof ESSPathStateResult)
                errorArray = ((ESSPathStateResult)res).getTheResults();
			else
			{
				CSMCLILog.log.trace("RmMetaClassHandler class", "getMetaProcessException", "res is of unknown type; res = " +
											res.toString());
			}

			boolean firstMessage = true;
			// With no nested results, the outer result's own key and inserts are formatted
			// instead.
			if ((errorArray == null) || (errorArray.length == 0))
			{
				CSMCLILog.log.trace("RmMetaClassHandler class", "getMetaProcessException", "no results were found; res = " +
											res.toString());
				result.append(formatRmMessage(res, rmMessages));
			}
			else
			{
				for (int i = 0; i < errorArray.length; i++)
				{
					if (firstMessage == true)
						firstMessage = false;
					else
						result.append("\n");

					// Nested entries must be CmdResult instances, or this cast fails; messages are
					// joined by newlines with no trailing newline.
					result.append(formatRmMessage((CmdResult)errorArray[i], rmMessages));
				}
			}

			// if anything returned as not a recognizable message to this point, return it
			if ((result == null) || (result.length() == 0))
				result.append("IWNC0005E [" + RmGlobal.getTimestamp() + "] Unknown or " +
								"invalid message returned.");

			// Every formatted message is carried as the single insert of the "common.dynamicError"
			// key.
			return new MetaProcessException(method ,"common.dynamicError", new Object[]{result.toString()});
	}

	/**
	 * Report a server call that threw instead of returning a result: its reason becomes the message.
	 * @param method MetaMethod returned
	 * @param cause  the exception the server call threw
	 * @return       a MetaProcessException that is specific to RM.
	 */
	public static final MetaProcessException getRmMetaProcessException(final MetaMethod method, final CSMException cause)
	{
		return new MetaProcessException(method, "common.serverError",
					new String[] { RmGlobal.getTimestamp(), cause.getMessage()});
	}

	/**
	 * Get to the heart of the result and format the message based on its type.
	 * @param method MetaMethod returned
	 * @param res    CmdResult
	 * @return       a MetaProcessException that is specific to RM.
	 */
	public static final MetaProcessException getRmMetaProcessException(final MetaMethod method, final CmdResult res)
	{
		// Bundles are tried in order RM, HW, EC; the first one that holds every needed key wins,
		// and a failure partway through one bundle discards its partial text.
		try
		{
			return getMetaProcessException(method, res, s_rmMessages);
		}
		catch (MissingResourceException mre)
		{
			// Okay, that didn't work, try the next file.
		} // allow this to go on to the next one
		try
		{
			return getMetaProcessException(method, res, s_hwMessages);
		}
		catch (MissingResourceException mre)
		{
			// Okay, that didn't work, try the next file.
		} // allow this to go on to the next one
		try
		{
			return getMetaProcessException(method, res, s_ecMessages);
		}
		catch (MissingResourceException mre)
		{
			// ugh. That didn't work either.  Log a trace and give up.
			CSMCLILog.log.trace("RmMetaClassHandler class", "getRmMetaProcessException", "Unknown key " +
							res.getMsgKey());
			// Reached only when no bundle holds the key; the timestamp and missing key become the
			// inserts.
			return new MetaProcessException(method, "common.missingMessage",
						new String[] { RmGlobal.getTimestamp(), res.getMsgKey()});
		}
	}
}
