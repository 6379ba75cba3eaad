/*
 * Reads one line of standard input as a password while a background thread masks the echo. Masking
 * starts before the read and stops after it.
 */
package com.ibm.storage.mdm.cli.rm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

//DEVELOPER'S NOTE: this class implements prompting with masked password input
//
public class CliPasswordPrompt {
	public static String readPassword(String prompt) {
		CliPasswordMasker masker = new CliPasswordMasker(prompt);
		Thread mask = new Thread(masker);
		mask.start();

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String password = "";

		// On an IOException the stack trace is printed and the empty string is returned. At end of
		// input readLine returns null.
		try { password = in.readLine(); } catch (IOException ioe) { ioe.printStackTrace(); }

		masker.stopMasking();

		return password;
	}//readPassword
}//class
