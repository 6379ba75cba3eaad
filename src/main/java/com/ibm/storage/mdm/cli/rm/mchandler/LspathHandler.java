/*
 * Lists existing paths by letting PathBase.getExistingPaths gather them as a list of MetaInstance
 * objects, then copying that list into an array. An empty list becomes a no-results error, and
 * session manager exceptions are converted into MetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

import java.util.ArrayList;
import java.util.Hashtable;

public class LspathHandler extends PathBase
{
  public LspathHandler()
  {
    super("RM_Lspath");
  }

  public MetaInstance[] lspath(MetaMethod metaMethod, 
                               MetaClass metaClass, 
                               Hashtable metaLimits, 
                               String[] extraData) 
                               throws MetaProcessException
  {
    CSMCLILog.log.entry(this, "lspath");

    MetaInstance[] mi;

    try
    {
      // Every element of the list must be a MetaInstance, because each one is cast below.
      ArrayList arrlist = getExistingPaths(metaMethod, metaClass, false);

      // An empty list is reported with key .2 rather than returned as an empty array, so callers
      // always get at least one instance.
      if(arrlist.size() == 0)
      {
        // all paths were filtered out
        CSMCLILog.log.trace(this, 
                            "lspath", "path list size is zero; all paths were filtered out");
        
        // error = no results
        throw new MetaProcessException(metaMethod, 
                                       "RM_Lspath.lspath.2",
                                       new String[] {RmGlobal.getTimestamp()});
      }

      // convert from ArrayList to MetaInstance array
      CSMCLILog.log.trace(this, 
                          "lspath", 
                          new StringBuffer().append("adding ").append(arrlist.size())
                          .append(" metainstances").toString());

      mi = new MetaInstance[arrlist.size()];

      for(int i=0; i < arrlist.size(); i++)
      {
        // The copy keeps the list order.
        mi[i] = (MetaInstance)arrlist.get(i);
      }
    }
    catch(CSMException exc)
    {
      // error
      CSMCLILog.log.exception(this, "lspath", exc);

      // The CSMException is logged before it is converted.
      throw getRmMetaProcessException(metaMethod, exc);
    }

    CSMCLILog.log.exit(this, "lspath");

    return mi;
  }
}
