// Stand-in for the logging toolkit class FileHandler: writes formatted events to the named file
// through java.util.logging.FileHandler, opened on the first event; a full file is first moved to
// <name>.1 (older ones to .2 and up, at most maxFiles files in all).
package com.ibm.log;

import java.util.logging.LogRecord;

public class FileHandler implements LogEventListener {
  private String fileName = "trace.log";
  private int maxFiles = 1;
  private int maxFileSize; // KB, 0 = no limit
  private Formatter formatter;
  private java.util.logging.FileHandler out;
  private boolean failed;

  public void setFileName(String fileName) { this.fileName = fileName; }
  public void setMaxFiles(int maxFiles) { this.maxFiles = maxFiles; }
  public void setMaxFileSize(int maxFileSize) { this.maxFileSize = maxFileSize; }
  public void setFormatter(Formatter formatter) { this.formatter = formatter; }

  public synchronized void handleEvent(LogEvent event) {
    if (out == null && !failed) {
      open();
    }
    if (out != null) {
      LogRecord r = new LogRecord(java.util.logging.Level.ALL, null);
      r.setParameters(new Object[] { event });
      out.publish(r);
      out.flush();
    }
  }

  private void open() {
    try {
      java.io.File file = new java.io.File(fileName);
      if (maxFileSize > 0 && file.length() >= maxFileSize * 1024L) {
        for (int i = maxFiles - 1; i > 0; i--) {
          java.io.File older = new java.io.File(i == 1 ? fileName : fileName + "." + (i - 1));
          older.renameTo(new java.io.File(fileName + "." + i));
        }
        file.delete();
      }
      out = new java.util.logging.FileHandler(fileName.replace("%", "%%"), 0, 1, true);
      out.setFormatter(new java.util.logging.Formatter() {
        public String format(LogRecord r) {
          return formatter.format((LogEvent) r.getParameters()[0]) + System.lineSeparator();
        }
      });
      Runtime.getRuntime().addShutdownHook(new Thread(out::close));
    } catch (Exception e) {
      // Logging must not stop the program: without a file the events are dropped.
      failed = true;
      System.err.println("Unable to open the trace file " + fileName + ": " + e);
    }
  }
}
