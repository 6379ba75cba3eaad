// Stand-in for the server's client library type Entity: base of catalog elements.
package com.ibm.csm.common;

import java.io.Serializable;

public abstract class Entity implements Serializable {
  private static final long serialVersionUID = 1L;
}
