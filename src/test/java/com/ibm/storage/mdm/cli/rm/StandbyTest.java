/*
 * Tests the standby server commands through the CLI against the class's shared server. Each test
 * expects to find that server alone and active. Every test that sets a partner or changes roles
 * removes that partner with rmstdby, in a finally block where there is one. The listings are
 * checked with regular expressions over the server, role and status columns.
 */
package com.ibm.storage.mdm.cli.rm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The standby server commands against the stand-in. The test methods share one stand-in, so each
 * starts from the stand-in alone as the active server and removes the partner it set before it ends.
 */
public class StandbyTest extends CliTestBase {

  /** setstdby with the password typed at the prompt. */
  private static Result setstdby(String address) throws Exception {
    // The "pw" line answers setstdby's password prompt for the admin user.
    return runWithInput("pw\n", "setstdby", "-server", address, "-username", "admin");
  }

  private static void assertFind(Result r, String regex) {
    // find is used instead of matches, so a pattern can pick out a few rows anywhere in the
    // output.
    assertTrue(r.toString(), Pattern.compile(regex).matcher(r.out).find());
  }

  @Test
  public void lshaserversListsTheStandinAloneAsTheActiveServer() throws Exception {
    Result r = run("lshaservers");
    // $ at the end requires the single ACTIVE row to be the last line, so no partner is listed.
    assertFind(r, "server\\s+role\\s+status\n\\S+\\s+ACTIVE\\s+No Standby\n$");
  }

  @Test
  public void showhaShowsTheStatusAndNoError() throws Exception {
    Result r = run("showha");
    // With no partner, showha reports No Standby and no error.
    assertFind(r, "status\\s+No Standby\nerr\\s+None\n");
    assertTrue(r.toString(), r.out.contains("IWNR2000I"));
  }

  @Test
  public void setstdbyAddsOneStandbyAndChecksTheAddress() throws Exception {
    try {
      Result r = setstdby("127.0.0.2");
      assertTrue(r.toString(), r.out.contains("IWNR2001I"));
      // After setstdby, both rows show Synchronized, with the new address as STANDBY.
      assertFind(run("lshaservers"), "\\s+ACTIVE\\s+Synchronized\n127\\.0\\.0\\.2\\s+STANDBY\\s+Synchronized Standby\n");
      // A second standby is refused by the stand-in; a bad address never reaches the prompt.
      assertTrue(setstdby("127.0.0.3").out.contains("IWNR2002E"));
      r = setstdby("300.1.1.1");
      // 300 is above 255, so the CLI rejects the address with IWNC0232E.
      assertTrue(r.toString(), r.out.startsWith("IWNC0232E"));
    } finally {
      // The partner is removed even when a check fails, so the next test finds the server alone
      // again.
      run("rmstdby", "-server", "127.0.0.2");
    }
  }

  @Test
  public void rmstdbyRemovesTheStandbyAndRejectsAnUnknownAddress() throws Exception {
    setstdby("127.0.0.4");
    // An address that is not the partner is refused by the CLI.
    assertTrue(run("rmstdby", "-server", "127.0.0.9").out.startsWith("IWNC0452E"));
    Result r = run("rmstdby", "-server", "127.0.0.4");
    assertTrue(r.toString(), r.out.contains("IWNR2004I"));
    // After removal, lshaservers no longer lists the partner.
    assertFalse(run("lshaservers").out.contains("127.0.0.4"));
  }

  @Test
  public void hareconnectConnectsThePairAgain() throws Exception {
    try {
      setstdby("127.0.0.5");
      Result r = run("hareconnect");
      assertTrue(r.toString(), r.out.contains("IWNR2007I"));
    } finally {
      run("rmstdby", "-server", "127.0.0.5");
    }
  }

  @Test
  public void setasstdbyMakesTheStandinAStandby() throws Exception {
    try {
      // setasstdby turns the roles around: the server becomes STANDBY and the given address
      // becomes ACTIVE.
      Result r = run("setasstdby", "-server", "127.0.0.6");
      assertTrue(r.toString(), r.out.contains("IWNR2003I"));
      assertFind(run("lshaservers"), "\\s+STANDBY\\s+Synchronized Standby\n127\\.0\\.0\\.6\\s+ACTIVE\\s+Synchronized\n");
      assertFind(run("showha"), "status\\s+Synchronized Standby\n");
    } finally {
      run("rmstdby", "-server", "127.0.0.6");
    }
  }

  @Test
  public void hatakeoverMakesTheStandbyActiveAndIsRefusedOnTheActiveServer() throws Exception {
    try {
      // hatakeover is refused while the server is still the active one.
      assertTrue(run("hatakeover").out.contains("IWNR2010E"));
      run("setasstdby", "-server", "127.0.0.7");
      Result r = run("hatakeover");
      assertTrue(r.toString(), r.out.contains("IWNR2009I"));
      // After the takeover, both servers show as ACTIVE and Disconnected.
      assertFind(run("lshaservers"), "\\s+ACTIVE\\s+Disconnected\n127\\.0\\.0\\.7\\s+ACTIVE\\s+Disconnected\n");
    } finally {
      run("rmstdby", "-server", "127.0.0.7");
    }
  }
}
