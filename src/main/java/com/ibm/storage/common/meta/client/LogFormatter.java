package com.ibm.storage.common.meta.client;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * LogFormatter.java
 *
 * This subclass of java.util.logging.Formatter controls the format of the
 * log output.
 *
 */

public class LogFormatter extends Formatter {

  public LogFormatter() {
    super();
  }

  public String format(LogRecord logRecord) {
    String logStr = "";

    // A new DateFormat is built for each record; the SHORT/SHORT format depends on the default
    // locale.
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(logRecord.getMillis());

    DateFormat dateFormat = DateFormat
        .getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    // Date / time
    logStr = logStr + "[" + dateFormat.format(cal.getTime()) + "] ";

    // Calling class
    String callingClass = logRecord.getSourceClassName();

    if (callingClass != null) {
      // Strip off package name, if present
      int periodPos = callingClass.lastIndexOf('.');

      // Only strips when text follows the last dot. "a.b.C" gives "C"; "a.b." is kept whole.
      if ((periodPos != -1) && (periodPos < callingClass.length() - 1)) {
        callingClass = callingClass.substring(periodPos + 1);
      }
    }

    // A null class name prints as "[null]".
    logStr = logStr + "[" + callingClass + "] ";

    // Calling method
    logStr = logStr + "[" + logRecord.getSourceMethodName() + "] ";

    // Line
    logStr = logStr + logRecord.getMessage();

    logStr = logStr + "\n";
    return logStr;
  }
}
