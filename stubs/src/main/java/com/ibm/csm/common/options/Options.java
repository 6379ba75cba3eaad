// Stand-in for the server's client library type Options: base of the session options.
package com.ibm.csm.common.options;

import java.io.Serializable;

public abstract class Options implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String optionsName;

  protected Options(String optionsName) { this.optionsName = optionsName; }

  /** Shown through the CLI property OPTION_ + upper-cased name. */
  public String getOptionsName() { return optionsName; }
}
