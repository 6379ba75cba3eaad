package com.ibm.csm.cli.log;

import com.ibm.log.CorporateLevelLogger;
import com.ibm.log.Level;

class CSMCLIBaseLog implements CSMCLIILog {
  private CorporateLevelLogger logger;

  /**
   * Constructor
   * NOTE: This class is package protected; this means the constructor can only be called from
   * within the "log" package
   * @param aClassCode  component and name of the underlying logger
   */
  public CSMCLIBaseLog(String aClassCode) {
    // The logger comes from the backend, so every instance shares the same level filter and trace
    // file.
    logger = CSMCLILogBackend.getCorpLogger(aClassCode);
  }

  /**
   * Method entry
   */
  public void entry(Object classToTrace, String aMsg) {
    logger.entry(Level.DEBUG_MID, classToTrace, aMsg);
  }

  /**
   * Method entry (with one parameter)
   */
  public void entry(Object classToTrace, String aMsg, String parm) {
    logger.entry(Level.DEBUG_MID, classToTrace, aMsg, parm);
  }

  /**
   * Method entry (with multiple parameters)
   */
  public void entry(Object classToTrace, String aMsg, Object[] parms) {
    logger.entry(Level.DEBUG_MID, classToTrace, aMsg, parms);
  }

  /**
   * Return from method
   */
  public void exit(Object classToTrace, String aMsg) {
    logger.exit(Level.DEBUG_MID, classToTrace, aMsg);
  }

  /**
   * Return from method, with return value
   */
  public void exit(Object classToTrace, String aMsg, Object retVal) {
    logger.exit(Level.DEBUG_MID, classToTrace, aMsg, retVal);
  }

  /**
   * Exception trace
   */
  public void exception(Object classToTrace, String aMsg, Throwable aThrowable) {

    // Exceptions are always logged at ERROR, whatever the caller's level.
    logger.exception(Level.ERROR, classToTrace, aMsg, aThrowable);
  }

  /**
   * Trace entry
   */
  public void trace(Object classToTrace, String methodName, String msg) {
    logger.text(Level.DEBUG_MIN, classToTrace, methodName, msg);
  }

  /**
   * Trace entry, each additional line indented on its own row
   */
  public void trace(Object classToTrace, String methodName, String msg, String[] lines) {
    // Each extra line starts on a new row after four tabs. With msg "a" and lines {"b","c"}, the
    // text is "a\n\t\t\t\tb\n\t\t\t\tc". A null lines array throws NullPointerException.
    StringBuffer sb = new StringBuffer();
    sb.append(msg);
    for (int l = 0; l < lines.length; l++) {
      sb.append("\n");
      sb.append("\t\t\t\t").append(lines[l]);
    }
    logger.text(Level.DEBUG_MIN, classToTrace, methodName, sb.toString());
  }

  /**
   * Debug entry
   */
  public void debug(Object classToTrace, String methodName, String msg) {
    logger.text(Level.DEBUG_MAX, classToTrace, methodName, msg);
  }

  /**
   * Fatal error entry
   */
  public void fatal(Object classToTrace, String methodName, String msg) {
    // The prefix is written into the text as well as carried by the level, so it shows in the
    // formatted line.
    StringBuffer sb = new StringBuffer("FATAL: ");
    sb.append(msg);
    logger.text(Level.FATAL, classToTrace, methodName, sb.toString());
  }

  /**
   * Error entry
   */
  public void error(Object classToTrace, String methodName, String msg) {
    StringBuffer sb = new StringBuffer("ERROR: ");
    sb.append(msg);
    logger.text(Level.ERROR, classToTrace, methodName, sb.toString());
  }

  /**
   * Warning entry
   */
  public void warning(Object classToTrace, String methodName, String msg) {
    StringBuffer sb = new StringBuffer("WARNING: ");
    sb.append(msg);
    logger.text(Level.WARN, classToTrace, methodName, sb.toString());
  }

  /**
   * Information
   */
  public void info(Object classToTrace, String methodName, String msg) {
    StringBuffer sb = new StringBuffer("INFO: ");
    sb.append(msg);
    logger.text(Level.INFO, classToTrace, methodName, sb.toString());
  }

  /**
   * Message entry
   */
  public void message(Object classToTrace, String msgID, String msg) {
    // Messages are sent at Level.ALL, unlike the level-specific text entries.
    logger.message(Level.ALL, classToTrace, msgID, msg );
  }

  /**
   * Message entry with arguments
   */
  public void message(Object classToTrace, String msgID, String msg, String[] args) {
    logger.message(Level.ALL, classToTrace, msgID, msg, args );
  }

  /**
   * Determine if we are logging
   */
  public boolean isLogging() {
    return logger.isLogging();
  }

  /**
   * Determine if we are logging debug statements
   */
  public boolean isDebug() {
    // The check passes when the level value is at or below the cut-off, so a lower configured
    // level enables more checks. Debug uses the lowest cut-off, DEBUG_MAX.
    if (logger.getLevel().getValue() <= Level.DEBUG_MAX.getValue())
      return true;
    return false;
  }

  /**
   * Determine if we are logging trace-level statements
   */
  public boolean isTrace() {
    // Uses the same cut-off as isEntryExit, so the two checks always agree.
    if (logger.getLevel().getValue() <= Level.DEBUG_MIN.getValue())
      return true;
    return false;
  }

  /**
   * Determine if we are logging fatal-level statements
   */
  public boolean isFatal() {
    // Fatal has the highest cut-off, FATAL, so it is true whenever any other is* check is true.
    if (logger.getLevel().getValue() <= Level.FATAL.getValue())
      return true;
    return false;
  }

  /**
   * Determine if we are logging error-level statements
   */
  public boolean isError() {
    if (logger.getLevel().getValue() <= Level.ERROR.getValue())
      return true;
    return false;
  }

  /**
   * Determine if we are logging info-level statements
   */
  public boolean isInfo() {
    if (logger.getLevel().getValue() <= Level.INFO.getValue())
      return true;
    return false;
  }

  /**
   * Determine if we are logging entry/exit statements
   */
  public boolean isEntryExit() {
    if (logger.getLevel().getValue() <= Level.DEBUG_MIN.getValue())
      return true;
    return false;
  }

}
