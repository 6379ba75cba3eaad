/*
 * Tests the device commands against the class's one shared server, whose known systems answer to
 * the addresses below. Each constant pairs the address string passed to -ip with the ID the server
 * reports for that box. JUnit does not fix the order of tests, and boxes stay added across tests.
 * For that reason most tests call addEss without checking its result and only rely on the box
 * being there afterwards.
 */
package com.ibm.storage.mdm.cli.rm;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** adddevice, chdevice, rmdevice, lsdevice and showdevice against the stand-in (its storage.txt systems). */
public class DeviceTest extends CliTestBase {
  /**
   * An ESS-type address string holds two addresses separated by a semicolon. The matching _ID is
   * the device ID that lsdevice, showdevice and rmdevice use.
   */
  static final String ESS = "127.0.10.1;127.0.10.2", ESS_ID = "ESS:BOX:2105.1A2B3";
  static final String ESS2 = "127.0.11.1;127.0.11.2", ESS2_ID = "ESS:BOX:2105.2C4D5";
  static final String DS8K = "127.0.12.1;127.0.12.2", DS8K_ID = "DS8000:BOX:2107.75A1B21";
  static final String DS6K = "127.0.13.1;127.0.13.2", DS6K_ID = "DS6000:BOX:1750.13AB12A";
  /**
   * The SVC box takes one address, and its ID carries that same address.
   */
  static final String SVC = "127.0.20.1", SVC_ID = "SVC:BOX:127.0.20.1";

  /** adddevice of an ESS/DS box (one password prompt for the one user name). */
  static Result addEss(String ips) throws Exception {
    // The child process reads the "devpw" line from its standard input as the answer to its single
    // password prompt.
    return runWithInput("devpw\n", "adddevice", "-devtype", "ess", "-ip", ips, "-username", "admin");
  }


  @Test
  public void adddevice() throws Exception {
    assertHas(addEss(ESS), "IWNH1000I", ESS_ID);
    assertHas(runWithInput("svcpw\n", "adddevice", "-devtype", "svc", "-ip", SVC, "-username", "admin"), "IWNH1000I", SVC_ID);
  }

  @Test
  public void adddeviceFailure() throws Exception {
    // The server knows no box at these addresses, so the add fails and the message names the first
    // address.
    assertHas(addEss("127.0.99.1;127.0.99.2"), "IWNH1004E", "127.0.99.1");
  }

  @Test
  public void lsdevice() throws Exception {
    addEss(ESS2);
    addEss(DS8K);
    Result r = run("lsdevice", "-devtype", "ds");
    assertHas(r, DS8K_ID, "DS8000", DS8K);
    // The ds type lists the DS8K box but leaves out the ess-type box ESS2.
    assertFalse(r.out, r.out.contains(ESS2_ID));
    assertHas(run("lsdevice", "-devtype", "ess"), ESS2_ID, ESS2);
  }

  @Test
  public void lsdeviceIdFilter() throws Exception {
    addEss(DS8K);
    addEss(DS6K);
    // A trailing device ID limits the listing to that one device.
    Result r = run("lsdevice", "-devtype", "ds", DS8K_ID);
    assertHas(r, DS8K_ID);
    assertFalse(r.out, r.out.contains(DS6K_ID));
    // An ID the server does not know gives IWNC0418E instead of an empty table.
    assertHas(run("lsdevice", "-devtype", "ds", "DS8000:BOX:2107.99999"), "IWNC0418E");
    runWithInput("svcpw\n", "adddevice", "-devtype", "svc", "-ip", SVC, "-username", "admin");
    // The lower-cased SVC ID still matches, so the ID filter ignores case.
    assertHas(run("lsdevice", "-devtype", "svc", SVC_ID.toLowerCase()), SVC_ID);
  }

  @Test
  public void showdevice() throws Exception {
    addEss(DS8K);
    // showdevice joins each per-address value with a semicolon, for example "admin;admin" for the
    // user of both addresses.
    assertHas(run("showdevice", "-dev", DS8K_ID), DS8K_ID, "DS8000", DS8K, "admin;admin", "2433;2433", "Connected;Connected");
  }

  @Test
  public void chdevice() throws Exception {
    addEss(ESS2);
    // chdevice finds the box by its -ip string and sets one port per address.
    assertHas(run("chdevice", "-devtype", "ess", "-ip", ESS2, "-username", "other", "-port", "2500;2501"), "IWNH1001I");
    assertHas(run("showdevice", "-dev", ESS2_ID), "other;other", "2500;2501");
  }

  @Test
  public void rmdevice() throws Exception {
    addEss(DS6K);
    assertHas(run("rmdevice", "-id", DS6K_ID), "IWNH1002I", DS6K_ID);
    // A second rmdevice of the same ID is refused, since the box is already gone.
    assertHas(run("rmdevice", "-id", DS6K_ID), "IWNH1006E");
  }
}
