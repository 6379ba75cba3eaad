// Stand-in replication server: the element catalog manager (boxes, LSSs and volumes of the added systems).
package standin;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class CatalogManager implements ECMgrInterface {
  /** Bytes in one 3390 cylinder: CKD volumes are listed in cylinders. */
  static final long CYLINDER_BYTES = 849960L;

  private final StandinServer server;

  CatalogManager(StandinServer server) { this.server = server; }

  /**
   * The elements of the added systems that match every key given: baseType (BOX, LSS, VOL), specificType
   * (ESS matches every ESS/DS system), SUPER_PARENTID (box id) and elementID; each value is a String[]
   * (elementID may also be one String).
   */
  public CmdResult getElement(Hashtable selection) throws CSMException {
    String[] base = null, types = null, parents = null, ids = null;
    for (Object o : selection.entrySet()) {
      Map.Entry e = (Map.Entry) o;
      Object v = e.getValue();
      String[] values = v instanceof String ? new String[] {(String) v} : v instanceof String[] ? (String[]) v : null;
      if (values == null) return new ElementCatalogResult(null, 1, "IWNE1001E", String.valueOf(e.getKey()));
      switch (String.valueOf(e.getKey())) {
        case "baseType": base = values; break;
        case "specificType": types = values; break;
        case "SUPER_PARENTID": parents = values; break;
        case "elementID": ids = values; break;
        default: return new ElementCatalogResult(null, 1, "IWNE1001E", String.valueOf(e.getKey()));
      }
    }
    Storage st = server.getStorage();
    List<Object> wanted = new ArrayList<>();
    if (ids != null)
      for (String id : ids) {
        Object x = st.findLss(id);
        if (x == null) x = st.findVolume(id);
        if (x == null && id.toUpperCase().contains(":BOX:")) x = st.findSystem(id);
        if (x != null) wanted.add(x);
      }
    List<Element> l = new ArrayList<>();
    for (Storage.StorageSystem s : st.getSystems()) {
      if (!s.isAdded() || !matchesType(types, s) || (parents != null && !contains(parents, s))) continue;
      List<Object> objs = new ArrayList<>();
      objs.add(s);
      objs.addAll(s.getLsss());
      objs.addAll(s.getVolumes());
      for (Object x : objs)
        if ((ids == null || wanted.contains(x)) && (base == null || anyEquals(base, baseType(x)))) l.add(element(x));
    }
    return new ElementCatalogResult(l.toArray(new Element[0]), 0, "IWNE1000I", String.valueOf(l.size()));
  }

  private static String baseType(Object x) {
    return x instanceof Storage.StorageSystem ? "BOX" : x instanceof Storage.Lss ? "LSS" : "VOL";
  }

  /** Box: nickname WWNN; LSS: nickname SSID (decimal); volume: capacity in bytes (fb) or cylinders (ckd). */
  private static Element element(Object x) {
    if (x instanceof Storage.StorageSystem) {
      Storage.StorageSystem s = (Storage.StorageSystem) x;
      return new Element(s.getBoxId(), s.getType(), "BOX", s.getWwnn(), null, 0, true);
    }
    if (x instanceof Storage.Lss) {
      Storage.Lss l = (Storage.Lss) x;
      return new Element(l.getId(), l.getSystem().getType(), "LSS", String.valueOf(l.getSsid()), null, 0, true);
    }
    Storage.Volume v = (Storage.Volume) x;
    String nick = v.getName() != null ? v.getName() : String.format("%04X", v.getNumber());
    if (v.getSystem().isSvc()) return new Element(v.getId(), "SVC", "null", nick, "Bytes", v.getCapacity(), true);
    return v.isCkd() ? new Element(v.getId(), v.getSystem().getType(), "CKD", nick, "Cylinders", v.getCapacity() / CYLINDER_BYTES, true)
        : new Element(v.getId(), v.getSystem().getType(), "FB", nick, "Bytes", v.getCapacity(), true);
  }

  private static boolean matchesType(String[] types, Storage.StorageSystem s) {
    if (types == null) return true;
    for (String t : types) if (t.equalsIgnoreCase(s.getType()) || (t.equalsIgnoreCase("ESS") && !s.isSvc())) return true;
    return false;
  }

  private static boolean contains(String[] boxIds, Storage.StorageSystem s) {
    for (String b : boxIds) if (b.equalsIgnoreCase(s.getBoxId())) return true;
    return false;
  }

  private static boolean anyEquals(String[] a, String v) {
    for (String x : a) if (x.equalsIgnoreCase(v)) return true;
    return false;
  }
}
