// Stand-in for the logging toolkit's event listener: anything a logger or filter passes events to.
package com.ibm.log;

public interface LogEventListener {
  void handleEvent(LogEvent event);
}
