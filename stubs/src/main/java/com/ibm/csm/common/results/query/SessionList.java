// Stand-in for the server's client library type SessionList: overviews of all sessions.
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.results.CmdResult;

public class SessionList extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final SessionOverview[] value;

  public SessionList(SessionOverview[] value, int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.value = value;
  }

  public SessionOverview[] getOverviews() { return value; }
}
