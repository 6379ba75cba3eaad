// Stand-in for the server's client library type ElementCatalogResult: elements found by a catalog query.
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.results.CmdResult;

public class ElementCatalogResult extends CmdResult {
  private static final long serialVersionUID = 1L;
  private final Element[] entities;

  /** The array is kept as a real Element[]: callers cast getEntities() to Element[]. */
  public ElementCatalogResult(Element[] entities, int resultType, String msgKey, String... inserts) {
    super(resultType, msgKey, inserts);
    this.entities = entities;
  }

  public Entity[] getEntities() { return entities; }
  /** The stand-in nests no results here: the result's own message is shown. */
  public CmdResult[] getECresults() { return null; }
}
