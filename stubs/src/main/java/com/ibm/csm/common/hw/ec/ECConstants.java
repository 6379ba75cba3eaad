// Stand-in for the server's client library type ECConstants: element catalog id tokens.
package com.ibm.csm.common.hw.ec;

public class ECConstants {
  /** The token after the device type in a box id: TYPE:BOX:MT.SERIAL. */
  public static String deviceBoxConstant() { return "BOX"; }
}
