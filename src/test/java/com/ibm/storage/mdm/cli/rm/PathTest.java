/*
 * Tests listing ports, listing paths, and making and removing paths between the ESS and DS8K boxes
 * added once for the class. It also tests RmGlobal's checks of path and IP syntax directly, in the
 * test JVM. Paths stay on the shared server across tests. The path tests therefore keep to their
 * own LSS pairs (12 to 20 for lspath, 11 to 21 for mkpath, 10 to 20 for rmpath), and an empty
 * listing in one test is never filled by another.
 */
package com.ibm.storage.mdm.cli.rm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** lsavailports, lspath, mkpath and rmpath between an ESS and a DS8000, and the path and address rules. */
public class PathTest extends CliTestBase {
  /**
   * LSS prefixes for the two boxes. Tests append a two-digit hex LSS, and paths add a port as in
   * ESS + "10.0x0001".
   */
  static final String ESS = "ESS:2105.1A2B3:LSS:", DS8K = "DS8000:2107.75A1B21:LSS:";

  @BeforeClass
  public static void addDevices() throws Exception {
    // The results are not checked, since another test class's setup or an earlier run may already
    // have added the boxes.
    DeviceTest.addEss(DeviceTest.ESS);
    DeviceTest.addEss(DeviceTest.DS8K);
  }


  private static Result mkpath(String src, String tgt) throws Exception { return run("mkpath", "-source", src, "-target", tgt); }

  @Test
  public void lsavailports() throws Exception {
    // Every source port must be listed against every target port with the FC type. The loops check
    // all four pairs, from 10.0x0001 with 20.0x0030 to 10.0x0002 with 20.0x0031.
    Result r = run("lsavailports", "-source", ESS + "10", "-target", DS8K + "20");
    for (String s : new String[] {"0x0001", "0x0002"})
      for (String t : new String[] {"0x0030", "0x0031"})
        assertTrue(r.out, r.out.matches("(?s).*" + ESS + "10\\." + s + " +" + DS8K + "20\\." + t + " +FC.*"));
  }

  @Test
  public void lspath() throws Exception {
    // No path exists yet between LSS 12 and LSS 20, so the listing gives IWNC0425E.
    assertHas(run("lspath", "-src", ESS + "12", "-tgt", DS8K + "20"), "IWNC0425E");
    mkpath(ESS + "12.0x0003", DS8K + "20.0x0031");
    Result r = run("lspath", "-src", ESS + "12", "-tgt", DS8K + "20");
    // The new path is listed with its two ends, Fibre Channel, the estab state and No.
    assertTrue(r.out, r.out.matches("(?s).*" + ESS + "12\\.0x0003 +" + DS8K + "20\\.0x0031 +Fibre Channel +estab +No.*"));
  }

  /** The first path between two LSSs (no path yet), a second port pair, then an existing pair again. */
  @Test
  public void mkpath() throws Exception {
    // Two port pairs between the same LSSs both succeed, so one LSS pair can hold several paths.
    assertHas(mkpath(ESS + "11.0x0001", DS8K + "21.0x0030"), "IWNH1015I");
    assertHas(mkpath(ESS + "11.0x0002", DS8K + "21.0x0031"), "IWNH1015I");
    Result r = run("lspath", "-src", ESS + "11", "-tgt", DS8K + "21");
    assertHas(r, ESS + "11.0x0001", DS8K + "21.0x0030", ESS + "11.0x0002", DS8K + "21.0x0031");
    // Making an existing path again is refused.
    assertHas(mkpath(ESS + "11.0x0001", DS8K + "21.0x0030"), "IWNC0445E");
    // A source port the box lacks is refused with an IWNH message.
    assertHas(mkpath(ESS + "11.0x0009", DS8K + "21.0x0030"), "IWNH1013E");
  }

  @Test
  public void rmpath() throws Exception {
    mkpath(ESS + "10.0x0001", DS8K + "20.0x0030");
    mkpath(ESS + "10.0x0002", DS8K + "20.0x0030");
    // Removing one of two paths leaves the other in the listing.
    assertHas(run("rmpath", "-source", ESS + "10.0x0001", "-target", DS8K + "20.0x0030"), "IWNH1016I");
    Result r = run("lspath", "-src", ESS + "10", "-tgt", DS8K + "20");
    assertHas(r, ESS + "10.0x0002");
    assertFalse(r.out, r.out.contains(ESS + "10.0x0001"));
    assertHas(run("rmpath", "-source", ESS + "10.0x0002", "-target", DS8K + "20.0x0030"), "IWNH1016I");
    // Once the last path is gone, lspath is back to IWNC0425E.
    assertHas(run("lspath", "-src", ESS + "10", "-tgt", DS8K + "20"), "IWNC0425E");
    // Removing a path that no longer exists gives IWNC0450E.
    assertHas(run("rmpath", "-source", ESS + "10.0x0002", "-target", DS8K + "20.0x0030"), "IWNC0450E");
  }

  @Test
  public void validatePath() throws Exception {
    // validatePath accepts an upper-case 0X port, and a two-digit port as in FF.30. The null first
    // argument is enough for these checks.
    RmGlobal.validatePath(null, ESS + "10.0X0001");
    RmGlobal.validatePath(null, DS8K + "FF.30");
    String p = "RM_Global.validatePath.";
    // Each suffix after "RM_Global.validatePath." names the rule that fails. Here the LSS element
    // is missing.
    assertId(p + "1", () -> RmGlobal.validatePath(null, "ESS:2105.1A2B3:10.0X0001"));
    assertId("RM_Global.validateDeviceType.1", () -> RmGlobal.validatePath(null, "XIV:2105.1A2B3:LSS:10.0X0001"));
    // 2 is for a serial with no dot. 4 is for model 2145 under the ESS type, in place of 2105.
    assertId(p + "2", () -> RmGlobal.validatePath(null, "ESS:21051A2B3:LSS:10.0X0001"));
    assertId(p + "4", () -> RmGlobal.validatePath(null, "ESS:2145.1A2B3:LSS:10.0X0001"));
    // 5 covers both an element other than LSS and an LSS that is not hex (G0).
    assertId(p + "5", () -> RmGlobal.validatePath(null, "ESS:2105.1A2B3:VOL:10.0X0001"));
    assertId(p + "5", () -> RmGlobal.validatePath(null, "ESS:2105.1A2B3:LSS:G0.0X0001"));
    // 6 is for an LSS with no port. 3 is for the lower-case 0x that validatePath refuses, even
    // though the upper-case form above passes.
    assertId(p + "6", () -> RmGlobal.validatePath(null, "ESS:2105.1A2B3:LSS:10"));
    assertId(p + "3", () -> RmGlobal.validatePath(null, "ESS:2105.1A2B3:LSS:10.0x0001"));
  }

  @Test
  public void validateIP() throws Exception {
    // IWNC message suffix 1 is for too few parts, 2 for a part that is not a number, and 3 for a
    // part above 255.
    RmGlobal.validateIP(null, "127.0.20.1");
    assertId("RM_Global.validateIP.1", () -> RmGlobal.validateIP(null, "127.0.20"));
    assertId("RM_Global.validateIP.2", () -> RmGlobal.validateIP(null, "127.0.x.1"));
    assertId("RM_Global.validateIP.3", () -> RmGlobal.validateIP(null, "127.0.256.1"));
  }
}
