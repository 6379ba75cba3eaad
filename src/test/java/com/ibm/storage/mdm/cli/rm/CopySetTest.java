/*
 * Tests the copy-set, pair and role commands by running the CLI against the class's one shared
 * server, so its state carries over from test to test. A class setup first registers the two
 * storage boxes whose volumes the tests use. Each test then builds its own session through
 * mmSession, under a name no other test in this class uses, so the copy sets and counts one test
 * checks are never changed by another. Table rows are picked out with SessionTest.row.
 */
package com.ibm.storage.mdm.cli.rm;

import static com.ibm.storage.mdm.cli.rm.SessionTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Copy sets, pairs and roles: mkcpset, rmcpset, lscpset, showcpset, lspair, lsrolepairs, lsrolescpset. */
public class CopySetTest extends CliTestBase {
  /**
   * Volume ID prefixes for the two boxes added in addStorage. Each test appends a four-digit
   * volume number, as in E + "1000", and pairs an E volume as H1 with a D volume as H2.
   */
  static final String E = "ESS:2105.1A2B3:VOL:", D = "DS8000:2107.75A1B21:VOL:";

  /** Adds the ESS and the DS8000 (the second ESS, 2105.2C4D5, stays not added). */
  @BeforeClass
  public static void addStorage() throws Exception {
    // The volumes exist only once their boxes are added, so this must run before any mkcpset. A
    // refused add fails the whole class at setup instead of in each test.
    assertHas(DeviceTest.addEss(DeviceTest.ESS), "IWNH1000I");
    assertHas(DeviceTest.addEss(DeviceTest.DS8K), "IWNH1000I");
  }

  /** Creates an MM session with one copy set per H1/H2 volume pair. */
  static void mmSession(String name, String... h1h2) throws Exception {
    // Every copy set is made in a session created with the mmfofb copy type.
    assertTrue(run("mksess", "-cptype", "mmfofb", "-session_name", name).out.startsWith("IWNR1000I"));
    // h1h2 must hold an even number of IDs, H1 then H2 for each pair. For example, four IDs give
    // two copy sets, taken at i = 0 and i = 2.
    for (int i = 0; i < h1h2.length; i += 2) {
      Result r = run("mkcpset", "-session_name", name, "-h1", h1h2[i], "-h2", h1h2[i + 1]);
      assertTrue(r.out, r.out.startsWith("IWNR1100I"));
    }
  }

  @Test
  public void mkcpsetChecksTheRolesAndTheVolumes() throws Exception {
    mmSession("mk1", E + "1000", D + "2000", E + "1001", D + "2001");
    // The session row must end with 2, the two copy sets just made, followed by a No column.
    assertTrue(row(run("lssess", "mk1"), "mk1").matches("mk1 .* 2 +No"));
    // With only -h1 given, the CLI refuses the command and its message names the missing H2 role.
    Result r = run("mkcpset", "-session_name", "mk1", "-h1", E + "1002");
    assertTrue(r.out, r.out.startsWith("IWNC0442E") && r.out.contains("H2"));
    // T1 and J2 are refused together in one message. The check accepts either order, since the
    // order of the two names is not fixed.
    r = run("mkcpset", "-session_name", "mk1", "-h1", E + "1002", "-h2", D + "2002", "-t1", E + "1100", "-j2", E + "1101");
    assertTrue(r.out, r.out.startsWith("IWNC0443E") && (r.out.contains("T1, J2") || r.out.contains("J2, T1")));
    // A session name that was never created gets its own message.
    r = run("mkcpset", "-session_name", "nosuch", "-h1", E + "1002", "-h2", D + "2002");
    assertTrue(r.out, r.out.startsWith("IWNC0439E"));
    // the server: a volume already in a copy set
    r = run("mkcpset", "-session_name", "mk1", "-h1", E + "1002", "-h2", D + "2000");
    // D + "2000" is already the H2 of the first copy set built by mmSession, so this new copy set
    // reuses a volume.
    assertTrue(r.out, r.out.startsWith("IWNR1103E"));
  }

  @Test
  public void lscpsetListsTheCopySetsOrOne() throws Exception {
    mmSession("ls1", E + "1000", D + "2000", E + "1001", D + "2001");
    Result r = run("lscpset", "-session_name", "ls1");
    assertTrue(r.out, r.out.startsWith("h1 "));
    // The row for the first volume must show the session name ls1 and then 2. The second copy set
    // only has to have some row.
    assertTrue(r.out, row(r, E + "1000").matches("\\S+ +ls1 +2") && row(r, E + "1001").length() > 0);
    // The -h1 filter narrows the listing to that one copy set.
    r = run("lscpset", "-session_name", "ls1", "-h1", E + "1001");
    assertTrue(r.out, row(r, E + "1001").length() > 0 && row(r, E + "1000").isEmpty());
  }

  @Test
  public void showcpsetShowsRolesVolumesAndLastResult() throws Exception {
    mmSession("sh1", E + "1000", D + "2000");
    Result r = run("showcpset", "-session_name", "sh1", "-h1", E + "1000");
    // num_vols joins each role and its volume as ROLE-volume, separated by commas.
    assertTrue(r.out, r.out.contains("num_vols      H1-" + E + "1000, H2-" + D + "2000\n"));
    assertTrue(r.out, r.out.contains("last_res      IWNR1100I"));
    // E + "1001" was never added to sh1, so a CLI message starting IWNC0 is expected instead of a
    // copy set.
    assertTrue(run("showcpset", "-session_name", "sh1", "-h1", E + "1001").out.startsWith("IWNC0"));
  }

  @Test
  public void lspairListsByRolePairOrCopySetButNotBothOrNeither() throws Exception {
    mmSession("lp1", E + "1000", D + "2000", E + "1001", D + "2001");
    Result r = run("lspair", "-session_name", "lp1", "-rolepair", "h1-h2");
    assertTrue(r.out, r.out.startsWith("src "));
    String first = row(r, E + "1000");
    // The pair row holds the target volume, the role pair, the Defined state, three flags and the
    // source volume. It ends with a timestamp (month abbreviation, day and four-digit year) and
    // the last result message.
    assertTrue(r.out, first.matches(".*" + D + "2000 +H1-H2 +Defined +No +No +Yes +" + E + "1000 +\\w{3} \\d+, \\d{4}.* IWNR1100I"));
    assertTrue(r.out, row(r, E + "1001").length() > 0);
    // -cpset lists only the pairs of the named copy set.
    r = run("lspair", "-session_name", "lp1", "-cpset", E + "1001");
    assertTrue(r.out, row(r, E + "1001").length() > 0 && row(r, E + "1000").isEmpty());
    // -rolepair and -cpset are exclusive and one of them is required, so both giving neither and
    // giving both end in IWNC0421E.
    assertTrue(run("lspair", "-session_name", "lp1").out.startsWith("IWNC0421E"));
    assertTrue(run("lspair", "-session_name", "lp1", "-rolepair", "H1-H2", "-cpset", E + "1001").out.startsWith("IWNC0421E"));
    // H1-J2 is not a role pair of an mmfofb session.
    assertTrue(run("lspair", "-session_name", "lp1", "-rolepair", "H1-J2").out.startsWith("IWNR1109E"));
  }

  @Test
  public void lsrolepairsShowsTheRolePairCounts() throws Exception {
    mmSession("rp1", E + "1000", D + "2000", E + "1001", D + "2001");
    Result r = run("lsrolepairs", "-session_name", "rp1");
    // The two copy sets appear as 2 in the count column of the H1-H2 row. The three columns before
    // it are 0.
    assertTrue(r.out, row(r, "H1-H2").matches("H1-H2 +No +No +No +0 +0 +0 +2 +\\w{3} \\d+, \\d{4}.*"));
  }

  @Test
  public void lsrolescpsetListsTheRolesWithDescriptions() throws Exception {
    // No copy sets are needed, since the roles come from the gmfofb copy type alone.
    run("mksess", "-cptype", "gmfofb", "-session_name", "ro1");
    Result r = run("lsrolescpset", "-session_name", "ro1");
    // An exact match, so the column padding and the H1, H2, J2 order are checked as well.
    assertEquals(r.out, "name  desc\nH1    Host site 1 volume\nH2    Host site 2 volume\nJ2    Journal site 2 volume\n", r.out);
  }

  @Test
  public void rmcpsetRemovesTheCopySetFromListsAndCounts() throws Exception {
    mmSession("rc1", E + "1000", D + "2000", E + "1001", D + "2001");
    // The lower-cased prefix still finds the copy set, so the volume ID is matched without regard
    // to case.
    assertTrue(run("rmcpset", "-session_name", "rc1", "-h1", E.toLowerCase() + "1001").out.startsWith("IWNR1104I"));
    assertEquals("", row(run("lscpset", "-session_name", "rc1"), E + "1001"));
    assertEquals("", row(run("lspair", "-session_name", "rc1", "-rolepair", "H1-H2"), E + "1001"));
    // The session's copy set count falls from 2 to 1.
    assertTrue(row(run("lssess", "rc1"), "rc1").matches("rc1 .* 1 +No"));
    // Removing the same copy set a second time is refused.
    assertTrue(run("rmcpset", "-session_name", "rc1", "-h1", E + "1001").out.startsWith("IWNR1105E"));
  }
}
