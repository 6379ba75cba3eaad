package com.ibm.storage.mdm.cli.common;

import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;

import java.util.Observer;

/**
 * Creates the meta instances that the handlers fill.
 */
public class MetaInstanceFactory {

  /**
   * @param observer  the provider client's listener; csmcli registers none, so it is not used
   */
  public static MetaInstance createMetaInstance(MetaClass metaClass, Observer observer) {
    // Every call gives a new instance with no values set, whatever observer is passed.
    return new MetaInstance(metaClass);
  }//createMetaInstance

}//class
