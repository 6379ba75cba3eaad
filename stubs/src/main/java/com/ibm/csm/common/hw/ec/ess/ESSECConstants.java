// Stand-in for the server's client library type ESSECConstants: ESS/DS element catalog id tokens.
package com.ibm.csm.common.hw.ec.ess;

public class ESSECConstants {
  /** The LSS token of LSS and port ids: TYPE:MT.SERIAL:LSS:lss[.port]. */
  public static String lssConstant() { return "LSS"; }

  /** Device type of a machine type: 2105 ESS, 1750 DS6000, 2107 DS8000, 2145 SVC, else unchanged. */
  public static String deviceTypeConstant(String machineType) {
    switch (machineType) {
      case "2105": return "ESS";
      case "1750": return "DS6000";
      case "2107": return "DS8000";
      case "2145": return "SVC";
      default: return machineType;
    }
  }
}
