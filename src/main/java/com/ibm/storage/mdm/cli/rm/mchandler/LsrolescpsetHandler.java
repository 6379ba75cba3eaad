/*
 * Lists the roles defined by a session's copy rules. The session info is fetched through the
 * session manager proxy, its CopyRules are read, and one MetaInstance is emitted per role, holding
 * the role name and a short description. The description is looked up as a property keyed by that
 * role name. Missing rules fail with key .1 and an empty role list with key .2. A non-zero result
 * type and a CSMException are converted into MetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Hashtable;

public class LsrolescpsetHandler extends RmMetaClassHandler
{
  // Constructor
  public LsrolescpsetHandler()
  {
    super("RM_Lsrolescpset");
  }

  public MetaInstance[] lsrolescpset(MetaMethod metaMethod,
                                     MetaClass   metaClass,
                                     Hashtable   metaLimits,
                                     String[]    extraData)
                                     throws MetaProcessException
  {
    CSMCLILog.log.entry(this, "lsrolescpset");

    MetaInstance[] metaInstances;

    String sessionName = metaMethod.getParamByName(RmGlobal.SESSION_NAME_STRING).getValue();
    // The name is validated before any remote call.
    RmGlobal.validateSessionName(metaMethod, sessionName);

    CmdResult cmdResult = null;

    try
    {
      // get session manager client proxy
      SessionMgrInterface clientProxy = getRmGlobal().getRMClientProxy();

      CSMCLILog.log.trace(this, "lsrolescpset", "calling get session info with session name = "
                          + sessionName);

      cmdResult = clientProxy.getSessionInfo(sessionName);

      // Result type 0 is the only success value.
      if (cmdResult.getResultType() == 0)
      {
        // A successful session info result is cast directly to SessionInfo.
        SessionInfo session = (SessionInfo)cmdResult;
        CopyRules rule = session.getCopyRules();

        if ( (rule == null)  )
        {
          // no results
          CSMCLILog.log.trace(this, "lsrolescpset", "no rules were returned");

          // Missing copy rules use key .1, which is separate from the no-roles key .2 below.
          throw new MetaProcessException (metaMethod,
                                          "RM_Lsrolescpset.lsrolescpset.1",
                                          new String[] {RmGlobal.getTimestamp()});
        }

        String[] roles = rule.getRoles();

        if(roles.length == 0)
        {
          // no results
          CSMCLILog.log.trace(this, "lsrolescpset", "no roles were returned");

          // An empty roles array is reported as its own error instead of producing an empty
          // listing.
          throw new MetaProcessException (metaMethod,
                                          "RM_Lsrolescpset.lsrolescpset.2",
                                          new String[] {RmGlobal.getTimestamp()});
        }

        // create meta instances
        metaInstances = new MetaInstance[roles.length];

        // One row per role, in the order getRoles returns them.
        for (int i = 0; i < roles.length; i++)
        {
          // RmGlobal.getProperty(roles[i]) uses the role name itself as the property key for its
          // description.
          metaInstances[i] =
          createMetaInstance(metaMethod, metaClass, new String[] {
                             RmGlobal.NAME_STRING,    roles[i],
                             RmGlobal.DESC_STRING,    RmGlobal.getProperty(roles[i]) //short desc
                             });
        }

      }
      else
      {
        // error
        CSMCLILog.log.trace(this, "lsrolescpset", "get session info call failed with result type = ",
                            new String[] {String.valueOf(cmdResult.getResultType())});

        // The failing result type is logged and then converted into an exception.
        throw getRmMetaProcessException(metaMethod, cmdResult);
      }
    }
    catch(CSMException exc)
    {
      // error
      CSMCLILog.log.exception(this, "lsrolescpset", exc);

      // The CSMException is logged before it is converted.
      throw getRmMetaProcessException(metaMethod, exc);
    }

    CSMCLILog.log.exit(this, "lsrolescpset");

    // Never empty, since an empty roles array throws above.
    return metaInstances;
  }
}
