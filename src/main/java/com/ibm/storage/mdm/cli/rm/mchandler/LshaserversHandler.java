package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.HAStatusResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Hashtable;

/**
 * Lists the high-availability servers with the host name, role and HA status of each.
 */
public class LshaserversHandler extends RmMetaClassHandler
{
	/**
	* Constructor
	*/
	public LshaserversHandler()
	{
		super("RM_Lshaservers");
	}
	
	/**
	* Handler for Lshaservers command in the RM xml.
	* 
	* The format of the command is:
	* 
	* {\lshaservers}
	* 
	* @param method The MetaMethod instance of the Lshaservers (see RM_Lshaservers) element of the XML. Runtime input parameter values can be extracted from the MetaMethod.
	* @param thisMetaClass The MetaClass object of the RM_Lshaservers in the XML 
	* @param optionMap Not used
	* @param params Not used
	* @return An array of the attributes described in the RM_Lshaservers (using RM_Lshaservers objects).
	* @exception MetaProcessException If the HA status cannot be retrieved or no servers are returned.
	*/
	public MetaInstance[] lshaservers( MetaMethod method, MetaClass thisMetaClass, Hashtable optionMap, String params[] ) throws MetaProcessException
	{			
		CSMCLILog.log.entry( this, "lshaservers" );
		
		CmdResult rval = null;
		
		MetaInstance returnList[] = null;
		
		try
		{
			// get the HA client proxy object
			HAMgrInterface haClientProxy = this.getRmGlobal().getHAClientProxy();
			
			CSMCLILog.log.trace( this, "lshaservers", "calling get ha status" );
			
			// get the HA status
			rval = haClientProxy.getHAStatus();
			
			// make sure the call didn't fail
            if ( rval.getResultType() != 0 )
            {
                CSMCLILog.log.trace( this, "lshaservers", "get ha status call failed with result type = ", new String[] { String.valueOf( rval.getResultType() ) } );
                
				// A non-zero result type means the status query failed, and its result becomes the
				// command's error.
				throw this.getRmMetaProcessException( method, rval );
            }
            
            // get server info
            HAServerInfo[] servers = ( ( HAStatusResult ) rval ).getServerInfo();
            
            // A null or empty server list is reported as an error, so the command never returns an
            // empty array.
            if ( servers == null || servers.length == 0 )
            {
            	CSMCLILog.log.trace( this, "lshaservers", "no servers were returned" );
            	
            	throw new MetaProcessException( method, "RM_Lshaservers.lshaservers.1", new String[] { RmGlobal.getTimestamp() } );
            }
            
            // create the return list of MCIs from the server info
            returnList = new MetaInstance[ servers.length ];
            
            // loop through the list of server info objects
            for ( int i=0; i < servers.length; i++ )
            {
            	// create the return MCI object from the server info
            	returnList[i] = this.createMetaInstance( method, 
														 thisMetaClass, 
														 new String [] { RmGlobal.SERVER_STRING,
														                 servers[i].getServerHostName(),
																	     RmGlobal.ROLE_STRING,
																	     servers[i].getServerRole(),
																	     RmGlobal.STATUS_STRING,
																	     servers[i].getHaStatus() } );
            }
		}
		catch ( CSMException e )
		{
			// The CSM exception is logged and its reason is reported.
			CSMCLILog.log.exception( this, "lshaservers", e );
			
			// create the runtime exception
			throw this.getRmMetaProcessException( method, e );
		}
		
		CSMCLILog.log.exit( this, "lshaservers" );
		
		return( returnList );
	}
}
