package com.ibm.csm.cli.log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Configuration
 *
 * Simple class used to access properties defined in the configuration.
 */
public class CSMCLIConfiguration {

  // Properties
  private static Properties props = new Properties();

  /**
   * Static constructor
   */
  static {

    try {

      // The classpath resource is tried first; the file path is only a fallback when the resource
      // is absent.
      InputStream propIn = ClassLoader.getSystemResourceAsStream("com/ibm/storage/rmserver.properties");

      // Special config to allow override of properties file
      if (propIn == null) {

        // The rm.prop system property can name another file; without it, the same relative path is
        // opened from the working directory.
        String propFileName = System.getProperty("rm.prop", "com/ibm/storage/rmserver.properties");

        propIn = new FileInputStream(propFileName);
      }

      try (InputStream in = propIn) {
        props.load(in);
      }
    }
    catch (Exception e) {
    	// A failed load leaves props empty, so every get returns null or its default.
    	System.err.println("Unable to find properties file.");
    }
  }

  /**
   * Retrieve the definition of a certain key
   * @param key  name of property to get
   */
  public static String get(String key) {
    return props.getProperty(key);
  }

  /**
   * Retrieve the definition of a certain key, with a default value if not found
   * @param key  name of property to get
   * @param defaultValue  default value if property not found
   */
  public static String get(String key, String defaultValue) {
    return props.getProperty(key, defaultValue);
  }

  /**
   * Retrieve the definition of a certain key, with a default value if not found
   * or not numeric
   * @param key  name of property to get
   * @param defaultValue  default value if property not found
   */
  public static int get(String key, int defaultValue) {
    String dig = props.getProperty(key);
    try {
      // A missing key passes null here, and Integer.parseInt throws NumberFormatException for
      // that, so the default is returned.
      return Integer.parseInt(dig);
    }
    catch (NumberFormatException nfe) {
      return defaultValue;
    }
  }

}
