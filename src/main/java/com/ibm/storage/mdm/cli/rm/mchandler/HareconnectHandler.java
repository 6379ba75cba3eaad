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
 * This class handles hareconnect for RM
 */
public class HareconnectHandler extends RmMetaClassHandler {

    /**
     * constructor
     */
    public HareconnectHandler() {
        super("RM_Hareconnect");
    }

    /**
     * implementation of business logic for metaclass handler
     * @param bpmm is the metamethod
     * @param mc is the metaclass
     * @throws MetaProcessException always, carrying the result of the reconnect
     */
    public void hareconnect(MetaMethod bpmm, MetaClass mc) throws MetaProcessException {

        CSMCLILog.log.entry(this, "hareconnect");

        CmdResult result = null;

        try {
            HAMgrInterface hamgif = getRmGlobal().getHAClientProxy();
            
            CSMCLILog.log.trace(this, "hareconnect", "calling reconnect");
            
            // Any non zero result type is treated as a failure and reported straight away.
            result = hamgif.reconnect();
            if (result.getResultType() != 0) {
                CSMCLILog.log.trace(this, "hareconnect", "reconnect call failed with result type = ", 
                        new String[] {String.valueOf(result.getResultType())});
                throw getRmMetaProcessException(bpmm, result);
            }
        } catch (CSMException cmdmex) {
            CSMCLILog.log.exception(this, "hareconnect", cmdmex);
            throw getRmMetaProcessException(bpmm, cmdmex);
        }
        CSMCLILog.log.exit(this, "hareconnect");
        // the result is reported through the exception, also on success
        throw getRmMetaProcessException(bpmm, result);
    }
}
