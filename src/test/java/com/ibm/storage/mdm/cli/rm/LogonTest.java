/*
 * Tests logging on to the class's shared server and the copy types it lists. Wrong credentials, a
 * prompted user name, and server and port answers typed at prompts are covered as well. Most cases
 * run through runRaw or start, so the test sets the log-on arguments itself instead of taking
 * runWithInput's full set.
 */
package com.ibm.storage.mdm.cli.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Log-on to the stand-in and the copy types it offers.
 */
public class LogonTest extends CliTestBase {

  @Test
  public void lscptypesListsTheFiveCopyTypes() throws Exception {
    // lscptypes needs only a log-on, so it shows whether log-on works at all.
    Result r = run("lscptypes");
    assertEquals(r.toString(), 0, r.exit);
    assertTrue(r.out, r.out.startsWith("cptype  name     desc"));
    // Each expected row is the code padded to width, followed by the copy type's name. All five
    // must appear.
    for (String row : new String[] {"fc      FC", "mmsd    MMBasic", "gmsd    GMBasic", "mmfofb  MM", "gmfofb  GM"}) {
      assertTrue(r.out, r.out.contains(row));
    }
  }

  @Test
  public void refusedLogOnExitsWith8() throws Exception {
    String port = String.valueOf(server.getPort());
    // runRaw is used so that a wrong password can be passed.
    Result r = runRaw("", "-username", USER, "-password", "wrong", "-server", "127.0.0.1", "-port", port, "lscptypes");
    // A refused log-on ends the process with exit code 8, and the message names the user, server
    // and port tried.
    assertEquals(r.toString(), 8, r.exit);
    assertTrue(r.out, r.out.contains("IWNC0100E Unable to log on with username=admin, server=127.0.0.1, and port=" + port + "."));
  }

  @Test
  public void aMissingUserNameIsAskedForAndVerboseShowsIt() throws Exception {
    // With no -username, the CLI asks for one, and the "admin" line on stdin answers it. -verbose
    // makes it print the log-on details.
    Result r = runRaw(USER + "\n", "-password", PASSWORD, "-server", "127.0.0.1", "-port",
        String.valueOf(server.getPort()), "-verbose", "lscptypes");
    assertTrue(r.out, r.out.contains("Enter your user name:\n"));
    assertTrue(r.out, r.out.contains("username=admin, server=127.0.0.1, and port=" + server.getPort() + "."));
    assertTrue(r.out, r.out.contains("gmfofb"));
  }

  @Test
  public void aShorterPortAnswerKeepsNothingOfTheServerAnswer() throws Exception {
    // A repcli.properties file with blank server and port is put first on the child's class path.
    // The CLI then has no default for either value and prompts for both.
    File dir = new File("target/noserver");
    dir.mkdirs();
    Files.write(new File(dir, "repcli.properties").toPath(), "server=\nport=\n".getBytes(StandardCharsets.UTF_8));
    Process p = start(dir.getAbsolutePath() + File.pathSeparator + System.getProperty("java.class.path"),
        "-username", USER, "-password", PASSWORD, "lscptypes");
    BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
    StringBuilder all = new StringBuilder();
    try (OutputStream in = p.getOutputStream()) {
      // The server address answers the first prompt. flush makes sure the child can read it before
      // the test waits for the port prompt.
      in.write("127.0.0.1\n".getBytes(StandardCharsets.UTF_8));
      in.flush();
      // the port is typed only once its prompt shows, as a user does
      for (String line = ""; line != null && !line.startsWith("Enter the server port:"); line = out.readLine()) all.append(line).append('\n');
      // Closing stdin at the end of the try block signals end of input once the port has been
      // sent.
      in.write((server.getPort() + "\n").getBytes(StandardCharsets.UTF_8));
    }
    // The rest of the output is read until the child closes it, so waitFor below returns right
    // away.
    for (String line; (line = out.readLine()) != null; ) all.append(line).append('\n');
    // Exit code 0 and the gmfofb row show that the typed server and port logged the CLI on.
    assertEquals(all.toString(), 0, p.waitFor());
    assertTrue(all.toString(), all.toString().contains("gmfofb"));
  }
}
