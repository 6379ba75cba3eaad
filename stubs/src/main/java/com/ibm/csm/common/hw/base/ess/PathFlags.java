// Stand-in for the server's client library type PathFlags: options of a path establish/remove command.
package com.ibm.csm.common.hw.base.ess;

import java.io.Serializable;

public class PathFlags implements Serializable {
  private static final long serialVersionUID = 1L;
  private final int flag;
  private final int[] options;

  /** flag 1: other paths remain (remove) or establish; 0: no paths remain. */
  public PathFlags(int flag) { this(flag, new int[0]); }

  public PathFlags(int flag, int[] options) {
    this.flag = flag;
    this.options = options;
  }

  public int getFlag() { return flag; }
  public int[] getOptions() { return options; }
}
