// Stand-in for the server's client library type CmdFlags: a set of command flags.
package com.ibm.csm.common.policy.flags;

import java.io.Serializable;

public class CmdFlags implements Serializable {
  private static final long serialVersionUID = 1L;
  private CmdFlagOption[] cmdOptions = new CmdFlagOption[0];

  public CmdFlags() {}

  public CmdFlagOption[] getCmdOptions() { return cmdOptions; }
  public void setCmdOptions(CmdFlagOption[] cmdOptions) { this.cmdOptions = cmdOptions; }
}
