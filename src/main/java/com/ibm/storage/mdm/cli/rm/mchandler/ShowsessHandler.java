/*
 * Implements the RM_Showsess command for one session: it reads and validates the session name
 * parameter, fetches the session's details through the session manager proxy, and prints them as a
 * one-row horizontal table. Along the way it turns the numeric status into a label, sums the
 * exception counts over the session's sequences, and shows the shadowing and recoverable flags as
 * localized yes or no. Missing copy rules, an empty sequence list, a nonzero result type or a
 * CSMException each end in a MetaProcessException. The success path also ends by throwing one,
 * built from the command result.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.storage.common.cli.Formatter;
import com.ibm.storage.common.cli.Table;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

public class ShowsessHandler extends RmMetaClassHandler
{
    /**
     * Default constructor
     */
    public ShowsessHandler()
    {
        super("RM_Showsess");
    }

    /**
     * Shows the details of the specified session.
     * @param rm        RM Meta Method
     * @param rmMc      RM Meta Class
     */
    public void showsess(MetaMethod rm, MetaClass rmMc) throws MetaProcessException
    {
        CSMCLILog.log.entry(this, "showsess()");

        // Get session name
        //
        String sessionName = rm.getParamByName(RmGlobal.SESSION_NAME_STRING).getValue();

        // Validate session name
        //
        RmGlobal.validateSessionName(rm, sessionName);

        CmdResult cmdResult = null;

        try
        {
            // Get rm manager proxy.
            //
            SessionMgrInterface rmProxy = getRmGlobal().getRMClientProxy();

            CSMCLILog.log.trace(this, "showsess", "calling get session info with session name = " + sessionName);

            // Get session
            //
            cmdResult = rmProxy.getSessionInfo(sessionName);

            // Only result type 0 counts as success; the cast to SessionInfo on the next line
            // depends on this check.
            if (cmdResult.getResultType() != 0)
            {
                throw getRmMetaProcessException(rm, cmdResult);
            }
            SessionInfo sessInfo = (SessionInfo)cmdResult;

            // Get the information.
            //
            CopyRules cpRules = sessInfo.getCopyRules();
            // The copy type column is the copy rules' name, so a session without copy rules fails
            // with message RM_Showsess.showsess.1 and a timestamp.
            if (cpRules == null)
            {
                CSMCLILog.log.trace(this, "showsess", "no copy rules were returned");
                throw new MetaProcessException(rm, "RM_Showsess.showsess.1", new String[] {RmGlobal.getTimestamp()});
            }
            String cpType = cpRules.getName();
            String sessionState = sessInfo.getState();

            // Get status
            //
            String statusString = null;

            // Maps the status code to a label: 0 is normal, 1 is warning, 2 is severe, and any
            // other value, for example 3 or -1, falls through to inactive.
            switch(sessInfo.getStatus())
            {
                case 0:
                    statusString = RmGlobal.NORMAL_STRING;
                    break;
                case 1:
                    statusString = RmGlobal.WARNING_STRING;
                    break;
                case 2:
                    statusString = RmGlobal.SEVERE_STRING;
                    break;
                default:
                    statusString = RmGlobal.INACTIVE_STRING;
            }

            // Get number of volumes in error - the number of exceptions.
            //
            SequenceInfo[] sequenceInfo = sessInfo.getSequences();
            // A null or empty sequence list fails with message RM_Showsess.showsess.2 instead of
            // reaching the loop and reporting zero error volumes.
            if (sequenceInfo == null || sequenceInfo.length == 0)
            {
                CSMCLILog.log.trace(this, "showsess", "no sequences were returned");
                throw new MetaProcessException(rm, "RM_Showsess.showsess.2", new String[] {RmGlobal.getTimestamp()});
            }
            int errVols = 0;
            // The error volume count is the sum of the exception counts over all sequences; two
            // sequences reporting 2 and 3 exceptions give 5.
            for (int i = 0; i < sequenceInfo.length; i++)
            {
                errVols += sequenceInfo[i].getExceptionNum();
            }

            // Build metadata instance
            //
            String[] mdiStrings = new String[]
            {
                RmGlobal.SESSION_NAME_STRING,
                sessInfo.getSessionName(),
                RmGlobal.CPTYPE_STRING,
                cpType,
                RmGlobal.STATE_STRING,
                sessionState,
                RmGlobal.STATUS_STRING,
                statusString,
                RmGlobal.COPYSETS_STRING,
                String.valueOf(sessInfo.getNumCopysets()),
                RmGlobal.SHADOW_STRING,
                (sessInfo.isShadowing() ? RmGlobal.getProperty("YES") : RmGlobal.getProperty("NO")),
                RmGlobal.RECOV_STRING,
                (sessInfo.isRecoverable() ? RmGlobal.getProperty("YES") : RmGlobal.getProperty("NO")),
                RmGlobal.ERRVOLS_STRING,
                String.valueOf(errVols),
                RmGlobal.DESC_STRING,
                sessInfo.getDescription()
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
            // Errors from getting the proxy or from the query are logged, then rethrown as a meta
            // process exception.
            CSMCLILog.log.exception(this, "showsess", e);
            throw getRmMetaProcessException(rm, e);
        }

        // Reached only after the table has been printed, when cmdResult holds the successful
        // session result.
        CSMCLILog.log.exit(this, "showsess");
        // The final result is reported through the meta process exception.
        throw getRmMetaProcessException(rm, cmdResult);
    }
}
