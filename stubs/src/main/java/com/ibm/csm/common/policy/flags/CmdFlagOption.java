// Stand-in for the server's client library type CmdFlagOption: a named command flag.
package com.ibm.csm.common.policy.flags;

import java.io.Serializable;

public class CmdFlagOption implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String optionName;

  public CmdFlagOption(String optionName) { this.optionName = optionName; }

  public String getOptionName() { return optionName; }
}
