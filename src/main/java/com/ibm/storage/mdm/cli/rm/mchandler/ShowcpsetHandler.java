/*
 * Handles RM_Showcpset, which shows one copy set of a session, chosen by volume, as a horizontal
 * property table. It fetches all copy sets of the session, picks the one whose ID matches the
 * volume and formats that set's last result message. It then fetches the session's copy rules and
 * pairs each role with a volume. Each missing piece has its own message key: no copy sets, no
 * match, no rules, no roles, or a mismatch between the role and volume counts.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.storage.common.cli.Formatter;
import com.ibm.storage.common.cli.Table;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class ShowcpsetHandler 
extends RmMetaClassHandler 
{
	/**
	 * Builds a new MetaClassHandler.
	 */
	public ShowcpsetHandler()
	{
		super("RM_Showcpset");
	}

	/**
	 * Handles operation showcpset.
	 */
	public void showcpset (MetaMethod method, 
			MetaClass mc)
	throws MetaProcessException
	{
		CSMCLILog.log.entry(this,"showcpset");
		CopySet csets[] = null;
		CmdResult result = null;
		String sessionName = method.getParamByName(RmGlobal.SESSION_NAME_STRING).getValue();
		RmGlobal.validateSessionName(method, sessionName);
		// The volume comes from the parameter named "h1" and is compared with copy set IDs, so it
		// must be written in the same form as those IDs.
		String volume = method.getParamByName("h1").getValue();
		RmGlobal.validateVolume(method, volume);
		
		try
		{

			// Instantiate SessionMgrInterface to connect to the server
			SessionMgrInterface smProxy = this.getRmGlobal().getRMClientProxy();

			// execute the show copy set command
			CSMCLILog.log.trace(this, "showcpset", "calling get get all copy sets with session name = " + sessionName);
			result = smProxy.getAllCopysets(sessionName);

			// A nonzero result type means the query failed, and the result is reported as it is,
			// without reading any copy sets.
			if(result.getResultType() != 0)
			{
				CSMCLILog.log.trace(this,"showcpset","get all copysets call failed with " +
						"result type = ", new String[]
								              {String.valueOf(result.getResultType())});
				throw this.getRmMetaProcessException(method, result);
			}

			csets = ((CopysetInfo) result).getCopysets();

			if((csets != null) && (csets.length > 0))
			{
				// find the right copy set based on the volume

				CopySet cpset = null;
				// The first copy set whose ID equals the volume, ignoring case, is chosen, and the
				// loop stops there, so later sets with the same ID are never examined.
				for(int z=0; z < csets.length; z++)
				{

					if(csets[z].getCopySetID().equalsIgnoreCase(volume))
					{
						cpset = csets[z];
						break;
					}
				}

				if(cpset != null)
				{

					String messageText = "";
					if(cpset.getLastResult() != null)
					{
						// The last result's message key is looked up in the RMMessages bundle.
						// handleGetObject returns null for a missing key instead of throwing, and
						// the null check below depends on that.
						PropertyResourceBundle rb = (PropertyResourceBundle)
	        			ResourceBundle.getBundle("RMMessages");
	        			
						// The current time, in short date and time form, becomes insert {0}.
						// Message texts therefore use {0} for the timestamp and start their own
						// inserts at {1}.
						String timestamp = DateFormat.getDateTimeInstance(DateFormat.SHORT,
								DateFormat.SHORT).format(new Date());

						messageText = (String) rb.handleGetObject(cpset.getLastResult().getMsgKey());

						// An unknown key is logged and shown as the key itself.
						if(messageText == null)
						{
							CSMCLILog.log.trace(this,"showcpset","unknown message key " + cpset.getLastResult().getMsgKey());
							messageText = cpset.getLastResult().getMsgKey();
			    

						}

						// replace inserts with values
						String[] values = cpset.getLastResult().getInserts();
						String[] values2 = {timestamp};

						if(values != null)
						{
							// Inserts are shifted by one position: inserts ["A", "B"] give values2
							// [timestamp, "A", "B"]. With no inserts, values2 holds only the
							// timestamp.
							values2 = new String[values.length+1];
							values2[0] = timestamp;

							for(int y = 0; y < values.length; y++)
								values2[y+1] = values[y];
						}

						messageText = MessageFormat.format( messageText, values2);
						
					}
					else
						messageText = RmGlobal.getProperty(RmGlobal.NONE_STRING.toUpperCase());


					// get the copy mapping rules

					CSMCLILog.log.trace(this, "showcpset", "calling get session info with session name = " + sessionName);
					// A second server call fetches the session info because the role names come
					// from its copy rules. Its result replaces result, and the final throw uses
					// the replacement.
					result = smProxy.getSessionInfo(sessionName);

					if(result.getResultType() != 0)
					{
						CSMCLILog.log.trace(this,"showcpset","get session info call failed with " +
								"result type = ", new String[]
								              {String.valueOf(result.getResultType())});
						throw this.getRmMetaProcessException(method, result);
					}

					CopyRules sesscr = ((SessionInfo) result).getCopyRules();

					if(sesscr != null)
					{
						String seq[] = sesscr.getRoles();

						if(seq != null 
								&& seq.length > 0)
						{
							List elementList = cpset.getElements();


							// Roles and elements are paired by position, so their counts must be
							// equal; a mismatch throws showcpset.5 with both counts as inserts.
							if(seq.length == elementList.size())
							{
								String volnames = "";

								Element nextElement;

								boolean needcomma = false;

								for(int x1 = 0; x1 < elementList.size(); x1++)
								{
									// get the element from the list in sequence
									nextElement = (Element) elementList.get(x1);

									if(needcomma)
										volnames += ", ";

									// Builds "role-elementID" pairs joined by ", ". Roles ["H1",
									// "H2"] with elements V1 and V2 give "H1-V1, H2-V2".
									volnames += seq[x1] + "-" + nextElement.getElementID();

									if(!needcomma)
										needcomma = true;

								}


								// The property name/value pairs fill a meta instance of this
								// operation's class, and its properties become the rows of the
								// printed table.
								Object propsInfo[] = createMetaInstance(method, mc, new String[]{	
										RmGlobal.SRC_STRING, cpset.getCopySetID(),
										RmGlobal.SESSION_NAME_STRING, sessionName,
										RmGlobal.NUMVOLS_STRING, volnames,
										RmGlobal.LAST_RES_STRING, messageText}).getProperties(2);

								// build a table with property data for output
								Table propertiesTable = Formatter.buildHorizontalTable(propsInfo);

								System.out.println(propertiesTable.toString());
							}
							else
							{
								CSMCLILog.log.trace(this,"showcpset","mismatch between " + seq.length + " roles and " +
										elementList.size() + " volumes");
								throw new MetaProcessException(method, "RM_Showcpset.showcpset.5",
										new String[]{RmGlobal.getTimestamp(),
										String.valueOf(seq.length),
										String.valueOf(elementList.size())
										});
							}

						}
						else
						{
							CSMCLILog.log.trace(this,"showcpset","no roles were returned");
							throw new MetaProcessException(method, "RM_Showcpset.showcpset.4",
									new String[]{RmGlobal.getTimestamp()});
						}

					}
					else
					{
						CSMCLILog.log.trace(this,"showcpset","no copy rules were returned");
						throw new MetaProcessException(method, "RM_Showcpset.showcpset.3",
								new String[]{RmGlobal.getTimestamp()});
					}
				}
				else
				{
					// no copy set matches the volume
					throw new MetaProcessException(method, "RM_Showcpset.showcpset.2",
							new String[]{RmGlobal.getTimestamp()});

				}
			}
			else
			{
				// A null or empty copy set array for the session throws showcpset.1 before any
				// volume matching is done.
				CSMCLILog.log.trace(this,"showcpset","no copysets were returned");
				throw new MetaProcessException(method, "RM_Showcpset.showcpset.1",
						new String[]{RmGlobal.getTimestamp()});
			}

		}
		catch (CSMException csmE)
		{
			CSMCLILog.log.exception(this,"showcpset",csmE);

			throw this.getRmMetaProcessException(method, csmE);
		}

		CSMCLILog.log.exit(this,"showcpset");	
		// After the table is printed, the final throw carries the outcome of the session info
		// result.
		throw this.getRmMetaProcessException(method, result);
	}

}
