package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

/** 
 * This class handles ha takeover for RM
 */
public class HatakeoverHandler extends RmMetaClassHandler {

    /**
     * constructor
     */
    public HatakeoverHandler() {
        super("RM_Hatakeover");
    }
    
    /**
     * implementation of business logic for metaclass handler
     * @param bpmm is the metamethod
     * @param mc is the metaclass
     * @throws MetaProcessException always, carrying the result of the takeover
     */
    public void hatakeover(MetaMethod bpmm, MetaClass mc) throws MetaProcessException {

        CSMCLILog.log.entry(this, "hatakeover");

        CmdResult result = null;

        try {
            HAMgrInterface hamgif = getRmGlobal().getHAClientProxy();
            CSMCLILog.log.trace(this, "hatakeover", "calling ha takeover");
            result = hamgif.haTakeover();
            // Any non zero result type counts as failure.
            if (result.getResultType() != 0) {
                CSMCLILog.log.trace(this, "hatakeover", "takeover call failed with result type = ", 
                        new String[] {String.valueOf(result.getResultType())});
                throw getRmMetaProcessException(bpmm, result);
            }
        } catch (CSMException cmdmex) {
            CSMCLILog.log.exception(this, "hatakeover", cmdmex);
            throw getRmMetaProcessException(bpmm, cmdmex);
        }
        
        CSMCLILog.log.exit(this, "hatakeover");
        
        // the result is reported through the exception, also on success
        throw getRmMetaProcessException(bpmm, result);
    }
}
