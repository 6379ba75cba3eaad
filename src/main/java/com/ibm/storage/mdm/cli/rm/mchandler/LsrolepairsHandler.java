/*
 * Lists the role pairs of one session. The session name is validated, the session info is fetched
 * through the session manager proxy, and one MetaInstance is built for each SequenceInfo. Each
 * instance carries the role pair's name, its recoverable, error and shadowing flags, its error,
 * recoverable, shadowing and total pair counts, and a reformatted timestamp. A non-zero result
 * type and a CSMException are converted into MetaProcessException. A result of the wrong class, a
 * null session and an empty or null sequence list all share key .1, so the user sees the same
 * no-results message for each.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Hashtable;

public class LsrolepairsHandler extends RmMetaClassHandler
{
  // Constructor
  public LsrolepairsHandler()
  {
    super("RM_Lsrolepairs");
  }

  public MetaInstance[] lsrolepairs(MetaMethod metaMethod,
                                    MetaClass   metaClass,
                                    Hashtable   metaLimits,
                                    String[]    extraData)
                                    throws MetaProcessException
  {
    CSMCLILog.log.entry(this, "lsrolepairs");

    MetaInstance[] metaInstances;

    String sessionName = metaMethod.getParamByName("session_name").getValue();
    // Validation happens before the proxy is contacted.
    RmGlobal.validateSessionName(metaMethod, sessionName);

    CmdResult cmdResult = null;

    try
    {
      // get session manager client proxy
      SessionMgrInterface clientProxy = getRmGlobal().getRMClientProxy();

      CSMCLILog.log.trace(this, "lsrolepairs", "calling get session info with session name = "
                          + sessionName);

      cmdResult = clientProxy.getSessionInfo(sessionName);

      // Result type 0 is the only success value; any other value goes to the else branch and is
      // turned into an exception from the command result.
      if (cmdResult.getResultType() == 0)
      {
        SessionInfo session = null;

        try
        {
          // A ClassCastException is caught right here and reported as no results, so a result of
          // an unexpected class does not escape as a runtime error.
          session = (SessionInfo)cmdResult;

        } catch (ClassCastException cce) {

          CSMCLILog.log.trace(this, "lsrolepairs", "no results were returned; cmdResult cast exception");

          throw new MetaProcessException (metaMethod,
                                          "RM_Lsrolepairs.lsrolepairs.1",
                                          new String[] {RmGlobal.getTimestamp()});
        }

        if(session == null)
        {
          // no session information returned
          CSMCLILog.log.trace(this, 
                              "lsrolepairs", 
                              "no results were returned; cmdResult has no session information");

          // Uses the same key .1 as the cast failure and the empty sequence case.
          throw new MetaProcessException (metaMethod,
                                          "RM_Lsrolepairs.lsrolepairs.1",
                                          new String[] {RmGlobal.getTimestamp()});
        }

        // Each sequence becomes one output row.
        SequenceInfo[] seqInfo = session.getSequences();

        if ( (seqInfo == null) || (seqInfo.length == 0) )
        {
          // no results
          CSMCLILog.log.trace(this, "lsrolepairs", "no results were returned");

          // A null sequence array and an empty one are both reported as no results.
          throw new MetaProcessException (metaMethod,
                                          "RM_Lsrolepairs.lsrolepairs.1",
                                          new String[] {RmGlobal.getTimestamp()});
        }

        // create meta instances
        metaInstances = new MetaInstance[seqInfo.length];

        // Rows come out in the order the session returns its sequences.
        for (int i = 0; i < seqInfo.length; i++)
        {
          // The error flag is derived from the exception count: 0 gives NO and anything else gives
          // YES. For example, an exception count of 3 yields error YES and an error volume count
          // of "3". The remaining counts are converted to strings with String.valueOf.
          metaInstances[i] =
          createMetaInstance(metaMethod, metaClass, new String[] {
                             RmGlobal.NAME_STRING,    seqInfo[i].getSequenceName(),
                             RmGlobal.RECOV_STRING,   (seqInfo[i].isRecoverable() ?
                                                       RmGlobal.getProperty("YES") :
                                                       RmGlobal.getProperty("NO") ),
                             RmGlobal.ERR_STRING,     ((seqInfo[i].getExceptionNum() == 0) ?
                                                       RmGlobal.getProperty("NO") :
                                                       RmGlobal.getProperty("YES") ),
                             RmGlobal.SHADOW_STRING,  (seqInfo[i].isShadowing() ?
                                                       RmGlobal.getProperty("YES") :
                                                       RmGlobal.getProperty("NO") ),
                             RmGlobal.ERRVOLS_STRING, String.valueOf(seqInfo[i].getExceptionNum()),
                             RmGlobal.RECOVPAIRS_STRING, String.valueOf(seqInfo[i].getRecoverableNum()),
                             RmGlobal.SHADOWPAIRS_STRING, String.valueOf(seqInfo[i].getNumShadowing()),
                             RmGlobal.TOTALPAIRS_STRING, String.valueOf(seqInfo[i].getTotalNumPairs()),
                             RmGlobal.TIMESTMP_STRING, RmGlobal.reformatDate(metaMethod,
                                                       seqInfo[i].getTimestamp())
                             });
        }

      }
      else
      {
        // error
        CSMCLILog.log.trace(this, "lsrolepairs", "get session info call failed with result type = ",
                            new String[] {String.valueOf(cmdResult.getResultType())});

        // The result type is logged before the command result is converted.
        throw getRmMetaProcessException(metaMethod, cmdResult);
      }
    }
    catch(CSMException exc)
    {
      // error
      CSMCLILog.log.exception(this, "lsrolepairs", exc);

      // Session manager exceptions from the proxy call are logged and converted.
      throw getRmMetaProcessException(metaMethod, exc);
    }

    CSMCLILog.log.exit(this, "lsrolepairs");

    // The array always holds at least one instance, because an empty sequence list throws instead.
    return metaInstances;
  }
}
