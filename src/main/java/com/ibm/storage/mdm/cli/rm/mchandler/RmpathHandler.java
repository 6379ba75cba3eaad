/*
 * Removes one port pair from a path between a source and a target logical subsystem. Through the
 * EC client, rmpath looks up four element catalog entries in this order: source box, source LSS,
 * target box, target LSS. Each box element's nickname gives a WWNN and each LSS element's nickname
 * gives an SSID. It then loads the existing paths with getExistingPaths, drops the entry whose
 * ports match the request, and sends either the remaining pairs or the removed pair to the ESS
 * client's pathCommand. A failed or empty lookup stops with a MetaProcessException, and success
 * also ends with a thrown one built from the last result.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.base.ess.PathFlags;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class RmpathHandler extends PathBase {

	public RmpathHandler(){
		super("RM_Rmpath");
	}
	
    public void rmpath(MetaMethod meta, MetaClass metaclass)
            throws MetaProcessException {
    	CSMCLILog.log.entry(this, "rmpath");
    	CmdResult cmdResult = null;
    	
    	// Obtain and validate the parameters
    	String source = meta.getParamByName(RmGlobal.SOURCE_STRING).getValue().toUpperCase();
    	RmGlobal.validatePath(meta, source);
    	
    	String target = meta.getParamByName(RmGlobal.TARGET_STRING).getValue().toUpperCase();
    	RmGlobal.validatePath(meta, target);
    	
    	boolean found = false;
    	
    	try {
    		ECMgrInterface client = getRmGlobal().getECClientProxy();
    		
    		// Need the wwnn and ssid of both source and target
    		
    		// Query element catalog for box
    		Hashtable sourceBox = new Hashtable();
    		// Each catalog query is a table with the single key "elementID". Here it holds only
    		// the box part of the source path.
    		sourceBox.put("elementID", this.getBoxID(source));
    		
    		CSMCLILog.log.trace(this, "rmpath", "calling get element with source path = " + source);
    		cmdResult = client.getElement(sourceBox);   		
    		
			// Every server call in this method is checked the same way: a result type other than 0
			// turns the result into the thrown exception.
			if ( cmdResult.getResultType() != 0 ) { // failure
				CSMCLILog.log.trace(this, "rmpath", "get source box element call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
				throw getRmMetaProcessException(meta, cmdResult);
			}
			
			ElementCatalogResult elemCatResultSourceBox = (ElementCatalogResult) cmdResult;
			
			// The null and empty checks all use message key RM_Rmpath.rmpath.1, with the timestamp
			// and the element that could not be found.
			if ( elemCatResultSourceBox == null ) {
				CSMCLILog.log.trace(this, "rmpath", "no source box elements were returned; null cmdResult");
				throw new MetaProcessException(meta, "RM_Rmpath.rmpath.1", new String[]{RmGlobal.getTimestamp(), this.getBoxID(source)});
			}
    		
			Entity[] entities = elemCatResultSourceBox.getEntities();    		
    		if ( entities == null || entities.length == 0 ) {
    			CSMCLILog.log.trace(this, "rmpath", "no source box elements were returned; null or zero objects");
    			throw new MetaProcessException(meta, "RM_Rmpath.rmpath.1", new String[]{RmGlobal.getTimestamp(), this.getBoxID(source)});
    		}
    		// The entity array is cast to Element[] so that getNickname can be read. Only the
    		// first returned element is used.
    		Element[] elements = (Element[]) entities; 
    		if ( elements == null || elements.length == 0 ) {
    			CSMCLILog.log.trace(this, "rmpath", "no source box elements were returned");
    			throw new MetaProcessException(meta, "RM_Rmpath.rmpath.1", new String[]{RmGlobal.getTimestamp(), this.getBoxID(source)});
    		}
    		    		
    		// The first box element's nickname becomes the source WWNN that is later set on the
    		// path identification.
    		String srcWWNN = elements[0].getNickname();
    		
    		// We now have the wwnn of the source
    		// Now we need the lss of the source
    		Hashtable sourceLSS = new Hashtable();
    		// The LSS element ID is the type, the type serial, RmGlobal.LSS_TYPE and the LSS from
    		// the source path, each joined by RmGlobal.COLON_STRING.
    		sourceLSS.put("elementID", this.getType(source) + RmGlobal.COLON_STRING + this.getTypeSerial(source) + RmGlobal.COLON_STRING + RmGlobal.LSS_TYPE + RmGlobal.COLON_STRING + this.getLSS(source));
    		
    		// Logs the composed source LSS element ID, the same string as the one queried.
    		CSMCLILog.log.trace(this, "rmpath", "ALVIN = " + this.getType(source) + RmGlobal.COLON_STRING + this.getTypeSerial(source) + RmGlobal.COLON_STRING + RmGlobal.LSS_TYPE + RmGlobal.COLON_STRING + this.getLSS(source));
    		
    		CSMCLILog.log.trace(this, "rmpath", "calling get element with element id = elementID, source = " + source);
    		cmdResult = client.getElement(sourceLSS);
    		
    		if ( cmdResult.getResultType() != 0 ) { // failure
    			CSMCLILog.log.trace(this, "rmpath", "get source lss element call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
    			throw getRmMetaProcessException(meta, cmdResult);    			
    		}
    		
    		ElementCatalogResult elemCatResultLSS = (ElementCatalogResult) cmdResult;
    		
    		if ( elemCatResultLSS == null ) {
    			CSMCLILog.log.trace(this, "rmpath", "no source lss results were returned");
    			throw new MetaProcessException(meta, "RM_Rmpath.rmpath.1", new String[]{RmGlobal.getTimestamp(), this.getBoxID(source) + RmGlobal.COLON_STRING + this.getLSS(source)});
    		}
    		
    		// The first LSS element's nickname, read just after this check, becomes the source
    		// SSID. It is later parsed as a decimal integer, so a non-numeric nickname makes
    		// parseInt throw NumberFormatException.
    		entities = elemCatResultLSS.getEntities();
    		if ( entities == null || entities.length == 0 ) {
    			CSMCLILog.log.trace(this, "rmpath", "no source lss elements were returned");
    			throw new MetaProcessException(meta, "RM_Rmpath.rmpath.1", new String[]{RmGlobal.getTimestamp(), this.getBoxID(source) + RmGlobal.COLON_STRING + this.getLSS(source)});
    		}
    		
    		// Found our source ssid;
    		String srcSSID = ((Element[])entities)[0].getNickname();
    		
    		// Now we get the target element to obtain the target wwnn
    		// Query element catalog for box
    		Hashtable tBox = new Hashtable();
    		// The target box and target LSS are looked up exactly like the source ones, and the
    		// same result-type and empty checks apply.
    		tBox.put("elementID", this.getBoxID(target));
    		
    		CSMCLILog.log.trace(this, "rmpath", "calling get element with target path = " + target);
    		cmdResult = client.getElement(tBox);   		
    		
			if ( cmdResult.getResultType() != 0 ) { // failure
				CSMCLILog.log.trace(this, "rmpath", "get target box element call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
				throw getRmMetaProcessException(meta, cmdResult);
			}
			
			ElementCatalogResult elemCatResultTBox = (ElementCatalogResult) cmdResult;
			
			if ( elemCatResultTBox == null ) {
				CSMCLILog.log.trace(this, "rmpath", "no target box elements were returned; null cmdResult");
				throw new MetaProcessException(meta, "RM_Rmpath.rmpath.1", new String[]{RmGlobal.getTimestamp(), this.getBoxID(source) + RmGlobal.COLON_STRING + this.getLSS(source)});
			}
    		
			elements = (Element[])elemCatResultTBox.getEntities();    		
    		if ( elements == null || elements.length == 0 ) {
    			CSMCLILog.log.trace(this, "rmpath", "no target box elements were returned");
    			throw new MetaProcessException(meta, "RM_Rmpath.rmpath.1", new String[]{RmGlobal.getTimestamp(), this.getBoxID(target)});
    		}
    		    		
    		// The first target box element's nickname becomes the target WWNN.
    		String tarWWNN = elements[0].getNickname();
    		
    		// We now have the wwnn of the target
    		// Now we need the lss of the target
    		Hashtable tLSS = new Hashtable();
    		// Same element ID layout as the source LSS: type, type serial, LSS_TYPE and LSS,
    		// joined by RmGlobal.COLON_STRING.
    		tLSS.put("elementID", this.getType(target) + RmGlobal.COLON_STRING + this.getTypeSerial(target) + 
    				RmGlobal.COLON_STRING + RmGlobal.LSS_TYPE + RmGlobal.COLON_STRING + 
    				this.getLSS(target));
    		
    		CSMCLILog.log.trace(this, "rmpath", "calling get element with element id = elementID, target = " + target);
    		cmdResult = client.getElement(tLSS);
    		
    		if ( cmdResult.getResultType() != 0 ) { // failure
    			CSMCLILog.log.trace(this, "rmpath", "get target lss element call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
    			throw getRmMetaProcessException(meta, cmdResult);    			
    		}
    		
    		ElementCatalogResult tLSSCatResult = (ElementCatalogResult) cmdResult;
    		
    		if ( tLSSCatResult == null ) {
    			CSMCLILog.log.trace(this, "rmpath", "no target lss results were returned");
    			throw new MetaProcessException(meta, "RM_Rmpath.rmpath.1", new String[]{RmGlobal.getTimestamp(), this.getBoxID(target) + RmGlobal.COLON_STRING + this.getLSS(target)});
    		}
    		
    		elements = (Element[])tLSSCatResult.getEntities();
    		if ( elements == null || elements.length == 0 ) {
    			CSMCLILog.log.trace(this, "rmpath", "no target lss elements were returned");
    			throw new MetaProcessException(meta, "RM_Rmpath.rmpath.1", new String[]{RmGlobal.getTimestamp(), this.getBoxID(target) + RmGlobal.COLON_STRING + this.getLSS(target)});
    		}
    		
    		// Found our target ssid;
    		String tarSSID = elements[0].getNickname();
    		
    		// Each returned entry is a string whose first two tokens, split on ":", are a source
    		// port and a target port, as the parsing below shows.
    		ArrayList existingPaths = this.getExistingPaths(meta, metaclass, true);	
    				    		
    		// Determine ports
    		int sPort = this.getPorts(source)[0];
    		int tPort = this.getPorts(target)[0];
    		    		
    		// Loop through the existing paths; if we have a match, remove that entry
    		
    		int position = -1;
    	
    		// Linear scan where the first entry with both ports equal wins. For entries "1:2" and
    		// "3:4" and requested ports 3 and 4, position becomes 1.
    		for (int i = 0 ; i < existingPaths.size() ; i++) {
    			StringTokenizer st = new StringTokenizer((String)existingPaths.get(i), ":");
    			
    			int tSPort = Integer.parseInt(st.nextToken());
    			int tTPort = Integer.parseInt(st.nextToken());
    			
    			if ( tSPort == sPort && tTPort == tPort ) {
    				found = true;
    				position = i;
    				break;
    			}
    		}
    		
    		// With no matching pair there is nothing to remove, and the command fails before
    		// pathCommand is called.
    		if ( !found ) {
    			CSMCLILog.log.trace(this, "rmpath", "specified ports " + sPort + " and " + tPort + " were not found");
    			throw new MetaProcessException(meta, "RM_Rmpath.rmpath.1", new String[]{RmGlobal.getTimestamp(), this.getBoxID(target) + RmGlobal.COLON_STRING + this.getLSS(target)});
    		}
    		    		
    		// The matched entry is removed from the local list only. The server changes only
    		// through pathCommand below.
    		existingPaths.remove(position);
    		
    		int[] s = null;
    		int[] t = null;
    		PathFlags pf = null;
    		
    		// When pairs remain, the request lists all of them. In the earlier example, removing
    		// 3:4 leaves "1:2", so s is [1], t is [2] and the flag is PathFlags(1).
    		if ( existingPaths.size() > 0 ) {
    			// other paths remain
    			pf = new PathFlags(1);
    			
    			s = new int[existingPaths.size()];
    			t = new int[existingPaths.size()];
    			
    			for (int i = 0 ; i < existingPaths.size() ; i++) {
    				StringTokenizer st = new StringTokenizer((String)existingPaths.get(i), ":");
    				
    				s[i] = Integer.parseInt(st.nextToken());
    				t[i] = Integer.parseInt(st.nextToken());
    			}    			
    		} else {
    			// No other paths remain; use the path being removed
    			pf = new PathFlags(0);
    			
    			// When the removed pair was the last one, the request carries that pair itself
    			// with PathFlags(0). For example, if only "1:2" existed and 1,2 was requested, s
    			// is [1] and t is [2].
    			s = new int[1];
    			s[0] = sPort;
    			
    			t = new int[1];
    			t[0] = tPort;
    		}

    		// The LSS strings are parsed as hexadecimal, so an LSS of "1A" becomes 26. The SSIDs
    		// set below are parsed as decimal.
    		ESSPathIdentification eid =
    			new ESSPathIdentification(
    					this.getTypeSerial(source), Integer.parseInt(this.getLSS(source),16),
    					this.getTypeSerial(target), Integer.parseInt(this.getLSS(target),16),
    					s, t);
    		
    		
    		
    		// The path type is set to 1 for every request this handler sends.
    		eid.setPathType(1);
    		
    		eid.setSourceWWNN(srcWWNN);
    		eid.setSourceSSID(Integer.parseInt(srcSSID));
    		eid.setTargetWWNN(tarWWNN);
    		eid.setTargetSSID(Integer.parseInt(tarSSID));
    		    		
    		// The path command goes to the ESS hardware client, not to the EC client used for the
    		// catalog lookups.
    		ESSMgrInterface essClient = getRmGlobal().getESSHWClientProxy();
    		
    		CSMCLILog.log.trace(this, "rmpath", "calling path command with flag = 0, path identification = 1" + 
    				", source wwnn = " + srcWWNN + ", source ssid = " + srcSSID + ", target wwnn = " + tarWWNN + ", and target ssid = " + tarSSID);
    		
    		cmdResult = essClient.pathCommand(pf, eid);
    		// A result type other than 0 from pathCommand becomes the thrown exception.
    		if ( cmdResult.getResultType() != 0 ) { // failure
    			CSMCLILog.log.trace(this, "rmpath", "get path command call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
    			throw getRmMetaProcessException(meta, cmdResult);
    		}
    		
    	} catch (CSMException ce) {
    		CSMCLILog.log.exception(this, "rmpath", ce);
    		throw getRmMetaProcessException(meta, ce);
    	}
    	CSMCLILog.log.exit(this, "rmpath");
    	// Reached only after pathCommand succeeds, and its result is still reported by throwing.
    	throw getRmMetaProcessException(meta, cmdResult);
    }

}
