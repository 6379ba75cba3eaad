package com.ibm.storage.mdm.cli.rm;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.storage.common.cli.CLIProviderClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Locale;

/**
 * <p>ShowMessage to show contents of a message file.</p>
 * <p>This class will display the content of the message file whose name is specified in the command. The message
 * files will have a filename "msg_{id}.txt". This {id} is passed in on the showmsg
 * command.
 * </p>
 */
public class ShowMessage
{

	// These format specifications are used when the message file is loaded.
	private static final String FILENAME_FORMATSPEC = "/msg_{0}.txt";

	/**
	 * Return the text of the message file as specified by its id
	 * 
	 * @param client  The CLI Client.  This is used to retrieve the base directory for the
	 *                help files.
	 * @param msgId   The id of the message file to search for
	 * @return String representation of the message file
	 */
	public static String getMessage(CLIProviderClient client, String msgId)
	{
		//	Use this as a flag also on the success or failure of this message.  A good value
		//  here will be returned to the user, a null value will show a message not found
		// respond
		StringBuffer sbResult = new StringBuffer();
		// sbResult doubles as the outcome flag: it stays non-null on success and is set to null on
		// any failure, which makes getMessage return null.
		InputStream iStream = null;
		BufferedReader fileIn = null;
		String[] options = ShowMessage.getMsgPathOptions(client, msgId);

		try
		{
			for (int ii = 0; ii < options.length; ++ii)
			{
				// Candidate paths are tried most specific first; the first resource found by the
				// system class loader wins.
				iStream = ClassLoader.getSystemResourceAsStream(options[ii]);
				if (iStream != null) break;
			}
			if (iStream != null)
			{
				// The stream is read with the platform default charset, and each line is re-ended
				// with "\n" whatever its original line ending.
				fileIn = new BufferedReader(new InputStreamReader(iStream));
				String tempStr;

				while ((tempStr = fileIn.readLine()) != null)
					sbResult.append(tempStr + "\n");
			}
			else
			{
				throw new Exception();
			}
		}
		catch (Exception ex)
		{
			CSMCLILog.log.exception("ShowMessahe class", "getMessage", ex);
			sbResult = null;
		}
		finally
		{
			// the stream is closed whether or not the message could be read
			try
			{
				if (iStream != null) iStream.close();
			}
			catch (IOException ioe)
			{
			}
		}

		if (sbResult == null)
			return null;
        else
            return sbResult.toString();
	}

	/**
	 * This private method will give an array of options to specify the message file.
	 *
	 */
	private static String[] getMsgPathOptions(CLIProviderClient client, String msgid)
	{
		Locale locale = Locale.getDefault();
		// The base help directory comes from the client's meta environment, which must be a
		// CLIEnvironment.
		String base = client.getMetaEnv().getBaseHelpLocale();
		// {0} in basePath1 takes the locale part plus the file name, e.g. language "de", country
		// "DE", id "X" give base + "/msg/de/DE/msg_X.txt".
		String basePath1 = base + "/msg{0}";
		String result1 = MessageFormat.format(FILENAME_FORMATSPEC, new String[]
														{msgid});

		// Order is language+country, then language only, then the unlocalised file; with an empty
		// country the first entry has an empty path segment.
		return new String[]
			{
				MessageFormat.format(basePath1,  "/" + locale.getLanguage() + "/" +
				                              locale.getCountry() + result1),
				MessageFormat.format(basePath1, "/" + locale.getLanguage() + result1),
				MessageFormat.format(basePath1, result1)
			};
	}
}
