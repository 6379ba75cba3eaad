// Stand-in for the server's client library type Element: a box, LSS, port or volume in the element catalog.
package com.ibm.csm.common;

public class Element extends Entity {
  private static final long serialVersionUID = 1L;
  private final String elementID;
  private String specificType;
  private String elementType;
  private String nickname;
  private String capacityType;
  private long capacity;
  private boolean alive = true;

  public Element(String elementID) { this.elementID = elementID; }

  public Element(String elementID, String specificType, String elementType, String nickname,
      String capacityType, long capacity, boolean alive) {
    this.elementID = elementID;
    this.specificType = specificType;
    this.elementType = elementType;
    this.nickname = nickname;
    this.capacityType = capacityType;
    this.capacity = capacity;
    this.alive = alive;
  }

  public String getElementID() { return elementID; }
  public String getSpecificType() { return specificType; }
  public String getElementType() { return elementType; }
  public String getNickname() { return nickname; }
  public String getCapacityType() { return capacityType; }
  public long getCapacity() { return capacity; }
  public boolean getIsAlive() { return alive; }
}
