// Stand-in replication server: the storage systems it can reach, read from the classpath resource
// standin/storage.txt (format described at the top of that file), and which of them are added.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Storage {

  /** One storage system (an ESS/DS box or an SVC cluster). */
  public static class StorageSystem {
    private final String type;       // ESS, DS6000, DS8000, SVC
    private final String serial;     // MT.SERIAL, e.g. 2105.1A2B3
    private final String wwnn;
    private final String[] addresses;
    private final List<Lss> lsss = new ArrayList<>();
    private final List<Volume> volumes = new ArrayList<>();
    private boolean added;
    private String[] users, passwords;
    private int[] ports;

    StorageSystem(String type, String serial, String wwnn, String[] addresses) {
      this.type = type; this.serial = serial; this.wwnn = wwnn; this.addresses = addresses;
    }

    public String getType() { return type; }
    public boolean isSvc() { return type.equals("SVC"); }
    /** MT.SERIAL, e.g. "2105.1A2B3" (SVC too, e.g. "2145.0A1B2"). */
    public String getSerial() { return serial; }
    /** Box name: MT.SERIAL for ESS/DS, the cluster address for SVC. */
    public String getBoxName() { return isSvc() ? addresses[0] : serial; }
    /** Box id TYPE:BOX:boxName, e.g. ESS:BOX:2105.1A2B3 or SVC:BOX:127.0.20.1. */
    public String getBoxId() { return type + ":BOX:" + getBoxName(); }
    public String getWwnn() { return wwnn; }
    /** Cluster addresses: two for ESS/DS, one for SVC. */
    public String[] getAddresses() { return addresses; }
    public List<Lss> getLsss() { return lsss; }
    public List<Volume> getVolumes() { return volumes; }

    public boolean isAdded() { return added; }
    /** Marks the system added with the log-on data per cluster (index 0 and, for ESS/DS, 1). */
    public void setAdded(String[] users, String[] passwords, int[] ports) {
      added = true; this.users = users; this.passwords = passwords; this.ports = ports;
    }
    public void setRemoved() { added = false; users = passwords = null; ports = null; }
    public String getUser(int cluster) { return users == null ? null : users[cluster]; }
    public String getPassword(int cluster) { return passwords == null ? null : passwords[cluster]; }
    public int getPort(int cluster) { return ports == null ? 0 : ports[cluster]; }
  }

  /** One LSS of an ESS/DS box. */
  public static class Lss {
    private final StorageSystem system;
    private final int number, ssid;
    private final int[] ports;

    Lss(StorageSystem system, int number, int ssid, int[] ports) {
      this.system = system; this.number = number; this.ssid = ssid; this.ports = ports;
    }

    public StorageSystem getSystem() { return system; }
    public int getNumber() { return number; }
    /** Two upper-case hex digits, e.g. "1A". */
    public String getHexNumber() { return String.format("%02X", number); }
    /** TYPE:MT.SERIAL:LSS:<hexLSS>, e.g. ESS:2105.1A2B3:LSS:10. */
    public String getId() { return system.getType() + ":" + system.getSerial() + ":LSS:" + getHexNumber(); }
    public int getSsid() { return ssid; }
    public int[] getPorts() { return ports; }
  }

  /** One volume: ESS/DS (LSS, number) or SVC (I/O group, device). */
  public static class Volume {
    private final StorageSystem system;
    private final int number;      // ESS/DS: 16-bit volume id (LSS in the high byte); SVC: device number
    private final int ioGroup;     // SVC only
    private final long capacity;   // bytes
    private final boolean ckd;
    private final String name;     // SVC vdisk name, null for ESS/DS

    Volume(StorageSystem system, int number, int ioGroup, long capacity, boolean ckd, String name) {
      this.system = system; this.number = number; this.ioGroup = ioGroup;
      this.capacity = capacity; this.ckd = ckd; this.name = name;
    }

    public StorageSystem getSystem() { return system; }
    /** ESS/DS: TYPE:MT.SERIAL:VOL:<4 hex>; SVC: SVC:VOL:<address>:<hex I/O group>:<hex device>. */
    public String getId() {
      if (system.isSvc())
        return "SVC:VOL:" + system.getBoxName() + ":" + Integer.toHexString(ioGroup).toUpperCase(Locale.ROOT)
            + ":" + Integer.toHexString(number).toUpperCase(Locale.ROOT);
      return system.getType() + ":" + system.getSerial() + ":VOL:" + String.format("%04X", number);
    }
    public int getNumber() { return number; }
    public long getCapacity() { return capacity; }
    public boolean isCkd() { return ckd; }
    public String getName() { return name; }
  }

  private final List<StorageSystem> systems = new ArrayList<>();

  /** Reads standin/storage.txt from the classpath. */
  public Storage() {
    try (InputStream is = Storage.class.getClassLoader().getResourceAsStream("standin/storage.txt")) {
      if (is == null) throw new IllegalStateException("standin/storage.txt not on the classpath");
      BufferedReader r = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
      StorageSystem cur = null;
      for (String line; (line = r.readLine()) != null; ) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) continue;
        String[] f = line.split("\\s+");
        switch (f[0]) {
          case "system":
            String[] addrs = new String[f.length - 4];
            System.arraycopy(f, 4, addrs, 0, addrs.length);
            cur = new StorageSystem(f[1].toUpperCase(Locale.ROOT), f[2].toUpperCase(Locale.ROOT),
                f[3].toUpperCase(Locale.ROOT), addrs);
            systems.add(cur);
            break;
          case "lss":
            String[] ps = f[3].split(",");
            int[] ports = new int[ps.length];
            for (int i = 0; i < ps.length; i++) ports[i] = Integer.parseInt(ps[i].replaceFirst("^0[xX]", ""), 16);
            cur.lsss.add(new Lss(cur, Integer.parseInt(f[1], 16), Integer.parseInt(f[2]), ports));
            break;
          case "vol":
            if (cur.isSvc())
              cur.volumes.add(new Volume(cur, Integer.parseInt(f[2], 16), Integer.parseInt(f[1], 16),
                  Long.parseLong(f[3]), false, f.length > 4 ? f[4] : null));
            else
              cur.volumes.add(new Volume(cur, Integer.parseInt(f[1], 16), 0, Long.parseLong(f[2]),
                  f[3].equalsIgnoreCase("ckd"), null));
            break;
          default:
            throw new IllegalStateException("storage.txt: bad line: " + line);
        }
      }
    } catch (IOException e) {
      throw new IllegalStateException("cannot read standin/storage.txt", e);
    }
  }

  public List<StorageSystem> getSystems() { return systems; }

  /** The system whose box id, box name, MT.SERIAL or a cluster address equals key (ignoring case); null if none. */
  public StorageSystem findSystem(String key) {
    for (StorageSystem s : systems) {
      if (key.equalsIgnoreCase(s.getBoxId()) || key.equalsIgnoreCase(s.getBoxName()) || key.equalsIgnoreCase(s.serial))
        return s;
      for (String a : s.addresses) if (key.equalsIgnoreCase(a)) return s;
    }
    return null;
  }

  /** The LSS with id TYPE:MT.SERIAL:LSS:<hex> (hex compared by value, case ignored; a ".port" suffix is ignored). */
  public Lss findLss(String id) {
    String[] t = id.split(":");
    if (t.length != 4 || !t[2].equalsIgnoreCase("LSS")) return null;
    int n = parseHex(t[3].split("\\.")[0]);
    for (StorageSystem s : systems)
      if (s.type.equalsIgnoreCase(t[0]) && s.serial.equalsIgnoreCase(t[1]))
        for (Lss l : s.lsss) if (l.number == n) return l;
    return null;
  }

  /** The volume with an ESS/DS or SVC volume id (hex fields compared by value, case ignored); null if none. */
  public Volume findVolume(String id) {
    String[] t = id.split(":");
    if (t.length == 4 && t[2].equalsIgnoreCase("VOL")) {
      int n = parseHex(t[3]);
      for (StorageSystem s : systems)
        if (!s.isSvc() && s.type.equalsIgnoreCase(t[0]) && s.serial.equalsIgnoreCase(t[1]))
          for (Volume v : s.volumes) if (v.number == n) return v;
    } else if (t.length == 5 && t[0].equalsIgnoreCase("SVC") && t[1].equalsIgnoreCase("VOL")) {
      int g = parseHex(t[3]), n = parseHex(t[4]);
      for (StorageSystem s : systems)
        if (s.isSvc() && s.getBoxName().equalsIgnoreCase(t[2]))
          for (Volume v : s.volumes) if (v.ioGroup == g && v.number == n) return v;
    }
    return null;
  }

  private static int parseHex(String s) {
    try {
      return Integer.parseInt(s.replaceFirst("^0[xX]", ""), 16);
    } catch (NumberFormatException e) {
      return -1;
    }
  }
}
