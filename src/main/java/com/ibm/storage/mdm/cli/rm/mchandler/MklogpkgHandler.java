package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

/**
 * This class handles the mklogpkg muticall.
 * 
 */
public class MklogpkgHandler
	extends RmMetaClassHandler {
	/**
	 * Constructs.
	 */
	public MklogpkgHandler() {
		// The handler name is the key that this command's messages are looked up under.
		super( "RM_Mklogpkg" );
	}

	/**
	 * This method is used for handler mklogpkg command.
	 * @param mm MetaMethod the {@link com.ibm.storage.common.meta.client.MetaMethod
	 *				   MetaMethod} mklogpkg method.
	 * @param mc MetaClass the {@link com.ibm.storage.common.meta.client.MetaClass
	 *				   MetaClass} mklogpkg metaclass.
	 * @throws MetaProcessException
	 */
	public void mklogpkg(
		MetaMethod mm,
		MetaClass mc )
		throws MetaProcessException {

		// Success also ends in a throw; the final exception is built from the successful result
		// and carries it back to the caller.
		CSMCLILog.log.entry( this, "mklogpkg" );

		CmdResult result = null;
		SessionMgrInterface smi;

		//
		// Call client for make log package
		//
		try {
			smi = getRmGlobal().getRMClientProxy();
			CSMCLILog.log.trace( this, "mklogpkg", "calling make log package" );
			// The server builds the log package; this command sends no parameters.
			result = smi.makeLogPackage();
			if (result.getResultType() != 0) {
				CSMCLILog.log.trace(this, "mklogpkg", "get make log package call failed with result type = ", new String[]{String.valueOf(result.getResultType())});
				throw getRmMetaProcessException( mm, result ); 
			}
		}
		catch ( CSMException e ) {
			CSMCLILog.log.exception( this, "mklogpkg", e );
			throw getRmMetaProcessException( mm, e ); 
		}

		CSMCLILog.log.exit( this, "mklogpkg" );
		throw getRmMetaProcessException( mm, result ); 
	}
}
