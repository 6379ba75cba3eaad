// Stand-in for the logging toolkit class CorporateLevelLogger: builds LogEvents and passes those at or
// above its level to its listeners.
package com.ibm.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CorporateLevelLogger {
  private Level level = Level.ALL;
  private String component;
  private final List<LogEventListener> listeners = new CopyOnWriteArrayList<>();

  public void setLevel(Level level) { this.level = level; }
  public Level getLevel() { return level; }
  public void setComponent(String component) { this.component = component; }
  /**
   * The name is ignored in this stub, unlike the logging toolkit's logger, which keeps it as the
   * logger's name.
   */
  public void setName(String name) {}

  public void addLogEventListener(LogEventListener listener) {
    listeners.add(listener);
  }

  public boolean isLogging() {
    return !listeners.isEmpty();
  }

  public void entry(Level l, Object classToTrace, String method) {
    send(new LogEvent(l, component, classToTrace, method, "Entry"));
  }

  public void entry(Level l, Object classToTrace, String method, String parm) {
    send(new LogEvent(l, component, classToTrace, method, "Entry: " + parm));
  }

  public void entry(Level l, Object classToTrace, String method, Object[] parms) {
    send(new LogEvent(l, component, classToTrace, method, "Entry: " + Arrays.toString(parms)));
  }

  public void exit(Level l, Object classToTrace, String method) {
    send(new LogEvent(l, component, classToTrace, method, "Exit"));
  }

  public void exit(Level l, Object classToTrace, String method, Object retVal) {
    send(new LogEvent(l, component, classToTrace, method, "Exit: " + retVal));
  }

  public void exception(Level l, Object classToTrace, String method, Throwable t) {
    // The text is empty: the stack trace (starting with the exception line) is the whole message.
    LogEvent e = new LogEvent(l, component, classToTrace, method, "");
    StringWriter sw = new StringWriter();
    t.printStackTrace(new PrintWriter(sw));
    e.stackTrace = sw.toString().stripTrailing();
    send(e);
  }

  public void text(Level l, Object classToTrace, String method, String text) {
    send(new LogEvent(l, component, classToTrace, method, text));
  }

  public void message(Level l, Object classToTrace, String msgId, String text) {
    message(l, classToTrace, msgId, text, null);
  }

  public void message(Level l, Object classToTrace, String msgId, String text, String[] args) {
    LogEvent e = new LogEvent(l, component, classToTrace, null, text);
    e.messageArgs = args;
    send(e);
  }

  private void send(LogEvent e) {
    if (e.getLevel().getValue() >= level.getValue()) {
      for (LogEventListener l : listeners) {
        l.handleEvent(e);
      }
    }
  }
}
