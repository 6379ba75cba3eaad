package com.ibm.storage.mdm.cli.rm;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.client.CSMClientException;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.common.meta.client.MetaProperty;
import com.ibm.storage.common.meta.client.MetaProviderClient;
import com.ibm.storage.mdm.cli.common.MetaInstanceFactory;

import java.util.Observer;

/**
 *
 * A MetaClassHandler services all the needs of commands for a particular
 * MetaClass. It is the counterpart to the client-side MetaClass instances.
 * Subclasses of MetaClassHandler can call client-side MetaClass methods to
 * build a MetaInstance along with its contained MetaProperties.
 *
 */
public class MetaClassHandler {
  //
  // fields
  //
  private String m_metaClassName;
  /**
   * This is null until setProviderClient is called, which Cli.registerMetaClassHandler does.
   */
  private MetaProviderClient m_providerClient;

  //
  // methods
  //
  @SuppressWarnings("unused")
  private MetaClassHandler() {
    /* no question of the default constructor. */
  }//constructor

  public MetaClassHandler(String metaClassName) {
    m_metaClassName = metaClassName;
  }//constructor

  public final String getMetaClassName() {
    return m_metaClassName;
  }//getMetaClassName

  public final void setProviderClient(MetaProviderClient client) {
    m_providerClient = client;
  }//setProviderClient

  public final MetaProviderClient getProviderClient() {
    return m_providerClient;
  }//getProviderClient

  public final Observer getObserver() {
    // With no provider client yet, the observer is null.
    return ((getProviderClient() == null) ? null : getProviderClient().getListener());
  }//getObserver

  protected String formatErrorId(MetaMethod metaMethod,
                                 Exception e) {
    // ----------------------------------------
    //   Default implementation of MetaProvider
    //   Client method.
    //
    // ----------------------------------------
    String errorInfo = "99";
    // Client exceptions get the bare ID "99"; all others are qualified, for example
    // "Class.method.99".
    if (e instanceof CSMClientException) {
      CSMCLILog.log.trace(this, "formatErrorId", "Error ID:"+errorInfo);
      return errorInfo;
    } else {
      CSMCLILog.log.trace(this, "formatErrorId", "Error ID:"+metaMethod.getParent().getName()+"."+metaMethod.getName()+"."+errorInfo);
      return metaMethod.getParent().getName() + "." +
             metaMethod.getName() + "." + errorInfo;
    }
  }//formatErrorID

  /**
   * Builds a qualified ID: class "Vol", method "mk", ID "3" gives "Vol.mk.3".
   */
  protected String formatErrorId(MetaMethod metaMethod,
                                 String errorId) {
    // ----------------------------------------
    //   Default implementation of MetaProvider
    //   Client method.
    //
    // ----------------------------------------
    return metaMethod.getParent().getName() + "." +
           metaMethod.getName() + "." + errorId;

  }//formatErrorID

  /**
   * Builds a MetaInstance from alternating name/value entries, for example
   * {"name","v1","size",null} sets only name.
   */
  protected MetaInstance createMetaInstance(MetaMethod myMethod, MetaClass myClass, String[] nameValueArray) throws MetaProcessException {
    // Creates a MetaInstance and populates it from the given property
    // name/value pairs. Properties with a null value are skipped.
    //
    MetaInstance myInstance = MetaInstanceFactory.createMetaInstance(myClass, getObserver());
    MetaProperty aProperty = null;
    // Pairs must be complete; an odd length is rejected before any property is added.
    if (nameValueArray.length % 2 != 0) {
      CSMCLILog.log.trace(this, "createMetaInstance", "Property array must consist of property name/value pairs!");
      throw new RuntimeException("Property array must consist of property name/value pairs!");
    }//if
    for(int i=0; i<nameValueArray.length; i+=2) {
      String pName = nameValueArray[i];
      // An unknown property name is looked up as it is and passed to addProperty; a null value
      // skips the pair.
      aProperty = myClass.getPropertyByName(pName);
      if (nameValueArray[i+1] != null) {
        // add the property to the instance
        myInstance.addProperty(aProperty, nameValueArray[i+1]);
      }
    }//for
    return myInstance;
  }//createMetaInstance

}//class
