// Stand-in for the server's client library type CSMClientException: log-on or connection failure.
package com.ibm.csm.client;

public class CSMClientException extends Exception {
  private static final long serialVersionUID = 1L;

  public CSMClientException(String message) { super(message); }

  public CSMClientException(String message, Throwable cause) { super(message, cause); }
}
