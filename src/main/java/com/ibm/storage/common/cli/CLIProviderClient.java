package com.ibm.storage.common.cli;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.common.meta.client.MetaProvider;
import com.ibm.storage.common.meta.client.MetaProviderClient;
import com.ibm.storage.mdm.cli.rm.FixMessageFormat;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The command-line side of the meta services: reads the meta data named by the environment,
 * parses a command line against it, hands the command to the subclass's callbacks and prints
 * the result or the message of the MetaProcessException the command ended with.
 */
public abstract class CLIProviderClient extends MetaProviderClient {
  private CLIEnvironment m_env;
  private MetaProvider m_provider;
  /**
   * One formatter serves the client's whole life; cliMain prints it after executeQueryCommand
   * returns, so items added to it during the command are listed.
   */
  private Formatter m_formatter = new Formatter();
  private boolean m_showSuccess = true;
  private ResourceBundle m_messages;

  public CLIProviderClient(CLIEnvironment environment) {
    m_env = environment;
    // Example: meta path "com/ibm/storage/mdm/cli/rm/meta" and name "rm" give the resource
    // "com/ibm/storage/mdm/cli/rm/meta/rm.xml" and the bundle
    // "com.ibm.storage.mdm.cli.rm.meta.CLIMessages".
    m_provider = new MetaProvider(environment.getMetaPath() + "/" + environment.getName() + ".xml");
    // getBundle throws MissingResourceException when the bundle is absent, so no client can be
    // built without its messages.
    m_messages = ResourceBundle.getBundle(environment.getMetaPath().replace('/', '.') + ".CLIMessages");
  }//constructor

  public CLIEnvironment getMetaEnv() {
    return m_env;
  }//getMetaEnv

  public MetaProvider getProvider() {
    return m_provider;
  }//getProvider

  public Formatter getFormatter() {
    return m_formatter;
  }//getFormatter

  /**
   * Returns the same object as getFormatter.
   */
  public Formatter getBaseOutputFormats() {
    return m_formatter;
  }//getBaseOutputFormats

  /**
   * When false, change and extrinsic commands that return normally print nothing; query listings
   * and messages from exceptions are still printed.
   */
  public void setShowSuccess(boolean showSuccess) {
    m_showSuccess = showSuccess;
  }//setShowSuccess

  /**
   * Reports that a query found no objects.
   */
  public static void throwNoObjectMessage(MetaMethod method) throws MetaProcessException {
    // Always throws; cliMain prints common.noObjects with the command word as insert {0}.
    throw new MetaProcessException(method, "common.noObjects", new Object[] {method.getCLIName()});
  }//throwNoObjectMessage

  /**
   * Runs one command line: args[0] is the command word, "-name value" sets a value parameter,
   * "-name" alone a flag, other words are the operands. With no arguments it prints one usage line
   * per command.
   */
  public void cliMain(String[] args) {
    if (args.length == 0) {
      printUsage();
      return;
    }//if
    try {
      MetaMethod method = m_provider.getMethodFromCLICmdName(args[0]);
      // No method matched, so the message names only the typed word.
      if (method == null) throw new MetaProcessException(null, "common.unknownCommand", new Object[] {args[0]});
      // Parameters are bound before any callback runs, so a malformed command line reaches no
      // handler.
      String[] operands = bindParameters(method, args);
      MetaClass metaClass = method.getParent();
      CSMCLILog.log.trace(this, "cliMain", "running " + method.getCLIName() + " of " + metaClass.getName());
      if (MetaMethod.QUERY.equals(method.getKind())) {
        // The hashtable stays empty: named parameters reach the handler only as the values
        // bindParameters set on the method's MetaParameters.
        executeQueryCommand(buildQueryObject(method, new Hashtable(), operands), metaClass);
        // Reached only when the query threw nothing; a query ending in an exception prints its
        // message instead of the listing.
        m_formatter.print(getText("common.pager", null));
      } else {
        if (MetaMethod.CHANGE.equals(method.getKind())) {
          executeChangeCommand(new Hashtable(), metaClass, method, null);
        } else {
          executeExtrinsicCommand(method, metaClass);
        }//if..else
        // The success line follows only a command that returned without throwing.
        if (m_showSuccess) Formatter.outputStream.println(getText("common.success", new Object[] {method.getCLIName()}));
      }//if..else
    } catch (MetaProcessException e) {
      CSMCLILog.log.trace(this, "cliMain", "message " + e.getMessageId());
      // Every MetaProcessException, success or failure, ends as one printed line; nothing is
      // rethrown and no exit status is set.
      Formatter.outputStream.println(getText(e.getMessageId(), e.getInserts()));
    }//catch
  }//cliMain

  /**
   * Sets the method's parameters from the command line and returns the operands.
   */
  private String[] bindParameters(MetaMethod method, String[] args) throws MetaProcessException {
    List operands = new ArrayList();
    MetaParameter nameless = method.getNamelessParameter();
    for (int i=1; i<args.length; i++) {
      // A lone "-" is not a switch; it is taken as an operand.
      if (args[i].startsWith("-") && args[i].length() > 1) {
        MetaParameter p = method.getParamByName(args[i].substring(1));
        if (p == null) throw new MetaProcessException(method, "common.unknownParameter", new Object[] {args[i], method.getCLIName()});
        if (MetaParameter.FLAG.equals(p.getType())) {
          p.setValue("true");
        } else if (i+1 < args.length) {
          // The next word is taken as the value even when it starts with "-": "-name -x" sets
          // "-x".
          p.setValue(args[++i]);
        } else {
          throw new MetaProcessException(method, "common.missingValue", new Object[] {p.getName(), method.getCLIName()});
        }//if..else
      } else if (nameless != null) {
        operands.add(args[i]);
      } else {
        throw new MetaProcessException(method, "common.unexpectedOperand", new Object[] {args[i], method.getCLIName()});
      }//if..else
    }//for
    // Example: "lsvol a b" sets the operand parameter to "a b" and returns {"a", "b"}.
    if (nameless != null) nameless.setValue(String.join(" ", operands));
    List params = method.getParameters();
    for (int i=0; i<params.size(); i++) {
      MetaParameter p = (MetaParameter)params.get(i);
      // A value given as an empty word counts as missing, since "" is also the unset value; a
      // required operand parameter is met by any one operand.
      if (p.isRequired() && p.getValue().length() == 0) {
        throw new MetaProcessException(method, "common.missingParameter", new Object[] {p.getName(), method.getCLIName()});
      }//if
    }//for
    return (String[])operands.toArray(new String[operands.size()]);
  }//bindParameters

  /**
   * Prints "program command parameters" for every command: required parameters bare, optional
   * ones in brackets, operands as their label followed by "...".
   */
  private void printUsage() {
    List methods = m_provider.getMethods();
    for (int i=0; i<methods.size(); i++) {
      MetaMethod m = (MetaMethod)methods.get(i);
      StringBuffer sb = new StringBuffer(m_env.getProgramName()).append(m.getCLIName());
      List params = m.getParameters();
      for (int j=0; j<params.size(); j++) {
        MetaParameter p = (MetaParameter)params.get(j);
        // Example: a required value parameter "session_name" and an optional flag "quiet" append "
        // -session_name value [-quiet]".
        String text = MetaParameter.OPERAND.equals(p.getType()) ? p.getName() + " ..."
          : MetaParameter.FLAG.equals(p.getType()) ? "-" + p.getName() : "-" + p.getName() + " value";
        sb.append(p.isRequired() ? " " + text : " [" + text + "]");
      }//for
      Formatter.outputStream.println(sb.toString());
    }//for
  }//printUsage

  /**
   * Returns the text of a message ID with its inserts filled in; an ID without a text gives the ID
   * and its inserts.
   */
  private String getText(String messageId, Object[] inserts) {
    try {
      // fixPattern runs first so apostrophes in bundle texts print literally; placeholders without
      // an insert, including all of them when inserts is null, print as {n}.
      return MessageFormat.format(FixMessageFormat.fixPattern(m_messages.getString(messageId)), inserts);
    } catch (MissingResourceException e) {
      CSMCLILog.log.exception(this, "getText", e);
      StringBuffer sb = new StringBuffer(messageId);
      // Example: ID "x" with inserts {a, b} gives "x a, b"; with no inserts, the ID alone.
      for (int i=0; inserts != null && i<inserts.length; i++) sb.append(i==0 ? " " : ", ").append(inserts[i]);
      return sb.toString();
    }//catch
  }//getText

}//class
