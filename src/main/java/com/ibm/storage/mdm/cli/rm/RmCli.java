package com.ibm.storage.mdm.cli.rm;

import com.ibm.storage.common.meta.client.OutputSwitcher;
import com.ibm.storage.mdm.cli.rm.mchandler.AdddeviceHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ChdeviceHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ChsessHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.CmdsessHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.HareconnectHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.HatakeoverHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsavailportsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LscpsetHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LscptypesHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsdeviceHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LshaserversHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LslssHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LspairHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LspathHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsrolepairsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsrolescpsetHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LssessHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LssessactionsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LssessdetailsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LssnmpHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsvolHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MkcpsetHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MklogpkgHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MkpathHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MksessHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MksnmpHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmcpsetHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmdeviceHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmpathHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmsessHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmsnmpHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmstdbyHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.SetasstdbyHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.SetparameterHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.SetstdbyHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ShowcpsetHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ShowdeviceHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ShowhaHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ShowsessHandler;

import java.util.Locale;
import java.util.Vector;

/**
 * The Command Line Interface driver for <code>rm</code>.
 */
public class RmCli extends Cli
{
	/**
	 * Credentials, server and port start as empty strings and stay empty unless main finds the
	 * matching switch before the command word, so readers must treat "" as "not given".
	 */
	private static String username = "";
	private static String password = "";
	private static String server = "";
	private static String port = "";
	/**
	 * Set only by a -verbose switch; processLocale reads it, so main must parse the switches
	 * before calling processLocale.
	 */
	private static boolean verbose = false;

	/**
     * Constuctor to setup the Cli driver.
	 *
	 */
	public RmCli ()
	{
 		/*
         * These are the package name referenced with respect to the location from
		 * which this class is loaded (i.e. it loads the RmCli interfaces from
		 * that reference directory, and it loads the meta data information from
		 * 'meta' sub-directory.
         */
   		super("com/ibm/storage/mdm/cli/rm", "com/ibm/storage/mdm/cli/rm/meta", "rm", "csmcli ");

		// Each MetaClassHandler class performs the required work for a particular
		// command like lsdevice or mksess.  All classes added to this
		// registration list will add onto the base cli interface.
		registerMetaClassHandler(new AdddeviceHandler());
		// Each handler adds one command to the base Cli; a handler left out of this list leaves
		// its command unavailable even when its meta data exists.
		registerMetaClassHandler(new ChdeviceHandler());
		registerMetaClassHandler(new ChsessHandler());
		registerMetaClassHandler(new CmdsessHandler());
		registerMetaClassHandler(new HareconnectHandler());
		registerMetaClassHandler(new HatakeoverHandler());
		registerMetaClassHandler(new LsavailportsHandler());
		registerMetaClassHandler(new LscpsetHandler());
		registerMetaClassHandler(new LscptypesHandler());
		registerMetaClassHandler(new LsdeviceHandler());
		registerMetaClassHandler(new LshaserversHandler());
		registerMetaClassHandler(new LslssHandler());
		registerMetaClassHandler(new LspairHandler());
		registerMetaClassHandler(new LspathHandler());
		registerMetaClassHandler(new LsrolepairsHandler());
		registerMetaClassHandler(new LsrolescpsetHandler());
		registerMetaClassHandler(new LssessactionsHandler());
		registerMetaClassHandler(new LssessdetailsHandler());
		registerMetaClassHandler(new LssessHandler());
		registerMetaClassHandler(new LssnmpHandler());
		registerMetaClassHandler(new LsvolHandler());
		registerMetaClassHandler(new MkcpsetHandler());
		registerMetaClassHandler(new MklogpkgHandler());
		registerMetaClassHandler(new MkpathHandler());
		registerMetaClassHandler(new MksessHandler());
		registerMetaClassHandler(new MksnmpHandler());
		registerMetaClassHandler(new RmcpsetHandler());
		registerMetaClassHandler(new RmdeviceHandler());
		registerMetaClassHandler(new RmpathHandler());
		registerMetaClassHandler(new RmsessHandler());
		registerMetaClassHandler(new RmsnmpHandler());
		registerMetaClassHandler(new RmstdbyHandler());
		registerMetaClassHandler(new SetasstdbyHandler());
		registerMetaClassHandler(new SetparameterHandler());
		registerMetaClassHandler(new SetstdbyHandler());
		registerMetaClassHandler(new ShowcpsetHandler());
		registerMetaClassHandler(new ShowdeviceHandler());
		registerMetaClassHandler(new ShowhaHandler());
		registerMetaClassHandler(new ShowsessHandler());
	}

	/**
	 * The setters are private because only main fills these values from the command line; other
	 * classes read them through the public getters.
	 */
	private static void setUsername(String user)
	{
		username = user;
	}

	public static String getUsername()
	{
		return username;
	}

	private static void setPassword(String passwd)
	{
		password = passwd;
	}

	public static String getPassword()
	{
		return password;
	}

	private static void setServer(String serv)
	{
		server = serv;
	}

	public static String getServer()
	{
		return server;
	}

	private static void setPort(String prt)
	{
		port = prt;
	}

	public static boolean getVerbose()
	{
		return verbose;
	}

	private static void setVerbose(boolean verb)
	{
		verbose = verb;
	}

	public static String getPort()
	{
		return port;
	}


   /**
    * Algorithm for handling Locales
    * 1 - If the default local is a supported locale, just use it.
    * 2 - If the default is a supported language code, but not supported locale, verify
    *     that there is a locale in the Locale class.  If so, use it.  If not, use ENGLISH.
    * 3 - If the default is not supported at all as a language code, set to ENGLISH
    */
    public static void processLocale()
    {
		// Locale.toString gives forms such as "en_US" or just "en"; the whole string is matched
		// against SUPPORTED_LOCALES, and the part before the first underscore is matched as a
		// language code.
		String loc = Locale.getDefault().toString();
        boolean langSpecified = false, localeSpecified = false;
        String language = loc;

        //if only language code is specified, we need to check whether any vaild locale include
        //this language code.
        int _ind = language.indexOf("_");
        // An index of 0 (a string starting with "_") is deliberately not cut, so the whole string
        // stays as the language and a leading underscore never yields an empty language.
        if(_ind > 0) {
        	language = language.substring(0, _ind);
        }

		// Both checks run against the same list, so SUPPORTED_LOCALES holds full locales and bare
		// language codes side by side; for "fr_CA", a "fr" entry sets langSpecified even without
		// "fr_CA".
		for (int i = 0; i < RmGlobal.SUPPORTED_LOCALES.length; i++)
		{
			if (loc.equals(RmGlobal.SUPPORTED_LOCALES[i]))
			{
				localeSpecified = true;
			}
    		if (language.equals(RmGlobal.SUPPORTED_LOCALES[i]))
    		{
    			langSpecified = true;
    		}
		}

		// When the exact locale matches, neither branch runs and the JVM default is left
		// unchanged.
		if ((!localeSpecified) && (!langSpecified))
		{
			if (getVerbose())
			{
		    	System.out.println("Locale of " + Locale.getDefault() + " is not supported.");
			}

			// Fall back to English.
			Locale.setDefault(Locale.ENGLISH);
		}
		else if ((!localeSpecified) && (langSpecified))
		{
			// Only the language is kept and the country is dropped, e.g. "fr_CA" becomes the
			// locale "fr".
			Locale defaultLocale = new Locale(language);
			if (getVerbose())
			{
		    	System.out.println("Locale of " + Locale.getDefault() + " is not supported.");
		    	System.out.println("Attempting to use locale of " + defaultLocale);
			}

			// Verify that the language locale is available
			boolean found = false;
			// The language-only locale must be one the JVM actually provides; otherwise English is
			// used, as below.
			Locale[] localeList = Locale.getAvailableLocales();
    		for (int i = 0; i < localeList.length; i++)
    		{
    			if (localeList[i].equals(defaultLocale))
    			{
    				found = true;
    				break;
    			}
    		}

			// Locale was invalid
    		if (found == false)
    		{
				// Unlike the other locale messages, this one prints even without -verbose.
				System.out.println("Locale " + defaultLocale + " is not valid.");

				// Fall back to English.
				Locale.setDefault(Locale.ENGLISH);
    		}
    		else
    		{
				Locale.setDefault(defaultLocale);
			}
		}

		// Reports the final default, so the line is right whichever branch ran.
		if (getVerbose())
		{
	    	System.out.println("Using locale of " + Locale.getDefault());
		}
    }

	/**------------------------------------------------------------------
	 * Method main: Application Entry point
	 *-----------------------------------------------------------------*/
	public static void main (String[] args)
	{
		// Loop through the command line arguments, look for the command of credential
		// information.
		if (args.length > 0)
		{
			// Collects every argument that is not a utility switch or its value, in order; these
			// become the args handed to cliMain.
			Vector buffer = new Vector();
			boolean commandDetected = false;
			for (int ii=0; ii < args.length; ++ii)
			{
				// Switch names are matched without regard to case, so "-USER" and "-user" both
				// count.
				if (args[ii].equalsIgnoreCase("-" + RmGlobal.USERNAME_STRING))
				{
					//A '-user' String found, but there can be a possibility that
					//this 'user' switch is part of command i.e. some command may
					//have argument named as 'user'.
					if (commandDetected == true)
					{
						buffer.add(args[ii]);
						continue;
					}
					//if 'ii' is the last element, no argument was provided,
					//so report it and exit
					if ((ii + 1) >= args.length)
					{
						System.out.println("No parameter specified for -" +
							RmGlobal.USERNAME_STRING + "; exiting.");
						// Exit code 4 marks a switch given without its value; the program stops
						// before any locale or CLI setup.
						System.exit(4);
					}
					// The pre-increment takes the next argument as the value and skips it on the
					// next pass, so "-user -password" would store "-password" as the user name.
					setUsername(args[++ii]);
				}
				else if (args[ii].equalsIgnoreCase("-" + RmGlobal.PASSWORD_STRING))
				{
					//A '-password' String found, but there can be a possibility that
					//this 'password' switch is part of command i.e. some command may
					//have argument named as 'password'.
					if (commandDetected == true)
					{
						buffer.add(args[ii]);
						continue;
					}
					//if 'ii' is the last element, no argument was provided,
					//so report it and exit
					if ((ii + 1) >= args.length)
					{
						System.out.println("No parameter specified for -" +
							RmGlobal.PASSWORD_STRING + "; exiting.");
						System.exit(4);
					}
					setPassword(args[++ii]);
				}
				else if (args[ii].equalsIgnoreCase("-" + RmGlobal.SERVER_STRING))
				{
					//A '-server' String found, but there can be a possibility that
					//this 'server' switch is part of command i.e. some command may
					//have argument named as 'server'.
					if (commandDetected == true)
					{
						buffer.add(args[ii]);
						continue;
					}
					//if 'ii' is the last element, no argument was provided,
					//so report it and exit
					if ((ii + 1) >= args.length)
					{
						System.out.println("No parameter specified for -" +
							RmGlobal.SERVER_STRING + "; exiting.");
						System.exit(4);
					}
					setServer(args[++ii]);
				}
				else if (args[ii].equalsIgnoreCase("-" + RmGlobal.PORT_STRING))
				{
					//A '-port' String found, but there can be a possibility that
					//this 'port' switch is part of command i.e. some command may
					//have argument named as 'port'.
					if (commandDetected == true)
					{
						buffer.add(args[ii]);
						continue;
					}
					//if 'ii' is the last element, no argument was provided,
					//so report it and exit
					if ((ii + 1) >= args.length)
					{
						System.out.println("No parameter specified for -" +
							RmGlobal.PORT_STRING + "; exiting.");
						System.exit(4);
					}
					setPort(args[++ii]);
				}
				else if (args[ii].equalsIgnoreCase("-" + RmGlobal.VERBOSE_STRING))
				{
					// Verbose takes no value and is honoured even after the command word, unlike
					// the other switches.
					setVerbose(true);
				}
				else
				{
				    String tmpString = args[ii].trim();
	                // The first non-empty argument that does not start with '-' is taken as the
	                // command; leading options before it still reach cliMain.
	                if ((tmpString.length() != 0) && (tmpString.charAt(0) != '-'))
	                {
	                    commandDetected = true;
	                }
					buffer.add(args[ii]);
				}
			}

			// update the command parms if anything is left (not counting the utility specific options
			if (buffer.size() > 0)
			{
				// Replaces args with only the remaining words; with nothing left, cliMain gets an
				// empty array.
				args = new String[buffer.size()];
				for (int ii=0; ii < buffer.size(); ++ii)
				{
					args[ii] = (String)buffer.elementAt(ii);
				}
			}
			else
			{
				args = new String[0];
			}
		}

		// Before we do anything else, we need to set the locale.  This is when we check if the
		// default locale is OK.
		processLocale();

		RmCli cli = new RmCli();
		// Sets the default number of rows output shows at a time for this CLI to 22.
		OutputSwitcher.setDefaultRowCount(cli, 22);
		// cliMain runs to completion here; the explicit exit below then ends the JVM with status
		// 0.
		cli.cliMain(args);


		// Exit explicitly once cliMain returns.
		System.exit(0);
	}
}
