// Stand-in for the logging toolkit class LevelFilter: passes events at or above its level on to its listeners.
package com.ibm.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LevelFilter implements LogEventListener {
  private final Level level;
  private final List<LogEventListener> listeners = new CopyOnWriteArrayList<>();

  public LevelFilter(String name, Level level) {
    this.level = level;
  }

  public void addLogEventListener(LogEventListener listener) {
    listeners.add(listener);
  }

  public void handleEvent(LogEvent event) {
    if (event.getLevel().getValue() >= level.getValue()) {
      for (LogEventListener l : listeners) {
        l.handleEvent(event);
      }
    }
  }
}
