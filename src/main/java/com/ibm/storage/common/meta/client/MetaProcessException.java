package com.ibm.storage.common.meta.client;

/**
 * Carries a message ID and its inserts from a command to the CLI, which prints the message text.
 * Commands report success and failure alike this way.
 */
public class MetaProcessException extends Exception {
  private static final long serialVersionUID = 1L;

  private String m_messageId;
  private Object[] m_inserts;

  /**
   * The method is not kept; only the ID and inserts reach the printed text. The ID doubles as the
   * exception message.
   */
  public MetaProcessException(MetaMethod method, String messageId, Object[] inserts) {
    super(messageId);
    m_messageId = messageId;
    m_inserts = inserts;
  }//constructor

  public String getMessageId() {
    return m_messageId;
  }//getMessageId

  public Object[] getInserts() {
    return m_inserts;
  }//getInserts

}//class
