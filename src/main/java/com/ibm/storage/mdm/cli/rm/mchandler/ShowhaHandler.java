/*
 * Implements the RM_Showha command: it asks the HA manager proxy for the status of the servers and
 * prints a one-row horizontal table from the first server's HA status and the query's error
 * information. A nonzero result type or an empty server list ends in a MetaProcessException. Every
 * path leaves showha by throwing, including the success path, which ends with an exception built
 * from the command result after the table is printed.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.HAStatusResult;
import com.ibm.storage.common.cli.Formatter;
import com.ibm.storage.common.cli.Table;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

public class ShowhaHandler extends RmMetaClassHandler
{
    /**
     * Default constructor
     */
    public ShowhaHandler()
    {
        // Registers the handler under the RM_Showha meta class name, the same name that begins the
        // message key used below.
        super("RM_Showha");
    }

    /**
     * Queries the HA status of the RM servers.
     * @param rm        RM Meta Method
     * @param rmMc      RM Meta Class
     */
    public void showha(MetaMethod rm, MetaClass rmMc) throws MetaProcessException
    {
        CSMCLILog.log.entry(this, "showha");
        CmdResult cmdResult = null;

        try
        {
            // Get HA manager proxy.
            //
            HAMgrInterface haProxy = getRmGlobal().getHAClientProxy();

            CSMCLILog.log.trace(this, "showha", "calling get ha status");

            // Get HA status of the servers.
            //
            cmdResult = haProxy.getHAStatus();
            // Only a result type of 0 is treated as success; any other value becomes an exception
            // built from the result itself, so the cast below is reached only after this check.
            if (cmdResult.getResultType() != 0)
            {
                CSMCLILog.log.trace(this, "showha", "get ha status call failed with result type = ", new String[] {""+cmdResult.getResultType()});
                throw getRmMetaProcessException(rm, cmdResult);
            }
            HAStatusResult haStatus = (HAStatusResult)cmdResult;

            // Get server info.
            //
            HAServerInfo[] serverInfo = haStatus.getServerInfo();
            // A null or empty server list is reported with message RM_Showha.showha.1 and the
            // current timestamp, because the status shown is read from the first entry.
            if (serverInfo == null || serverInfo.length == 0)
            {
                CSMCLILog.log.trace(this, "showha", "no servers were returned from query ");
                throw new MetaProcessException(rm, "RM_Showha.showha.1", new String[] {RmGlobal.getTimestamp()});
            }

            // Get HA status
            //
            String statusStr = serverInfo[0].getHaStatus();

            // Get error info
            //
            String errInfoStr = null;
            CmdResult errInfo = haStatus.getErrorInfo();
            // With no error information, the column shows the localized text looked up with the
            // upper-cased NONE_STRING key instead of a null.
            if (errInfo == null)
            {
                errInfoStr = RmGlobal.getProperty(RmGlobal.NONE_STRING.toUpperCase());
            }
            else
            {
                errInfoStr = errInfo.toString();
            }

            // Build metadata instance
            //
            String[] mdiStrings = new String[]
            {
                RmGlobal.STATUS_STRING,
                statusStr,
                RmGlobal.ERR_STRING,
                errInfoStr,
            };

            // Build output table
            //
            Table table = Formatter.buildHorizontalTable(createMetaInstance(rm, rmMc, mdiStrings).getProperties(2));

            // Print out table
            //
            System.out.println(table.toString());
        }
        catch (CSMException e)
        {
            // Any CSMException from getting the proxy or running the query is logged and rethrown
            // as a meta process exception, so callers see one exception type.
            CSMCLILog.log.exception(this, "showha", e);
            throw getRmMetaProcessException(rm, e);
        }

        // Reached only after the table has been printed, when cmdResult holds the successful
        // status result.
        CSMCLILog.log.exit(this, "showha");
        // The final result is reported through the meta process exception.
        throw getRmMetaProcessException(rm, cmdResult);
    }
}
