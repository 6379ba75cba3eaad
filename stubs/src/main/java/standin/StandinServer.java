// Stand-in replication server: listens on the loopback address, logs clients on with one user name and
// password, and runs each serialized call (manager, method, parameter types, args) on its manager objects.
package standin;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.results.CmdResult;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandinServer {
  private final ServerSocket serverSocket;
  private final String user, password;
  private final Thread acceptThread;
  private final List<Socket> clients = new CopyOnWriteArrayList<>();
  private final Storage storage = new Storage();
  private final SessionManager sessionManager = new SessionManager(this);
  private final EssManager essManager = new EssManager(this);
  private final SvcManager svcManager = new SvcManager(this);
  private final CatalogManager catalogManager = new CatalogManager(this);
  private final HaManager haManager = new HaManager();
  private final SnmpManager snmpManager = new SnmpManager();
  private final Map<String, Object> managers = new HashMap<>();

  private StandinServer(int port, String user, String password) throws IOException {
    this.user = user;
    this.password = password;
    managers.put("SessionMgr", sessionManager);
    managers.put("ESSMgr", essManager);
    managers.put("SVCMgr", svcManager);
    managers.put("ECMgr", catalogManager);
    managers.put("HAMgr", haManager);
    managers.put("SnmpMgr", snmpManager);
    serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    acceptThread = new Thread(this::acceptLoop, "standin-accept");
    acceptThread.setDaemon(true);
    acceptThread.start();
  }

  /** Starts a server on 127.0.0.1:port (0 = a free port). */
  public static StandinServer start(int port, String user, String password) throws IOException {
    return new StandinServer(port, user, password);
  }

  public int getPort() { return serverSocket.getLocalPort(); }

  public void close() {
    try {
      serverSocket.close();
    } catch (IOException e) {
      // already closed
    }
    for (Socket s : clients) {
      try {
        s.close();
      } catch (IOException e) {
        // already closed
      }
    }
  }

  public Storage getStorage() { return storage; }
  public HaManager getHaManager() { return haManager; }
  public SnmpManager getSnmpManager() { return snmpManager; }

  private void acceptLoop() {
    while (!serverSocket.isClosed()) {
      try {
        Socket s = serverSocket.accept();
        clients.add(s);
        Thread t = new Thread(() -> serve(s), "standin-client");
        t.setDaemon(true);
        t.start();
      } catch (IOException e) {
        // closed
      }
    }
  }

  private void serve(Socket s) {
    try (s) {
      ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
      out.flush();
      ObjectInputStream in = new ObjectInputStream(s.getInputStream());
      boolean ok = user.equals(in.readObject()) & password.equals(in.readObject());
      out.writeObject(ok);
      out.flush();
      if (!ok) return;
      while (true) {
        Object[] req = (Object[]) in.readObject();
        Object reply = dispatch((String) req[0], (String) req[1], (Class<?>[]) req[2], (Object[]) req[3]);
        out.writeObject(reply);
        out.flush();
        out.reset();
      }
    } catch (IOException e) {
      // client gone
    } catch (ClassNotFoundException | RuntimeException e) {
      System.err.println("standin: bad request, connection closed: " + e);
    } finally {
      clients.remove(s);
    }
  }

  /** Runs one call; a CSMException or other failure comes back as the reply (CmdResult when the method allows it). */
  private synchronized Object dispatch(String manager, String name, Class<?>[] types, Object[] args) {
    Method m = null;
    try {
      Object target = managers.get(manager);
      if (target == null) return new CSMException("unknown manager " + manager);
      m = target.getClass().getMethod(name, types);
      return m.invoke(target, args);
    } catch (InvocationTargetException e) {
      Throwable c = e.getCause();
      if (c instanceof CSMException) return c;
      return failure(m, name, c);
    } catch (ReflectiveOperationException | RuntimeException e) {
      return failure(m, name, e);
    }
  }

  private static Object failure(Method m, String name, Throwable t) {
    System.err.println("standin: " + name + " failed: " + t);
    if (m != null && m.getReturnType() == CmdResult.class) return new CmdResult(1, "IWNR0005E", name, String.valueOf(t));
    return new CSMException(name + " failed: " + t);
  }

  public static void main(String[] args) throws Exception {
    int port = -1;
    String u = null, p = null;
    for (int i = 0; i + 1 < args.length; i += 2) {
      switch (args[i]) {
        case "-port": port = Integer.parseInt(args[i + 1]); break;
        case "-username": u = args[i + 1]; break;
        case "-password": p = args[i + 1]; break;
        default: port = -2;
      }
    }
    if (port < 0 || u == null || p == null) {
      System.err.println("usage: java -cp csmcli.jar standin.StandinServer -port N -username U -password P");
      System.exit(2);
    }
    StandinServer server = start(port, u, p);
    System.out.println("Stand-in server listening on 127.0.0.1:" + server.getPort());
    server.acceptThread.join();
  }
}
