/*
 * Handles RM_Showdevice, which prints the connection details of one storage device named by a
 * colon-separated ID. The type prefix chooses the ESS hardware proxy for the ESS, DS6K and DS8K
 * types, and the SVC proxy otherwise. The returned server configurations are put in a map keyed by
 * full device ID, and the requested ID is looked up there. The matching server's IP, user name,
 * port and state are printed as a horizontal table; ESS-family boxes show both clusters, separated
 * by semicolons.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.csm.common.hw.results.ServerConfigResults;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.cli.Formatter;
import com.ibm.storage.common.cli.Table;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.StringTokenizer;

public class ShowdeviceHandler
extends DeviceBase
{
	/**
	 * Builds a new MetaClassHandler.
	 */
	public ShowdeviceHandler()
	{
		super("RM_Showdevice");
	}

	/**
	 * Handles operation showdevice.
	 */
	public void showdevice (MetaMethod method,
			MetaClass mc)
	throws MetaProcessException
	{
		CSMCLILog.log.entry(this, "showdevice");
		// Upper-casing here makes the later map lookup case-insensitive, because every map key is
		// upper-cased as well.
		String devID = method.getParamByName(RmGlobal.DEV_STRING).getValue().toUpperCase();
		RmGlobal.validateDevice(method, devID);
		CmdResult result = null;
		boolean ess = false;
		Table table = null;

		try
		{
			// The type is the text before the first colon, so an ID of the form "A:B:C" gives the
			// type "A".
			String devType = new StringTokenizer(devID, RmGlobal.COLON_STRING).nextToken();

			// Only the three ESS-family types use the ESS proxy. Every other type, including
			// unknown ones, goes to the SVC proxy.
			if((devType.equalsIgnoreCase(RmGlobal.ESS_TYPE)) ||
					(devType.equalsIgnoreCase(RmGlobal.DS6K_TYPE)) ||
					(devType.equalsIgnoreCase(RmGlobal.DS8K_TYPE)))
				ess = true;

			if(ess)
			{
				// Calling the query hardware mapping call to ESS Server
				CSMCLILog.log.trace(this, "showdevice", "calling query hardware mapping for ess");
				result = RmGlobal.getInstance().getESSHWClientProxy().queryHardwareMapping();
			}
			else
			{
				// Calling the query hardware mapping call to SVC Server
				CSMCLILog.log.trace(this, "showdevice", "calling query hardware mapping for svc");
				result = RmGlobal.getInstance().getSVCHWClientProxy().queryHardwareMapping();
			}

			// A nonzero result type is reported through the result before any server data is read.
			if(result.getResultType() != 0)
			{
				CSMCLILog.log.trace(this, "showdevice", "query hardware mapping call failed with " +
						"result type = ", new String[]
						              {String.valueOf(result.getResultType())});
				throw getRmMetaProcessException(method, result);
			}

			// process the returned servers
			// both ESS and SVC results have same interface

			ServerConfig servArray[] = null;  

			// Results from both proxies are read through the common ServerConfigResults type, to
			// check that at least one server came back.
			ServerConfigResults geninfo = (ServerConfigResults) result;

			servArray = geninfo.getServerConfig();

			if((servArray == null) || (servArray.length == 0))
			{
				CSMCLILog.log.trace(this, "showdevice", "no servers were returned");
				throw new MetaProcessException(method, "RM_Showdevice.showdevice.1",
						new String[]{RmGlobal.getTimestamp()});
			}


			ESSServerConfigResults essResults = null;

			if(ess)
			{
				// For the ESS family, the generic array is replaced by the ESS-specific
				// configurations, which carry the element IDs and per-cluster fields used below.
				// If that array is empty, showdevice.2 is thrown.
				essResults = (ESSServerConfigResults) result;
				servArray = essResults.getSpecificServerConfig();
			}

			if((servArray == null) || (servArray.length == 0))
			{
				CSMCLILog.log.exit(this, "showdevice", "no servers were returned");
				throw new MetaProcessException(method, "RM_Showdevice.showdevice.2",
						new String[]{RmGlobal.getTimestamp()});
			}

			// process the server array


			SVCServerConfig myServer = null;

			HashMap devices = new HashMap();

			// key every returned server by its full device id
			for(int z = 0; z < servArray.length; z++)
			{
				// An ESS/DS box is keyed by its own element id, so only the requested family
				// matches; an SVC box by the requested type and its name.
				// Key format is TYPE:BOX:NAME. Type "SVC" and device name "abc" give
				// "SVC:<BOX_STRING>:ABC".
				String deviceKey = ess ? ((ESSServerConfig) servArray[z]).getDeviceElementID().toUpperCase() :
				new StringBuffer(devType).append(":").
				append(RmGlobal.BOX_STRING).append(":").append(servArray[z].getDeviceName()).
				toString().toUpperCase();
				// If two servers produce the same key, the map keeps only the later one.
				devices.put(deviceKey, servArray[z]); 
			}

			HashSet targets = new HashSet();


			// The map lookup finds at most one server, so targets ends up with zero or one entry.
			if(devices.containsKey(devID.toUpperCase()))
				targets.add(devices.get(devID.toUpperCase()));

			if(targets.size() > 0)
			{

				ServerConfig thisserver = (ServerConfig) targets.iterator().next();

				Object propsInfo[] = null;

				if(ess)
				{
					// A cluster state of 0 counts as connected and any other value as
					// disconnected. The state string lists cluster 0, then cluster 1, joined by a
					// semicolon.
					ESSServerConfig myESSServer = (ESSServerConfig) thisserver;

					// set up the cluster state string
					String c0st = ((myESSServer.getCluster0_state() == 0) ?
							RmGlobal.CONNECTED_STRING : RmGlobal.DISCONNECTED_STRING);
					String c1st = ((myESSServer.getCluster1_state() == 0) ?
							RmGlobal.CONNECTED_STRING : RmGlobal.DISCONNECTED_STRING);
					String cstate = c0st + RmGlobal.SEMICOLON_STRING + c1st;

					// Each ESS property joins the cluster 0 and cluster 1 values with ";"; for
					// example, IPs "a" and "b" give "a;b".
					propsInfo = createMetaInstance(method, mc, new String[] {
							RmGlobal.ID_STRING, myESSServer.getDeviceElementID(),
							RmGlobal.DEVTYPE_STRING, getDeviceType(myESSServer.getDeviceElementID()),
							RmGlobal.IP_STRING, (myESSServer.getCluster0_IpAddress() + ";" +
									myESSServer.getCluster1_IpAddress()),
						    	                   RmGlobal.USERNAME_STRING, (myESSServer.getCluster0_username() + ";" +
						    	                	                          myESSServer.getCluster1_username()),
						    	                   RmGlobal.PORT_STRING, (myESSServer.getCluster0_portNumber() + ";" +
						    	                	                          myESSServer.getCluster1_portNumber()),
						    	                   RmGlobal.STATE_STRING, cstate}).getProperties(2);
				}
				else	      
				{
					myServer = (SVCServerConfig) thisserver;

					// The SVC ID is rebuilt from the SVC type constant, not from the requested
					// type. The device name fills the IP column.
					String fulldevvalue = RmGlobal.SVC_TYPE + ":" +
					RmGlobal.BOX_STRING + ":" + myServer.getDeviceName();

					propsInfo = createMetaInstance(method, mc, new String[] {
							RmGlobal.ID_STRING, fulldevvalue.toUpperCase(),
							RmGlobal.DEVTYPE_STRING, getDeviceType(fulldevvalue.toUpperCase()),
							RmGlobal.IP_STRING, myServer.getDeviceName(),
						    RmGlobal.USERNAME_STRING, myServer.getUsername(),
						    RmGlobal.PORT_STRING, String.valueOf(myServer.getPortNumber()),
						    RmGlobal.STATE_STRING,
						    ((myServer.getServerState() == 0) ?
								RmGlobal.CONNECTED_STRING : RmGlobal.DISCONNECTED_STRING)}).getProperties(2);
				}


				// build a table with property data for output
				table = Formatter.buildHorizontalTable(propsInfo);

				System.out.println(table.toString());
			}
			else
			{
				// When no server matches the requested ID, the same message key is used as for an
				// empty ESS-specific list.
				CSMCLILog.log.exit(this, "showdevice", "no valid servers were found");
				throw new MetaProcessException(method, "RM_Showdevice.showdevice.2",
						new String[]{RmGlobal.getTimestamp()});
			}
		}
		catch (CSMException csmE)
		{
			CSMCLILog.log.exception(this, "showdevice", csmE);
			throw getRmMetaProcessException(method, csmE);
		}

		CSMCLILog.log.exit(this, "showdevice");
		// After the table is printed, the final throw carries the outcome of the hardware query
		// result.
		throw getRmMetaProcessException(method, result);
	}

}
