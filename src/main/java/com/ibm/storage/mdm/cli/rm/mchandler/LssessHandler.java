/*
 * Lists session overviews. All overviews are fetched through the session manager proxy, and only
 * those passing up to three optional filters are kept: explicit session names from extraData, a
 * copy rules name, and a status string. Each kept session becomes a MetaInstance of display
 * fields. An empty filter parameter becomes null, meaning the filter is not applied. Matches are
 * written into a scratch array of the full length and then trimmed. An empty server list fails
 * with key .1, a list emptied by the filters fails with key .2, and result and session manager
 * failures are converted into MetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SessionList;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.HashSet;
import java.util.Hashtable;

public class LssessHandler extends RmMetaClassHandler
{
  // Constructor
  public LssessHandler()
  {
    super("RM_Lssess");
  }

  public MetaInstance[] lssess(MetaMethod metaMethod,
                               MetaClass   metaClass,
                               Hashtable   metaLimits,
                               String[]    extraData)
                               throws MetaProcessException
  {
    CSMCLILog.log.entry(this, "lssess");

    MetaInstance[] mi;

    // get arguments

    // copy rules name
    String cptype = metaMethod.getParamByName(RmGlobal.CPTYPE_STRING).getValue();
    // With a null copy type, sessions of every copy rules name pass.
    if(cptype.length() == 0)
    {
      cptype = null;
    }

    // status
    String status = metaMethod.getParamByName(RmGlobal.STATUS_STRING).getValue();
    if(status.length() == 0)
    {
      // The status variable is reused later to hold the display status, after all filtering is
      // finished.
      status = null;
    }

    // session name(s)
    if( (extraData != null) && (extraData.length > 0) )
    {
      for(int i=0; i < extraData.length; i++)
      {
        // Every requested name is validated before the proxy is contacted.
        RmGlobal.validateSessionName(metaMethod, extraData[i]);
      }
    }
    else
    {
      // if none are supplied, then extraData[] is ok w/null
      extraData = null;
      // Both a null and an empty extraData are normalised to null, so the set below is built only
      // when names were given.
      CSMCLILog.log.trace(this, "lssess", "no session names were specified");
    }


    CmdResult cmdResult = null;

    try
    {
      // get session manager client proxy
      SessionMgrInterface clientProxy = getRmGlobal().getRMClientProxy();

      CSMCLILog.log.trace(this, "lssess", "calling get session overviews");

      // All overviews are fetched in one call; filtering happens locally.
      cmdResult = clientProxy.getSessionOverviews();

      // Result type 0 is the only success value.
      if (cmdResult.getResultType() == 0)
      {
        SessionList list = (SessionList)cmdResult;

        SessionOverview[] sessions = list.getOverviews();

        if( (sessions == null) || (sessions.length == 0) )
        {
          // no results
          CSMCLILog.log.trace(this, "lssess", "no results were returned");

          // An empty server list uses key .1, which is distinct from the filtered-out key .2.
          throw new MetaProcessException(metaMethod,
                                         "RM_Lssess.lssess.1",
                                         new String[] {RmGlobal.getTimestamp()});
        }

        // process parms
        HashSet sess = null;

        // convert names to set for fast retrieval
        if(extraData != null)
        {
          // Because a set is used, a name given twice yields only one row. Names are matched
          // exactly by equals, unlike the copy type and status filters, which ignore case.
          sess = new HashSet();
          for(int i=0; i < extraData.length; i++)
          {
            sess.add(extraData[i]);
          }
        }

        // reusable vars
        SessionOverview overview;
        String cpName;

        // create mi temporary storage
        SessionOverview[] retSess = new SessionOverview[sessions.length];
        // Counts the matches stored so far; it is also the next free slot in retSess.
        int retCount = 0;

        // step through sessions, comparing against parameters
        for(int i=0; i < sessions.length; i++)
        {
          overview = sessions[i];

          // only process if session names are not extraData or
          // this session is selected
          if( (sess != null) && (!sess.contains(overview.getSessionName())) )
          {
            // Sessions not named in the request are skipped when names were given.
            continue; // try next session
          }

          // check name
          if( (cptype != null) &&
              (!cptype.equalsIgnoreCase(overview.getCopyRules().getName())) )
          {
            // The copy rules name is compared ignoring case.
            continue; // try next session
          }

          // check status
          if( (status != null) &&
              (!status.equalsIgnoreCase(overview.getStatusStr(overview.getStatus()))) )
          {
            // The status filter is compared, ignoring case, against the text form of the session's
            // numeric status.
            continue; // try next session
          }

          // store session data
          retSess[retCount++] = sessions[i];
        }

        // For example, if 5 sessions arrive and none passes all three filters, retCount stays 0
        // and key .2 is thrown.
        if(retCount == 0) // could be 0
        {
          // error = no results
          CSMCLILog.log.trace(this, "lssess", "all sessions were filtered out");

          throw new MetaProcessException(metaMethod,
                                         "RM_Lssess.lssess.2",
                                         new String[] {RmGlobal.getTimestamp()});
        }

        // For example, if 2 of 5 sessions pass, a 2-element array replaces the 5-element one. If
        // all 5 pass, the original array is kept.
        if(sessions.length != retCount) // could be too many
        {
          // need to adjust
          sessions = new SessionOverview[retCount];

          for(int i=0; i < retCount; i++)
          {
            sessions[i] = retSess[i];
          }
        }

        // create meta instances for all selections
        mi = new MetaInstance[sessions.length];

        for (int i = 0; i < sessions.length; i++)
        {
          overview = sessions[i];

          // The copy rules name is read again for the output field.
          cpName = overview.getCopyRules().getName();

          // figure out status
          switch (overview.getStatus()) {
            // Status codes map as follows: 0 is normal, 1 is warning, 2 is severe, and any other
            // value is shown as inactive.
            case 0:
	      status = RmGlobal.NORMAL_STRING;
	      break;
            case 1:
	      status = RmGlobal.WARNING_STRING;
	      break;
            case 2:
	      status = RmGlobal.SEVERE_STRING;
	      break;
            default:
	      status = RmGlobal.INACTIVE_STRING;
	      break;
          }

          // The copy set count is boxed and converted to a string. The boolean flags become the
          // localised YES or NO properties.
          mi[i] =
          createMetaInstance(metaMethod, metaClass, new String[] {
                             RmGlobal.SESSION_NAME_STRING,  overview.getSessionName(),
                             RmGlobal.STATUS_STRING,        status,
                             RmGlobal.STATE_STRING,         overview.getState(),
                             RmGlobal.CPTYPE_STRING,        cpName,
                             RmGlobal.RECOV_STRING,         (overview.isRecoverable() ?
                                                    RmGlobal.getProperty("YES") :
                                                    RmGlobal.getProperty("NO") ),
                             RmGlobal.SHADOW_STRING,        (overview.isShadowing() ?
                                                    RmGlobal.getProperty("YES") :
                                                    RmGlobal.getProperty("NO") ),
                             RmGlobal.COPYSETS_STRING,      (new Integer(overview.getNumCopysets())).toString(),
                             RmGlobal.ERR_STRING,           (overview.isExceptionFound() ?
                                                    RmGlobal.getProperty("YES") :
                                                    RmGlobal.getProperty("NO") )
                             });
        }
      }
      else
      {
        // error
        CSMCLILog.log.trace(this, "lssess", "get session call failed with result type = ",
                            new String[] {String.valueOf(cmdResult.getResultType())});

        // The failing result type is logged before the command result is converted.
        throw getRmMetaProcessException(metaMethod, cmdResult);
      }
    }
    catch(CSMException exc)
    {
      // error
      CSMCLILog.log.exception(this, "lssess", exc);

      throw getRmMetaProcessException(metaMethod, exc);
    }

    CSMCLILog.log.exit(this, "lssess");

    // The array is never empty, because both the empty list and the filtered-out cases throw.
    return mi;
  }
}
