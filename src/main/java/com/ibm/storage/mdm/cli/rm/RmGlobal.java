package com.ibm.storage.mdm.cli.rm;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.iface.SVCMgrInterface;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.iface.SnmpAgentMgrInterface;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.perfcollect.handlers.ConfigHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * This class provides global support for the Replication Manager 
 * Commmand-Line Interface.  Only one instance of this class can exist. State 
 * information is maintained for the process as a whole. It is possible to 
 * reset the state so that a new instance will be initialized.
 */

public class RmGlobal
{
	/**
	 * The single instance of this class.
	 */
	private static RmGlobal s_rm = null;

	/**
	 * This attribute provides access to the Replication Manager server.
	 */
	private CSMClient csmClient;
	private SessionMgrInterface m_rmProxy = null;
	private ESSMgrInterface m_esshwProxy = null;
	private SVCMgrInterface m_svchwProxy = null;
	private ECMgrInterface m_ecProxy = null;
	private HAMgrInterface m_haProxy = null;
	private SnmpAgentMgrInterface m_snmpProxy = null;

	/**
	 * This attribute holds the user name for authentication purposes.
	 * It is set from the command line, the repcli.properties file or a prompt.
	 */
	private String m_userName = "myid";

	/**
	 * This attribute holds the password for authentication purposes.
	 * It is set from the command line, the repcli.properties file or a prompt.
	 */
	private String m_password = "mypw";

	/**
	 * This attribute holds the co-server name for the Replication Manager 
	 * server.
	 * It is set from the command line, the repcli.properties file or a prompt.
	 */
	private String m_coserverName = "myserver.myco.com";

	/**
	 * This attribute holds the port number for the Intelligent Storage Server
	 * server.  The port is specified as a string.
	 */
	private String m_port = "5110";

	/**
	 * This attribute maintains the Replication Manager resource bundle.
	 */
	public static PropertyResourceBundle crb = null;

	/**
	 * This attribute holds the string for the command-line parameter
	 * that indicates the action to take.
	 */
	public static String ACTION_STRING = "action";

	/**
	 * This attribute holds the string for the command-line parameter
	 * that indicates that association rules should be generated.
	 */
	public static String AUTOGEN_STRING = "autogen";

	/**
	 * This attribute holds the string for the command-line parameter
	 * that indicates the ESS resource is a box.
	 */
	public static String BOX_STRING = "BOX";

	/**
	 * This attribute provides the string for capacity units.
	 */
	public static String BYTES_STRING = "Bytes";

	/**
	 * This attribute provides the string for a CKD volume.
	 */
	public static String CKD_STRING = "ckd";

	/**
	 * This attribute provides the string for a colon separator.
	 */
	public static String COLON_STRING = ":";

	/**
	 * This attribute holds the string for the command-line parameter
	 * that gives a list of commands.
	 */
	public static String COMMAND_STRING = "command";

	/**
	 * This attribute provides the string for labeling a connected host.
	 */
	public static String CONNECTED_STRING = "Connected";

	/**
	 * This attribute maintains the copy sets string.
	 */
	public static String COPYSETS_STRING = "copysets";

	/**
	 * This attribute provides the string for a copy set.
	 */
	public static String CPSET_STRING = "cpset";

	/**
	 * This attribute provides the string for a copy type.
	 */
	public static String CPTYPE_STRING = "cptype";

	/**
	 * This attribute holds the default string.
	 */
	public static String DEFAULT = "Default";

	/**
	 * This attribute provides the string for the description.
	 */
	public static String DESC_STRING = "desc";

	/**
	 * This attribute provides the string for the device type.
	 */
	public static String DEVTYPE_STRING = "devtype";

	/**
	 * This attribute provides a string for a device.
	 */
	public static String DEV_STRING = "dev";

	/**
	 * This attribute provides the string for labeling a disconnected host.
	 */
	public static String DISCONNECTED_STRING = "Disconnected";

	/**
	 * This attribute provides the string for a dot separator.
	 */
	public static String DOT_STRING = ".";

	/**
	 * This attribute holds the DS device type.
	 */
	public static String DS_TYPE = "DS";

	/**
	 * This attribute holds the pattern to identify this is a DS6000
	 * device machine type.
	 */
	public static String DS6K_CODE = "1750.";

	/**
	 * This attribute holds the string for the DS6000 device
	 * type.
	 */
	public static String DS6K_TYPE = "DS6000";

	/**
	 * This attribute holds the pattern to identify this is a DS8000
	 * device machine type.
	 */
	public static String DS8K_CODE = "2107.";

	/**
	 * This attribute holds the string for the DS8000 device
	 * type.
	 */
	public static String DS8K_TYPE = "DS8000";

	/**
	 * This attribute holds the string for the last error volumes information.
	 */
	public static String ERRVOLS_STRING = "err_vols";

	/**
	 * This attribute holds the string for the command-line parameter
	 * that indicates the error status.
	 */
	public static String ERR_STRING = "err";

	/**
	 * This attribute holds the string for the error status.
	 */
	public static String ERROR_STRING = "Error";

	/**
	 * This attribute holds the pattern to identify this is an ESS
	 * machine type.
	 */
	public static String ESS_CODE = "2105.";

	/**
	 * This attribute holds the string for the ESS device
	 * type.
	 */
	public static String ESS_TYPE = "ESS";

	/**
	 * This attribute provides the string for an established status.
	 */
	public static String ESTAB_STRING = "estab";

	/**
	 * This attribute provides the string for a fixed block volume.
	 */
	public static String FB_STRING = "fb";

	/**
	 * This attribute provides the string for fibre channel.
	 */
	public static String FIBRE_CHANNEL_STRING = "FC";

	/**
	 * This attribute provides the string for GigaBytes.
	 */
	public static String GB_STRING = "GB";

	/**
	 * This attribute holds the string for parameter 1 of a session.
	 */
	public static String H1_STRING = "h1";

	/**
	 * This attribute holds the string for parameter 2 of a session.
	 */
	public static String H2_STRING = "h2";

	/**
	 * This attribute holds the string for an SVC "icat" designator.
	 */
	public static String ICAT_STRING = "icat";

	/**
	 * This attribute holds the string for the command-line parameter
	 * that indicates the id.
	 */
	public static String ID_STRING = "id";

	/**
	 * This attribute provides the string for labeling an inactive host.
	 */
	public static String INACTIVE_STRING = "Inactive";

	/**
	 * This attribute holds the string for an IP address.
	 */
	public static String IP_STRING = "ip";

	/**
	 * This attribute holds the string for parameter 1 of an inband session.
	 */
	public static String J1_STRING = "j1";

	/**
	 * This attribute holds the string for parameter 2 of an inband session.
	 */
	public static String J2_STRING = "j2";

	/**
	 * This attribute holds the string for the last result.
	 */
	public static String LAST_RES_STRING = "last_res";

	/**
	 * This attribute holds the string for the resource bundle error string.
	 */
	public static String LOGIN_FAILED = "loginfailed";

	/**
	 * This attribute holds the string for the session parameter figure LSS 
	 * node.
	 */
	public static String LSS_NODE = "lss_node";

	/**
	 * This attribute holds the LSS device type.
	 */
	public static String LSS_TYPE = "LSS";

	/**
	 * This attribute holds the string for labeling a manager.
	 */
	public static String MANAGER_STRING = "manager";

	/**
	 * This attribute holds the name.
	 */
	public static String NAME_STRING = "name";

	/**
	 * This attribute provides a string for signalling new.
	 */
	public static String NEW_STRING = "new";

	/**
	 * This attribute holds a resource's nickname.
	 */
	public static String NICKNAME_STRING = "nickname";

	/**
	 * This attribute provides the none string in upper case.
	 */
	public static String NONE_STRING = "NONE";

	/**
	 * This attribute provides the string for labeling a normal state.
	 */
	public static String NORMAL_STRING = "Normal";

	/**
	 * This attribute provides the string for no.
	 */
	public static String NO_STRING = "No";

	/**
	 * This attribute holds the number of volumes in a session.
	 */
	public static String NUMVOLS_STRING = "num_vols";

	/**
	 * This attribute holds the password for command-line login authentication.
	 */
	public static String PASSWORD_STRING = "password";

	/**
	 * This attribute holds the string for an ESCON path.
	 */
	public static String PATH_TYPE_ESCON = "ESCON";

	/**
	 * This attribute holds the string for a Fibre Channel path.
	 */
	public static String PATH_TYPE_FIBRE_CHANNEL = "Fibre Channel";

	/**
	 * This attribute holds the string for the command-line parameter
	 * that indicates the parms.
	 */
	public static String PARMS_STRING = "parms";

	/**
	 * This attribute holds the string for the command-line parameter
	 * that indicates the address, that is, the port number for authentication
	 * purposes.
	 */
	public static String PORT_STRING = "port";

	/**
	 * This attribute holds the number of recovery pairs in a session.
	 */
	public static String RECOVPAIRS_STRING = "recov_pairs";

	/**
	 * This attribute holds the recovery time stamp field label.
	 */
	public static String RECOVTIMESTMP_STRING = "recov_tstamp";

	/**
	 * This attribute provides the string for the RECOV state.
	 */
	public static String RECOV_STRING = "recov";

	/**
	 * This attribute holds the string for the command-line parameter
	 * that indicates the role pair.
	 */
	public static String ROLEPAIR_STRING = "rolepair";

	/**
	 * This attribute holds the string for the command-line parameter
	 * that indicates the role.
	 */
	public static String ROLE_STRING = "role";

	/**
	 * This attribute maintains the semicolon separator.
	 */
	public static String SEMICOLON_STRING = ";";

	/**
	 * This attribute holds the string for the command-line parameter
	 * that provides the address, that is, the IP address or symbolic name of
	 * the host.
	 */
	public static String SERVER_STRING = "server";

	/**
	 * This attribute holds the session name.
	 */
	public static String SESSION_NAME_STRING = "session_name";

	/**
	 * This attribute holds the string for the command-line parameter
	 * that indicates the set.
	 */
	public static String SET_STRING = "set";

	/**
	 * This attribute holds the string for the severe error status.
	 */
	public static String SEVERE_STRING = "severe";

	/**
	 * This attribute holds the number of shadow pairs in a session.
	 */
	public static String SHADOWPAIRS_STRING = "shadow_pairs";

	/**
	 * This attribute holds the string for the shadow state.
	 */
	public static String SHADOW_STRING = "shadow";

	/**
	 * This attribute holds the string for the command-line parameter
	 * that indicates the size.
	 */
	public static String SIZE_STRING = "size";

	/**
	 * This attribute holds the string for the command-line parameter
	 * that indicates the size unit.
	 */
	public static String SIZEUNIT_STRING = "size_unit";

	/**
	 * This attribute holds the string for the command-line parameter
	 * that indicates the SRC role.
	 */
	public static String SRC_STRING = "src";

	/**
	 * This attribute holds the string for source devices.
	 */
	public static String SOURCE_STRING = "source";

	/**
	 * This attribute holds the string for a state.
	 */
	public static String STATE_STRING = "state";

	/**
	 * This attribute holds the string for a status.
	 */
	public static String STATUS_STRING = "status";

	/**
	 * This attribute holds the string for a suspended status.
	 */
	public static String SUSPENDED_STRING = "suspended";

	/**
	 * This attribute holds the pattern to identify this is an SVC
	 * machine type.
	 */
	public static String SVC_CODE = "2145.";

	/**
	 * This attribute holds the string for the SVC device type.
	 */
	public static String SVC_TYPE = "SVC";

	/**
	 * This attribute holds the string for the command-line parameter
	 * that indicates the TGT role.
	 */
	public static String TGT_STRING = "tgt";

	/**
	 * This attribute holds the string for target devices.
	 */
	public static String TARGET_STRING = "target";

	/**
	 * This attribute holds the time stamp field label.
	 */
	public static String TIMESTMP_STRING = "time_stamp";

	/**
	 * This attribute holds the number of total pairs in a session.
	 */
	public static String TOTALPAIRS_STRING = "total_pairs";

	/**
	 * This attribute holds the string for labeling a Type.
	 */
	public static String TYPE_STRING = "type";

	/**
	 * This attribute holds the string for parameter 1 of a target-only session.
	 */
	public static String T1_STRING = "t1";

	/**
	 * This attribute holds the string for parameter 2 of a target-only session.
	 */
	public static String T2_STRING = "t2";

	/**
	 * This attribute holds the string for the command-line parameter
	 * that indicates the username for authentication purposes.
	 */
	public static String USERNAME_STRING = "username";

	/**
	 * This attribute holds the string for the command-line parameter
	 * that indicates a value.
	 */
	public static String VALUE_STRING = "value";

	/**
	 * This attribute holds the string for the command-line parameter
	 * that indicates the command-line should output diagnostic information
	 * as it runs.
	 */
	public static String VERBOSE_STRING = "verbose";

	/**
	 * This attribute holds the string for a volume format.
	 */
	public static String VOLFORMAT_STRING = "volfmt";

	/**
	 * This attribute holds the string for a volume id.
	 */
	public static String VOLID_STRING = "volume_id";

	/**
	 * This attribute holds the string for a volume type.
	 */
	public static String VOLTYPE_STRING = "vol_type";

	/**
	 * This attribute holds the string for the vol device type.
	 */
	public static String VOL_TYPE = "VOL";

	/**
	 * This attribute provides a string for labeling a warning.
	 */
	public static String WARNING_STRING = "warning";

	/**
	 * This attribute provides a string for labeling a Yes.
	 */
	public static String YES_STRING = "Yes";

	/**
	 * This attribute holds the list of locales for which the 
	 * Replication Manager CLI has databases.
	 */
	public static String SUPPORTED_LOCALES[] =
	{
		"en",
		"de",
		"es",
		"fr",
		"it",
		"ja",
		"ko",
		"pt_BR",
		"zh_CN",
		"zh_TW",
		"hu",
		"pl",
		"ru",
                "cs",
	};

	/**
	 * This method initializes from the environment and the command line.
	 */

	private RmGlobal() 
	{
		try 
		{
			// The message bundle is loaded first, because every prompt and the login-failure
			// message below are read through getProperty. Without the bundle, the process exits
			// with status 4.
			Locale locale = Locale.getDefault();
			String propertyFile = "com.ibm.storage.mdm.cli.rm.meta.custom";
			try {
				crb = (PropertyResourceBundle) ResourceBundle.getBundle(
						propertyFile,
						locale);
			} catch (MissingResourceException mre) {
				CSMCLILog.log.exception(this,
						"RmGlobal constructor, propertyFile",mre);
				System.out.println("Missing " + propertyFile +
						" resource bundle; exiting.");
				System.exit(4);
			}

			Properties rmProps = new Properties();
			try {
				// getSystemResourceAsStream returns null when repcli.properties is not on the
				// class path. Properties.load then throws NullPointerException, and that is what
				// this catch relies on to exit with status 4.
				try (InputStream in = ClassLoader.getSystemResourceAsStream
						("repcli.properties")) {
					rmProps.load(in);
				}
			}
			catch (NullPointerException npe) {
				CSMCLILog.log.exception(this,
						"RmGlobal constructor, rmProps",npe);
				System.out.println("Missing repcli.properties file; exiting.");
				System.exit(4);
			}

			// get username, password if not in repcli.properties file
			char[] ic = new char[256];
			//need to determine the credentials then create a new client.
			// is username set?
			String s = RmCli.getUsername();
			// Each credential is taken from the command line first, then from repcli.properties,
			// and only if both are empty is the user prompted. Values from the properties file are
			// trimmed.
			if (!s.equalsIgnoreCase("")) {
				// yes, use it
				setUserName(s);
			}
			else {
				// does repcli.properties set it?
				s = rmProps.getProperty(
						USERNAME_STRING, "");
				s = s.trim();
				if (s.equalsIgnoreCase("")) {
					// no, ask for it
					System.out.println
					(RmGlobal.getProperty
							(("PROMPT_" + USERNAME_STRING).toUpperCase()));
					// A single read fills at most 256 chars of the buffer. The trim removes the
					// trailing newline and the unused NUL chars, which String.trim treats as
					// whitespace.
					new InputStreamReader(System.in).read(ic);
					s = new String(ic).trim();
				}
				setUserName(s);
			}

			// is password set?
			s = RmCli.getPassword();
			if (!s.equalsIgnoreCase("")) {
				// yes, use it
				setPassword(s);
			}
			else {
				// does repcli.properties set it?
				s = rmProps.getProperty(
						PASSWORD_STRING, "");
				s = s.trim();
				if (s.equalsIgnoreCase("")) {
					// no, ask for it
					ConfigHandler h = new ConfigHandler();
					// The password is read through ConfigHandler rather than the plain stdin read
					// used for the other prompts.
					s = h.promptPassword
					(RmGlobal.getProperty
							(("PROMPT_" + PASSWORD_STRING).toUpperCase()));
				}
				setPassword(s);
			}

			// is server set?
			s = RmCli.getServer();
			if (!s.equalsIgnoreCase("")) {
				// yes, use it
				setCoserverName(s);
			}
			else {
				// does repcli.properties set it?
				s = rmProps.getProperty(
						SERVER_STRING, "");
				s = s.trim();
				if (s.equalsIgnoreCase("")) {
					// no, ask for it
					System.out.println
					(RmGlobal.getProperty
							(("PROMPT_" + SERVER_STRING).toUpperCase()));
					// A fresh buffer keeps the characters of an earlier, longer answer out of this
					// value.
					ic = new char[ic.length];
					new InputStreamReader(System.in).read(ic);
					s = new String(ic).trim();
				}
				setCoserverName(s);
			}

			// is port set?
			s = RmCli.getPort();
			if (!s.equalsIgnoreCase("")) {
				// yes, use it
				setPort(s);
			}
			else {
				// does repcli.properties set it?
				s = rmProps.getProperty(
						PORT_STRING, "");
				s = s.trim();
				if (s.equalsIgnoreCase("")) {
					// no, ask for it
					System.out.println
					(RmGlobal.getProperty
							(("PROMPT_" + PORT_STRING).toUpperCase()));
					ic = new char[ic.length];
					new InputStreamReader(System.in).read(ic);
					s = new String(ic).trim();
				}
				setPort(s);
			}

			if (RmCli.getVerbose())
				System.out.println(USERNAME_STRING + "=" + getUserName() + ", " +
						SERVER_STRING + "=" + getCoserverName() + 
						", and " + PORT_STRING + "=" + getPort() + ".");

			try {
				CSMCLILog.log.trace(this,"RmGlobal.ctor()",
						"about to log onto server " + 
						getCoserverName() + " at port " + 
						getPort() + " as user " +
						getUserName() + ".");
				// getPort() falls back to 5110 when the port string is not numeric, so the login
				// is attempted on 5110 rather than failing here. A login failure exits the process
				// with status 8.
				csmClient = new CSMClient(getCoserverName(), getPort(), 
						getUserName(), getPassword());
			}
			catch (Exception se) {
				System.out.println(getProperty(LOGIN_FAILED.toUpperCase()) + 
						USERNAME_STRING + "=" + getUserName() + ", " + 
						SERVER_STRING + "=" + getCoserverName() + ", and " + 
						PORT_STRING + "=" + getPort() + ".");
				CSMCLILog.log.exception(this,"could not log on", se);
				System.exit(8);
			}

			/* these are global throughout the CLI application;
			* create only one copy of the proxies and reuse them
			*/
			m_rmProxy = csmClient.getSessionMgr();
			m_esshwProxy= csmClient.getESSMgr();
			m_svchwProxy= csmClient.getSVCMgr();
			m_ecProxy = csmClient.getECMgr();
			m_haProxy = csmClient.getHAMgr();
			m_snmpProxy = csmClient.getSnmpMgr();
		}
		catch (FileNotFoundException invalidFile)
		{
			CSMCLILog.log.exception(this,"file not found", invalidFile);
			invalidFile.printStackTrace();
		}
		catch (IOException ioe)
		{
			CSMCLILog.log.exception(this,"io", ioe);
			ioe.printStackTrace();
		}
		catch (Exception e)
		{
			CSMCLILog.log.exception(this,"other", e);
			e.printStackTrace();
		}
	}

	/**
	 * This method provides access to the single instance of this class.
	 */
	public static RmGlobal getInstance()
	{
		// This lazy creation is not synchronized. The first call may prompt on the console and log
		// on to the server.
		if (s_rm == null)
			return (s_rm = new RmGlobal());
		else
			return s_rm;
	}

	/**
	 * This method looks up a string in the Replication Manager resource
	 * bundle.
	 */
	public static String getProperty(String key)
	{
		// crb is set only by the constructor, so calling this before the first getInstance throws
		// NullPointerException. A key that is absent throws MissingResourceException.
		return crb.getString(key);
	}

	/**
	 * This method invalidates our current state.
	 */
	public static void reset()
	{
		// Only the reference is cleared. The next getInstance repeats the whole load, prompt and
		// login sequence. Proxies already obtained from the old instance are still held by any
		// caller that kept them.
		s_rm = null;
	}

	/**
	 * This method returns the value of the server name for the Replication 
	 * Manager.
	 */
	public String getCoserverName()
	{
		return m_coserverName;
	}

	/**
	 * This method sets the value of the server name for the Replication 
	 * Manager.
	 */
	public void setCoserverName(String serverName)
	{
		m_coserverName = serverName;
	}

	/**
	 * This method returns the value of the user name for the
	 * Replication Manager.
	 */
	public String getUserName()
	{
		return m_userName;
	}

	/**
	 * This method sets the value of the user name for the
	 * Replication Manager.
	 */
	public void setUserName(String userName)
	{
		m_userName = userName;
	}

	/**
	 * This method returns the value of the password for the
	 * Replication Manager.
	 */
	public String getPassword()
	{
		return m_password;
	}

	/**
	 * This method sets the value of the password for the
	 * Replication Manager.
	 */
	public void setPassword(String password)
	{
		m_password = password;
	}

	/**
	 * This method returns the value of the port for the Intelligent Storage 
	 * Server server as an integer.
	 * The constant value 5110 value is returned if m_port is misformatted.
	 */
	public int getPort()
	{
		int port;

		try
		{
			// The port is kept as a string, and any non-numeric value, including an empty answer
			// to the prompt, quietly becomes 5110.
			port = Integer.parseInt(m_port);
		}
		catch (NumberFormatException e)
		{
			port = 5110;
		}
		return port;
	}

	/**
	 * This method sets the value of the port for the Intelligent Storage Server
	 * server.
	 */
	public void setPort(String port)
	{
		m_port = port;
	}

	/**
	 * This method provides access to the Replication Manager server.
	 */
	public final SessionMgrInterface getRMClientProxy()
	{
		return m_rmProxy;
	}

	/**
	 * This method provides access to the ESS hardware subsystem.
	 */	
	public final ESSMgrInterface getESSHWClientProxy()
	{
		return m_esshwProxy;
	}

	/**
	 * This method provides access to the SAN Volume Controller subsystem.
	 */	
	public final SVCMgrInterface getSVCHWClientProxy()
	{
		return m_svchwProxy;
	}

	/**
	 * This method provides access to the collector subsystem.
	 */	
	public final ECMgrInterface getECClientProxy()
	{
		return m_ecProxy;
	}

	/**
	 * This method provides access to the HA Manager subsystem.
	 */	
	public final HAMgrInterface getHAClientProxy()
	{
		return m_haProxy;
	}

	/**
	 * This method provides access to the Snmp Manager.
	 */	
	public final SnmpAgentMgrInterface getSNMPClientProxy()
	{
		return m_snmpProxy;
	}

	/** 
	 * This method provides a time-stamp of the current time in the medium
	 * date and time format of the default locale.
	 */
	public static String getTimestamp()
	{
		// A new DateFormat is created on every call because DateFormat instances are not
		// thread-safe.
		DateFormat tsformat = DateFormat.getDateTimeInstance(
				DateFormat.MEDIUM, DateFormat.MEDIUM, 
				Locale.getDefault());

		StringBuffer tsbuf = new StringBuffer();
		Date date = new Date();
		tsbuf = tsformat.format(
				date, tsbuf, new FieldPosition(0));
		return tsbuf.toString();
	}

	/**
	 * This method validates a session name.
	 */
	public static void validateSessionName(MetaMethod mm, 
			String session)
	throws MetaProcessException 
	{
		CSMCLILog.log.trace(mm,"validateSessionName", 
				"attempting to validate session name=" + session);
		// must be at least one letter or number long
		if (session == null || 
				session.length() <= 0)
		{
			int length = (session == null) ? 0 : session.length();
			CSMCLILog.log.trace(mm,"validateSessionName", 
					"session name length is wrong; it is " +
					length);
			throw new MetaProcessException(mm, 
					"RM_Global.validateSessionName.1",
					new String[]
					                              {
							getTimestamp(), 
							session,
							new Integer(length).toString()
					                              });
		}
		// must start with character or number
		char[] sessionChars = session.toCharArray();
		// An empty name has already been rejected above, so index 0 always exists at this point.
		if (sessionChars[0] == '-' || 
				sessionChars[0] == '_') 
		{
			CSMCLILog.log.trace(mm,"validateSessionName", 
					"session starts with invalid character; it is " +
					sessionChars[0] );
			throw new MetaProcessException(mm, 
					"RM_Global.validateSessionName.2",
					new String[]
					                              {
							getTimestamp(), 
							session
					                              });
		}
		// must contain allowed characters
		// note that characters are limited to those which not only would 
		// pass into ESS, but also into SVC; it is desirable to be able to 
		// move freely among SVC, DS, and ESS
		for (int i = 0; i < sessionChars.length; i++)
		{
			// The allowed characters are ASCII letters, digits, '-', '_', '.', ':' and a space. A
			// leading '-' or '_' has already been rejected above, but a leading '.', ':' or space
			// is still allowed.
			if ((sessionChars[i]  < 'a' || 
					sessionChars[i] > 'z') &&
					(sessionChars[i]  < 'A' || 
							sessionChars[i] > 'Z') &&
							(sessionChars[i]  < '0' || 
									sessionChars[i]  > '9') &&
									sessionChars[i]  != '-' &&
									sessionChars[i]  != '_' &&
									sessionChars[i]  != '.' &&
									sessionChars[i]  != ':' &&
									sessionChars[i]  != ' ')
			{
				CSMCLILog.log.trace(mm,"validateSessionName", 
						"session contains invalid character; it is " +
						sessionChars[i]);
				throw new MetaProcessException(mm, 
						"RM_Global.validateSessionName.3",
						new String[]
						                              {
								getTimestamp(), 
								session
						                              });
			}
		}
	}

	/**
	 * This method validates that a device type matches its machine type.
	 * @param deviceType the device type name.
	 * @param machineType the machine name.
	 * @return true if a match occurs, otherwise it returns false
	 */
	public static boolean validateMachineType(String deviceType, 
			String machineType)
	{
		// Machine types are matched without the trailing dot that the *_CODE constants carry. SVC
		// and the generic "DS" type never match here.
		if (deviceType.equalsIgnoreCase(ESS_TYPE) &&
				machineType.equalsIgnoreCase("2105"))
			return true;
		if (deviceType.equalsIgnoreCase(DS6K_TYPE) &&
				machineType.equalsIgnoreCase("1750"))
			return true;
		if (deviceType.equalsIgnoreCase(DS8K_TYPE) &&
				machineType.equalsIgnoreCase("2107"))
			return true;
		return false;
	}

	/**
	 * This method validates a device.
	 */
	public static void validateDeviceLSS(MetaMethod mm, String device)
	throws MetaProcessException
	{
		StringTokenizer st;
		String token, token2;

		CSMCLILog.log.trace(mm,"validateDeviceLSS", 
				"attempting to validate device=" + device);

		st = new StringTokenizer(device, COLON_STRING);
		// should be four tokens:
		// * device type
		// * machine type and serial
		// * "LSS"
		// * hex LSS ID, optionally followed by a hex port
		if (st.countTokens() != 4)
		{
			CSMCLILog.log.trace(mm,"validateDeviceLSS", 
					"device has wrong number of tokens; it should have 4, but has " +
					st.countTokens());
			throw new MetaProcessException(mm, 
					"RM_Global.validateDeviceLSS.2",
					new String[]
					                              {
							getTimestamp(), 
							new Integer(st.countTokens()).toString(),
							new Integer(4).toString()
					                              });
		}

		String realDeviceType = st.nextToken();
		if (!realDeviceType.equalsIgnoreCase(ESS_TYPE) && 
				!realDeviceType.equalsIgnoreCase(DS6K_TYPE) && 
				!realDeviceType.equalsIgnoreCase(DS8K_TYPE))
		{
			CSMCLILog.log.trace(mm,"validateDeviceLSS", 
					"device has wrong device type; it has " +
					realDeviceType);
			throw new MetaProcessException(mm, 
					"RM_Global.validateDeviceLSS.1",
					new String[]
					                              {
							getTimestamp(), 
							realDeviceType
					                              });
		}

		String typeAndSerial = st.nextToken();

		//to get mtm and serial
		StringTokenizer st2 = new StringTokenizer(typeAndSerial, DOT_STRING);
		// The type/serial token must split into exactly two dotted parts, for example
		// "2105.12345".
		if (st2.countTokens() != 2)
		{
			CSMCLILog.log.trace(mm,"validateDeviceLSS", 
					"type/serial has wrong number of tokens; it should have 2, but has " +
					st2.countTokens());
			throw new MetaProcessException(mm, 
					"RM_Global.validateDeviceLSS.7",
					new String[]
					                              {
							getTimestamp(), 
							new Integer(st2.countTokens()).toString(),
							new Integer(2).toString()
					                              });
		}

		String machineType = st2.nextToken();

		String machineCode = machineType + DOT_STRING;

		if (!machineCode.equalsIgnoreCase(ESS_CODE) &&
				!machineCode.equalsIgnoreCase(DS6K_CODE) &&
				!machineCode.equalsIgnoreCase(DS8K_CODE))
		{
			CSMCLILog.log.trace(mm,"validateDeviceLSS", 
					"device has wrong machine type; it has " +
					machineCode);
			throw new MetaProcessException(mm, 
					"RM_Global.validateDeviceLSS.3",
					new String[]
					                              {
							getTimestamp(), 
							machineCode
					                              });
		}

		// skip the serial number
		st2.nextToken();

		// The machine code and the device type must agree. For example, "DS8000" with machine type
		// 1750 is rejected even though both values are individually valid.
		if ( !validateMachineType(realDeviceType, machineType) )
		{
			CSMCLILog.log.trace(mm,"validateDeviceLSS", 
					"device type: " + realDeviceType + 
					" and machine type: " + machineType +
					" do not match");
			throw new MetaProcessException(mm, 
					"RM_Global.validateDeviceLSS.10",
					new String[]
					                              {
							getTimestamp(), 
							realDeviceType,
							machineType
					                              });
		}

		//LSS
		token2 = st.nextToken();
		if (!token2.equalsIgnoreCase(LSS_TYPE))
		{
			CSMCLILog.log.trace(mm,"validateDeviceLSS", 
					"device has wrong LSS designator; it has " +
					token2);
			throw new MetaProcessException(mm, 
					"RM_Global.validateDeviceLSS.5",
					new String[]
					                              {
							getTimestamp(), 
							token2
					                              });
		}

		// The fourth token is the LSS, optionally followed by a dot and a port. For example,
		// "1F.0X0001" gives LSS 0x1F and port 1.
		String lssAndPort = st.nextToken();

		//to get lss and port
		st = new StringTokenizer(lssAndPort, DOT_STRING);

		//LSS ID
		token = st.nextToken();
		int lss = 0;
		try
		{
			lss = Integer.parseInt(token, 16);
		}
		catch (NumberFormatException nfe)
		{
			CSMCLILog.log.trace(mm,"validateDeviceLSS", 
					"LSS is not a hex number; it is " +
					token);
			throw new MetaProcessException(mm,
					"RM_Global.validateDevice.4",
					new String[]
					                              {
							getTimestamp(), 
							token
					                              });
		}
		// The LSS is parsed as hexadecimal, so it must fit in one byte. For example, "FF" is 255
		// and is accepted, while "100" is 256 and is rejected.
		if (lss < 0 || lss > 255)
		{
			CSMCLILog.log.trace(mm,"validateDeviceLSS", 
					"LSS number is out of range; it should be >= 0 and <= 0xFF, but it is " +
					lss);
			throw new MetaProcessException(mm,
					"RM_Global.validateDevice.6",
					new String[]
					                              {
							getTimestamp(), 
							token,
							"0xFF"
					                              });
		}

		//port, if present
		if (st.hasMoreTokens())
		{
			token = st.nextToken();
			// Only an upper-case "0X" prefix is stripped, and it is searched for anywhere in the
			// token. A lower-case "0x" is left in place and then fails the hex parse.
			if (token.indexOf("0X") != -1)
				token = token.substring("0X".length());
			int port = 0;
			try
			{
				port = Integer.parseInt(token, 16);
			}
			catch (NumberFormatException nfe)
			{
				CSMCLILog.log.trace(mm,"validateDeviceLSS", 
						"port is not a hex number; it is " +
						token);
				throw new MetaProcessException(mm,
						"RM_Global.validateDevice.8",
						new String[]
						                              {
								getTimestamp(), 
								token
						                              });
			}
			// A port of 0xFFFF is accepted. "10000" parses to 65536 and is rejected.
			if (port < 0 || port > 65535)
			{
				CSMCLILog.log.trace(mm,"validateDeviceLSS", 
						"port number is out of range; it should be >= 0 and <= 0xFFFF, but it is " +
						port);
				throw new MetaProcessException(mm,
						"RM_Global.validateDevice.9",
						new String[]
						                              {
								getTimestamp(), 
								token,
								"0xFFFF"
						                              });
			}
		}
	}

	/**
	 * This method validates a device.
	 */
	public static void validateDevice(MetaMethod mm, String device)
	throws MetaProcessException 
	{
		StringTokenizer st;
		String token;

		CSMCLILog.log.trace(mm,"validateDevice", 
				"attempting to validate device=" + device);

		device = device.toUpperCase();
		st = new StringTokenizer(device, COLON_STRING);
		// three tokens:
		// for ESS or DS
		// * device type
		// * "box"
		// * machine type and serial
		// or for SVC
		// * device type
		// * "box" or "icat"
		// * one more token
		String deviceType = st.nextToken();
		if (deviceType.startsWith(RmGlobal.ESS_TYPE) ||
				deviceType.startsWith(RmGlobal.DS6K_TYPE) ||
				deviceType.startsWith(RmGlobal.DS8K_TYPE)) //ess or ds
		{
			//ess or ds
			if (st.countTokens() != 2)
			{
				CSMCLILog.log.trace(mm,"validateDevice", 
						"ESS device has wrong number of tokens; it should have 3, but has " +
						(st.countTokens() + 1));
				throw new MetaProcessException(mm, 
						"RM_Global.validateDevice.1",
						new String[]
						              {
								getTimestamp(), 
								new Integer(st.countTokens() + 1).toString(),
								new Integer(3).toString()
						              });
			}
			token = st.nextToken();
			if (!token.equalsIgnoreCase(BOX_STRING))
			{
				CSMCLILog.log.trace(mm,"validateDevice", 
						"ESS device does not specify 'box'; it is " +
						token);
				throw new MetaProcessException(mm, 
						"RM_Global.validateDevice.2",
						new String[]
						              {
								getTimestamp(), 
								token
						              });
			}
			// make sure type and serial has two tokens
			token = st.nextToken();
			StringTokenizer st2 = new StringTokenizer(token, DOT_STRING);

			if (st2.countTokens() != 2)
			{
				CSMCLILog.log.trace(mm,"validateDevice", 
						"ESS type/serial has wrong number of tokens; it should have 2, but has " +
						st2.countTokens());
				throw new MetaProcessException(mm, 
						"RM_Global.validateDevice.3",
						new String[]
						              {
								getTimestamp(), 
								new Integer(st2.countTokens()).toString(),
								new Integer(2).toString()
						              });
			}
			token = st2.nextToken() + DOT_STRING;

			if (!token.equalsIgnoreCase(ESS_CODE) &&
					!token.equalsIgnoreCase(DS6K_CODE) &&
					!token.equalsIgnoreCase(DS8K_CODE))
			{
				CSMCLILog.log.trace(mm,"validateDevice", 
						"ESS device has wrong machine type; it has " +
						token);
				throw new MetaProcessException(mm, 
						"RM_Global.validateDevice.4",
						new String[]
						              {
								getTimestamp(), 
								token
						              });
			}

			String serial = st2.nextToken();

			// Here the serial is parsed as hexadecimal only for machine type 2105. The test is on
			// the machine code, unlike validateVolume, which tests the device type name.
			if (token.equalsIgnoreCase(ESS_CODE))
			{
				// make sure ESS serial number is hexadecimal
				try
				{
					Integer.parseInt(serial, 16);
				}
				catch (NumberFormatException nfe)
				{
					CSMCLILog.log.trace(mm,"validateDevice", 
							"ESS serial is not a hex number; it is " +
							serial);
					throw new MetaProcessException(mm, 
							"RM_Global.validateDevice.5",
							new String[]
							              {
									getTimestamp(), 
									serial
							              });
				}
			}

		}
		else if (deviceType.startsWith(RmGlobal.SVC_TYPE))
			//svc
		{
			if (st.countTokens() != 2)
			{
				CSMCLILog.log.trace(mm,"validateDevice", 
						"SVC device has wrong number of tokens; it should have 3, but has " +
						(st.countTokens() + 1));
				throw new MetaProcessException(mm, 
						"RM_Global.validateDevice.1",
						new String[]
						              {
								getTimestamp(), 
								new Integer(st.countTokens() + 1).toString(),
								new Integer(3).toString()
						              });
			}
			token = st.nextToken();
			if (! (token.equalsIgnoreCase(BOX_STRING) ||
					token.equalsIgnoreCase(ICAT_STRING)))
			{
				CSMCLILog.log.trace(mm,"validateDevice", 
						"SVC device does not specify 'box' or 'icat'; it is " +
						token);
				throw new MetaProcessException(mm, 
						"RM_Global.validateDevice.2",
						new String[]
						              {
								getTimestamp(), 
								token
						              });
			}
		}
		else
		{
			CSMCLILog.log.trace(mm,"validateDevice", 
					"device has wrong device type; it has " +
					deviceType);
			throw new MetaProcessException(mm, 
					"RM_Global.validateDevice.7",
					new String[]
					              {
							getTimestamp(), 
							deviceType
					              });
		}
	}

	/**
	 * This method validates a device type.
	 */
	public static void validateDeviceType(MetaMethod mm, String deviceType)
	throws MetaProcessException 
	{
		CSMCLILog.log.trace(mm,"validateDeviceType", 
				"attempting to validate device type=" + deviceType);
		// one token:
		// * "ESS", "DS", "DS6000", "DS8000" or "SVC"
		if (!deviceType.equalsIgnoreCase(ESS_TYPE) && 
				!deviceType.equalsIgnoreCase(SVC_TYPE) && 
				!deviceType.equalsIgnoreCase(DS_TYPE) &&
				!deviceType.equalsIgnoreCase(DS6K_TYPE) &&
				!deviceType.equalsIgnoreCase(DS8K_TYPE))
		{
			CSMCLILog.log.trace(mm,"validateDeviceType", 
					"device has wrong device type; it has " +
					deviceType);
			throw new MetaProcessException(mm, 
					"RM_Global.validateDeviceType.1",
					new String[]
					              {
							getTimestamp(), 
							deviceType
					              });
		}
	}

	/**
	 * This method validates a volume.
	 */
	public static void validateVolume(MetaMethod mm, String volume)
	throws MetaProcessException
	{
		StringTokenizer st;
		String deviceType, token;

		CSMCLILog.log.trace(mm,"validateVolume", 
				"attempting to validate volume=" + volume);

		st = new StringTokenizer(volume, COLON_STRING);

		// five tokens for SVC
		// * device type
		// * "VOL"
		// * cluster IP address
		// * hex I/O group
		// * hex device number
		// or four tokens for ESS or DS
		// * device type
		// * machine type and serial
		// * "VOL"
		// * hex volume number

		deviceType = st.nextToken();
		// Each check tests the length first, so a short name such as "DS" simply fails them and
		// ends in a MetaProcessException. ESS is tested first because it is the shortest prefix.
		if ((deviceType.length() >= ESS_TYPE.length() &&
				deviceType.substring(0, ESS_TYPE.length()).equalsIgnoreCase(
				ESS_TYPE)) ||
				(deviceType.length() >= DS6K_TYPE.length() &&
						deviceType.substring(0, DS6K_TYPE.length()).equalsIgnoreCase(
								DS6K_TYPE)) ||
								(deviceType.length() >= DS8K_TYPE.length() &&
										deviceType.substring(0, DS8K_TYPE.length()).equalsIgnoreCase(
												DS8K_TYPE)))
			//ess or ds
		{
			// One token has already been consumed, so 3 remaining tokens means the full four-part
			// form. For example, "ESS:2105.12345:VOL:1000".
			if (st.countTokens() != 3)
			{
				CSMCLILog.log.trace(mm,"validateVolume", 
						"ESS/DS volume has wrong number of tokens; it should have 4, but has " +
						(st.countTokens() + 1));
				throw new MetaProcessException(mm, 
						"RM_Global.validateVolume.1",
						new String[]
						              {
								getTimestamp(), 
								new Integer(st.countTokens() + 1).toString(),
								new Integer(4).toString()
						              });
			}

			// make sure type and serial has two tokens
			token = st.nextToken();
			StringTokenizer st2 = new StringTokenizer(token, DOT_STRING);

			if (st2.countTokens() != 2)
			{
				CSMCLILog.log.trace(mm,"validateVolume", 
						"ESS/DS volume type/serial has wrong number of tokens;" +
						" it should have 2, but has " +
						st2.countTokens());
				throw new MetaProcessException(mm, 
						"RM_Global.validateVolume.2",
						new String[]
						              {
								getTimestamp(), 
								new Integer(st2.countTokens()).toString(),
								new Integer(2).toString()
						              });
			}
			token = st2.nextToken() + DOT_STRING;

			if (!token.equalsIgnoreCase(ESS_CODE) &&
					!token.equalsIgnoreCase(DS6K_CODE) &&
					!token.equalsIgnoreCase(DS8K_CODE))
			{
				CSMCLILog.log.trace(mm,"validateVolume", 
						"ESS/DS volume has wrong machine type; it has " +
						token);
				throw new MetaProcessException(mm, 
						"RM_Global.validateVolume.3",
						new String[]
						              {
								getTimestamp(), 
								token
						              });
			}

			token = st2.nextToken();

			// The hexadecimal serial check applies only when the device type equals "ESS" exactly,
			// ignoring case, not merely when it starts with "ESS". A DS serial such as
			// "1750.ABC12" is never parsed.
			if (deviceType.equalsIgnoreCase(ESS_TYPE))
			{
				// make sure ESS serial number is hexadecimal
				try
				{
					Integer.parseInt(token, 16);
				}
				catch (NumberFormatException nfe)
				{
					CSMCLILog.log.trace(mm,"validateVolume", 
							"ESS serial is not a hex number; it is " +
							token);
					throw new MetaProcessException(mm, 
							"RM_Global.validateVolume.4",
							new String[]
							              {
									getTimestamp(), 
									token
							              });
				}
			}

			// "vol"
			token = st.nextToken();
			if (!token.equalsIgnoreCase(VOL_TYPE))
			{
				CSMCLILog.log.trace(mm,"validateVolume", 
						"ESS/DS volume does not specify 'vol'; it is " +
						token);
				throw new MetaProcessException(mm, 
						"RM_Global.validateVolume.5",
						new String[]
						              {
								getTimestamp(), 
								token
						              });
			}

			// volume number must be hexadecimal
			token = st.nextToken();
			try
			{
				Integer.parseInt(token, 16);
			}
			catch (NumberFormatException nfe)
			{
				CSMCLILog.log.trace(mm,"validateVolume", 
						"ESS/DS volume is not a hex number; it is " +
						token);
				throw new MetaProcessException(mm, 
						"RM_Global.validateVolume.9",
						new String[]
						              {
								getTimestamp(), 
								token
						              });
			}	
		}
		else if (deviceType.length() >= SVC_TYPE.length() &&
				deviceType.substring(0, SVC_TYPE.length()).equalsIgnoreCase(
				SVC_TYPE))
			//svc
		{
			// Four tokens remain after the device type: "VOL", the cluster IP, the I/O group and
			// the device number, five in all.
			if (st.countTokens() != 4)
			{
				CSMCLILog.log.trace(mm,"validateVolume", 
						"SVC volume has wrong number of tokens; it should have 5, but has " +
						(st.countTokens() + 1));
				throw new MetaProcessException(mm, 
						"RM_Global.validateVolume.1",
						new String[]
						              {
								getTimestamp(), 
								new Integer(st.countTokens() + 1).toString(),
								new Integer(5).toString()
						              });
			}
			// "vol"
			token = st.nextToken();
			if (!token.equalsIgnoreCase(VOL_TYPE))
			{
				CSMCLILog.log.trace(mm,"validateVolume", 
						"SVC volume does not specify 'vol'; it is " +
						token);
				throw new MetaProcessException(mm, 
						"RM_Global.validateVolume.5",
						new String[]
						              {
								getTimestamp(), 
								token
						              });
			}
			// cluster IP address
			token = st.nextToken();
			validateIP(mm, token);
			// I/O group
			token = st.nextToken();
			try
			{
				Integer.parseInt(token, 16);
			}
			catch (NumberFormatException nfe)
			{
				CSMCLILog.log.trace(mm,"validateVolume", 
						"SVC I/O group is not a hex number; it is " +
						token);
				throw new MetaProcessException(mm, 
						"RM_Global.validateVolume.10",
						new String[]
						              {
								getTimestamp(), 
								token
						              });
			}
			// device number
			token = st.nextToken();
			try
			{
				Integer.parseInt(token, 16);
			}
			catch (NumberFormatException nfe)
			{
				CSMCLILog.log.trace(mm,"validateVolume", 
						"SVC device number is not a hex number; it is " +
						token);
				throw new MetaProcessException(mm, 
						"RM_Global.validateVolume.11",
						new String[]
						              {
								getTimestamp(), 
								token
						              });
			}
		}
		else
		{
			CSMCLILog.log.trace(mm,"validateVolume", 
					"device has wrong device type; it has " +
					deviceType);
			throw new MetaProcessException(mm, 
					"RM_Global.validateVolume.7",
					new String[]
					              {
							getTimestamp(), 
							deviceType
					              });
		}
	}

	/**
	 * This method validates a network port.
	 */
	public static void validatePort(MetaMethod mm, String port)
	throws MetaProcessException 
	{
		// Each semicolon-separated port must be a decimal number in the 
		// range from 0 - FFFF.
		CSMCLILog.log.trace(mm,"validatePort", 
				"attempting to validate port=" + port);
		StringTokenizer st;
		String token;
		int r = 0;

		st = new StringTokenizer(port, SEMICOLON_STRING);
		while (st.hasMoreTokens())
		{
			token = st.nextToken();
			try
			{
				r = Integer.parseInt(token);
			}
			catch (NumberFormatException nfe)
			{
				CSMCLILog.log.trace(mm,"validatePort", 
						"port is not a hex number; it is " +
						port);
				throw new MetaProcessException(mm, 
						"RM_Global.validatePort.1",
						new String[]
						              {
								getTimestamp(), 
								token
						              });
			}
			// Despite the comment above, each port is parsed as decimal, and the limit 0xFFFF is
			// 65535. An empty input, or one made only of semicolons, passes with no checks.
			if (r < 0 || r > 0xFFFF)
			{
				CSMCLILog.log.trace(mm,"validatePort", 
						"port is out of range = " +
						port);
				throw new MetaProcessException(mm, 
						"RM_Global.validatePort.2",
						new String[]
						              {
								getTimestamp(), 
								token
						              });
			}
		}
	}

	/**
	 * This method validates an IP address.
	 */
	public static void validateIP(MetaMethod mm, String ip)
	throws MetaProcessException 
	{
		// The IP address must consist of four dot-separated decimal tokens.
		// Each token must be numerically in the range 0 through 255.
		CSMCLILog.log.trace(mm,"validateIP", 
				"attempting to validate IP address=" + ip);
		String[] parts;
		String token;
		int r = 0;

		parts = ip.split("\\.", -1);
		// Exactly four dotted parts are required. Empty parts count too, so "1..2.3.4" has five.
		if (parts.length != 4)
		{
			CSMCLILog.log.trace(mm,"validateIP", 
					"address has wrong number of tokens; it should have 4, but has " +
					parts.length);
			throw new MetaProcessException(mm, 
					"RM_Global.validateIP.1",
					new String[]
					              {
							getTimestamp(), 
							new Integer(parts.length).toString(),
							new Integer(4).toString()
					              });
		}
		for (int i = 0; i < 4; i++)
		{
			token = parts[i];
			try
			{
				r = Integer.parseInt(token);
			}
			catch (NumberFormatException nfe)
			{
				CSMCLILog.log.trace(mm,"validateIP", 
						"octet is not a number; it is " +
						token);
				throw new MetaProcessException(mm, 
						"RM_Global.validateIP.2",
						new String[]
						              {
								getTimestamp(), 
								token
						              });
			}
			// Integer.parseInt accepts a leading sign, so "+1" is accepted as an octet, while "-1"
			// is caught here as out of range.
			if (r < 0 || r > 255)
			{
				CSMCLILog.log.trace(mm,"validateIP", 
						"octet is out of range; it should be >= 0 and <= 255, but it is " +
						r);
				throw new MetaProcessException(mm, 
						"RM_Global.validateIP.3",
						new String[]
						              {
								getTimestamp(), 
								token
						              });
			}
		}
	}

	/**
	 * This method validates an ESS path.
	 */
	public static void validatePath(MetaMethod mm, String path)
	throws MetaProcessException 
	{
		CSMCLILog.log.trace(mm,"validatePath", 
				"attempting to validate path=" + path);
		StringTokenizer st;
		String token = "";

		// path
		// * device type
		// * machine type and serial
		// * "lss"
		// * lss and port
		st = new StringTokenizer(path, COLON_STRING);

		if (st.countTokens() != 4)
		{
			CSMCLILog.log.trace(mm,"validatePath", 
					"path has wrong number of tokens; it should have 4, but has " +
					st.countTokens());
			throw new MetaProcessException(mm, 
					"RM_Global.validatePath.1",
					new String[]
					              {
							getTimestamp(), 
							path,
							String.valueOf(st.countTokens()),
							"4" 
					              });
		}
		token = st.nextToken();
		// Only the device-type name is checked here. Unlike validateDeviceLSS, it is not checked
		// to be consistent with the machine type that follows.
		validateDeviceType(mm, token);
		token = st.nextToken();

		//check if ess type and serial which follows format XXXX.F20

		if (token.indexOf('.') == -1)
		{
			CSMCLILog.log.trace(mm,"validatePath", 
					"path type/serial has wrong number of tokens; it should have 2, but it is " +
					token);
			throw new MetaProcessException(mm, 
					"RM_Global.validatePath.2",
					new String[]
					              {
							getTimestamp(), 
							token
					              });
		}
		// This keeps the machine type together with its trailing dot so it can be compared against
		// the *_CODE constants. For example, "2107.ABCD1" becomes "2107.".
		token = token.substring(0, token.indexOf('.') + 1);

		if (!token.equalsIgnoreCase(ESS_CODE) &&
				!token.equalsIgnoreCase(DS6K_CODE) &&
				!token.equalsIgnoreCase(DS8K_CODE))
		{
			CSMCLILog.log.trace(mm,"validatePath", 
					"ESS/DS path has wrong machine type; it has " +
					token);
			throw new MetaProcessException(mm, 
					"RM_Global.validatePath.4",
					new String[]
					              {
							getTimestamp(), 
							token
					              });
		}

		//check lss
		token = st.nextToken();
		if (!token.equalsIgnoreCase(LSS_TYPE))
		{
			CSMCLILog.log.trace(mm,"validateDevice", 
					"path does not specify 'lss'; it is " +
					token);
			throw new MetaProcessException(mm, 
					"RM_Global.validatePath.5",
					new String[]
					              {
							getTimestamp(), 
							token
					              });
		}

		//check lss and port
		token = st.nextToken();
		if (token.indexOf('.') == -1)
		{
			CSMCLILog.log.trace(mm,"validatePath", 
					"path lss/port has wrong number of tokens; it should have 2, but it is " +
					token);
			throw new MetaProcessException(mm, 
					"RM_Global.validatePath.6",
					new String[]
					              {
							getTimestamp(), 
							token
					              });
		}
		// Only the first dot splits the LSS from the port. With "1F.2.3", the port part is "2.3",
		// which then fails the hex parse.
		String lss = token.substring(0, token.indexOf('.'));
		String lssport = token.substring(token.indexOf('.') + 1);
		try
		{
			Integer.parseInt(lss, 16);
		}
		catch (NumberFormatException nfe)
		{
			CSMCLILog.log.trace(mm,"validatePath", 
					"lss is not a hex number; it is " +
					lss);
			throw new MetaProcessException(mm, 
					"RM_Global.validatePath.5",
					new String[]
					              {
							getTimestamp(), 
							lss
					              });
		}
		// As in validateDeviceLSS, only an upper-case "0X" is recognised. A port written with a
		// lower-case "0x" prefix is rejected as not hexadecimal.
		if (lssport.indexOf("0X") != -1)
		{
			lssport = lssport.substring("0X".length());
		}
		try
		{
			Integer.parseInt(lssport, 16);
		}
		catch (NumberFormatException nfe)
		{
			CSMCLILog.log.trace(mm,"validatePath", 
					"port is not a hex number; it is " +
					lssport);
			throw new MetaProcessException(mm,
					"RM_Global.validatePath.3",
					new String[]
					              {
							getTimestamp(),
							lssport
					              });
		}
	}

	/**
	 * This method maps the specified command through the CMDS and XFRM
	 * resource lists.  A command that is not listed is returned unchanged.
	 */
	public static String transformCommand(String commandString)
	{
		StringTokenizer st = 
			new StringTokenizer(RmGlobal.getProperty("CMDS"), SEMICOLON_STRING);
		StringTokenizer st2 = 
			new StringTokenizer(RmGlobal.getProperty("XFRM"), SEMICOLON_STRING);
		Hashtable ht = new Hashtable();

		// CMDS and XFRM are parallel semicolon lists, where the n-th command maps to the n-th
		// replacement. If XFRM has fewer entries than CMDS, nextToken throws
		// NoSuchElementException. If a command appears twice in CMDS, the later entry wins.
		while (st.hasMoreTokens())
		{
			ht.put(st.nextToken(), st2.nextToken());
		}

		// The lookup is case-sensitive, and an unmapped command is returned unchanged.
		String returnVal = (String)ht.get(commandString);
		if (returnVal == null)
			return commandString;
		else
			return returnVal;
	}

	public static String reformatDate(MetaMethod mm, String date)
	{
		// "N/A" in any case, with surrounding whitespace, is returned exactly as given. This is
		// also what happens to any string the parse below rejects.
		if (date.trim().compareToIgnoreCase("N/A") == 0)
			return date;

		try
		{
			// Input is expected in the form "yyyy/MM/dd HH:mm:ss.SSS zzz", for example "2005/03/01
			// 13:05:09.123 GMT". It is rendered in the default locale's medium date and time
			// format.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy/MM/dd HH:mm:ss.SSS zzz");
			Date d = sdf.parse(date);
			DateFormat tsformat = 
				DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, 
						Locale.getDefault());
			StringBuffer tsbuf = new StringBuffer();
			return tsformat.format(d, tsbuf, new FieldPosition(0)).toString();
		}
		catch (Exception e)
		{
			CSMCLILog.log.trace(mm,"reformatDate", 
					"Date: " + date + " could not be parsed.");
			return date;
		}
	}

	/**
	 * The result is padded to at least four hex digits and is never truncated. For example, 10
	 * gives "0x000A", 0x12345 gives "0x12345", and -1 gives "0x-1".
	 */
	public static String toHexString(int value)
	{
		String result = Integer.toString(value, 16).toUpperCase();
		String hex = "00000000";
		if (result.length() > 4)
		{
			return ("0x" + result);
		}
		else if (result.length() < 4)
		{
			return ("0x" + hex.substring(0, 4 - result.length()) + result);
		}
		else
		{
			return ("0x" + result);
		}
	}
}
