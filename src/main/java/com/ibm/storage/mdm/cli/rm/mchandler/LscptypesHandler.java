package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopyRulesResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Hashtable;

/**
 * Lists every copy rule the session manager offers, as one instance per rule. The rules keep the
 * order the server returned them in.
 */
public class LscptypesHandler extends RmMetaClassHandler
{
	/**
	* Constructor
	*/
	public LscptypesHandler()
	{
		super("RM_Lscptypes");
	}
	
	/**
	* Handler for Lscptypes command in the RM xml.
	* 
	* The format of the command is:
	* 
	* {\lscptypes}
	* 
	* @param method The MetaMethod instance of the Lscptypes (see RM_Lscptypes) element of the XML. Runtime input parameter values can be extracted from the MetaMethod.
	* @param thisMetaClass The MetaClass object of the RM_Lscptypes in the XML 
	* @param optionMap Not used
	* @param params Not used
	* @return An array of the attributes described in the RM_Lscptypes (using RM_Lscptypes objects).
	* @exception MetaProcessException If the copy rules cannot be retrieved or none are returned.
	*/
	public MetaInstance[] lscptypes( MetaMethod method, MetaClass thisMetaClass, Hashtable optionMap, String params[] ) throws MetaProcessException
	{			
		CSMCLILog.log.entry( this, "lscptypes" );
		
		CmdResult rval = null;
		
		MetaInstance returnList[] = null;
		
		try
		{
			// get the session manager client proxy object
			SessionMgrInterface rmClientProxy = this.getRmGlobal().getRMClientProxy();
			
			CSMCLILog.log.trace( this, "lscptypes", "calling get available copy rules" );
			
			// get all available copy rules
			rval = rmClientProxy.getAvailableCopyRules();
			
			// make sure the call didn't fail
            if ( rval.getResultType() != 0 )
            {
                CSMCLILog.log.trace( this, "lscptypes", "get copy rules call failed with result type = ", new String[] { String.valueOf( rval.getResultType() ) } );
                
				// A non-zero result type means the server call failed. That result is turned into
				// the command's error rather than being read as a rule list.
				throw this.getRmMetaProcessException( method, rval );
            }
            
            CopyRules[] rules = ( ( CopyRulesResult ) rval ).getRules();
            
            // An empty rule list is an error, so the command never returns an empty array.
            if ( rules.length == 0 )
            {
            	CSMCLILog.log.trace( this, "lscptypes", "no rules returned" );
            	
            	throw new MetaProcessException( method, "RM_Lscptypes.lscptypes.1", new String[] { RmGlobal.getTimestamp() } );
            }
            
            // map the rule short names to the cli copy type names
            String[] cptypes = new String[ rules.length ];
            // Four short names are renamed to the CLI copy type names, for example "mmbasic"
            // becomes "mmsd" and "gm" becomes "gmfofb". Matching ignores case, and any other name
            // passes through in lower case.
            for ( int i=0; i < rules.length; i++ )
            {
            	String s = rules[i].getShortName();
 
            	if ( s.equalsIgnoreCase( "mmbasic" ) )
            		cptypes[i] = "mmsd";
            	else if ( s.equalsIgnoreCase( "gmbasic" ) )
            		cptypes[i] = "gmsd";
            	else if ( s.equalsIgnoreCase( "mm" ) )
            		cptypes[i] = "mmfofb";
            	else if ( s.equalsIgnoreCase( "gm" ) )
            		cptypes[i] = "gmfofb";
            	else
            		cptypes[i] = s.toLowerCase();
            }
            
            // create the return list of MCIs from the rules
            returnList = new MetaInstance[ rules.length ];
            
            // loop through the list of rules objects
            for ( int i=0; i < rules.length; i++ )
            {
            	// create the return MCI object from the rule
            	returnList[i] = this.createMetaInstance( method,
														 thisMetaClass, 
														 new String[] { RmGlobal.CPTYPE_STRING,
														                cptypes[i],
																	    RmGlobal.NAME_STRING,
																	    rules[i].getName(),
																	    RmGlobal.DESC_STRING,
																	    rules[i].getName() } );
            }
		}
		catch ( CSMException e )
		{
			// The CSM exception is logged and its reason is reported.
			CSMCLILog.log.exception( this, "mksess", e );
			
			// create the runtime exception
			throw this.getRmMetaProcessException( method, e );
		}
		
		CSMCLILog.log.exit( this, "lscptypes" );
		
		return( returnList );
	}
}
