// Stand-in for the server's client library type PairInfo: the pairs of a copy set or role pair.
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.Pair;

public class PairInfo extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final Pair[] value;

  public PairInfo(Pair[] value, int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.value = value;
  }

  public Pair[] getPairs() { return value; }
}
