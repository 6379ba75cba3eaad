/*
 * Tests SNMP managers, log packages and the heartbeat setting through the CLI against the class's
 * one shared server. Every change a test makes is undone in a finally block: managers are removed
 * and the heartbeat is turned back on. Without that, a later test such as lssnmp's empty-list
 * check would see the leftovers. Checks run on the message IDs and the lines the commands print.
 */
package com.ibm.storage.mdm.cli.rm;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * SNMP managers, the log package and setparameter against the stand-in. The test methods share one
 * stand-in, so each removes the SNMP managers it adds.
 */
public class MaintenanceTest extends CliTestBase {

  @Test
  public void mksnmpAddsAManagerOnceAndChecksThePort() throws Exception {
    try {
      // The first add of a manager succeeds with IWNR2021I.
      Result r = run("mksnmp", "-ip", "127.0.0.5", "-port", "162");
      assertTrue(r.toString(), r.out.contains("IWNR2021I"));
      // Adding the same address and port a second time is refused.
      assertTrue(run("mksnmp", "-ip", "127.0.0.5", "-port", "162").out.contains("IWNR2022E"));
      // 70000 is above 65535, the largest TCP/UDP port, so the CLI rejects it with an IWNC
      // message.
      assertTrue(run("mksnmp", "-ip", "127.0.0.7", "-port", "70000").out.startsWith("IWNC0448E"));
    } finally {
      run("rmsnmp", "-ip", "127.0.0.5");
    }
  }

  @Test
  public void lssnmpListsTheManagersOrSaysThereAreNone() throws Exception {
    // No manager may be registered yet. The finally blocks of the other tests make sure of that.
    assertTrue(run("lssnmp").out.startsWith("IWNC0436E"));
    try {
      run("mksnmp", "-ip", "127.0.0.5", "-port", "162");
      run("mksnmp", "-ip", "127.0.0.6", "-port", "1162");
      Result r = run("lssnmp");
      // Each manager is printed as address:port on its own line under the "manager" heading.
      assertTrue(r.toString(), r.out.startsWith("manager\n127.0.0.5:162\n127.0.0.6:1162\n"));
    } finally {
      run("rmsnmp", "-ip", "127.0.0.5");
      run("rmsnmp", "-ip", "127.0.0.6");
    }
  }

  @Test
  public void rmsnmpRemovesOneManagerAndRejectsAnUnknownOne() throws Exception {
    run("mksnmp", "-ip", "127.0.0.8", "-port", "162");
    run("mksnmp", "-ip", "127.0.0.9", "-port", "1162");
    try {
      Result r = run("rmsnmp", "-ip", "127.0.0.8");
      assertTrue(r.toString(), r.out.contains("IWNR2023I"));
      r = run("lssnmp");
      assertTrue(r.toString(), r.out.contains("127.0.0.9:1162") && !r.out.contains("127.0.0.8"));
      // The manager is already gone, so removing it again is refused.
      assertTrue(run("rmsnmp", "-ip", "127.0.0.8").out.contains("IWNR2024E"));
    } finally {
      run("rmsnmp", "-ip", "127.0.0.9");
    }
  }

  @Test
  public void mklogpkgNamesTheFileItWrote() throws Exception {
    Result r = run("mklogpkg");
    // The group captures the package path that the message prints.
    Matcher m = Pattern.compile("IWNR2040I .* The log package (.+) was created\\.").matcher(r.out);
    assertTrue(r.toString(), m.find());
    // The file must exist at the reported path. It is deleted afterwards so that runs do not pile
    // up packages.
    File zip = new File(m.group(1));
    assertTrue(r.out, zip.isFile());
    zip.delete();
  }

  @Test
  public void setparameterSetsAndShowsTheHeartbeat() throws Exception {
    try {
      Result r = run("setparameter", "-command", "chheartbeat", "-parms", "off");
      assertTrue(r.toString(), r.out.contains("IWNR2030I"));
      r = run("setparameter", "-command", "lsheartbeat");
      // lsheartbeat prints the state on one line before its IWNR2031I message.
      assertTrue(r.toString(), r.out.startsWith("The heartbeat is OFF.\nIWNR2031I"));
    } finally {
      // The heartbeat is turned back on whatever happens, since later tests share the server.
      run("setparameter", "-command", "chheartbeat", "-parms", "on");
    }
    // Checks that the restore in finally took effect.
    assertTrue(run("setparameter", "-command", "lsheartbeat").out.startsWith("The heartbeat is ON."));
  }

  @Test
  public void setparameterRejectsABadValueAMissingValueAndAnUnknownCommand() throws Exception {
    // A value other than on or off, a missing -parms, and an unknown -command each get their own
    // IWNC message.
    assertTrue(run("setparameter", "-command", "chheartbeat", "-parms", "maybe").out.startsWith("IWNC0455E"));
    assertTrue(run("setparameter", "-command", "chheartbeat").out.startsWith("IWNC0454E"));
    assertTrue(run("setparameter", "-command", "bogus", "-parms", "on").out.startsWith("IWNC0453E"));
  }
}
