// Stand-in for the server's client library type OptionsInfo: the options of a session.
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.options.Options;

public class OptionsInfo extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final Options[] value;

  public OptionsInfo(Options[] value, int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.value = value;
  }

  public Options[] getOptions() { return value; }
}
