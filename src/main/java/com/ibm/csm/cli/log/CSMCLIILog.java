package com.ibm.csm.cli.log;

/**
 * Form of a logger class
 *
 * This interface defines what methods are available to all logger instances
 */

public interface CSMCLIILog {
  /**
   * Enter method
   */
  public void entry(Object classToTrace, String aMsg );
  /**
   * Entry with one extra value to record.
   */
  public void entry(Object classToTrace, String aMsg, String parm );
  /**
   * Entry with several values; implementations pass the array to the logger unchanged.
   */
  public void entry(Object classToTrace, String aMsg, Object[] parms );
  /**
   * Exit method
   */
  public void exit(Object classToTrace, String aMsg);
  /**
   * Exit with the value the traced method returns.
   */
  public void exit(Object classToTrace, String aMsg, Object val);

  /**
   * Exception trace
   */
  public void exception(Object classToTrace, String methodName, Throwable aThrowable);

  /**
   * Trace entry
   */
  public void trace(Object classToTrace, String methodName, String msg);
  /**
   * Each element of parms is written on its own indented row after msg; a null array fails.
   */
  public void trace(Object classToTrace, String methodName, String msg, String[] parms);

  /**
   * Debug entry
   */
  public void debug(Object classToTrace, String methodName, String msg);

  /**
   * Fatal error entry
   * @param classToTrace  object on which the error occurred
   * @param msg  message associated with error
   */
  public void fatal(Object classToTrace, String methodName, String msg);

  /**
   * Error entry
   * @param classToTrace  object on which the error occurred
   * @param msg  message associated with error
   */
  public void error(Object classToTrace, String methodName, String msg);

  /**
   * Warning entry
   * @param classToTrace  object on which the error occurred
   * @param msg  message associated with error
   */
  public void warning(Object classToTrace, String methodName, String msg);

  /**
   * Information entry
   * @param classToTrace  object from which the information is logged
   * @param msg  information text
   */
  public void info(Object classToTrace, String methodName, String msg);

  /**
   * Message entry
   * @param classToTrace  object from which the message is being sent
   * @param msgID  ID of message
   * @param msg  message text
   */
  public void message(Object classToTrace, String msgID, String msg);
  /**
   * Message with substitution arguments to go with the message ID.
   */
  public void message(Object classToTrace, String msgID, String msg, String[] args);

  /**
   * Determine if we are logging at any level
   * @returns true if anything is currently being logged and false if not
   */
  public boolean isLogging();

  /**
   * Determine if we are logging at the debug level or lower
   * @returns true if debug statements are being logged and false if not
   */
  public boolean isDebug();

  /**
   * Determine if we are logging trace statements
   * @returns true if trace statements are being logged and false if not
   */
  public boolean isTrace();

  /**
   * Determine if we are logging fatal statements
   * @returns true if fatal statements are being logged and false if not
   */
  public boolean isFatal();

  /**
   * Determine if we are logging error statements
   * @returns true if error statements are being logged and false if not
   */
  public boolean isError();

  /**
   * Determine if we are logging info statements
   * @returns true if info statements are being logged and false if not
   */
  public boolean isInfo();

  /**
   * Determine if we are logging entry/exit statements
   * @returns true if entry/exit statements are being logged and false if not
   */
  public boolean isEntryExit();
}
