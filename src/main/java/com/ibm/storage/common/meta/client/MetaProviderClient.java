package com.ibm.storage.common.meta.client;

import java.util.Hashtable;
import java.util.Observer;

/**
 * The client side of the meta services: the callbacks through which the framework hands each
 * kind of command to the program.
 */
public abstract class MetaProviderClient {

  /**
   * Returns the observer that new meta instances report to; this client registers none.
   */
  public Observer getListener() {
    // MetaInstanceFactory.createMetaInstance receives this listener but never uses it, so the null
    // reaches nothing.
    return null;
  }//getListener

  /**
   * Runs a query command and returns the objects it found.
   * @param positionalParmValuePairs  the named parameters (not filled by this CLI)
   * @param keywordParmValuePairs     the nameless operands, never null
   */
  public abstract Object[] buildQueryObject(MetaMethod method, Hashtable positionalParmValuePairs, String[] keywordParmValuePairs) throws MetaProcessException;

  /**
   * Takes the objects a query found, for output.
   */
  public abstract Object[] executeQueryCommand(Object[] objs, MetaClass metaClass) throws MetaProcessException;

  /**
   * Runs a command that is neither a query nor a change.
   */
  public abstract void executeExtrinsicCommand(MetaMethod metaMethod, MetaClass objClass) throws MetaProcessException;

  /**
   * Runs a change command.
   */
  public abstract void executeChangeCommand(Hashtable changes, MetaClass metaClass, MetaMethod metaMethod, String output) throws MetaProcessException;

}//class
