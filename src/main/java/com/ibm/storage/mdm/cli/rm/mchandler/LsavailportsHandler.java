/*
 * Lists the port pairs that could carry a path between a source and a target device LSS. Both IDs
 * are upper-cased and validated, each box's details (ESS name and WWN) are fetched through the ESS
 * hardware proxy, and both IDs are then looked up in the element catalog, whose nicknames are
 * parsed as integer logical IDs. These values feed one candidate path query, and each returned
 * path becomes a metainstance holding a source port, a target port and the fibre channel type. Any
 * non-zero result type, empty answer or CSMException ends in a MetaProcessException, and the
 * result array is returned only after every path has been converted.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.hw.base.ess.ESSInformation;
import com.ibm.csm.common.hw.base.ess.ESSPPRCCandidatePath;
import com.ibm.csm.common.hw.results.ess.ESSDetailsResult;
import com.ibm.csm.common.hw.results.ess.QueryCandidatePathsResult;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

import java.util.Hashtable;

/** 
 * This class handles lsavailports
 */
public class LsavailportsHandler extends PathBase {

    /**
     * constructor
     */
    public LsavailportsHandler() {
        super("RM_Lsavailports");
    }

    /**
     * implementation of business logic for metaclass handler
     * @param bpmm is the metamethod
     * @param mc is the metaclass
     * @param havalues is the hashtable of attribute IDs
     * @param attrNames is the entire array of attributes
     * @throws MetaProcessException if an error occurs
     * @return a metainstance array of obj
     */

    public MetaInstance[] lsavailports(MetaMethod bpmm, MetaClass mc, Hashtable havalues, String[] attrNames) throws MetaProcessException {

        CSMCLILog.log.entry(this, "lsavailports");

        // Upper-cased so that validation, the detail queries, the element lookup and the ID
        // comparisons below all work on the same form of the ID.
        String source = bpmm.getParamByName("source").getValue().toUpperCase();

        // Both IDs are checked before any proxy is obtained or called.
        RmGlobal.validateDeviceLSS(bpmm, source);
        
        String target = bpmm.getParamByName("target").getValue().toUpperCase();

        RmGlobal.validateDeviceLSS(bpmm, target);

        MetaInstance[] result = null;
        CmdResult csmobj = null;
        Entity[] entities = null;
        Element[] elements = null;
        
        try {
            ESSMgrInterface essgif = RmGlobal.getInstance().getESSHWClientProxy();
            ECMgrInterface ecgif = RmGlobal.getInstance().getECClientProxy();
            
            CSMCLILog.log.trace(this, "lsavailports", new StringBuffer().append("calling query ess details with source = ").append(source).toString());
            
            // Only the box part of the ID is sent; the details supply the ESS name and WWN that
            // the candidate path query needs later.
            csmobj = essgif.queryEssDetails(getBoxName(source));
            if (csmobj.getResultType() != 0) {
                CSMCLILog.log.trace(this, "lsavailports", "get source ess details call failed with result type = ", 
                        new String[] {String.valueOf(csmobj.getResultType())});
                throw getRmMetaProcessException(bpmm, csmobj);
            }

            // The cast relies on a zero result type from queryEssDetails carrying an
            // ESSDetailsResult; a null details block gets its own message key (.1), apart from a
            // failed call.
            ESSDetailsResult details = (ESSDetailsResult) csmobj;
            ESSInformation sourceinfo = details.getEssDetails();
            if (sourceinfo == null) {
                CSMCLILog.log.trace(this, "lsavailports", "source information was not returned");
                throw new MetaProcessException(bpmm, "RM_Lsavailports.lsavailports.1", new String[] {RmGlobal.getTimestamp()});
            }
            
            CSMCLILog.log.trace(this, "lsavailports", new StringBuffer().append("calling query ess details with target = ").append(target).toString());
            
            // The same checks are repeated for the target, which uses message key .2 when its
            // details are null; a failed call is also logged as an error here.
            csmobj = essgif.queryEssDetails(getBoxName(target));
            if (csmobj.getResultType() != 0) {
                CSMCLILog.log.trace(this, "lsavailports", "get target ess details call failed with result type = ", 
                        new String[] {String.valueOf(csmobj.getResultType())});
                CSMCLILog.log.error(this, "lsavailports", csmobj.toString());
                throw getRmMetaProcessException(bpmm, csmobj);
            }

            details = (ESSDetailsResult) csmobj;
            ESSInformation targetinfo = details.getEssDetails();
            if (targetinfo == null) {
                CSMCLILog.log.trace(this, "lsavailports", "target information was not returned");
                throw new MetaProcessException(bpmm, "RM_Lsavailports.lsavailports.2", new String[] {RmGlobal.getTimestamp()});
            }

            // Both IDs go under the single key "elementID", so one getElement call returns catalog
            // entries for source and target together.
            Hashtable params = new Hashtable();
            String[] tmp = new String[2];
            tmp[0] = source;
            tmp[1] = target;
            params.put("elementID", tmp);

            CSMCLILog.log.trace(this, "lsavailports", new StringBuffer().append("calling get element with source = ").append(source)
                                .append(" and target = ").append(target).toString());
            
            csmobj = ecgif.getElement(params);
            if (csmobj.getResultType() != 0) {
                CSMCLILog.log.trace(this, "lsavailports", "get element call failed with result type = ", 
                        new String[] {String.valueOf(csmobj.getResultType())});
                throw getRmMetaProcessException(bpmm, csmobj);
            }

            entities = ((ElementCatalogResult) csmobj).getEntities();
            if (entities == null || entities.length == 0) {
                CSMCLILog.log.error(this, "lsavailports", "no entities were found");
                throw new MetaProcessException(bpmm, "RM_Lsavailports.lsavailports.3", new String[] {RmGlobal.getTimestamp()});
            }

            boolean single_lss = false;

            elements = (Element[]) entities;
            if (elements == null || elements.length == 0) {
                CSMCLILog.log.error(this, "lsavailports", "no elements were found");
                throw new MetaProcessException(bpmm, "RM_Lsavailports.lsavailports.4", new String[] {RmGlobal.getTimestamp()});
            } else if (elements.length == 1) {
                if (!source.equalsIgnoreCase(target)) {
                    if (elements[0].getElementID().equalsIgnoreCase(target)) {
                        CSMCLILog.log.trace(this, "lsavailports", "no source device found");
                        throw new MetaProcessException(bpmm, "RM_Lsavailports.lsavailports.1", new String[] {RmGlobal.getTimestamp()});
                    } else {
                        CSMCLILog.log.trace(this, "lsavailports", "no target device found");
                        throw new MetaProcessException(bpmm, "RM_Lsavailports.lsavailports.2", new String[] {RmGlobal.getTimestamp()});
                    }
                } else {
                    Element[] tmpelements = new Element[2];
                    tmpelements[0] = elements[0];
                    tmpelements[1] = elements[0];
                    elements = tmpelements;
                    single_lss = true;
                }
            }
            int srclogid = -1;
            int tgtlogid = -1;
            // The catalog order is not assumed: if element 0 is the source it supplies the source
            // nickname and element 1 the target's, otherwise the roles swap. For a single LSS both
            // slots hold the same element, so both logical IDs are equal. A non-numeric nickname
            // makes Integer.parseInt throw NumberFormatException, which the CSMException handler
            // below does not catch.
            if (elements[0].getElementID().equalsIgnoreCase(source)) {
                if (single_lss) {
                    srclogid = Integer.parseInt(elements[0].getNickname());
                    tgtlogid = srclogid;
                } else {
                    srclogid = Integer.parseInt(elements[0].getNickname());
                    tgtlogid = Integer.parseInt(elements[1].getNickname());
                }
            } else {
                if (single_lss) {
                    tgtlogid = Integer.parseInt(elements[1].getNickname());
                    srclogid = tgtlogid;
                } else {
                    tgtlogid = Integer.parseInt(elements[0].getNickname());
                    srclogid = Integer.parseInt(elements[1].getNickname());
                }
            }
            
            CSMCLILog.log.trace(this, "lsavailports", new StringBuffer().append("submitting to server: src = ").append(sourceinfo.getEssName())
                                .append(", ").append(getLSSNum(source)).append(", ").append(srclogid).append(", ")
                                .append(sourceinfo.getEssWWN()).append(", tgt = ").append(targetinfo.getEssName())
                                .append(", ").append(getLSSNum(target)).append(", ").append(tgtlogid).append(", ")
                                .append(targetinfo.getEssWWN()).toString());

            // Arguments after the first are in source-then-target order: box name, LSS number,
            // logical ID and WWN for each side.
            csmobj = essgif.queryCandidatePaths(1, sourceinfo.getEssName(), 
                    getLSSNum(source), srclogid, sourceinfo.getEssWWN(), targetinfo.getEssName(),
                    getLSSNum(target), tgtlogid, targetinfo.getEssWWN());
            
            if (csmobj.getResultType() != 0) {
                CSMCLILog.log.trace(this, "lsavailports", "query candidate paths call failed with result type = ", 
                        new String[] {String.valueOf(csmobj.getResultType())});
                throw getRmMetaProcessException(bpmm, csmobj);
            }

            QueryCandidatePathsResult queryres = (QueryCandidatePathsResult) csmobj;
            ESSPPRCCandidatePath[] paths = queryres.getCandidatePaths();
            
            // An empty path list is reported as an error (.5) instead of returning an empty array.
            if (paths == null || paths.length == 0) {
                CSMCLILog.log.trace(this, "lsavailports", "no candidate paths were returned");
                throw new MetaProcessException(bpmm, "RM_Lsavailports.lsavailports.5", new String[] {RmGlobal.getTimestamp()});
            }

            result = new MetaInstance[paths.length];

            String src = null;
            String tgt = null;
            
            // One instance per candidate path; each port ID is built from that side's box name,
            // LSS and port, in that order.
            for (int i = 0; i < paths.length; i++) {
                src = createPortID((paths[i].getSourceBoxName()), (paths[i].getSourceLSS()), (paths[i].getSourcePort()));
                
                tgt = createPortID((paths[i].getTargetBoxName()), (paths[i].getTargetLSS()), (paths[i].getTargetPort()));

                result[i] = createMetaInstance(bpmm, mc, new String[] {
                        RmGlobal.SRC_STRING, src,
                        RmGlobal.TGT_STRING, tgt,
                        RmGlobal.TYPE_STRING, RmGlobal.FIBRE_CHANNEL_STRING
                        });
            }
        } catch (CSMException cmdmex) {
            // Proxy failures raised as CSMException are converted through the same helper that
            // handles non-zero result types.
            CSMCLILog.log.exception(this, "lsavailports", cmdmex);
            throw getRmMetaProcessException(bpmm, cmdmex);
        }

        CSMCLILog.log.exit(this, "lsavailports");
        
        return result;
    }
}
