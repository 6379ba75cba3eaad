/*
 * Lists the copy sets of one session, optionally narrowed to a single copy set named by the H1
 * parameter. The session name is validated, and H1 is validated only when it is not empty. All
 * copy sets of the session are then fetched through the session manager proxy and filtered. Each
 * remaining copy set becomes a metainstance with its ID, the session name and the number of its
 * elements. A session with no copy sets (.1) and an H1 that matches nothing (.2) give different
 * messages.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Hashtable;
import java.util.List;

/** 
 * This class handles the lscpset metamethod
 */
public class LscpsetHandler extends RmMetaClassHandler {

    /**
     * constructor
     */
    public LscpsetHandler() {
        super("RM_Lscpset");
    }

    /**
     * implementation of business logic for metaclass handler
     * @param bpmm is the metamethod
     * @param mc is the metaclass
     * @param havalues is the hashtable of objs
     * @param attrNames is the entire array of attributes
     * @throws MetaProcessException if an error occurs
     * @return a metainstance array of obj
     */

    public MetaInstance[] lscpset(MetaMethod bpmm, MetaClass mc, Hashtable havalues, String[] attrNames) throws MetaProcessException {

        CSMCLILog.log.entry(this, "lscpset");

        String sessionname = bpmm.getParamByName(RmGlobal.SESSION_NAME_STRING).getValue();

        RmGlobal.validateSessionName(bpmm, sessionname);

        MetaInstance[] result = null;
        String h1 = bpmm.getParamByName(RmGlobal.H1_STRING).getValue();
        // An empty H1 means no filter, so it is not validated as a volume.
        if (!h1.equals("")) {
            RmGlobal.validateVolume(bpmm, h1);
        }

        CmdResult rmobj = null;

        try {
            SessionMgrInterface rmif = getRmGlobal().getRMClientProxy();
            CSMCLILog.log.trace(this, "lsavailports", new StringBuffer().append("calling get all copysets with serssion name = ").append(sessionname).toString());
            rmobj = rmif.getAllCopysets(sessionname);
            // A non-zero result type is turned into a MetaProcessException before the result is
            // cast to CopysetInfo below.
            if (rmobj.getResultType() != 0) {
                CSMCLILog.log.trace(this, "lscpset", "get all copysets call failed with result type = ", new String[]{String.valueOf(rmobj.getResultType())});
                throw getRmMetaProcessException(bpmm, rmobj);
            }

            CopysetInfo info = (CopysetInfo) rmobj;
            CopySet[] setinfo = info.getCopysets();
            if (setinfo == null || setinfo.length == 0) {
                CSMCLILog.log.trace(this, "lscpset", "no copy sets were returned");
                throw new MetaProcessException(bpmm, "RM_Lscpset.lscpset.1", new String[]{RmGlobal.getTimestamp()});
            }

            CopySet[] filtered = null;
            // The match ignores case and stops at the first hit, so at most one copy set is kept;
            // H1 "x" matches copy set "X". If nothing matches, filtered stays null and the check
            // below reports .2.
            if (h1.length() > 0) {
                for (int i = 0; i < setinfo.length; i++) {
                    if (setinfo[i].getCopySetID().equalsIgnoreCase(h1)) {
                        filtered = new CopySet[1];
                        filtered[0] = setinfo[i];
                        break;
                    }
                }
            } else {
                filtered = setinfo;
            }

            if (filtered == null || filtered.length == 0) {
                throw new MetaProcessException(bpmm, "RM_Lscpset.lscpset.2", new String[]{RmGlobal.getTimestamp()});
            }

            result = new MetaInstance[filtered.length];

            // NUMVOLS is the size of the copy set's element list, converted to a decimal string.
            for (int i = 0; i < filtered.length; i++) {
                List vollist = filtered[i].getElements();

                result[i] = createMetaInstance(bpmm, mc, 
                        new String[]{RmGlobal.H1_STRING, filtered[i].getCopySetID(), 
                        RmGlobal.SESSION_NAME_STRING, sessionname, 
                        RmGlobal.NUMVOLS_STRING, new Integer(vollist.size()).toString()});

            }
        } catch (CSMException cmdmex) {
            // Proxy failures raised as CSMException are converted through the same helper that
            // handles non-zero result types.
            CSMCLILog.log.exception(this, "lscpset", cmdmex);
            throw getRmMetaProcessException(bpmm, cmdmex);
        }

        CSMCLILog.log.exit(this, "lscpset");
        
        return result;
    }
}
