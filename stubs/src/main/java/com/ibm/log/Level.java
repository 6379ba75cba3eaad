// Stand-in for the logging toolkit class Level: the severities the CLI log uses, finest first.
package com.ibm.log;

public final class Level {
  public static final Level ALL = new Level(0);
  public static final Level DEBUG_MAX = new Level(1000);
  public static final Level DEBUG_MID = new Level(1500);
  public static final Level DEBUG_MIN = new Level(2000);
  public static final Level INFO = new Level(4000);
  public static final Level WARN = new Level(5000);
  public static final Level ERROR = new Level(6000);
  public static final Level FATAL = new Level(7000);

  private final int value;

  private Level(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
