package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Lists the live LSS element ids that belong to one storage device, sorted.
 */
public class LslssHandler extends RmMetaClassHandler
{
	/**
	* Constructor
	*/
	public LslssHandler()
	{
		super("RM_Lslss");
	}
	
	/**
	* Handler for Lslss command in the RM xml.
	* 
	* The format of the command is:
	* 
	* {\lslss <-dev devid>}
	* 
	* @param method The MetaMethod instance of the Lslss (see RM_Lslss) element of the XML. Runtime input parameter values can be extracted from the MetaMethod.
	* @param thisMetaClass The MetaClass object of the RM_Lslss in the XML 
	* @param optionMap Not used
	* @param params Not used
	* @return An array of the attributes described in the RM_Lslss (using RM_Lslss objects).
	* @exception MetaProcessException If the device is invalid, the elements cannot be retrieved or no lsses are found.
	*/
	public MetaInstance[] lslss( MetaMethod method, MetaClass thisMetaClass, Hashtable optionMap, String params[] ) throws MetaProcessException
	{			
		// The device id is upper-cased and validated before any server call. The code below
		// expects at least three colon-separated tokens: type, box and id.
		CSMCLILog.log.entry( this, "lslss" );
		
		// get the input parm - dev
		String device = method.getParamByName( RmGlobal.DEV_STRING ).getValue().toUpperCase();
		
		// validate the device
		RmGlobal.validateDevice( method, device );
		
		CmdResult rval = null;
		
		MetaInstance returnList[] = null;
		
		try
		{
			// construct the filter values
			Hashtable filter = new Hashtable();
			// The element query asks only for the LSS base type, narrowed by the device's specific
			// type.
			filter.put( "baseType", new String[] { RmGlobal.LSS_TYPE } );
			
			// get the specific type; DS6K and DS8K are queried as ESS
			String specificType = new StringTokenizer( device, RmGlobal.COLON_STRING ).nextToken();
			// DS6K and DS8K devices are catalogued under the ESS type, so the query uses ESS for
			// them.
			if ( specificType.equalsIgnoreCase( RmGlobal.DS6K_TYPE ) || specificType.equalsIgnoreCase( RmGlobal.DS8K_TYPE ) )
				specificType = RmGlobal.ESS_TYPE;
			
			filter.put( "specificType", new String[] { specificType } );
			
			// get the EC proxy object
			ECMgrInterface ecClientProxy = this.getRmGlobal().getECClientProxy();
			
			CSMCLILog.log.trace( this, "lslss", "calling get get element with base type of lss" );
			
			// execute the get element command
			rval = ecClientProxy.getElement( filter );
			
			// make sure the call didn't fail
			if ( rval.getResultType() != 0 )
			{
				CSMCLILog.log.trace( this, "lslss", "get element call failed with result type = ", new String[] { String.valueOf( rval.getResultType() ) } );
				
				throw this.getRmMetaProcessException( method, rval );
			}
            
            // A non-zero result type has already thrown above, so the result can be cast to an
            // element catalog.
            Entity[] entities = ( ( ElementCatalogResult ) rval ).getEntities();
            
            if ( entities == null || entities.length == 0 )
            {
            	CSMCLILog.log.trace( this, "lsslss", "no entities were returned" );
            	
            	throw new MetaProcessException( method, "RM_Lslss.lslss.1", new String[] { RmGlobal.getTimestamp() } );
            }
            
            // create a list to hold the output objects
            java.util.List lsses = new java.util.ArrayList();
            
            // build the begining of the id from the input parm
            // tokenize on the :
			StringTokenizer st = new StringTokenizer( device, RmGlobal.COLON_STRING );
			
			// get the type
			String type = st.nextToken();
			
			// skip over the box
			st.nextToken();
			
			// get the ess or svc id
			String essOrSvcId = st.nextToken();
            
            // build the ess id from the type and ess or svc id
            String id = type + RmGlobal.COLON_STRING + essOrSvcId;

            // loop throug the entities and check to see if it is alive
            // and the id begins with the ess or svc id
            for ( int i=0; i < entities.length; i++ )
			{
            	// Elements that are not alive are skipped. An element is kept only if its id
            	// starts with "type:id:" taken from the device, meaning the box token is left out
            	// of the prefix; the closing colon keeps a longer id that shares it from matching.
            	if ( ( ( Element ) entities[i] ).getIsAlive() )
            	{
            		String tmpId = ( ( Element ) entities[i] ).getElementID();
            		
            		if ( tmpId.startsWith( id + RmGlobal.COLON_STRING ) )
            		{
            			lsses.add( tmpId );
            		}
            	}
			}
            
            // make sure we found some lsses
            if ( lsses.size() == 0 )
            {
            	// Returned elements that exist but none of which are alive or belong to this
            	// device give the same error as no elements at all.
            	CSMCLILog.log.trace( this, "lsslss", "no lsses were found" );
            	
            	throw new MetaProcessException( method, "RM_Lslss.lslss.1", new String[] { RmGlobal.getTimestamp() } );
            }
            
            // sort the list of lsses
            java.util.Collections.sort( lsses );
            
            // create the return list
            returnList = new MetaInstance[ lsses.size() ];
            
            // iterate through the list and return the lsses
            for ( int i=0; i < lsses.size(); i++ )
			{
				// get the lss id
            	String lssId = ( String ) lsses.get( i );
            	
				// create the return MCI object from the lss id
				returnList[i] = this.createMetaInstance( method, 
														 thisMetaClass, 
														 new String [] { RmGlobal.DEV_STRING,
														                 device,
																	     RmGlobal.LSS_TYPE,
																	     lssId } );
			}
            
		}
		catch ( CSMException e )
		{
			// The CSM exception is logged and its reason is reported.
			CSMCLILog.log.exception( this, "", e );
			
			// create the runtime exception
			throw this.getRmMetaProcessException( method, e );
		}
		
		CSMCLILog.log.exit( this, "lslss" );
		
		return( returnList );
	}

}
