/*
 * Hides typed input by repeatedly overwriting the last console character with a space while run
 * loops, until stopMasking clears the flag.
 */
package com.ibm.storage.mdm.cli.rm;

class CliPasswordMasker implements Runnable {
	/**
	 * volatile, so the looping thread sees the false written by stopMasking from the reading
	 * thread.
	 */
	private volatile boolean mask;

	public CliPasswordMasker(String prompt) {
		System.out.print(prompt);		//print the prompt
		mask = true;
	}//constructor

	public void run () {
		while (mask) {
			System.out.print("\b ");
			try { Thread.sleep(1); } catch (Exception e) { e.printStackTrace(); }
		}//while
	}//run

	public void stopMasking () {
		this.mask = false;
	}//stopMasking

}//class
