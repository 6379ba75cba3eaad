package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SnmpAgentMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SNMPManagersResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Hashtable;

/**
	 * MDM CLI MetaClass handler for all commands in the RM_Lssnmp meta class.
	 * 
	 */
	
	public class LssnmpHandler extends RmMetaClassHandler
	{
	    /** Constructor for this class */
	    public LssnmpHandler()
	    {
	        // Binds this handler to the RM_Lssnmp meta class.
	        super("RM_Lssnmp");
	    }
	    
	    /*****************************************************************************
	     * Method: lssnmp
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
	     *		MetaInstance [] - One MetaInstance per SNMP manager
	     * 
	     * Description:    
	     * 		Lists the configured SNMP managers.
	     *****************************************************************************/
	    public MetaInstance[] lssnmp (MetaMethod method, MetaClass mc, Hashtable parms, String[] them) throws MetaProcessException
	    {
	    	CSMCLILog.log.entry(this,"lssnmp");
	        MetaInstance rc[] = null;
	        CmdResult cmdResult = null;
	
	        
	        try
	        {
	             // SNMP managers come from the SNMP agent proxy, not the session manager proxy
	             // used by the other handlers.
	             SnmpAgentMgrInterface snmpClientProxy = getRmGlobal().getSNMPClientProxy();
	            
	            CSMCLILog.log.trace(this, "lssnmp", "calling get snmp managers");
	            cmdResult = snmpClientProxy.getSNMPManagers();
	            
	    		// check result code to see if command worked.  if not, throw exception
	            if (cmdResult.getResultType() != 0)
	            {
	                CSMCLILog.log.trace(this, "lssnmp", "get ha status call failed with result type = ", 
	                			new String[]{String.valueOf(cmdResult.getResultType())});
	                
	                throw getRmMetaProcessException(method, cmdResult);
	            }
	    			
	            String [] managers = ((SNMPManagersResult)cmdResult).getManagers();
				
	            // An empty manager list is reported as an error rather than as an empty listing.
	            if (managers == null || managers.length == 0)
	            {
	                CSMCLILog.log.trace(this, "lssnmp", "no snmp managers were returned");
	                
	                throw new MetaProcessException(method,
	                                "RM_Lssnmp.lssnmp.1",
	                                new String[] {RmGlobal.getTimestamp()});
	    		}
	    			    				            
	            // One instance per manager, in the order the server returned them.
	            rc = new MetaInstance [managers.length];
				for (int ii=0; ii<managers.length; ii++)
				{
					rc[ii] = createMetaInstance(
								method, mc,
				                new String[] { RmGlobal.MANAGER_STRING, managers[ii] });
				}
				
	            	       
	        }    
	        
	        catch (CSMException e)
	        {
	        	CSMCLILog.log.exception(this, "lssnmp", e);
	        	
	        	// standard csm exception processing - create & throw a MetaProcessException
	            throw getRmMetaProcessException(method, e);
	        }
	        
	        CSMCLILog.log.exit(this,"lssnmp");
	        
	        return rc;
	        
	    }
	    
	}
