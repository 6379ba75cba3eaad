// Stand-in for the server's client library type ESSFCFlashCmdOption: the FlashCopy flags a user can set.
package com.ibm.csm.common.policy.flags;

public class ESSFCFlashCmdOption extends CmdFlagOption {
  private static final long serialVersionUID = 1L;
  public static final ESSFCFlashCmdOption INCREMENTAL = new ESSFCFlashCmdOption("INCREMENTAL");
  public static final ESSFCFlashCmdOption PERSISTENT = new ESSFCFlashCmdOption("PERSISTENT");
  public static final ESSFCFlashCmdOption NO_COPY = new ESSFCFlashCmdOption("NO_COPY");
  public static final ESSFCFlashCmdOption FULL_COPY = new ESSFCFlashCmdOption("FULL_COPY");

  private ESSFCFlashCmdOption(String name) { super(name); }
}
