package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.AvailableCmds;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

/**
	 * MDM CLI MetaClass handler for all commands in the RM_Lssessactions meta class.
	 * 
	 */
	
	public class LssessactionsHandler extends RmMetaClassHandler
	{
	    /** Constructor for this class */
	    public LssessactionsHandler()
	    {
	        // Binds this handler to the RM_Lssessactions meta class; the name must match the meta
	        // class that the CLI method is qualified by.
	        super("RM_Lssessactions");
	    }
	    
	    /*****************************************************************************
	     * Method: lssessactions
	     * 
	     * Input Parameters:
	     *		method (MetaMethod) - The CLI method to be performed
	     *		mc (MetaClass) - The meta class for which the method is qualified
	     *		parms (Hashtable) - The method parameters
	     *		them (String []) - The session names
	     * Output Parameters:
	     * 		There are no output parameters.
	     * 
	     * Returns:
	     *		MetaInstance [] - One MetaInstance per available action
	     * 
	     * Description:    
	     * 		Lists the actions available for the given sessions.
	     *****************************************************************************/
	    
	    public MetaInstance[] lssessactions (MetaMethod method, MetaClass mc, Hashtable parms, String[] them) throws MetaProcessException
	    {
	    	// Every exit path either logs exit below or leaves by a MetaProcessException, so entry
	    	// and exit logs pair only on success.
	    	CSMCLILog.log.entry(this,"lssessactions");
	        MetaInstance rc[] = null;
	        CmdResult cmdResult = null;
	        try
	        {
	            // One proxy serves every session in the list, so it is fetched once before the
	            // loop.
	            SessionMgrInterface rmClientProxy = getRmGlobal().getRMClientProxy();
	            
	            String [] allCmds = null;
	            // The set collects the union of commands over all sessions, so a command offered
	            // by several sessions is listed once. HashSet keeps no order, so output order is
	            // unspecified.
	            HashSet set = new HashSet();
	    		for (int ii=0; ii<them.length; ii++)
	    		{
	                // Each name is validated just before its own query, so a bad name late in the
	                // list fails only after earlier sessions were queried.
	                RmGlobal.validateSessionName(method, them[ii]);
	                
	                CSMCLILog.log.trace(this, "lssessactions", "calling get available commands with session names = ", them);
	                cmdResult = rmClientProxy.getAvailableCommands(them[ii]);
	
	    			// check result code to see if command worked.  if not, throw exception
	                if (cmdResult.getResultType() != 0)
	                {
	                    CSMCLILog.log.trace(this, "lssessactions", "get available commands call failed with result type = ", 
	                    			new String[] {String.valueOf(cmdResult.getResultType())});
	                    
	                    throw getRmMetaProcessException(method, cmdResult);
	                }
	    			allCmds = ((AvailableCmds)cmdResult).getAvailCmds();
	    			// A single session with no commands fails the whole listing, even if other
	    			// sessions have commands.
	    			if (allCmds == null || allCmds.length == 0)
	    			{
	    				CSMCLILog.log.trace(this, "lssessactions", "no commands were returned");
	    				
	    	            throw new MetaProcessException(method,
	                            "RM_Lssessactions.lssessactions.1",
	                            new String[] {RmGlobal.getTimestamp()});		
	    			}
	    			
	    			// place all commands in the set (no duplicates)
	    			for (int cmdI=0; cmdI<allCmds.length; cmdI++)
	    			{
	    	            set.add(allCmds[cmdI]);
	    			}
	    				
	    		}
	    		
	    		// Copies the set into an array, reusing allCmds, which no longer holds the last
	    		// session's commands after this.
	    		Iterator it = set.iterator();
	    		int j = 0;
	    		allCmds = new String[set.size()];
				while (it.hasNext())
				{
					allCmds[j++] = (String)it.next();
				}

				// there should be at least one command
	    		if (allCmds.length == 0)
				{
					CSMCLILog.log.trace(this, "lssessactions", "no results were returned");
		            throw new MetaProcessException(method,
		                            "RM_Lssessactions.lssessactions.2",
		                            new String[] {RmGlobal.getTimestamp()});					
				}
				
				// create a metainstance for each available command
				rc = new MetaInstance [allCmds.length];
				for (int ii=0; ii<allCmds.length; ii++)
				{
					// The action name and the description key are derived separately from the same
					// command string.
					String tempStr = RmGlobal.transformCommand(allCmds[ii].toLowerCase());
					// The description key is the command uppercased with spaces turned into
					// underscores, for example "start h1" becomes "START_H1".
					String tempStr2 = allCmds[ii].toUpperCase();
					tempStr2 = tempStr2.replace(' ', '_');
					rc[ii] = createMetaInstance(
						method, mc,
		                new String[] { RmGlobal.ACTION_STRING, tempStr, RmGlobal.DESC_STRING, RmGlobal.getProperty(tempStr2) });
				}	            	       
	        }    
	        
	        catch (CSMException e)
	        {
	        	CSMCLILog.log.exception(this, "lssessactions", e);
	        	
	        	// standard csm exception processing - create & throw a MetaProcessException
	            throw getRmMetaProcessException(method, e);
	        }
	        
	        CSMCLILog.log.exit(this,"lssessactions");
	        
	        return rc;
	        
	    }
	    
	}
