package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SnmpAgentMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

/**
 * This class is a handler for the configuration services method mksnmp
 *
 */
public class MksnmpHandler extends RmMetaClassHandler
{
    /**
     * MksnmpHandler constructor.
     */
    public MksnmpHandler()
    {
        super("RM_Mksnmp");
    }


    /**
     * This method is handler for mksnmp.
     *
     * @param method
     *            The meta method.
     * @param mc
     *            The meta class.
     */
    // MetaData_RMCLIProject_mchandler_CLIMethod_start <~~ DO NOT MODIFY THIS LINE
    // mksnmp is a method in meta model (METHOD) RM_Mksnmp
    public void mksnmp(MetaMethod method, MetaClass mc)
        throws MetaProcessException
    {
        CSMCLILog.log.entry(this, "mksnmp");

        // get the input parameters
        String ip = method.getParamByName(RmGlobal.IP_STRING).getValue();
        String port = method.getParamByName(RmGlobal.PORT_STRING).getValue();


        CmdResult cr = null;

        try
		{
			// get the snmp client proxy
			SnmpAgentMgrInterface smProxy = getRmGlobal().getSNMPClientProxy();

			int portNo = 0;

			try
			{
				// Only decimal text is accepted here, e.g. "162"; "0xA2" fails with the
				// invalid-port message.
				portNo = Integer.parseInt(port);
			}
			catch (NumberFormatException nfe)
			{
				CSMCLILog.log.trace(this, "mksnmp", "invalid port number of " + port);
				throw new MetaProcessException(method, "RM_Mksnmp.addsnmp.1",
											   new String[] {RmGlobal.getTimestamp()});
			}

			// Limits the port to the 16-bit range 0 to 65535; 0 itself is accepted.
			if (portNo < 0 || portNo > 65535)
			{
				CSMCLILog.log.trace(this, "mksnmp", "port number " + port + " is out of range");
				throw new MetaProcessException(method, "RM_Mksnmp.addsnmp.2",
											   new String[] {RmGlobal.getTimestamp()});
			}

			// The original port text is logged; portNo is what is sent, so "0162" is logged as
			// typed but sent as 162.
			CSMCLILog.log.trace(this, "mksnmp", "calling add snmp manager with manager of " + ip + " and port of " + port);

			// we have to add the snmp
			cr = smProxy.addSNMPManager(ip, portNo);

			// once we get this  information
			if (cr.getResultType() != 0)
			{
				CSMCLILog.log.trace(this, "mksnmp", "add snmp manager call failed with result type = ", new String[] {"" +cr.getResultType()});
				throw getRmMetaProcessException(method, cr);
			}
		}
		catch (CSMException ce)
		{
			CSMCLILog.log.exception(this, "mksnmp", ce);
			throw getRmMetaProcessException(method, ce);
		}

        // Success also ends in a thrown exception built from the addSNMPManager result.
        CSMCLILog.log.exit(this, "mksnmp");
        // the outcome is always reported back through the exception
        throw getRmMetaProcessException(method, cr);
    }
// MetaData_RMCLIProject_mchandler_CLIMethod_end <~~ DO NOT MODIFY THIS LINE
}
