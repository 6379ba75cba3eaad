// Stand-in for the server's client library type ESSServerConfigResults: the connection entries of the added ESS/DS boxes.
package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.results.ServerConfigResults;

public class ESSServerConfigResults extends ServerConfigResults {
  private static final long serialVersionUID = 1L;
  private final ESSServerConfig[] configs;

  public ESSServerConfigResults(ESSServerConfig[] configs, int resultType, String msgKey, String... inserts) {
    super(configs, resultType, msgKey, inserts);
    this.configs = configs;
  }

  public int getNumberServerConfigs() { return configs == null ? 0 : configs.length; }
  public ESSServerConfig[] getSpecificServerConfig() { return configs; }
}
