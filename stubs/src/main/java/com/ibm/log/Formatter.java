// Stand-in for the logging toolkit class Formatter: turns a LogEvent into one line of text.
package com.ibm.log;

import java.io.Serializable;
import java.text.MessageFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public abstract class Formatter implements Serializable {
  private static final long serialVersionUID = 1L;
  private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy.MM.dd").withZone(ZoneId.systemDefault());
  private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss.SSS").withZone(ZoneId.systemDefault());

  public abstract String format(LogEvent event);

  public String getSeparator() {
    return " ";
  }

  public String getDate(long millis) {
    return DATE.format(Instant.ofEpochMilli(millis));
  }

  public String getTime(long millis) {
    return TIME.format(Instant.ofEpochMilli(millis));
  }

  /** The event's text, with the message arguments filled in when there are any. */
  public String getMessage(LogEvent event) {
    String text = event.getText() == null ? "" : event.getText();
    Object[] args = event.getMessageArgs();
    return args == null ? text : MessageFormat.format(text, args);
  }
}
