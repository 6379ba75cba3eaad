// Stand-in for the server's client library type RPOOption: desired recovery point objective.
package com.ibm.csm.common.options;

public class RPOOption extends Options {
  private static final long serialVersionUID = 1L;
  private final int desiredRPO;

  public RPOOption(int desiredRPO) {
    super("RPO");
    this.desiredRPO = desiredRPO;
  }

  public int getDesiredRPO() { return desiredRPO; }
}
