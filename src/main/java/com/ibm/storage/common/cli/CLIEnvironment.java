package com.ibm.storage.common.cli;

/**
 * Where a CLI finds its parts: the base path of its help files (msg/ lies below it), the path of
 * its meta data, its name (the meta data file is &lt;name&gt;.xml) and the program name shown in
 * usage lines.
 */
public class CLIEnvironment {
  private String m_basePath;
  private String m_metaPath;
  private String m_name;
  private String m_programName;

  /**
   * metaPath is a slash-separated class path: it locates <name>.xml and, with dots for slashes,
   * names the CLIMessages bundle.
   */
  public CLIEnvironment(String basePath, String metaPath, String name, String programName) {
    m_basePath = basePath;
    m_metaPath = metaPath;
    m_name = name;
    m_programName = programName;
  }//constructor

  /**
   * Returns the base path passed to the constructor, not a locale; the help files' msg/ directory
   * lies below it.
   */
  public String getBaseHelpLocale() {
    return m_basePath;
  }//getBaseHelpLocale

  public String getMetaPath() {
    return m_metaPath;
  }//getMetaPath

  public String getName() {
    return m_name;
  }//getName

  public String getProgramName() {
    return m_programName;
  }//getProgramName

}//class
