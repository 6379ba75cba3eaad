// Stand-in for the logging toolkit class LogEvent: one log entry, as a formatter sees it.
package com.ibm.log;

public class LogEvent {
  private final Level level;
  private final long timeStamp = System.currentTimeMillis();
  private final String threadName = Thread.currentThread().getName();
  private final String component;
  private final String loggingClass;
  private final String loggingMethod;
  private final String text;
  String stackTrace;
  Object[] messageArgs;

  LogEvent(Level level, String component, Object classToTrace, String method, String text) {
    this.level = level;
    this.component = component;
    // A String names the class itself; any other object stands for its class.
    this.loggingClass = classToTrace == null ? null
        : classToTrace instanceof String ? (String) classToTrace : classToTrace.getClass().getName();
    this.loggingMethod = method;
    this.text = text;
  }

  public Level getLevel() { return level; }
  public long getTimeStamp() { return timeStamp; }
  public String getThreadName() { return threadName; }
  public String getComponent() { return component; }
  public String getLoggingClass() { return loggingClass; }
  public String getLoggingMethod() { return loggingMethod; }
  public String getText() { return text; }
  public String getStackTrace() { return stackTrace; }
  public Object[] getMessageArgs() { return messageArgs; }
}
