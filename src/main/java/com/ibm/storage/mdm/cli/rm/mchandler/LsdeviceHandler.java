package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.csm.common.hw.results.ServerConfigResults;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Lists ESS, DS or SVC storage devices from the hardware mapping, optionally narrowed to the
 * device ids given as parameters.
 */
public class LsdeviceHandler extends DeviceBase
{
	/**
	 * Constructor
	 */
	public LsdeviceHandler()
	{
		super( "RM_Lsdevice" );
	}
	
	/**
	 * Handler for Lsdevice command in the RM xml.
	 * 
	 * The format of the command is:
	 * 
	 * {\lsdevice -devtype type [id [id ...]] }
	 * 
	 * @param method The MetaMethod instance of the Lsdevice (see RM_Lsdevice) element of the XML. Runtime input parameter values can be extracted from the MetaMethod.
	 * @param thisMetaClass The MetaClass object of the RM_Lsdevice in the XML 
	 * @param optionMap Not used
	 * @param params The device ids to filter the list on
	 * @return An array of the attributes described in the RM_Lsdevice (using RM_Lsdevice objects).
	 * @exception MetaProcessException If the input is invalid, the hardware mapping cannot be retrieved or no devices are found.
	 */
	public MetaInstance[] lsdevice( MetaMethod method, MetaClass thisMetaClass, Hashtable optionMap, String params[] ) throws MetaProcessException
	{
		// The devtype is upper-cased before validation. Every later comparison also ignores case.
		CSMCLILog.log.entry( this, "lsdevice" );

		// get the input parm - devtype
		String devType = method.getParamByName( RmGlobal.DEVTYPE_STRING ).getValue().toUpperCase();

		// validate the devtype
		RmGlobal.validateDeviceType( method, devType );
		
		// validate the device ids
		if ( params.length > 0 )
			for ( int i=0; i < params.length; i++ )
				RmGlobal.validateDevice( method, params[i] );
		
		CmdResult rval = null;
		
		MetaInstance returnList[] = null;
		
		try
		{
			// Any devtype other than SVC is queried through the ESS proxy, so DS devices come from
			// the ESS hardware mapping too.
			if ( devType.equalsIgnoreCase( RmGlobal.SVC_TYPE ) )
				{
					CSMCLILog.log.trace( this, "lsdevice", "calling query hardware mapping for svc" );
					
					rval = this.getRmGlobal().getSVCHWClientProxy().queryHardwareMapping();
				}
			else
				{
					CSMCLILog.log.trace( this, "lsdevice", "calling query hardware mapping for ess" );
					
					rval = this.getRmGlobal().getESSHWClientProxy().queryHardwareMapping();
				}
			
			// make sure the call didn't fail
			if ( rval.getResultType() != 0 )
				{
					CSMCLILog.log.trace( this, "lsdevice", "query hardware mapping call failed with result type = ", new String[] { String.valueOf( rval.getResultType() ) } );
					
					throw this.getRmMetaProcessException( method, rval );
				}
			
			// get the list of servers from the result
			ServerConfigResults results = ( ServerConfigResults ) rval;
			
			// make sure there is something in the results
			if ( results == null )
				{
					CSMCLILog.log.trace( this, "lsdevice", "no results were returned" );
					
					throw new MetaProcessException( method, "RM_Lsdevice.lsdevice.1", new String[] { RmGlobal.getTimestamp() } );
				}
			
			ServerConfig[] serverResults = results.getServerConfig();
			
			if ( serverResults == null || serverResults.length == 0 )
				{
					CSMCLILog.log.trace( this, "lsdevice", "no servers were returned" );
					
					throw new MetaProcessException( method, "RM_Lsdevice.lsdevice.1", new String[] { RmGlobal.getTimestamp() } );
				}
			
			// in this case we need to cast the results in order to get the list of
			// specific servers
			if ( devType.equalsIgnoreCase( RmGlobal.ESS_TYPE ) || devType.equalsIgnoreCase( RmGlobal.DS_TYPE ) )
				{
					CSMCLILog.log.trace( this, "lsdevice", "processing ESS server config results" );
					
					// ESS and DS results are cast to the ESS result type to reach the specific
					// server configs.
					ESSServerConfigResults essResults = ( ESSServerConfigResults ) results;
					
					// make sure there is something in the results
					if ( essResults == null || essResults.getNumberServerConfigs() == 0 )
						{
							CSMCLILog.log.trace( this, "lsdevice", "no ESS server list results were returned" );
							
							throw new MetaProcessException( method, "RM_Lsdevice.lsdevice.1", new String[] { RmGlobal.getTimestamp() } );
						}
					
					// now attempt to get the specific values
					serverResults = essResults.getSpecificServerConfig();
					
					if ( serverResults == null || serverResults.length == 0 )
						{
							CSMCLILog.log.trace( this, "lsdevice", "no ESS server config results were returned" );
							
							throw new MetaProcessException( method, "RM_Lsdevice.lsdevice.1", new String[] { RmGlobal.getTimestamp() } );
						}
					
					// instantiate the sets based on whether it is DS or ESS
					java.util.HashSet essOnlyResults = new java.util.HashSet();
					java.util.HashSet dsOnlyResults = new java.util.HashSet();
					
					// these are the codes used in the Device Name
					final String ds6kCode = RmGlobal.DS6K_CODE;
					final String ds8kCode = RmGlobal.DS8K_CODE;
					
					// loop through the list based on whether it is DS or ESS
					for ( int i=0; i < serverResults.length; i++ )
						{
							// The first dot-separated token of the device name, with the dot added
							// back, is compared to the DS6K and DS8K codes. A match counts as DS
							// and anything else as ESS. An empty device name would make nextToken
							// throw.
							String deviceName = serverResults[i].getDeviceName();
							
							// tokenize the device element on "."
							StringTokenizer st2 = new StringTokenizer( deviceName, RmGlobal.DOT_STRING );
							
							String key = st2.nextToken() + RmGlobal.DOT_STRING;
							
							if ( !( key.equalsIgnoreCase( ds6kCode ) || key.equalsIgnoreCase( ds8kCode ) ) )
								essOnlyResults.add( serverResults[i] );
							else
								dsOnlyResults.add( serverResults[i] );
						}
					
					// determine if we found results
					java.util.HashSet theResults;
					if ( devType.equalsIgnoreCase( RmGlobal.ESS_TYPE ) )
						{
							theResults = essOnlyResults;
						}
					else
						{
							theResults = dsOnlyResults;
						}
					
					// When every server belongs to the requested type, the array is kept as it is.
					// Otherwise it is rebuilt from a HashSet, so the original order is not kept.
					if ( theResults.size() != serverResults.length )
						{
							if ( theResults.size() == 0 )
								{
									serverResults = null;
								}
							else
								{
									// create a list to hold the results
									java.util.Iterator iter = theResults.iterator();
									int i = 0;
									serverResults = new ServerConfig[theResults.size()];
									while ( iter.hasNext() )
										{
											serverResults[i++] = ( ServerConfig ) iter.next();
										}
								}
						}
				}
			
			// Also catches the case where the split left no servers of the requested type.
			if ( serverResults == null || serverResults.length == 0 )
				{
					CSMCLILog.log.exit( this, "lsdevice", "no servers were found" );
					
					throw new MetaProcessException( method, "RM_Lsdevice.lsdevice.2", new String[] { RmGlobal.getTimestamp() } );
				}
						
			// now, filter the server list based on the input parms
			if ( params.length > 0 )
				{
					CSMCLILog.log.trace( this, "lsdevice", "filtering on device ids" );
					
					// need to remove illegal device names
					java.util.HashMap deviceMap = new java.util.HashMap();
					
					// go through the server results and convert them to the device ids
					// put them into a hashmap for easy lookup later
					for ( int i=0; i < serverResults.length; i++ )
						{
							// construct the id as it is listed: the element id of an ESS/DS box, SVC:BOX:name otherwise
							String id = ( serverResults[i] instanceof ESSServerConfig ) ? ( ( ESSServerConfig ) serverResults[i] ).getDeviceElementID() :
										RmGlobal.SVC_TYPE + ":" +
										RmGlobal.BOX_STRING + ":" +
										serverResults[i].getDeviceName();
							
							// capitalize the key to make it case insensitive
							deviceMap.put( id.toUpperCase(), serverResults[i] );
						}
					
					// go through the ids in the command object and find the ones that exist
					// if the name doesn't exist, filter it out
					java.util.HashSet newList = new java.util.HashSet();
					// Collecting matches in a set means a duplicate id on the command line yields
					// the device only once.
					for ( int i=0; i < params.length; i++ )
						{
							// now see if it exists
							// capitalize the name to make it case insensitive
							if ( deviceMap.containsKey( params[i].toUpperCase() ) )
								{
									newList.add( deviceMap.get( params[i].toUpperCase() ) );
								}
						}
					
					// make sure we have something in the new list
					if ( newList.size() > 0 )
						{
							// convert the set into a list
							java.util.Iterator iter = newList.iterator();
							
							serverResults = new ServerConfig[newList.size()];
							
							int i=0;
							while ( iter.hasNext() )
								serverResults[i++] = ( ServerConfig ) iter.next();
						}
					else
						{
							CSMCLILog.log.exit( this, "lsdevice", "no valid servers exist" );
							
							throw new MetaProcessException( method, "RM_Lsdevice.lsdevice.2", new String[] { RmGlobal.getTimestamp() } );
						}
				}
			
			// don't bother continuing if we have nothing left
			if ( serverResults.length == 0 )
				{
					CSMCLILog.log.exit( this, "lsdevice", "no servers were found prior to rval" );
					
					throw new MetaProcessException( method, "RM_Lsdevice.lsdevice.2", new String[] { RmGlobal.getTimestamp() } );
				}
			
			CSMCLILog.log.trace( this, "lsdevice", "creating return list; number of items is " + serverResults.length );
			
			// create the return list of MCIs from the server configs
			returnList = new MetaInstance[ serverResults.length ];
			
			// loop through the list of server res objects
			for ( int i=0; i < serverResults.length; i++ )
				{
					// figure out if it is svc or ess/ds
					if ( devType.equalsIgnoreCase( RmGlobal.ESS_TYPE ) || devType.equalsIgnoreCase( RmGlobal.DS_TYPE ) )
						{
							// get the rval object
							ESSServerConfig tmpObj = ( ESSServerConfig ) serverResults[i];
							
							// now create the MCI
							returnList[i] = this.createMetaInstance( method,
																	 thisMetaClass,
																	 new String[] { RmGlobal.ID_STRING,
																					tmpObj.getDeviceElementID(),
																					RmGlobal.DEVTYPE_STRING,
																					this.getDeviceType( tmpObj.getDeviceElementID() ),
																					RmGlobal.IP_STRING,
																					tmpObj.getCluster0_IpAddress() + ";" + tmpObj.getCluster1_IpAddress() } );
						}
					else
						{
							// get the rval object
							SVCServerConfig tmpObj = ( SVCServerConfig ) serverResults[i];
							
							// construct the id
							String id = RmGlobal.SVC_TYPE + ":" +
										RmGlobal.BOX_STRING + ":" +
										tmpObj.getDeviceName();
							
							// For SVC the id is upper-cased and the device name is reported as the
							// IP value. ESS and DS devices report both cluster addresses joined by
							// ";".
							returnList[i] = this.createMetaInstance( method,
																	 thisMetaClass,
																	 new String[] { RmGlobal.ID_STRING,
																					id.toUpperCase(),
																					RmGlobal.DEVTYPE_STRING,
																					this.getDeviceType( id.toUpperCase() ),
																					RmGlobal.IP_STRING,
																					tmpObj.getDeviceName() } );
						}
				}
		}
		catch ( CSMException e )
		{
			// The CSM exception is logged and its reason is reported.
			CSMCLILog.log.exception( this, "lsdevice", e );
			
			// create the runtime exception
			throw this.getRmMetaProcessException( method, e );
		}
		
		CSMCLILog.log.exit( this, "lsdevice" );
		
		return( returnList );
	}
}
