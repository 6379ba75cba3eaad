/*
 * Creates one copy set in a named session from the volume parameters of the mkcpset command. The
 * six role parameters are upper-cased into a map keyed by upper-cased role name, then the session
 * overviews are fetched to find the session's copy rules. One Element is added per role in the
 * order the rules list the roles. Any non-empty volume given for a role the session does not use
 * is rejected. The copy set is then sent through createCopyset on the same proxy. Every outcome,
 * success included, leaves the method as a MetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SessionList;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.HashMap;
import java.util.Iterator;

/**
 * This class handles the mkcpset muticall.
 * 
 */
public class MkcpsetHandler
	extends RmMetaClassHandler {
	/**
	 * Constructs.
	 */
	public MkcpsetHandler() {
		// The name given here is also the prefix of the message keys thrown below, such as
		// RM_Mkcpset.mkcpset.1.
		super( "RM_Mkcpset" );
	}

	/**
	 * This method is used for handler mkcpset command.
	 * @param mm MetaMethod the {@link com.ibm.storage.common.meta.client.MetaMethod
	 *				   MetaMethod} mkcpset method.
	 * @param mc MetaClass the {@link com.ibm.storage.common.meta.client.MetaClass
	 *				   MetaClass} mkcpset metaclass.
	 * @throws MetaProcessException
	 */
	public void mkcpset(
		MetaMethod mm,
		MetaClass mc )
		throws MetaProcessException {

		CSMCLILog.log.entry( this, "mkcpset" );

		//
		// Parameter setup
		//
		String value = mm.getParamByName( RmGlobal.SESSION_NAME_STRING ).getValue();

		RmGlobal.validateSessionName( mm, value );
		String sessionName = value;

		// Maps each upper-cased role name to its upper-cased volume. The role loop consumes
		// entries from this map, and the leftover check then reads what remains.
		HashMap volumeMap = new HashMap();

		value = mm.getParamByName( RmGlobal.H1_STRING ).getValue().toUpperCase();
		volumeMap.put( RmGlobal.H1_STRING.toUpperCase(), value );

		value = mm.getParamByName( RmGlobal.H2_STRING ).getValue().toUpperCase();
		volumeMap.put( RmGlobal.H2_STRING.toUpperCase(), value );

		value = mm.getParamByName( RmGlobal.J1_STRING ).getValue().toUpperCase();
		volumeMap.put( RmGlobal.J1_STRING.toUpperCase(), value );

		value = mm.getParamByName( RmGlobal.J2_STRING ).getValue().toUpperCase();
		volumeMap.put( RmGlobal.J2_STRING.toUpperCase(), value );

		value = mm.getParamByName( RmGlobal.T1_STRING ).getValue().toUpperCase();
		volumeMap.put( RmGlobal.T1_STRING.toUpperCase(), value );

		value = mm.getParamByName( RmGlobal.T2_STRING ).getValue().toUpperCase();
		volumeMap.put( RmGlobal.T2_STRING.toUpperCase(), value );

		CmdResult result = null;
		SessionMgrInterface smi;

		//
		// Retrieve roles for the session
		//
		try {
			// The same proxy is used later for the create call.
			smi = getRmGlobal().getRMClientProxy();
			CSMCLILog.log.trace( this, "mkcpset", "calling get session overviews" );
			result = smi.getSessionOverviews();
			if (result.getResultType() != 0) {
				CSMCLILog.log.trace(this, "mkcpset", "get session overviews call failed with result type = ", new String[]{String.valueOf(result.getResultType())});
				throw getRmMetaProcessException( mm, result );
			}
			SessionOverview[] sessionOverviewList =
					((SessionList) result).getOverviews();

			// A null or empty overview list means the session cannot exist, so this fails before
			// the name search with its own message key.
			if (sessionOverviewList == null || sessionOverviewList.length == 0) {
				CSMCLILog.log.trace(this, "mkcpset", "no sessions were returned");
				throw new MetaProcessException(mm, "RM_Mkcpset.mkcpset.1", new String[] { RmGlobal.getTimestamp()});
			}
			
			SessionOverview overview = null;
			
			for (int i = 0; i < sessionOverviewList.length; i++) {
				// String.equals makes the match case-sensitive, unlike the upper-cased volumes,
				// and the first overview with that name wins.
				if (sessionOverviewList[i].getSessionName().equals(sessionName)) {
					overview = sessionOverviewList[i];
					break;
				}
			}
			
			if (overview == null) {
				CSMCLILog.log.trace(this, "mkcpset", "session " + sessionName + " was not found");
				throw new MetaProcessException(mm, "RM_Mkcpset.mkcpset.2", new String[] { RmGlobal.getTimestamp(), sessionName});
			}

			CopyRules copyRules = overview.getCopyRules();

			if (copyRules == null) {
				CSMCLILog.log.trace(this, "mkcpset", "no rules were returned");
				throw new MetaProcessException(mm, "RM_Mkcpset.mkcpset.3", new String[] { RmGlobal.getTimestamp(), sessionName});
			}
			
			// The order of this array sets the order of elements in the copy set, so volumes are
			// added by role position, not by parameter order.
			String[] orderedRoles = copyRules.getRoles();

			if (orderedRoles == null || orderedRoles.length == 0) {
				CSMCLILog.log.trace(this, "mkcpset", "no volume roles were returned");
				throw new MetaProcessException(mm, "RM_Mkcpset.mkcpset.4", new String[] { RmGlobal.getTimestamp(), sessionName});
			}
			
			CopySet newCopySet = new CopySet();
			String volume = null;
			
			//
			// Set up list of volumes in the copy set
			//
			for (int i = 0; i < orderedRoles.length; i++) {
				volume = (String) volumeMap.get(orderedRoles[i]);
				// A role the session requires but the user left empty stops the command and names
				// that role.
				if (volume.equals("")) {
					CSMCLILog.log.trace(this, "mkcpset", "volume for role -" + orderedRoles[i] + " was not specified");
					throw new MetaProcessException(mm, "RM_Mkcpset.mkcpset.5", new String[] { RmGlobal.getTimestamp(), orderedRoles[i] });
					}
				else {
					RmGlobal.validateVolume(mm, volume);
					newCopySet.addElement(new Element(volume));
				}			
				// Removing each consumed role leaves in the map only the roles this session does
				// not use. The leftover check below relies on this.
				volumeMap.remove(orderedRoles[i]);
			}
			
			//
			// Verify remaining volumes
			//
			String errorRoles = "";
			// Leftover roles count only when their value is non-empty. For example, if the rules
			// list H1 and H2 and the user also gave J1 and T1, errorRoles becomes "J1, T1" or "T1,
			// J1", because HashMap iteration order is unspecified.
			if (volumeMap.size() > 0) {
				boolean firstRole = true;
				Iterator iter = volumeMap.keySet().iterator();
				while (iter.hasNext()) {
					String role = (String) iter.next();
					volume = (String) volumeMap.get(role); 
					if (!volume.equals("")) {
						if (firstRole == true) {
							firstRole = false;
						}
						else {
							errorRoles = errorRoles + ", ";
						}					
						errorRoles = errorRoles + role;
					}
				}
				if (!errorRoles.equals("")) {
					CSMCLILog.log.trace(this, "mkcpset", "volume for role -" + errorRoles + " was incorrectly specified");
					throw new MetaProcessException(mm, "RM_Mkcpset.mkcpset.6", new String[] { RmGlobal.getTimestamp(), errorRoles});
				}
			}
			
			//
			// Call client for create copy set
			//
			CopySet[] newCopySetList = new CopySet[1];
			// createCopyset takes an array, but only this single copy set is sent.
			newCopySetList[0] = newCopySet;

			CSMCLILog.log.trace(
				this,
				"mkcpset",
				"calling create copyset with session name = " + sessionName +
				" and copy set list = " + newCopySetList );

			result = smi.createCopyset( sessionName, newCopySetList );
			if (result.getResultType() != 0) {
				CSMCLILog.log.trace(this, "mkcpset", "create copyset call failed with result type = ", new String[]{String.valueOf(result.getResultType())});

				//
				// Process errors that could occur 
				//
				throw getRmMetaProcessException( mm, result );
			}
		}
		catch ( CSMException e ) {
			CSMCLILog.log.exception( this, "mkcpset", e );
			throw getRmMetaProcessException( mm, e );	
		}

		CSMCLILog.log.exit( this, "mkcpset" );
		// A successful create also ends here: the outcome is handed back as the
		// MetaProcessException built from the final result.
		throw getRmMetaProcessException( mm, result );
	}
}
