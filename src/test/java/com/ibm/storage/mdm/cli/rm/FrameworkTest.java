/*
 * Tests how the CLI framework handles what no command handler sees: showmessage lookups, the usage
 * listing printed when no command is given, and the messages for each kind of bad command line.
 * Every check runs the CLI as a child process against the class's shared server and checks only
 * the start of its output or the lines it must contain.
 */
package com.ibm.storage.mdm.cli.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * The CLI framework as RmCli runs it: showmessage, usage, and the parser's error paths.
 */
public class FrameworkTest extends CliTestBase {

  @Test
  public void showmessagePrintsTheExplanationOrTheUndefinedMessage() throws Exception {
    // The output starts with the message text, and the explanation follows it.
    Result r = run("showmessage", "IWNC0005E");
    assertTrue(r.toString(), r.out.startsWith("IWNC0005E Unknown or invalid message returned."));
    assertTrue(r.toString(), r.out.contains("Explanation:"));
    // An unknown message ID is answered with IWNC0014E.
    r = run("showmessage", "NOSUCH");
    assertTrue(r.toString(), r.out.startsWith("IWNC0014E"));
  }

  @Test
  public void noCommandPrintsOneUsageLinePerCommandAndWritesTheTrace() throws Exception {
    // The trace file is deleted first, so a non-empty file afterwards can only come from this run.
    // The child's working directory is target/ (see start), which is where the file lands.
    File trace = new File("target/trace.log");
    trace.delete();
    Result r = run();
    // One usage line per command, 40 in all. trim drops the trailing newline so that no empty last
    // element is counted.
    assertEquals(r.toString(), 40, r.out.trim().split("\n").length);
    assertTrue(r.toString(), r.out.contains("csmcli lsdevice -devtype value [device_id ...]\n"));
    assertTrue(r.toString(), r.out.contains("csmcli rmcpset -session_name value -h1 value [-force]\n"));
    assertTrue(trace.length() > 0);
  }

  @Test
  public void parserErrorsPrintAFrameworkMessageAndRunNoHandler() throws Exception {
    // Each parse error prints its own IWNC message: an unknown command, a missing required
    // parameter, an unknown parameter, and a parameter with no value.
    assertTrue(run("nosuch").out.startsWith("IWNC0001E The command nosuch is not known."));
    assertTrue(run("lsdevice").out.startsWith("IWNC0003E The required parameter devtype"));
    assertTrue(run("lsdevice", "-devtype", "ess", "-bogus").out.startsWith("IWNC0002E The parameter -bogus"));
    assertTrue(run("lsdevice", "-devtype").out.startsWith("IWNC0004E The parameter devtype"));
    // A flag takes no value, so the word after it is an operand, which rmcpset does not take.
    assertTrue(run("rmcpset", "-session_name", "s", "-force", "yes", "-h1", "x").out.startsWith("IWNC0006E The value yes"));
  }
}
