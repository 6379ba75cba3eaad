package com.ibm.csm.cli.log;

import com.ibm.log.CorporateLevelLogger;
import com.ibm.log.FileHandler;
import com.ibm.log.Formatter;
import com.ibm.log.Level;
import com.ibm.log.LevelFilter;
import com.ibm.log.LogEvent;

/**
 * Logging backend configuration class
 *
 * This class controls the configuration of the logging backend.
 * Based on the properties file, this class creates
 * CorporateLevelLoggers that share a single LevelFilter, and
 * sets up the trace file.
 *
 * Log file is a circular multi-file
 */
public class CSMCLILogBackend {
  // The filter for this app; used only for Trace entries
  private static LevelFilter filter = new LevelFilter("LevelFilter", Level.ALL);

  // Trace file handler
  private static FileHandler traceFile;

  static {
    // Static setup runs once, when the class is first used, so the trace file is attached before
    // any logger is handed out.
    setupMessageConsole();
    setupTraceFile();
    setupMessageFile();
  }

  // Setup the main ("trace") log file
  private static void setupTraceFile () {
    // Missing or non-numeric properties fall back to the defaults: trace.log, 5 files, size 1024.
    String logFile = CSMCLIConfiguration.get("log.file", "trace.log");
    int maxFiles = CSMCLIConfiguration.get("log.file.maxFiles", 5);
    int maxSize = CSMCLIConfiguration.get("log.file.maxFileSize", 1024);

    traceFile = new FileHandler();
    traceFile.setFileName(logFile);
    traceFile.setMaxFiles(maxFiles);
    traceFile.setMaxFileSize(maxSize);
    traceFile.setFormatter(new TraceFormatter());
    // The file only receives events that pass the shared filter.
    filter.addLogEventListener(traceFile);
  }

  /**
   * Set up for messages written to a log file; currently does nothing
   */
  private static void setupMessageFile() {

  }

  /**
   * Set up for messages written to the console; currently does nothing
   */
  private static void setupMessageConsole() {


  }

  /*
   * Utility: return a new instance of a CorporateLevelLogger with appropriate Filter
   */
  public static CorporateLevelLogger getCorpLogger(String aCode) {
    // Create basic "log everything" logger
    CorporateLevelLogger logger = new CorporateLevelLogger();
    // Every logger passes everything; the shared filter is the only place level selection could
    // apply.
    logger.setLevel(Level.ALL);
    logger.setComponent(aCode);
    logger.setName(aCode);

    // Add log filter to corp logger
    logger.addLogEventListener(filter);
    return logger;
  }

  /**
   * Set the log level; currently does nothing
   */
  public static void setLevel(Level newLevel) {
  }

  /*
   * The structured Trace file
   * This is a simple circular set of log files used to write entries to the trace file
   * Based on the properties defined in the properties file
   */
  private static class TraceFormatter extends Formatter {
    /**
     * Fixed version ID so that serialized formatter instances stay compatible.
     */
    private static final long serialVersionUID = 0L;

    public String format (LogEvent aEvent) {
      // Get the separator string
      String aSep = getSeparator();

      // Create a separated list of the following fields
      StringBuffer aBuf = new StringBuffer(256);
      // Date, Time
      long aDateTime = aEvent.getTimeStamp();
      aBuf.append("[").append(getDate(aDateTime)).append(aSep).append(getTime(aDateTime)).append("]").append(aSep);
      aBuf.append(aEvent.getThreadName()).append(aSep);

      // Component
      aBuf.append(aEvent.getComponent()).append(aSep);

      // Determine what letter should be used to represent the kind of entry
      char aLetter = ' ';
      String msg = getMessage(aEvent);
      String trace = aEvent.getStackTrace();
      // Marker letters: '>' for entry, '<' for exit, 'e' for an event with a stack trace, and a
      // blank otherwise. The message prefix is checked before the trace.
      if (msg.startsWith("Entry")) aLetter = '>';
      else if (msg.startsWith("Exit")) aLetter = '<';
      else if (trace != null) aLetter = 'e';
      aBuf.append(aLetter).append(aSep);

      // Logging class if present
      String aClass = aEvent.getLoggingClass();
      // A missing class or method leaves out that field and its separator, so the number of fields
      // can vary between lines.
      if (aClass != null) {
        aBuf.append(aClass).append(aSep);
      }

      // Logging method if present
      String aMethod = aEvent.getLoggingMethod();
      if (aMethod != null) {
        aBuf.append(aMethod).append(aSep);
      }

      // Message
      aBuf.append(msg);

      // Stack trace, if present
      if (trace != null) {
        aBuf.append(aEvent.getStackTrace());
      }
      return aBuf.toString();
    }
  }
}
