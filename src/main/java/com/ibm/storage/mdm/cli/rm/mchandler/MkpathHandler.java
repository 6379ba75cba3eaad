/*
 * Creates a path between a source and a target given as path strings. The element catalog proxy is
 * queried four times in a fixed order: the source box, the source LSS, the target box, and the
 * target LSS. Each query takes the nickname of the first element returned. The box nicknames are
 * kept as WWNNs and the LSS nicknames as SSIDs. The existing paths for the pair are then fetched,
 * and the new port pair is placed ahead of them in parallel port arrays. A duplicate pair is
 * rejected. Otherwise an ESSPathIdentification is built and pathCommand is called on the ESS
 * hardware proxy. Every outcome leaves the method as a MetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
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

/**
 * This class handles the mkpath muticall.
 * 
 */
public class MkpathHandler
	extends PathBase {
	/**
	 * Constructs.
	 */
	public MkpathHandler() {
		// The name given here is also the prefix of the message keys thrown below, such as
		// RM_Mkpath.mkpath.1.
		super( "RM_Mkpath" );
	}

	/**
	 * This method is used for handler mkpath command.
	 * @param mm MetaMethod the {@link com.ibm.storage.common.meta.client.MetaMethod
	 *				   MetaMethod} mkpath method.
	 * @param mc MetaClass the {@link com.ibm.storage.common.meta.client.MetaClass
	 *				   MetaClass} mkpath metaclass.
	 * @throws MetaProcessException
	 */
	public void mkpath(
		MetaMethod mm,
		MetaClass mc )
		throws MetaProcessException {

		CSMCLILog.log.entry( this, "mkpath" );

		//
		// Parameter setup
		//
		String value =
			mm.getParamByName( RmGlobal.SOURCE_STRING ).getValue().toUpperCase();
		// Both paths are upper-cased before validation. All later box, LSS and port parts are
		// taken from these upper-cased strings.
		RmGlobal.validatePath( mm, value );
		String sourcePath = value;
		value = mm.getParamByName( RmGlobal.TARGET_STRING ).getValue().toUpperCase();
		RmGlobal.validatePath( mm, value );
		String targetPath = value;

		CmdResult result = null;
		ECMgrInterface emi;
		ESSMgrInterface esshwmi;
		ElementCatalogResult ecR;
		Element[] entities;

		//
		// Setup HardwareCore Flags and Identification
		//
		try {
			//
			// Retrieve the nickname of the source box
			//
			emi = getRmGlobal().getECClientProxy();

			Hashtable sourceBoxSelection = new Hashtable();

			// The box lookup selects by the box ID alone. The LSS lookup below builds a longer,
			// colon-joined element ID.
			String elementID = getBoxID( sourcePath );
			sourceBoxSelection.put( "elementID", elementID );

			CSMCLILog.log.trace(
				this,
				"mkpath",
				"calling get element with source path = " + sourcePath );
			result = emi.getElement( sourceBoxSelection );
			// Each getElement result is checked for null before its result type. A null yields the
			// common.nullReturn message rather than a handler-specific one.
			if (result == null) {
				CSMCLILog.log.trace(this, "mkpath", "get source box element call failed with null" );
				throw new MetaProcessException(mm, "common.nullReturn", new String[] { RmGlobal.getTimestamp() });
			}
			
			int resultType = result.getResultType();
			if (resultType != 0) {
				CSMCLILog.log.trace(this, "mkpath", "get source box element call failed with result type = ", new String[]{String.valueOf(resultType)});
				throw getRmMetaProcessException( mm, result );
			}
			else {
				ecR = (ElementCatalogResult) result;
				entities = null;
				try {
					// If the entities cannot be cast to Element[], the lookup is treated the same
					// as finding no elements.
					entities = (Element[]) ecR.getEntities();
				}
				catch (ClassCastException e) {
					CSMCLILog.log.trace(this, "mkpath", "no source box elements were returned; bad class cast");
					throw new MetaProcessException(mm, "RM_Mkpath.mkpath.1", new String[] { RmGlobal.getTimestamp(), getBoxID(sourcePath) + RmGlobal.COLON_STRING + getLSS(sourcePath)} );
				}
				
				if (entities == null || entities.length == 0) {
					CSMCLILog.log.trace(this, "mkpath", "no source box elements were returned");
					// Unlike the cast-failure message above, this one names only the box ID and
					// not the box:LSS pair.
					throw new MetaProcessException(mm, "RM_Mkpath.mkpath.1", new String[] { RmGlobal.getTimestamp(), getBoxID(sourcePath)});
				}
			}

			// Only the first returned element is used; any further matches are ignored.
			String sourceWWNN = entities[0].getNickname();

			//
			// Retrieve the SSID of the source LSS
			//
			Hashtable sourceLssSelection = new Hashtable();

			StringBuffer elementIDBuffer = new StringBuffer();
			// The element ID has the form type:serial:LSS_TYPE:lss, with RmGlobal.COLON_STRING
			// between each part.
			elementIDBuffer.append( getType( sourcePath ) ).append( RmGlobal.COLON_STRING ).append( getTypeSerial( sourcePath ) ).append(
				RmGlobal.COLON_STRING ).append( RmGlobal.LSS_TYPE ).append( RmGlobal.COLON_STRING ).append(
				getLSS( sourcePath ) );
			elementID = elementIDBuffer.toString();
			sourceLssSelection.put( "elementID", elementID );

			CSMCLILog.log.trace(
				this,
				"mkpath",
				"calling get element with element id = elementID" +
				", source = " + sourcePath );
			result = emi.getElement( sourceLssSelection );
			if (result == null) {
				CSMCLILog.log.trace(this, "mkpath", "get source lss element call failed with null" );
				throw new MetaProcessException(mm, "common.nullReturn", new String[] { RmGlobal.getTimestamp() });
			}
			
			resultType = result.getResultType();
			if (resultType != 0) {
				CSMCLILog.log.trace(this, "mkpath", "get source lss element call failed with result type = ", new String[]{String.valueOf(resultType)});
				throw getRmMetaProcessException( mm, result );
			}
			else {
				ecR = (ElementCatalogResult) result;
				if (ecR == null) {
					CSMCLILog.log.trace(this, "mkpath", "no source lss results were returned");
					throw new MetaProcessException(mm, "RM_Mkpath.mkpath.1", new String[] { RmGlobal.getTimestamp(), getBoxID(sourcePath) + RmGlobal.COLON_STRING + getLSS(sourcePath)} );
				}

				entities = null;
				try {
					entities = (Element[]) ecR.getEntities();
				}
				catch (ClassCastException e) {
					CSMCLILog.log.trace(this, "mkpath", "no source lss elements were returned; bad class cast");
					throw new MetaProcessException(mm, "RM_Mkpath.mkpath.1", new String[] { RmGlobal.getTimestamp(), getBoxID(sourcePath) + RmGlobal.COLON_STRING + getLSS(sourcePath)} );
				}

				if (entities == null || entities.length == 0) {
					CSMCLILog.log.trace(this, "mkpath", "no source lss elements were returned");
					throw new MetaProcessException(mm, "RM_Mkpath.mkpath.1", new String[] { RmGlobal.getTimestamp(), getBoxID(sourcePath) + RmGlobal.COLON_STRING + getLSS(sourcePath)} );
				}
			}

			// This nickname is later parsed as a decimal integer for setSourceSSID, so it must be
			// numeric.
			String sourceSSID = entities[0].getNickname();

			//
			// Retrieve the nickname of the target box
			//
			Hashtable targetBoxSelection = new Hashtable();

			elementID = getBoxID( targetPath );
			targetBoxSelection.put( "elementID", elementID );

			CSMCLILog.log.trace(
				this,
				"mkpath",
				"calling get element with target path = " + targetPath );
			result = emi.getElement( targetBoxSelection );
			if (result == null) {
				CSMCLILog.log.trace(this, "mkpath", "get target box element call failed with null" );
				throw new MetaProcessException(mm, "common.nullReturn", new String[] { RmGlobal.getTimestamp() });
			}
			
			resultType = result.getResultType();
			if (resultType != 0) {
				CSMCLILog.log.trace(this, "mkpath", "get target box element call failed with result type = ", new String[]{String.valueOf(resultType)});
				throw getRmMetaProcessException( mm, result );
			}
			else {
				ecR = (ElementCatalogResult) result;
				entities = null;
				try {
					entities = (Element[]) ecR.getEntities();
				}
				catch (ClassCastException e) {
					CSMCLILog.log.trace(this, "mkpath", "no target box elements were returned; bad class cast");
					throw new MetaProcessException(mm, "RM_Mkpath.mkpath.1", new String[] { RmGlobal.getTimestamp(), getBoxID(targetPath) + RmGlobal.COLON_STRING + getLSS(targetPath)} );
				}
				
				if (entities == null || entities.length == 0) {
					CSMCLILog.log.trace(this, "mkpath", "no target box elements were returned");
					throw new MetaProcessException(mm, "RM_Mkpath.mkpath.1", new String[] { RmGlobal.getTimestamp(), getBoxID(targetPath)} );
				}
			}

			// This is the target counterpart of the source box lookup and follows the same null,
			// type, cast and empty checks.
			String targetWWNN = entities[0].getNickname();

			//
			// Retrieve the SSID of the target LSS
			//
			Hashtable targetLssSelection = new Hashtable();

			elementIDBuffer = new StringBuffer();
			elementIDBuffer.append( getType( targetPath ) ).append( RmGlobal.COLON_STRING ).append( getTypeSerial( targetPath ) ).append(
				RmGlobal.COLON_STRING ).append( RmGlobal.LSS_TYPE ).append( RmGlobal.COLON_STRING ).append(
				getLSS( targetPath ) );
			elementID = elementIDBuffer.toString();
			targetLssSelection.put( "elementID", elementID );

			CSMCLILog.log.trace(
				this,
				"mkpath",
				"calling get element with element id = elementID" +
				", target = " + targetPath );
			result = emi.getElement( targetLssSelection );
			if (result == null) {
				CSMCLILog.log.trace(this, "mkpath", "get target lss element call failed with null" );
				throw new MetaProcessException(mm, "common.nullReturn", new String[] { RmGlobal.getTimestamp() });
			}
			
			resultType = result.getResultType();
			if (resultType != 0) {
				CSMCLILog.log.trace(this, "mkpath", "get target lss element call failed with result type = ", new String[]{String.valueOf(resultType)});
				throw getRmMetaProcessException( mm, result );
			}
			else {
				ecR = (ElementCatalogResult) result;
				if (ecR == null) {
					CSMCLILog.log.trace(this, "mkpath", "no target lss results were returned");
					throw new MetaProcessException(mm, "RM_Mkpath.mkpath.1", new String[] { RmGlobal.getTimestamp(), getBoxID(targetPath) + RmGlobal.COLON_STRING + getLSS(targetPath)} );
				}

				entities = null;
				try {
					entities = (Element[]) ecR.getEntities();
				}
				catch (ClassCastException e) {
					CSMCLILog.log.trace(this, "mkpath", "no target lss elements were returned; bad class cast");
					throw new MetaProcessException(mm, "RM_Mkpath.mkpath.1", new String[] { RmGlobal.getTimestamp(), getBoxID(targetPath) + RmGlobal.COLON_STRING + getLSS(targetPath)} );
				}

				if (entities == null || entities.length == 0) {
					CSMCLILog.log.trace(this, "mkpath", "no target lss elements were returned");
					throw new MetaProcessException(mm, "RM_Mkpath.mkpath.1", new String[] { RmGlobal.getTimestamp(), getBoxID(targetPath) + RmGlobal.COLON_STRING + getLSS(targetPath)} );
				}
			}

			// Like the source SSID, this nickname must parse as a decimal integer for
			// setTargetSSID.
			String targetSSID = entities[0].getNickname();

			//
			// Set up hardware flags
			//
			int[] flags = new int[1];

			flags[0] = 1;

			// The single flag value 1 built here is what the trace below reports as flag = 1.
			PathFlags pathFlags =
				new PathFlags( 1, flags );

			//
			// Set up hardware identification
			//

			//
			// Get list of existing paths for the source and target LSS pair
			//
			ArrayList pathList = getExistingPaths( mm, mc, true );
			String path;
			StringTokenizer st;
			// The arrays are one longer than the existing path list so that index 0 can hold the
			// new pair. Each existing entry shifts up by one.
			int[] sourcePorts = new int[pathList.size() + 1];
			int[] targetPorts = new int[pathList.size() + 1];

			//
			// Add existing source and target slih to arrays; the new pair goes first
			//
			for (int i = 0; i < pathList.size(); i++) {
				// Each existing path entry must be two colon-separated decimal integers. For
				// example, a list ["10:20", "11:21"] fills sourcePorts[1..2] with 10 and 11, and
				// targetPorts[1..2] with 20 and 21.
				path = (String) pathList.get(i);
				st = new StringTokenizer(path, ":");
				sourcePorts[i + 1] = Integer.parseInt(st.nextToken());
				targetPorts[i + 1] = Integer.parseInt(st.nextToken()); 
			}
			// Only the first port of each path is used for the new pair.
			sourcePorts[0] = getPorts(sourcePath)[0];
			targetPorts[0] = getPorts(targetPath)[0];

			//
			// Check to see if new path already exists
			//
			boolean found = false;
			
			// The search starts at 1 so that the new pair at index 0 is compared only with
			// existing entries. A match needs both ports equal, so a new pair 10/20 is not a
			// duplicate of an existing 10:21.
			for (int i = 1; i < sourcePorts.length; i++) {
				if ((sourcePorts[i] == sourcePorts[0]) && 
					(targetPorts[i] == targetPorts[0])) {
					found = true;
					break;
				}
			}
			
			if (found == true) {
				CSMCLILog.log.trace(this, "mkpath", "path already exists" );
				throw new MetaProcessException(mm, "RM_Mkpath.mkpath.2", new String[] { RmGlobal.getTimestamp()});
			}
			
			// The LSS parts are parsed as hexadecimal, so "1A" becomes 26. The SSIDs below are
			// parsed as decimal. The full port arrays, with the new pair first, go into the
			// identification.
			ESSPathIdentification pathIdentification = new ESSPathIdentification(getTypeSerial( sourcePath ), Integer.parseInt(getLSS(sourcePath), 16),
																			  getTypeSerial( targetPath ), Integer.parseInt(getLSS(targetPath), 16),
																			  sourcePorts, targetPorts);

			pathIdentification.setPathType( 1 );
			pathIdentification.setSourceWWNN( sourceWWNN );
			pathIdentification.setSourceSSID( Integer.parseInt(sourceSSID) );
			pathIdentification.setTargetWWNN( targetWWNN );
			pathIdentification.setTargetSSID( Integer.parseInt(targetSSID) );

			//
			// Call client for path command
			//
			esshwmi = getRmGlobal().getESSHWClientProxy();

			CSMCLILog.log.trace(
				this,
				"mkpath",
				"calling path command with flag = 1, " +
				"path identification = 1, " +
				"source wwnn = " + sourceWWNN +
				", source ssid = " + sourceSSID +
				", target wwnn = " + targetWWNN +
				", and target ssid = " + targetSSID );
			result = esshwmi.pathCommand( pathFlags, pathIdentification );
			resultType = result.getResultType();
			if (resultType != 0) {
				CSMCLILog.log.trace(this, "mkpath", "get path command call failed with result type = ", new String[]{String.valueOf(resultType)});

				//
				// Process errors that could occur 
				//
				throw getRmMetaProcessException( mm, result );
			}
		}
		catch ( CSMException e ) {
			CSMCLILog.log.exception( this, "mkpath", e );
			throw getRmMetaProcessException( mm, e );	
		}

		CSMCLILog.log.exit( this, "mkpath" );
		// A successful path command also ends here: the outcome is handed back as the
		// MetaProcessException built from the final result.
		throw getRmMetaProcessException( mm, result );	
	}
}
