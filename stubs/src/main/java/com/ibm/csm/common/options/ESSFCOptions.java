// Stand-in for the server's client library type ESSFCOptions: the FlashCopy flags of an ESS/DS session.
package com.ibm.csm.common.options;

import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;

public class ESSFCOptions extends Options {
  private static final long serialVersionUID = 1L;
  private CmdFlags flags = new CmdFlags();
  private final CmdFlagOption[] possible = {ESSFCFlashCmdOption.INCREMENTAL, ESSFCFlashCmdOption.PERSISTENT,
      ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.FULL_COPY};

  public ESSFCOptions() { super("ESSFC"); }

  public CmdFlags getFlags() { return flags; }
  public void setFlashFlags(CmdFlags flags) { this.flags = flags; }
  public CmdFlagOption[] getPossibleEndUserCmdOptions() { return possible; }
}
