/*
 * Checks the lslss and lsvol listings for the ESS, DS8000 and SVC devices added once in
 * addDevices. It counts the output lines that contain an id prefix, so the counts depend on what
 * those devices report. It then calls the RmGlobal validators directly, and assertId checks the
 * message ID each malformed id ends with. The number after the validator name shows which check
 * rejected the id.
 */
package com.ibm.storage.mdm.cli.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** lslss and lsvol against the stand-in, and the device, LSS and volume id rules they rest on. */
public class CatalogTest extends CliTestBase {
  static final String ESS_VOL = "ESS:2105.1A2B3:VOL:1001", DS8K_VOL = "DS8000:2107.75A1B21:VOL:2100";

  @BeforeClass
  public static void addDevices() throws Exception {
    DeviceTest.addEss(DeviceTest.ESS);
    DeviceTest.addEss(DeviceTest.DS8K);
    // For the svc device the password is given on standard input rather than as a parameter.
    runWithInput("pw\n", "adddevice", "-devtype", "svc", "-ip", DeviceTest.SVC, "-username", "admin");
  }

  /** Number of output lines that contain text. */
  private static int lines(Result r, String text) {
    // Header lines do not contain the id prefix, so for a listing the count equals the number of
    // data rows that name that device.
    int n = 0;
    for (String l : r.out.split("\n")) if (l.contains(text)) n++;
    return n;
  }

  @Test
  public void lslss() throws Exception {
    // The -dev option takes a device id with BOX in it, while the LSS ids listed carry no BOX.
    Result r = run("lslss", "-dev", "ESS:BOX:2105.1A2B3");
    assertEquals(r.toString(), 3, lines(r, "ESS:2105.1A2B3:LSS:"));
    assertTrue(r.out, r.out.contains("ESS:2105.1A2B3:LSS:12"));
    r = run("lslss", "-dev", DeviceTest.DS8K_ID);
    assertEquals(r.toString(), 2, lines(r, "DS8000:2107.75A1B21:LSS:"));
    // Filtering by the DS8000 device leaves out every ESS LSS.
    assertFalse(r.out, r.out.contains("ESS:2105"));
  }

  @Test
  public void lsvol() throws Exception {
    Result r = run("lsvol", "-devtype", "ess");
    assertEquals(r.toString(), 6, lines(r, "ESS:2105.1A2B3:VOL:"));
    // The (?s) flag lets .* cross line breaks, because matches must cover the whole output. The "
    // +" allows for the column padding.
    assertTrue(r.out, r.out.matches("(?s).*ESS:2105.1A2B3:VOL:1002 +2105-1A2B3-IBM +ESS +FB +10 +fb +2.000 +GB.*"));
    assertTrue(r.out, r.out.matches("(?s).*ESS:2105.1A2B3:VOL:1200 +2105-1A2B3-IBM +ESS +CKD +12 +ckd +3339 +Cylinders.*"));
    r = run("lsvol", "-dev", DeviceTest.DS8K_ID);
    assertEquals(r.toString(), 5, lines(r, "DS8000:2107.75A1B21:VOL:"));
    assertFalse(r.out, r.out.contains("ESS:2105"));
    r = run("lsvol", "-devtype", "svc");
    assertEquals(r.toString(), 4, lines(r, "SVC:VOL:127.0.20.1:"));
    assertTrue(r.out, r.out.contains("vdisk2"));
    // This id is rejected with IWNC0437E instead of being listed.
    assertTrue(run("lsvol", "ESS:2105.1A2B3:VOL:1F01").out.contains("IWNC0437E"));
  }

  @Test
  public void lsvolTwoIds() throws Exception {
    // Both ids are nameless operands. The second is lowercased, yet each id appears on exactly one
    // line and only these two volumes are listed.
    Result r = run("lsvol", ESS_VOL, DS8K_VOL.toLowerCase());
    assertEquals(r.toString(), 1, lines(r, ESS_VOL));
    assertEquals(r.toString(), 1, lines(r, DS8K_VOL));
    assertEquals(r.toString(), 2, lines(r, ":VOL:"));
  }

  @Test
  public void validateVolume() throws Exception {
    // Valid ids return without an exception; the first argument is passed as null throughout.
    RmGlobal.validateVolume(null, ESS_VOL);
    RmGlobal.validateVolume(null, "DS6000:1750.13AB12A:VOL:0001");
    RmGlobal.validateVolume(null, "SVC:VOL:127.0.20.1:1:2");
    String p = "RM_Global.validateVolume.";
    // Too few fields give .1: three for ESS, four for SVC, where SVC needs five.
    assertId(p + "1", () -> RmGlobal.validateVolume(null, "ESS:2105.1A2B3:VOL"));
    assertId(p + "1", () -> RmGlobal.validateVolume(null, "SVC:VOL:127.0.20.1:1"));
    assertId(p + "2", () -> RmGlobal.validateVolume(null, "ESS:21051A2B3:VOL:1000"));
    assertId(p + "3", () -> RmGlobal.validateVolume(null, "ESS:2106.1A2B3:VOL:1000"));
    assertId(p + "4", () -> RmGlobal.validateVolume(null, "ESS:2105.XYZ:VOL:1000"));
    assertId(p + "5", () -> RmGlobal.validateVolume(null, "ESS:2105.1A2B3:LUN:1000"));
    assertId(p + "7", () -> RmGlobal.validateVolume(null, "XIV:2105.1A2B3:VOL:1000"));
    // A device kind the validator does not know, such as XIV or the bare DS, gives .7.
    assertId(p + "7", () -> RmGlobal.validateVolume(null, "DS:2107.75A1B21:VOL:2000"));
    assertId(p + "9", () -> RmGlobal.validateVolume(null, "ESS:2105.1A2B3:VOL:10G0"));
    assertId(p + "10", () -> RmGlobal.validateVolume(null, "SVC:VOL:127.0.20.1:X:2"));
    assertId(p + "11", () -> RmGlobal.validateVolume(null, "SVC:VOL:127.0.20.1:1:Y"));
    // A malformed SVC address is reported by validateIP, not by validateVolume.
    assertId("RM_Global.validateIP.1", () -> RmGlobal.validateVolume(null, "SVC:VOL:127.0.20:1:2"));
  }

  @Test
  public void validateDevice() throws Exception {
    RmGlobal.validateDevice(null, DeviceTest.ESS_ID);
    RmGlobal.validateDevice(null, DeviceTest.DS8K_ID);
    RmGlobal.validateDevice(null, DeviceTest.SVC_ID);
    String p = "RM_Global.validateDevice.";
    assertId(p + "1", () -> RmGlobal.validateDevice(null, "ESS:BOX"));
    assertId(p + "1", () -> RmGlobal.validateDevice(null, "SVC:BOX:1.2.3.4:5"));
    assertId(p + "2", () -> RmGlobal.validateDevice(null, "ESS:BIN:2105.1A2B3"));
    assertId(p + "2", () -> RmGlobal.validateDevice(null, "SVC:VOL:1.2.3.4"));
    assertId(p + "3", () -> RmGlobal.validateDevice(null, "ESS:BOX:21051A2B3"));
    assertId(p + "4", () -> RmGlobal.validateDevice(null, "DS8000:BOX:2145.75A1B21"));
    assertId(p + "5", () -> RmGlobal.validateDevice(null, "ESS:BOX:2105.XYZ"));
    assertId(p + "7", () -> RmGlobal.validateDevice(null, "XIV:BOX:2105.1A2B3"));
  }

  @Test
  public void validateDeviceLss() throws Exception {
    RmGlobal.validateDeviceLSS(null, "ESS:2105.1A2B3:LSS:10");
    // An LSS with a suffix such as FF.0X0030 is accepted, with X in either case.
    RmGlobal.validateDeviceLSS(null, "DS8000:2107.75A1B21:LSS:FF.0X0030");
    String p = "RM_Global.validateDeviceLSS.";
    assertId(p + "2", () -> RmGlobal.validateDeviceLSS(null, "ESS:2105.1A2B3:LSS"));
    assertId(p + "1", () -> RmGlobal.validateDeviceLSS(null, "SVC:2145.1:LSS:10"));
    assertId(p + "7", () -> RmGlobal.validateDeviceLSS(null, "ESS:2105:LSS:10"));
    assertId(p + "3", () -> RmGlobal.validateDeviceLSS(null, "ESS:2145.1A2B3:LSS:10"));
    assertId(p + "10", () -> RmGlobal.validateDeviceLSS(null, "DS8000:1750.13AB12A:LSS:10"));
    assertId(p + "5", () -> RmGlobal.validateDeviceLSS(null, "ESS:2105.1A2B3:VOL:10"));
    // Errors in the LSS number itself come back under validateDevice message IDs (.4, .6, .8, .9),
    // not under validateDeviceLSS.
    assertId("RM_Global.validateDevice.4", () -> RmGlobal.validateDeviceLSS(null, "ESS:2105.1A2B3:LSS:G1"));
    assertId("RM_Global.validateDevice.6", () -> RmGlobal.validateDeviceLSS(null, "ESS:2105.1A2B3:LSS:100"));
    assertId("RM_Global.validateDevice.8", () -> RmGlobal.validateDeviceLSS(null, "ESS:2105.1A2B3:LSS:10.0x0001"));
    assertId("RM_Global.validateDevice.9", () -> RmGlobal.validateDeviceLSS(null, "ESS:2105.1A2B3:LSS:10.10000"));
  }
}
