// Stand-in for the server's client library type CopySet: the volumes of one copy set, in role order.
package com.ibm.csm.common;

import com.ibm.csm.common.results.CmdResult;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CopySet implements Serializable {
  private static final long serialVersionUID = 1L;
  private String copySetID;
  private final List<Element> elements = new ArrayList<>();
  private CmdResult lastResult;

  public CopySet() {}

  public void addElement(Element e) { elements.add(e); }
  public List<Element> getElements() { return elements; }
  public String getCopySetID() { return copySetID; }
  public void setCopySetID(String id) { copySetID = id; }
  public CmdResult getLastResult() { return lastResult; }
  public void setLastResult(CmdResult r) { lastResult = r; }
}
