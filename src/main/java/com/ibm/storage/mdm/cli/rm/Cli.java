/*
 * Routes CLI commands to registered MetaClassHandler objects by reflection and passes query
 * results to the formatter. Handlers are keyed by meta class name. callHandler finds the handler
 * for a method's parent class and invokes the public handler method whose name equals the
 * command's CLI name. Commands whose CLI name starts with "ls" receive the query parameters and
 * return MetaInstance arrays, which executeQueryCommand adds to the Formatter one at a time.
 * Methods of the SYS_HELPERS class skip handlers and go to doSystemMethods. A handler must be
 * registered before its class's commands arrive, or callHandler throws a MetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.storage.common.cli.CLIEnvironment;
import com.ibm.storage.common.cli.CLIProviderClient;
import com.ibm.storage.common.cli.Formatter;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaFunction;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.common.meta.client.MetaProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Metaservices interface for CSM
 *
 */
public class Cli extends CLIProviderClient {
  //
  // fields
  //
  private Hashtable m_metaClassHandlers = new Hashtable();

  private static final String MSG_FILE_NOTFOUND = "SYS_HELPERS.showmessage.ID_UNDEFINED";

  public Cli(CLIEnvironment environment) {
    super(environment);

  }//constructor

  /**
   * Links the handler back to this client as its provider and stores it under its own meta class
   * name. A second handler with the same name replaces the first.
   */
  public void registerMetaClassHandler(MetaClassHandler h) {
    h.setProviderClient(this);
    m_metaClassHandlers.put(h.getMetaClassName(), h);
  }//registerMetaClassHandler

  public Object executePropertyFunction(MetaFunction metafunc, Object[] arrayInstances, String methodOutput_) throws MetaProcessException {
    return null;
  }//executePropertyFunction

  public void triggerConnection() throws MetaProcessException {
    return;
  }//triggerConnection

  public int validateInstance(MetaClass metaClass, String output) {
    return 0;
  }//validateInstance

  public int validateInstance(MetaMethod metaMethod) {
    return 0;
  }//validateInstance

  public void processCompleted() {
    return;
  }//processCompleted

  public void executeCustomHandler(MetaMethod metaMethod) throws MetaProcessException {
    return;
  }//executeCustomHandler

  //
  // methods
  //
  public Cli(String basePath, String metaPath, String name, String programName) {
    super(new CLIEnvironment(basePath, metaPath, name, programName));
  }//constructor

  /**
   * Query building is just a handler call: for an ls command the result is the handler's
   * MetaInstance array, and for any other command it is null.
   */
  public Object[] buildQueryObject(MetaMethod method, Hashtable positionalParmValuePairs, String[] keywordParmValuePairs) throws MetaProcessException {
    return callHandler(method, positionalParmValuePairs, keywordParmValuePairs);
  }//buildQueryObject

  /**
   * Only SYS_HELPERS methods are served locally; every other class goes to its handler with null
   * query parameters.
   */
  public void executeExtrinsicCommand(MetaMethod metaMethod, MetaClass objClass) throws MetaProcessException {
    if (metaMethod.getParent().getName().equals("SYS_HELPERS")) {
      doSystemMethods(metaMethod);
    } else {
      callHandler(metaMethod, null, null);
    }//if..else
  }//executeExtrinsicCommand

  public void executeChangeCommand(Hashtable changes, MetaClass metaClass, MetaMethod metaMethod, String output) throws MetaProcessException {
    callHandler(metaMethod, null, null);
  }//executeChangeCommand

  public Object[] callHandler(MetaMethod metaMethod, Hashtable positionalParmValuePairs, String[] keywordParmValuePairs) throws MetaProcessException {
    MetaClass metaClass = metaMethod.getParent();
    String metaMethodCLIName = metaMethod.getCLIName();
    MetaInstance[] t_metaInstances = null;
    // The lookup uses the parent class name, the same key that registerMetaClassHandler stored.
    // With no match, the exception carries an empty message id.
    MetaClassHandler t_mch = (MetaClassHandler)m_metaClassHandlers.get(metaMethod.getParent().getName());
    if (t_mch==null) throw new MetaProcessException(metaMethod, "", null);
    // "ls" commands take query parameters in addition to the method and class
    boolean lsMethod = metaMethodCLIName.startsWith("ls") ? true : false;
    Class[] c = lsMethod ?
      new Class[] {
        MetaMethod.class,
        MetaClass.class,
        Hashtable.class,
        String[].class
      }
      :
      new Class[] {
        MetaMethod.class,
        MetaClass.class
      };
    Object[] o = lsMethod ?
      new Object[] {
        metaMethod,
        metaClass,
        positionalParmValuePairs,
        keywordParmValuePairs
      }
      :
      new Object[] {
        metaMethod,
        metaClass
      };

    Method m;
    try {
      // getMethod finds only public methods, inherited ones included. A missing method is reported
      // with the common.notImplemented message id.
      m = t_mch.getClass().getMethod(metaMethodCLIName, c);
    } catch (NoSuchMethodException e) {
      throw new MetaProcessException(metaMethod, "common.notImplemented", null);
    }
    try {
      if (lsMethod) {
        // Only ls results are kept, cast to MetaInstance[]. Return values of other commands are
        // discarded.
        t_metaInstances = (MetaInstance[])m.invoke(t_mch, o);
      } else {
        m.invoke(t_mch, o);
      }//if..else
    } catch (InvocationTargetException ite) {
      // A MetaProcessException thrown inside the handler is unwrapped and rethrown, so its own
      // message id reaches the caller. Any other failure is logged and mapped to common.99.
      if (ite.getTargetException() instanceof MetaProcessException) {
        throw (MetaProcessException)ite.getTargetException();
      } else {
        CSMCLILog.log.exception(this, "callHandler:invocationTarget", ite);
        throw new MetaProcessException(metaMethod, "common.99", null);
      }//if..else
    } catch (Exception e) {
      // Other failures, such as a failed cast of the ls result, are logged and not rethrown, so
      // the method returns null.
      CSMCLILog.log.exception(this, "callHandler:exception", e);
    }//catch
    return t_metaInstances;
  }//callHandler

  public Object[] executeQueryCommand(Object[] objs, MetaClass metaClass) throws MetaProcessException {
    // An empty result raises the no-object message for the class's ls command. If that returns,
    // the loop below adds nothing.
    if (objs.length==0) doNoItemMsg(getProvider(), null, metaClass);
    MetaInstance[] instances = (MetaInstance[])objs;
    Formatter out = getFormatter();
    for (int i=0; i<instances.length; i++) out.addItem(instances[i]);
    return null;
  }//executeQueryCommand

  private static void doNoItemMsg(MetaProvider metaProvider, MetaMethod metaMethod, MetaClass metaClass) throws MetaProcessException {
    MetaMethod lsMethod;
    // Without a given method, the ls command is found by name. For example, a class CLI name
    // "Volume" gives "lsvolume".
    lsMethod = metaMethod==null?metaProvider.getMethodFromCLICmdName("ls"+metaClass.getCLIName().toLowerCase()):metaMethod;
    if (lsMethod==null) {
      CSMCLILog.log.trace("Cli class", "doNoItemMsg", "RMProviderClient.doNoItemMsg: unable to locate command "+"ls"+metaClass.getCLIName().toLowerCase());
      throw new RuntimeException("RMProviderClient.doNoItemMsg: unable to locate command "+"ls"+metaClass.getCLIName().toLowerCase());
    }//if
    CLIProviderClient.throwNoObjectMessage(lsMethod);
  }//doNoItemMsg

  public int validateInstance(MetaMethod method, String output) {
    return 0;
  }//validateInstance

  private void doSystemMethods(MetaMethod method) throws MetaProcessException {

    // showmessage is the only system method acted on; other SYS_HELPERS methods do nothing here.
    if (method.getCLIName().equals("showmessage")) {
      // --------------------------------------------------
      //   setShowSuccess(false) and print message text.
      // --------------------------------------------------
      String msgText = ShowMessage.getMessage(this,
                                              method.getNamelessParameter().getValue());
      // A null text means the message id given as the nameless parameter could not be resolved.
      if (msgText == null) {
        throw new MetaProcessException(method,
                                       MSG_FILE_NOTFOUND,
                                       null);
      } else {

        setShowSuccess(false);
        Formatter.outputStream.print(msgText);
      }//if..else
    }

  }//doSystemMethods

}//class
