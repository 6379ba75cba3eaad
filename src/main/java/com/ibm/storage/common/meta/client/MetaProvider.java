package com.ibm.storage.common.meta.client;

import com.ibm.csm.cli.log.CSMCLILog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the meta data (classes, their properties, methods and parameters) from an XML resource
 * and finds methods by their command word.
 */
public class MetaProvider {
  private List m_methods = new ArrayList();

  /**
   * @param resource  class path of the meta data file, e.g. "com/ibm/storage/mdm/cli/rm/meta/rm.xml"
   */
  public MetaProvider(String resource) {
    try {
      // Resolved through this class's loader; a missing resource leaves in null, parse then
      // throws, and the catch below reports it.
      InputStream in = MetaProvider.class.getClassLoader().getResourceAsStream(resource);
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
      NodeList classes = root.getElementsByTagName("class");
      for (int i=0; i<classes.getLength(); i++) {
        Element c = (Element)classes.item(i);
        MetaClass metaClass = new MetaClass(c.getAttribute("name"), c.getAttribute("cli"));
        // getElementsByTagName searches all descendants, so nested "property", "method" and
        // "param" elements are collected too.
        NodeList props = c.getElementsByTagName("property");
        for (int j=0; j<props.getLength(); j++) {
          metaClass.addProperty(new MetaProperty(((Element)props.item(j)).getAttribute("name")));
        }//for
        NodeList methods = c.getElementsByTagName("method");
        for (int j=0; j<methods.getLength(); j++) {
          Element m = (Element)methods.item(j);
          // DOM getAttribute gives "" for an absent attribute, so a method without kind runs as
          // extrinsic.
          MetaMethod method = new MetaMethod(metaClass, m.getAttribute("name"), m.getAttribute("cli"), m.getAttribute("kind"));
          NodeList params = m.getElementsByTagName("param");
          for (int k=0; k<params.getLength(); k++) {
            Element p = (Element)params.item(k);
            // Operands are shown in the usage line under their label.
            String name = p.hasAttribute("name") ? p.getAttribute("name") : p.getAttribute("label");
            // Only the exact text "true" makes a parameter required.
            method.addParameter(new MetaParameter(name, p.getAttribute("type"), "true".equals(p.getAttribute("required"))));
          }//for
          m_methods.add(method);
        }//for
      }//for
    } catch (Exception e) {
      // Any read or parse failure is logged and rethrown unchecked, so the CLIProviderClient
      // constructor fails with it.
      CSMCLILog.log.exception(this, "MetaProvider", e);
      throw new RuntimeException("Unable to read the meta data " + resource, e);
    }//catch
  }//constructor

  /**
   * Returns all methods in the order of the meta data.
   */
  public List getMethods() {
    return m_methods;
  }//getMethods

  /**
   * Returns the method whose command word is <code>cliName</code>, or null.
   */
  public MetaMethod getMethodFromCLICmdName(String cliName) {
    for (int i=0; i<m_methods.size(); i++) {
      MetaMethod m = (MetaMethod)m_methods.get(i);
      // Command words match with case, unlike parameter names; the first match in meta data order
      // wins.
      if (m.getCLIName().equals(cliName)) return m;
    }//for
    return null;
  }//getMethodFromCLICmdName

}//class
