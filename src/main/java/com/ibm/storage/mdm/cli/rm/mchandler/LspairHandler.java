/*
 * Lists the copy pairs of one session, selected either by a role pair or by a copy set (exactly
 * one of the two must be given), optionally narrowed to a single state, and returns one
 * MetaInstance of display fields per pair. The parameters are read and validated first. Then the
 * session manager proxy is queried, and a result type of 0 counts as success. The pairs are
 * checked for emptiness, filtered by state, and turned into instances. Every failure ends as a
 * MetaProcessException: either one built from an "RM_Lspair.lspair.N" message key, or one
 * converted from the command result or a CSMException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Pair;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.PairInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class LspairHandler extends RmMetaClassHandler
{
  // Constructor
  public LspairHandler()
  {
    // The same string is the prefix of every message key this handler throws, such as
    // "RM_Lspair.lspair.1".
    super("RM_Lspair");
  }

  public MetaInstance[] lspair(MetaMethod metaMethod,
                               MetaClass   metaClass,
                               Hashtable   metaLimits,
                               String[]    extraData)
                               throws MetaProcessException
  {
    CSMCLILog.log.entry(this, "lspair");

    PairInfo pairResult = null;
    MetaInstance[] metaInstances;

    // get arguments
    String sessionName = metaMethod.getParamByName(RmGlobal.SESSION_NAME_STRING).getValue();
    // Session name validation runs before any session manager call is made.
    RmGlobal.validateSessionName(metaMethod, sessionName);

    String roleName = metaMethod.getParamByName(RmGlobal.ROLEPAIR_STRING).getValue();
    // Both the role pair and the copy set are upper-cased, so lower-case user input is normalised
    // before validation and lookup.
    roleName = roleName.toUpperCase(); // force upper case

    String copyset = metaMethod.getParamByName(RmGlobal.CPSET_STRING).getValue().toUpperCase();

    // Must be rolepair OR copyset
    if( (  (roleName.length() == 0) && (copyset.length() == 0) ) ||
        ( (roleName.length() != 0) && (copyset.length() != 0))   )
    {
      // Reached when the two inputs are both empty or both non-empty, so the user must supply
      // exactly one of them; this case is reported with key .1.
      CSMCLILog.log.trace(this, "lspair", "role pair length = " +
                          roleName.length() + ", copyset length = " +
                          copyset.length());

      // error -> both supplied or both not supplied
      throw new MetaProcessException(metaMethod,
                                     "RM_Lspair.lspair.1",
                                     new String[] {RmGlobal.getTimestamp()});
    }
    else
    {
      // Exactly one of the two inputs is non-empty here, and the empty one becomes null so that
      // later branches test for null rather than for length.
      if(roleName.length() == 0)
      {
        roleName = null;
      }
      if(copyset.length() == 0)
      {
        copyset = null;
      }
    }

    if (copyset != null)
    {
      // Only the copy set is checked as a volume; the role pair name gets no validation here.
      RmGlobal.validateVolume(metaMethod, copyset);
    }

    // An empty state string means no state filtering is done below.
    String stateSearch = metaMethod.getParamByName(RmGlobal.STATE_STRING).getValue();

    CmdResult cmdResult = null;

    try
    {
      // get session manager client proxy
      SessionMgrInterface clientProxy = getRmGlobal().getRMClientProxy();

      // When the copy set is null, the role pair is guaranteed non-null by the exclusive check
      // above.
      if(copyset != null)
      {
        // by copyset
        CSMCLILog.log.trace(this, "lspair", "calling get pair info by copyset "+
                                 "with session name = " + sessionName +
                                 " and copyset = " + copyset);

        cmdResult = clientProxy.getPairInfoByCopyset(sessionName, copyset);

        // Result type 0 is the only value treated as success; any other value is turned into an
        // exception built from the command result.
        if (cmdResult.getResultType() == 0)
        {
          pairResult = (PairInfo)cmdResult;
          Pair[] pairs = pairResult.getPairs();

          // The copy set path has its own emptiness check with key .2, ahead of the shared check
          // with key .4 further down.
          if ( (pairs == null) || (pairs.length == 0) )
          {
            // no results
            CSMCLILog.log.trace(this, "lspair", "no pairs were returned");

            throw new MetaProcessException(metaMethod,
                                           "RM_Lspair.lspair.2",
                                           new String[] {RmGlobal.getTimestamp()});
          }

          // check for role pair name
          if (pairs[0].getSeqName() == null)
          {
            // Only the first pair's role pair (sequence) name is checked; if it is null, the
            // request fails with key .3.
            CSMCLILog.log.trace(this, "lspair", "no role pair was returned");

            throw new MetaProcessException(metaMethod,
                                           "RM_Lspair.lspair.3",
                                           new String[] {RmGlobal.getTimestamp()});
          }
        }
        else
        {
          // error
          CSMCLILog.log.trace(this, "lspair", "get pair info by copyset call failed with result type = ",
                              new String[] {String.valueOf(cmdResult.getResultType())});

          throw getRmMetaProcessException(metaMethod, cmdResult);
        }
      }
      else
      {
        // by role pair
        CSMCLILog.log.trace(this, "lspair", "calling get pair info by copyset "+
                                 "with session name = " + sessionName +
                                 " and rolepair = " + roleName);

        cmdResult = clientProxy.getPairInfo(sessionName, roleName);

        if (cmdResult.getResultType() == 0)
        {
          // A successful result is assumed to be a PairInfo, as on the copy set path.
          pairResult = (PairInfo)cmdResult;
        }
        else
        {
          // error
          CSMCLILog.log.trace(this, "lspair", "get pair info by rolepair call failed with result type = ",
                              new String[] {String.valueOf(cmdResult.getResultType())});

          throw getRmMetaProcessException(metaMethod, cmdResult);
        }
      }

      // Both lookup paths converge here with pairResult set.
      Pair[] pairs = pairResult.getPairs();

      if ( (pairs == null) || (pairs.length == 0) )
      {
        // no results
        CSMCLILog.log.trace(this, "lspair", "no pairs were returned");

        // Key .4 is also used when the state filter leaves nothing, so "no pairs" and "no pairs in
        // that state" look the same to the user.
        throw new MetaProcessException(metaMethod,
                                       "RM_Lspair.lspair.4",
                                       new String[] {RmGlobal.getTimestamp()});
      }

      // check request to only return one state
      if (!stateSearch.equals(""))
      {
        // Matches are collected in the original pair order.
        ArrayList findPairs = new ArrayList();

        // step through pairs, looking for specified state
        for (int i=0; i < pairs.length; i++)
        {
          // Spaces are removed from the pair's state before it is compared. For example, "Ab Cd
          // Ef" becomes "AbCdEf", which then matches a search of "abcdef".
          String pairState = pairs[i].getState();
          int where = pairState.indexOf(" ");

          // The loop needs a space at index 1 or later. If a state begins with a space, indexOf
          // returns 0, the loop never runs, and none of that state's spaces are removed.
          while(where > 0) // outputted state will be space delimited
          {
            // strip spaces
            String left = pairState.substring(0,where);
            // Skipping where+1 drops exactly one space character on each pass.
            String right = pairState.substring(where+1, pairState.length());
                                               // where + length of space
            pairState = left + right;

            where = pairState.indexOf(" ");
          }

          // The search text is not stripped of its own spaces; only case is ignored.
          if(stateSearch.equalsIgnoreCase(pairState))
          {
            findPairs.add(pairs[i]);
          }
        }

        if(findPairs.size() == 0)
        {
          // none found with specified state
          CSMCLILog.log.trace(this, "lspair", "no pairs were returned from state filtering");

          throw new MetaProcessException(metaMethod,
                                     "RM_Lspair.lspair.4",
                                     new String[] {RmGlobal.getTimestamp()});
        }

        // The array is rebuilt only when some pairs were dropped. If every pair matched, the
        // original array is kept.
        if(findPairs.size() != pairs.length)
        {
          // need to adjust
          Iterator iter = findPairs.iterator();
          Pair [] updatedPairs = new Pair[findPairs.size()];
          int count = 0;

          while(iter.hasNext())
          {
            // The iterator order is the insertion order, so the filtered pairs keep their original
            // relative order.
            updatedPairs[count++] = (Pair)iter.next();
          }

          pairs = updatedPairs;
        }
      }

      // create meta instance
      metaInstances = new MetaInstance[pairs.length];

      // One instance is made per remaining pair. Fields go in as an alternating name/value array.
      for (int i = 0; i < metaInstances.length; i++)
      {
        // The three boolean flags become the localised YES or NO property, the timestamp goes
        // through reformatDate, and the last result is reduced to its message key.
        metaInstances[i] =
          createMetaInstance(metaMethod, metaClass, new String[] {
            RmGlobal.SRC_STRING,     pairs[i].getSourceID(),
            RmGlobal.TGT_STRING,     pairs[i].getTargetID(),
            RmGlobal.ROLEPAIR_STRING,pairs[i].getSeqName(),
            RmGlobal.STATE_STRING,   pairs[i].getState(),
            RmGlobal.RECOV_STRING,   (pairs[i].isRecoverable() ?
                                      RmGlobal.getProperty("YES") :
                                      RmGlobal.getProperty("NO") ),
            RmGlobal.SHADOW_STRING,  (pairs[i].isShadowing() ?
                                      RmGlobal.getProperty("YES") :
                                      RmGlobal.getProperty("NO") ),
            RmGlobal.NEW_STRING,     (pairs[i].isNew() ?
                                      RmGlobal.getProperty("YES") :
                                      RmGlobal.getProperty("NO") ),
            RmGlobal.CPSET_STRING,   pairs[i].getCopyset(),
            RmGlobal.TIMESTMP_STRING,RmGlobal.reformatDate(metaMethod,
                                                           pairs[i].getTimestamp()),
            RmGlobal.LAST_RES_STRING,pairs[i].getLastResult().getMsgKey()
          });
      }
    }
    catch(CSMException exc)
    {
      // error
      CSMCLILog.log.exception(this, "lspair", exc);

      // Session manager exceptions are logged and then rethrown as a MetaProcessException.
      throw getRmMetaProcessException(metaMethod, exc);
    }

    CSMCLILog.log.exit(this, "lspair");

    // Every path that reaches this return has at least one pair, so the array is never empty.
    return metaInstances;
  }
}
