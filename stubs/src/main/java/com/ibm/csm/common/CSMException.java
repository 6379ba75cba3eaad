// Stand-in for the server's client library type CSMException: a checked error raised by a manager call.
package com.ibm.csm.common;

public class CSMException extends Exception {
  private static final long serialVersionUID = 1L;

  public CSMException(String message) { super(message); }

  public CSMException(String message, Throwable cause) { super(message, cause); }
}
