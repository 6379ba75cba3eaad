package com.ibm.storage.common.cli;

import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaProperty;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the objects a query returns and prints them as a table: a header of the class's
 * property names, then one row per object. On a terminal the listing pauses for Enter after every
 * page of rows.
 */
public class Formatter {
  /**
   * Static and public, so every formatter and CLIProviderClient print here; replacing it redirects
   * all CLI output.
   */
  public static PrintStream outputStream = System.out;

  private List m_items = new ArrayList();
  private int m_pagerRows = 0;

  public void addItem(MetaInstance item) {
    m_items.add(item);
  }//addItem

  public void setPagerRows(int rows) {
    m_pagerRows = rows;
  }//setPagerRows

  /**
   * Builds a table from rows of cells, such as MetaInstance.getProperties(2) gives.
   */
  public static Table buildHorizontalTable(Object[] rows) {
    Table table = new Table();
    for (int i=0; i<rows.length; i++) table.addRow((String[])rows[i]);
    return table;
  }//buildHorizontalTable

  /**
   * Prints the collected items.
   * @param pagerPrompt  shown when the listing pauses between pages
   */
  public void print(String pagerPrompt) {
    // No items means no output at all, not even the header.
    if (m_items.isEmpty()) return;
    // Columns come from the first item's class; any other item is read through those properties
    // and shows "" where unset.
    List props = ((MetaInstance)m_items.get(0)).getMetaClass().getProperties();
    Table table = new Table();
    String[] header = new String[props.size()];
    for (int i=0; i<header.length; i++) header[i] = ((MetaProperty)props.get(i)).getName();
    table.addRow(header);
    for (int r=0; r<m_items.size(); r++) {
      String[] row = new String[props.size()];
      for (int i=0; i<row.length; i++) row[i] = ((MetaInstance)m_items.get(r)).getValue((MetaProperty)props.get(i));
      table.addRow(row);
    }//for
    // Pausing needs a positive row count and a console; with redirected input or output the
    // listing runs straight through.
    boolean paging = m_pagerRows > 0 && System.console() != null;
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    List rows = table.getRows();
    for (int r=0; r<rows.size(); r++) {
      outputStream.println(table.formatRow((String[])rows.get(r)));
      // The header is row 0, so a pause follows every m_pagerRows items while more remain.
      if (paging && r > 0 && r % m_pagerRows == 0 && r < rows.size()-1) {
        outputStream.print(pagerPrompt);
        try {
          in.readLine();
        } catch (IOException e) {
          // A failed read stops the pauses for the rest of the listing but keeps printing.
          paging = false;
        }//catch
      }//if
    }//for
  }//print

}//class
