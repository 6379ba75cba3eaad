package com.ibm.storage.common.cli;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of text cells, printed with each column as wide as its widest cell.
 */
public class Table {
  private List m_rows = new ArrayList();

  public void addRow(String[] cells) {
    m_rows.add(cells);
  }//addRow

  public List getRows() {
    return m_rows;
  }//getRows

  /**
   * Formats one row; every cell but the last is padded to its column's width.
   */
  public String formatRow(String[] cells) {
    // Widths span every row held, so rows line up in whatever order they are formatted; each call
    // scans all rows.
    int[] widths = getWidths();
    StringBuffer sb = new StringBuffer();
    for (int i=0; i<cells.length; i++) {
      // A null cell prints as empty.
      String cell = cells[i]==null ? "" : cells[i];
      sb.append(cell);
      if (i < cells.length-1) {
        // Pad to the column width plus a two-space gap. Example: width 5 and cell "ab" append five
        // spaces.
        for (int j=cell.length(); j<widths[i]+2; j++) sb.append(' ');
      }//if
    }//for
    return sb.toString();
  }//formatRow

  private int[] getWidths() {
    // Rows may differ in length; the widths array grows to the longest row, and a short row just
    // ends early.
    int[] widths = new int[0];
    for (int r=0; r<m_rows.size(); r++) {
      String[] cells = (String[])m_rows.get(r);
      if (cells.length > widths.length) {
        int[] w = new int[cells.length];
        System.arraycopy(widths, 0, w, 0, widths.length);
        widths = w;
      }//if
      for (int i=0; i<cells.length; i++) {
        if (cells[i] != null && cells[i].length() > widths[i]) widths[i] = cells[i].length();
      }//for
    }//for
    return widths;
  }//getWidths

  public String toString() {
    StringBuffer sb = new StringBuffer();
    for (int r=0; r<m_rows.size(); r++) {
      if (r > 0) sb.append('\n');
      sb.append(formatRow((String[])m_rows.get(r)));
    }//for
    return sb.toString();
  }//toString

}//class
