package com.ibm.storage.mdm.cli.rm;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.storage.common.meta.client.MetaProcessException;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import standin.StandinServer;

/**
 * Starts the stand-in server in the test JVM on a free loopback port (one per test class) and runs
 * csmcli as the user does, as a child java process, reading its output.
 */
public abstract class CliTestBase {
  protected static final String USER = "admin";
  protected static final String PASSWORD = "secret";
  protected static StandinServer server;

  /** Output and exit code of one csmcli run. */
  protected static class Result {
    public final String out;
    public final int exit;

    Result(String out, int exit) {
      this.out = out;
      this.exit = exit;
    }

    public String toString() {
      return "exit " + exit + ":\n" + out;
    }
  }

  @BeforeClass
  public static void startServer() throws Exception {
    // The 0 asks StandinServer for a free port, so test classes never share a fixed port; every
    // run reads the real port back through getPort().
    server = StandinServer.start(0, USER, PASSWORD);
  }

  @AfterClass
  public static void stopServer() throws Exception {
    server.close();
  }

  /** A check that is expected to end with a MetaProcessException. */
  protected interface Check {
    void run() throws MetaProcessException;
  }

  /** Asserts that the check throws the message ID. */
  protected static void assertId(String id, Check check) {
    try {
      check.run();
      // fail throws an AssertionError, which is not a MetaProcessException, so the catch lets it
      // through and the test fails when the check throws nothing.
      fail("expected " + id);
    } catch (MetaProcessException e) {
      assertEquals(id, e.getMessageId());
    }
  }

  /** Asserts that the output holds every part. */
  protected static void assertHas(Result r, String... parts) {
    // The whole Result is the failure message, so a missing part shows the exit code and all the
    // output.
    for (String p : parts) assertTrue(r.toString(), r.out.contains(p));
  }

  /** Runs a command logged on to the stand-in. */
  protected static Result run(String... command) throws Exception {
    return runWithInput("", command);
  }

  /** Runs a command logged on to the stand-in, typing the given input at its prompts. */
  protected static Result runWithInput(String input, String... command) throws Exception {
    // The log-on options go before the command words; every run is a new process, so each one
    // passes them again.
    List<String> args = new ArrayList<>(Arrays.asList("-username", USER, "-password", PASSWORD,
        "-server", "127.0.0.1", "-port", String.valueOf(server.getPort())));
    args.addAll(Arrays.asList(command));
    return runRaw(input, args.toArray(new String[0]));
  }

  /** Runs csmcli with exactly these arguments. */
  protected static Result runRaw(String input, String... args) throws Exception {
    Process p = start(System.getProperty("java.class.path"), args);
    // Closing the child's input after writing gives it end of stream, so a prompt with no answer
    // left ends instead of waiting for one.
    try (OutputStream in = p.getOutputStream()) {
      in.write(input.getBytes(StandardCharsets.UTF_8));
    }
    // Standard error is merged into this stream in start, so error messages are in out as well.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (!p.waitFor(60, TimeUnit.SECONDS)) p.destroyForcibly();
    return new Result(out, p.exitValue());
  }

  /** Starts csmcli with this class path and exactly these arguments, in target/. */
  protected static Process start(String classPath, String... args) throws Exception {
    List<String> cmd = new ArrayList<>(Arrays.asList(
        new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Duser.language=en", "-Duser.country=US",
        "-cp", classPath, RmCli.class.getName()));
    cmd.addAll(Arrays.asList(args));
    // Files the CLI writes with relative paths, such as trace.log, land in target/.
    File dir = new File("target");
    dir.mkdirs();
    return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
  }
}
