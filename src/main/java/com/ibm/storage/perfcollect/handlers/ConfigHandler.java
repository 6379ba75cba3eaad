/*
 * Prompts for a password at the console. It reads the password through the native perfcollect
 * library when that library loads, and through CliPasswordPrompt otherwise.
 */
package com.ibm.storage.perfcollect.handlers;

import com.ibm.storage.mdm.cli.rm.CliPasswordPrompt;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

public class ConfigHandler {

	/**
	 * Set only by the static initializer, when loading the native library fails; because it is
	 * static, the choice applies to every instance.
	 */
	public static boolean useJavaPasswordMasker = false;
    
    // Fall back to the Java password masker when the native library is unavailable.
    static {
       try
       {
           System.loadLibrary("perfcollect");
       }
       catch ( UnsatisfiedLinkError e )
       {
    	   useJavaPasswordMasker = true;
       }
    }    
        
	
	private native String readPassword(); 
	
	public ConfigHandler() {
	}
	
	public String promptPassword(String passwordPrompt ) {
		String tmpPassword = "";
		System.out.println(passwordPrompt);
		if (useJavaPasswordMasker == false)
		   tmpPassword = readPassword();
		else
		   tmpPassword = CliPasswordPrompt.readPassword("");
		return tmpPassword;
	}
	
	public String promptPasswordWithText(String text) {
		String tmpPassword = "";
		// Prints the prompt without a line break so input follows on the same line, then ends the
		// line after the password is read.
		System.out.print(RmGlobal.getProperty("PROMPT_DEVPASSWORD") + " " + text + ": ");
		if (useJavaPasswordMasker == false)
			tmpPassword = readPassword();
		else
			tmpPassword = CliPasswordPrompt.readPassword("");

		System.out.println();
		return tmpPassword;
		
	}
}
