/*
 * Tests the session action commands end to end through run, checking the message IDs and table
 * rows they print. Storage is added once for the class by CopySetTest.addStorage. Each test makes
 * its own sessions under distinct names and volume numbers so that the tests do not share state.
 * The cmdsess test depends on order: each action is only offered in the state the previous one
 * left, so the steps cannot be reordered.
 */
package com.ibm.storage.mdm.cli.rm;

import static com.ibm.storage.mdm.cli.rm.SessionTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Session actions: lssessactions and cmdsess. */
public class ActionTest extends CliTestBase {
  static final String E = CopySetTest.E, D = CopySetTest.D;

  @BeforeClass
  public static void addStorage() throws Exception {
    CopySetTest.addStorage();
  }

  @Test
  public void lssessactionsListsTheTypedNamesAndTheUnionOverSessions() throws Exception {
    CopySetTest.mmSession("la1", E + "1000", D + "2000");
    run("mksess", "-cptype", "fc", "-session_name", "la2");
    // a session without copy sets offers no actions
    assertTrue(run("lssessactions", "la2").out.startsWith("IWNC0432E"));
    assertTrue(run("mkcpset", "-session_name", "la2", "-h1", E + "1100", "-t1", E + "1101").out.startsWith("IWNR1100I"));
    Result r = run("lssessactions", "la1");
    // The action column is padded to its widest cell, "start_h1:h2" (11 characters), plus 2
    // spaces. So the 6-character header "action" is followed by 7 spaces before "desc".
    assertEquals(r.out, "action       desc\nstart_h1:h2  Starts copying from H1 to H2.\n", r.out);
    r = run("lssessactions", "la1", "la2");
    // Listing two sessions gives the union of their actions, which adds the flash row from the fc
    // session to the one from la1.
    assertTrue(r.out, row(r, "start_h1:h2").length() > 0 && row(r, "flash").contains("point-in-time"));
  }

  @Test
  public void cmdsessRunsOfferedActionsThroughTheStatesAndRefusesOthers() throws Exception {
    CopySetTest.mmSession("ca1", E + "1001", D + "2001");
    // Before the session is started, suspend is refused, and the message lists the actions
    // offered, here only start_h1:h2.
    Result r = run("cmdsess", "-session_name", "ca1", "-action", "suspend");
    assertTrue(r.out, r.out.startsWith("IWNC0408E") && r.out.contains("suspend") && r.out.contains(": start_h1:h2."));
    // The action word is matched regardless of case, so the mixed-case spelling still starts the
    // session.
    r = run("cmdsess", "-session_name", "ca1", "-action", "Start_H1:H2");
    assertTrue(r.out, r.out.startsWith("IWNR1201I") && r.out.contains("Prepared"));
    assertTrue(row(run("lssess", "ca1"), "ca1").matches("ca1 +Normal +Prepared +MM +Yes +Yes +1 +No"));
    assertTrue(row(run("lspair", "-session_name", "ca1", "-cpset", E + "1001"), E + "1001").matches(".* Prepared +Yes +Yes +No .* IWNR1201I"));
    // the raw server name is not what users type
    assertTrue(run("cmdsess", "-session_name", "ca1", "-action", "start h1->h2").out.startsWith("IWNC0408E"));
    // Each step relies on the state reached before it: Prepared allows suspend, Suspended allows
    // recover, and terminate returns the session to Defined.
    assertTrue(run("cmdsess", "-session_name", "ca1", "-action", "suspend").out.contains("Suspended"));
    r = run("lsrolepairs", "-session_name", "ca1");
    assertTrue(r.out, row(r, "H1-H2").matches("H1-H2 +Yes +Yes +No +1 +1 +0 +1 .*"));
    assertTrue(run("cmdsess", "-session_name", "ca1", "-action", "recover").out.contains("Target Available"));
    // an active session keeps its copy sets unless forced, and cannot be removed
    assertTrue(run("rmcpset", "-session_name", "ca1", "-h1", E + "1001").out.startsWith("IWNR1106E"));
    assertTrue(run("rmsess", "-session_name", "ca1").out.startsWith("IWNR1004E"));
    assertTrue(run("cmdsess", "-session_name", "ca1", "-action", "terminate").out.contains("Defined"));
    assertTrue(row(run("showsess", "-session_name", "ca1"), "state").endsWith("Defined"));
    assertTrue(run("cmdsess", "-session_name", "nosuch", "-action", "flash").out.startsWith("IWNR0004E"));
  }
}
