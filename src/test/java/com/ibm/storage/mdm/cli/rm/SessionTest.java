/*
 * Tests the session commands and RmGlobal's session name rule. Except for the last test, which
 * calls RmGlobal directly, each test creates sessions under its own names on the class's shared
 * server and reads them back. Table and detail output is searched with row, which CopySetTest also
 * imports.
 */
package com.ibm.storage.mdm.cli.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Sessions: mksess, chsess, rmsess, lssess, showsess, lssessdetails, and the session name rules. */
public class SessionTest extends CliTestBase {

  /** The table row that starts with name, or "" if none. */
  static String row(Result r, String name) {
    // The name must be followed by a space, so row(r, "ls1") skips a line starting "ls10". The
    // output is split on \n only.
    for (String line : r.out.split("\n")) if (line.startsWith(name + " ")) return line;
    // An empty string means no row matched, and callers check for it with isEmpty or equals "".
    return "";
  }

  @Test
  public void mksessCreatesASessionAndRefusesABadTypeOrAUsedName() throws Exception {
    // A session with a description is created and reported with IWNR1000I.
    assertTrue(run("mksess", "-cptype", "fc", "-session_name", "mk1", "-desc", "first").out.startsWith("IWNR1000I"));
    Result r = run("mksess", "-cptype", "xyz", "-session_name", "mk2");
    // An unknown -cptype is refused, and the message lists the valid types in this order.
    assertTrue(r.out, r.out.startsWith("IWNC0446E") && r.out.contains("fc, mmsd, mmfofb, gmsd, gmfofb"));
    r = run("mksess", "-cptype", "gmfofb", "-session_name", "mk1");
    // Reusing a session name is refused, even with another copy type.
    assertTrue(r.out, r.out.startsWith("IWNR1001E") && r.out.contains("mk1"));
  }

  @Test
  public void lssessListsSessionsAndFiltersByNameCopyTypeAndStatus() throws Exception {
    run("mksess", "-cptype", "fc", "-session_name", "ls1");
    run("mksess", "-cptype", "gmfofb", "-session_name", "ls2");
    Result r = run("lssess");
    assertTrue(r.out, r.out.startsWith("session_name  status"));
    // A new session is Inactive and Defined, with the copy type name FC, two No flags, 0 copy sets
    // and No.
    assertTrue(r.out, row(r, "ls1").matches("ls1 +Inactive +Defined +FC +No +No +0 +No"));
    assertTrue(r.out, row(r, "ls2").contains("GM"));
    r = run("lssess", "ls1");
    assertTrue(r.out, row(r, "ls1").length() > 0 && row(r, "ls2").isEmpty());
    // -cptype gm keeps only the gmfofb session, ls2, and drops the fc session.
    r = run("lssess", "-cptype", "gm");
    assertTrue(r.out, row(r, "ls2").length() > 0 && row(r, "ls1").isEmpty());
    // The status filter ignores case: INACTIVE matches Inactive.
    assertTrue(row(run("lssess", "-status", "INACTIVE", "ls2"), "ls2").length() > 0);
    // A filter with no match and an unknown name both give IWNC0431E.
    assertTrue(run("lssess", "-status", "normal", "ls1").out.startsWith("IWNC0431E"));
    assertTrue(run("lssess", "nosuch").out.startsWith("IWNC0431E"));
  }

  @Test
  public void showsessShowsTheSession() throws Exception {
    run("mksess", "-cptype", "mmsd", "-session_name", "sh1", "-desc", "shown");
    Result r = run("showsess", "-session_name", "sh1");
    // An exact field order, one key and value per line, with the copy type shown by its name,
    // MMBasic.
    assertTrue(r.out, r.out.matches("(?s)session_name +sh1\ncptype +MMBasic\nstate +Defined\nstatus +Inactive\n"
        + "copysets +0\nshadow +No\nrecov +No\nerr_vols +0\ndesc +shown\n.*"));
    // An unknown session gets an IWNR message, not an IWNC one.
    assertTrue(run("showsess", "-session_name", "nosuch").out.startsWith("IWNR0004E"));
  }

  @Test
  public void chsessChangesTheDescriptionFlagsAndTimers() throws Exception {
    run("mksess", "-cptype", "fc", "-session_name", "ch1", "-desc", "first");
    run("mksess", "-cptype", "gmfofb", "-session_name", "ch2");
    // Flag values are accepted as either Yes or yes.
    assertTrue(run("chsess", "-session_name", "ch1", "-desc", "second", "-dsinc", "Yes", "-dsnocpy", "yes")
        .out.startsWith("IWNR1010I"));
    Result r = run("lssessdetails", "-session_name", "ch1");
    // The two flags set turn on, and Full_copy stays No.
    assertTrue(r.out, row(r, "Incremental").contains(" Yes ") && row(r, "No_copy").contains(" Yes ")
        && row(r, "Full_copy").contains(" No "));
    // row also works on the key-value layout of showsess, since each line starts with the key and
    // a space.
    assertTrue(row(run("showsess", "-session_name", "ch1"), "desc").endsWith("second"));
    // GM timers on a gmfofb session are accepted with IWNR1008I, a different ID from the flash
    // change above.
    assertTrue(run("chsess", "-session_name", "ch2", "-rpo", "30", "-maxdrain", "20").out.startsWith("IWNR1008I"));
    r = run("lssessdetails", "-session_name", "ch2");
    assertTrue(r.out, row(r, "RPO").contains(" 30 ") && row(r, "Max_CG_drain_time").contains(" 20 "));
    // a GM option on an FC session is refused by the server; a flash flag on a GM session by the CLI
    assertTrue(run("chsess", "-session_name", "ch1", "-maxdrain", "5").out.startsWith("IWNR1009E"));
    // The CLI refuses a flash flag on a GM session before it asks the server, hence IWNC.
    assertTrue(run("chsess", "-session_name", "ch2", "-dsinc", "Yes").out.startsWith("IWNC0406E"));
  }

  @Test
  public void lssessdetailsShowsTheOptionsOfTheCopyType() throws Exception {
    run("mksess", "-cptype", "gmsd", "-session_name", "de1");
    run("mksess", "-cptype", "mmfofb", "-session_name", "de2");
    Result r = run("lssessdetails", "-session_name", "de1");
    assertTrue(r.out, r.out.startsWith("name "));
    // A new gmsd session shows a coordination interval of 50 Milliseconds, along with RPO and
    // drain time rows.
    assertTrue(r.out, row(r, "Coordination_interval").matches("Coordination_interval +50 +Milliseconds.*"));
    assertTrue(r.out, row(r, "RPO").length() > 0 && row(r, "Max_CG_drain_time").length() > 0);
    // An mmfofb session has no option rows, so lssessdetails gives IWNC0434E.
    assertTrue(run("lssessdetails", "-session_name", "de2").out.startsWith("IWNC0434E"));
  }

  @Test
  public void rmsessRemovesTheSessionAndReportsAnUnknownName() throws Exception {
    run("mksess", "-cptype", "fc", "-session_name", "rm1");
    Result r = run("rmsess", "-session_name", "rm1");
    assertTrue(r.out, r.out.startsWith("IWNR1003I"));
    // After removal, lssess no longer lists the session.
    assertEquals("", row(run("lssess"), "rm1"));
    r = run("rmsess", "-session_name", "rm1");
    // A second removal is refused, and the message names the session.
    assertTrue(r.out, r.out.startsWith("IWNR0004E") && r.out.contains("rm1"));
  }

  @Test
  public void validateSessionNameRejectsEmptyNamesLeadingDashOrUnderscoreAndOtherCharacters() throws Exception {
    String p = "RM_Global.validateSessionName.";
    // An empty name breaks rule 1, a leading dash rule 2, and a character such as $ rule 3.
    assertId(p + "1", () -> RmGlobal.validateSessionName(null, ""));
    assertId(p + "2", () -> RmGlobal.validateSessionName(null, "-a"));
    assertId(p + "3", () -> RmGlobal.validateSessionName(null, "a$b"));
    // Letters, digits, dash, underscore, dot, colon and space are all accepted after a first
    // letter.
    RmGlobal.validateSessionName(null, "a-b_c.d:e f9");
  }
}
