package com.ibm.csm.cli.log;

/**
 * Logging System Interface
 *
 * Well-known entry point through which the rest of the classes in the package
 * write log entries.
 */
public class CSMCLILog {
  // Current logger system; defaults to this one
  public static CSMCLIILog log = new CSMCLIBaseLog("RepMgr");
}
