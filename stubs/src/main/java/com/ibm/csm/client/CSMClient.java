// Stand-in for the server's client library type CSMClient: logs on to the stand-in server over one TCP
// connection and hands out proxies whose calls travel as serialized (manager, method, parameter types, args).
package com.ibm.csm.client;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.iface.SVCMgrInterface;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.iface.SnmpAgentMgrInterface;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.Socket;

public class CSMClient {
  private final Socket socket;
  private final ObjectOutputStream out;
  private final ObjectInputStream in;

  /** Connects to server:port and logs on; throws CSMClientException when unreachable or refused. */
  public CSMClient(String server, int port, String user, String password) throws CSMClientException {
    try {
      socket = new Socket();
      socket.connect(new InetSocketAddress(server, port), 10000);
      out = new ObjectOutputStream(socket.getOutputStream());
      out.writeObject(user);
      out.writeObject(password);
      out.flush();
      in = new ObjectInputStream(socket.getInputStream());
      if (!Boolean.TRUE.equals(in.readObject())) {
        socket.close();
        throw new CSMClientException("log-on refused for user " + user);
      }
    } catch (IOException | ClassNotFoundException e) {
      throw new CSMClientException("cannot connect to " + server + ":" + port + ": " + e, e);
    }
  }

  public SessionMgrInterface getSessionMgr() { return proxy(SessionMgrInterface.class, "SessionMgr"); }
  public ESSMgrInterface getESSMgr() { return proxy(ESSMgrInterface.class, "ESSMgr"); }
  public SVCMgrInterface getSVCMgr() { return proxy(SVCMgrInterface.class, "SVCMgr"); }
  public ECMgrInterface getECMgr() { return proxy(ECMgrInterface.class, "ECMgr"); }
  public HAMgrInterface getHAMgr() { return proxy(HAMgrInterface.class, "HAMgr"); }
  public SnmpAgentMgrInterface getSnmpMgr() { return proxy(SnmpAgentMgrInterface.class, "SnmpMgr"); }

  private <T> T proxy(Class<T> iface, String manager) {
    InvocationHandler h = (p, m, args) -> {
      if (m.getDeclaringClass() == Object.class) return objectMethod(p, m, args, manager);
      return call(manager, m, args);
    };
    return iface.cast(Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] {iface}, h));
  }

  private static Object objectMethod(Object p, Method m, Object[] args, String manager) {
    switch (m.getName()) {
      case "equals": return p == args[0];
      case "hashCode": return System.identityHashCode(p);
      default: return "proxy of " + manager;
    }
  }

  private synchronized Object call(String manager, Method m, Object[] args) throws CSMException {
    Object reply;
    try {
      out.writeObject(new Object[] {manager, m.getName(), m.getParameterTypes(), args == null ? new Object[0] : args});
      out.flush();
      out.reset();
      reply = in.readObject();
    } catch (IOException | ClassNotFoundException e) {
      throw new CSMException("connection to the server lost: " + e, e);
    }
    if (reply instanceof CSMException) throw (CSMException) reply;
    return reply;
  }
}
