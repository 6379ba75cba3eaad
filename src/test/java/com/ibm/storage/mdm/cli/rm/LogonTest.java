package com.ibm.storage.mdm.cli.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Log-on to the stand-in and the copy types it offers.
 */
public class LogonTest extends CliTestBase {

  @Test
  public void lscptypesListsTheFiveCopyTypes() throws Exception {
    Result r = run("lscptypes");
    assertEquals(r.toString(), 0, r.exit);
    assertTrue(r.out, r.out.startsWith("cptype  name     desc"));
    for (String row : new String[] {"fc      FC", "mmsd    MMBasic", "gmsd    GMBasic", "mmfofb  MM", "gmfofb  GM"}) {
      assertTrue(r.out, r.out.contains(row));
    }
  }

  @Test
  public void refusedLogOnExitsWith8() throws Exception {
    String port = String.valueOf(server.getPort());
    Result r = runRaw("", "-username", USER, "-password", "wrong", "-server", "127.0.0.1", "-port", port, "lscptypes");
    assertEquals(r.toString(), 8, r.exit);
    assertTrue(r.out, r.out.contains("IWNC0100E Unable to log on with username=admin, server=127.0.0.1, and port=" + port + "."));
  }

  @Test
  public void aMissingUserNameIsAskedForAndVerboseShowsIt() throws Exception {
    Result r = runRaw(USER + "\n", "-password", PASSWORD, "-server", "127.0.0.1", "-port",
        String.valueOf(server.getPort()), "-verbose", "lscptypes");
    assertTrue(r.out, r.out.contains("Enter your user name:\n"));
    assertTrue(r.out, r.out.contains("username=admin, server=127.0.0.1, and port=" + server.getPort() + "."));
    assertTrue(r.out, r.out.contains("gmfofb"));
  }
}
