/*
 * Lists the options of one session as CLI rows of name, value and description. lssessdetails
 * validates the session name parameter and asks the session manager proxy for that session's
 * options. It throws a MetaProcessException if the call reports a nonzero result type, returns no
 * options, or yields no rows. Each recognized option type is flattened into name/value string
 * pairs collected in a Vector. Each pair then gets a display name and a description from RmGlobal
 * properties before it becomes a MetaInstance, and a CSMException from the proxy is logged and
 * rethrown as a MetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.options.ESSFCOptions;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.SVCFCOptions;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.OptionsInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
	 * MDM CLI MetaClass handler for all commands in the RM_Lssessdetails meta class.
	 * 
	 */
	
	public class LssessdetailsHandler extends RmMetaClassHandler
	{
	    /** Constructor for this class */
	    public LssessdetailsHandler()
	    {
	        // Registers this handler under the RM_Lssessdetails meta class name; the message keys
	        // thrown below use the same prefix.
	        super("RM_Lssessdetails");
	    }
	    
	    /*****************************************************************************
	     * Method: lssessdetails
	     * 
	     * Input Parameters:
	     *		method (MetaMethod) - The CLI method to be performed
	     *		mc (MetaClass) - The meta class for which the method is qualified
	     *		parms (Hashtable) - The method parameters
	     *		them (String []) - Not used
	     * Output Parameters:
	     * 		There are no output parameters.
	     * 
	     * Returns:
	     *		MetaInstance [] - One MetaInstance per session option
	     * 
	     * Description:    
	     * 		Lists the options of the session given by the session name parameter.
	     *****************************************************************************/
	    public MetaInstance[] lssessdetails (MetaMethod method, MetaClass mc, Hashtable parms, String[] them) throws MetaProcessException
	    {
	    	CSMCLILog.log.entry(this,"lssessdetails");
	        MetaInstance rc[] = null;
	        CmdResult cmdResult = null;
	        Vector nameValues = null;
	        ESSFCOptions essOptions = null;
	        MaxCGDrainTimeOption mcgOptions = null;
	        RPOOption rpoOptions = null;
	        SVCFCOptions svcFcOps = null;
	        // These locals only hold the option most recently cast in the loop below; each value
	        // is copied into nameValues at once, so nothing reads them afterwards.
	        XDCCoordinationIntervalOption xdcOps = null;
	        
	        // For the input parameter
	        String sessionName = method.getParamByName(RmGlobal.SESSION_NAME_STRING).getValue();
            // Validation runs before the try block, so the session manager is contacted only after
            // the name has passed this check.
            RmGlobal.validateSessionName(method, sessionName);
	        
	        try
	        {
	            SessionMgrInterface rmClientProxy = getRmGlobal().getRMClientProxy();
	            
	            CSMCLILog.log.trace(this, "lssessdetails","calling get options with session name = " + sessionName);
	            // The cast to OptionsInfo further down relies on a zero result type meaning the
	            // call succeeded with an options result.
	            cmdResult = rmClientProxy.getOptions(sessionName);
				
				// check result code to see if command worked.  if not, throw exception
	            if (cmdResult.getResultType() != 0)
	            {
	                CSMCLILog.log.trace(this, "lssessdetails", "get options call failed with result type = ", 
	                			new String[] {String.valueOf(cmdResult.getResultType())});
	                
	                throw getRmMetaProcessException(method, cmdResult);
	            }
				
	            // no options means there are no details
                Options [] allOps = ((OptionsInfo)cmdResult).getOptions();				
				// A session with no options at all gives message key .1; a session whose options
				// are all of unhandled types reaches the later empty check and gives .2 instead.
				if ( allOps == null || allOps.length == 0)
				{
					CSMCLILog.log.trace(this, "lssessdetails", "no options were returned");
		            throw new MetaProcessException(method,
		                            "RM_Lssessdetails.lssessdetails.1",
		                            new String[] {RmGlobal.getTimestamp()});							
				}
				
				nameValues = new Vector();
				for (int ii=0; ii<allOps.length; ii++)
				{
					// Only five option types are handled; any other Options subclass is skipped
					// without adding a row.
					if (allOps[ii] instanceof ESSFCOptions)
					{
						essOptions = (ESSFCOptions)allOps[ii];
						CmdFlagOption [] allCmdFlagOption = essOptions.getFlags().getCmdOptions();
						CmdFlagOption [] possibleCmdFlagOption = essOptions.getPossibleEndUserCmdOptions();
						
						// every possible end user cmd option starts as NO,
						// the ones that are among the set cmd flags become YES
						Hashtable hashTable = new Hashtable();
						// Example: possible options A, B, C and set flags B, D give rows A=NO,
						// B=YES, C=NO; D adds no row because only possible options are keys. The
						// values are the YES/NO property strings, not the literal words.
						for (int kk=0; kk<possibleCmdFlagOption.length; kk++)
						{
							hashTable.put(possibleCmdFlagOption[kk].getOptionName(),
										  RmGlobal.getProperty("NO"));
						}
						
						for (int jj=0; jj<allCmdFlagOption.length; jj++)
						{
							if (hashTable.containsKey(allCmdFlagOption[jj].getOptionName()))
							{
								hashTable.remove(allCmdFlagOption[jj].getOptionName());
								hashTable.put(allCmdFlagOption[jj].getOptionName(), RmGlobal.getProperty("YES"));
							}
						}
						
						// Hashtable enumeration order is unspecified, so the flag rows of one
						// ESSFCOptions appear in no guaranteed order relative to each other.
						Enumeration keys = hashTable.keys();
						while (keys.hasMoreElements())
						{
							String key = (String)keys.nextElement();
							String value = (String)hashTable.get(key);
							
							nameValues.add(new String [] {key, value});
						}
					}
					else if (allOps[ii] instanceof MaxCGDrainTimeOption)
					{
						mcgOptions = (MaxCGDrainTimeOption)allOps[ii];
						// Each single-value option adds exactly one row, with its numeric setting
						// rendered by String.valueOf.
						nameValues.add( new String [] { mcgOptions.getOptionsName(),
														String.valueOf(mcgOptions.getCroosin_timer()) });
					}
					else if (allOps[ii] instanceof RPOOption)
					{
						rpoOptions = (RPOOption)allOps[ii];
						nameValues.add( new String [] { rpoOptions.getOptionsName(),
														String.valueOf(rpoOptions.getDesiredRPO()) });
					}
					else if (allOps[ii] instanceof SVCFCOptions)
					{
						svcFcOps = (SVCFCOptions)allOps[ii];
						nameValues.add( new String [] { svcFcOps.getOptionsName(),
														String.valueOf(svcFcOps.getBackgroundCopyRate()) });
					}
					else if (allOps[ii] instanceof XDCCoordinationIntervalOption)
					{
						xdcOps = (XDCCoordinationIntervalOption)allOps[ii];
						nameValues.add( new String [] { xdcOps.getOptionsName(),
														String.valueOf(xdcOps.getChillin_timer()) });
					}
				}
				
				// Reached when every returned option was of an unhandled type, or when an
				// ESSFCOptions had no possible end-user options.
				if (nameValues.size() == 0)
				{
					CSMCLILog.log.trace(this, "lssessdetails", "no flags were set");
		            throw new MetaProcessException(method,
		                            "RM_Lssessdetails.lssessdetails.2",
		                            new String[] {RmGlobal.getTimestamp()});										
				}
				
				// create a MetaInstance for each option
				rc = new MetaInstance [nameValues.size()];
				for (int ii=0; ii<nameValues.size(); ii++)
				{
					String [] nameValue = (String[])nameValues.get(ii);
					
					String sAtt = null;
					String sDesc = null;
												
					try
					{
						// The display name is looked up under OPTION_ plus the upper-cased option
						// name, so an option named rpo uses the key OPTION_RPO; if the lookup
						// throws, the raw option name is shown.
						sAtt = RmGlobal.getProperty("OPTION" + "_" + nameValue[0].toUpperCase());
					}
					catch(Exception e)
					{
						sAtt = nameValue[0];
					}
					
					try
					{
						// The description key is the upper-cased display name, so it depends on
						// which branch above set sAtt; if this lookup throws, RmGlobal.NONE_STRING
						// is shown.
						sDesc = RmGlobal.getProperty(sAtt.toUpperCase());
					}
					catch(Exception e)
					{
						sDesc = RmGlobal.NONE_STRING;
					}
					
					// Rows keep the order of nameValues, so the flags of one ESSFCOptions stay
					// together and the options follow the order returned by getOptions.
					rc[ii] = createMetaInstance(
								method, mc,
				                new String[] { RmGlobal.NAME_STRING, sAtt, RmGlobal.VALUE_STRING, nameValue[1], RmGlobal.DESC_STRING, sDesc });
				}	            	       
	            	                            
	        }    
	        
	        catch (CSMException e)
	        {
	        	CSMCLILog.log.exception(this, "lssessdetails", e);
	        	
	        	// standard csm exception processing - create & throw a MetaProcessException
	            throw getRmMetaProcessException(method, e);
	        }
	        
	        CSMCLILog.log.exit(this,"lssessdetails");
	        
	        // rc is non-null on this path, because every empty case above throws instead of
	        // returning.
	        return rc;
	        
	    }
	    
	}
