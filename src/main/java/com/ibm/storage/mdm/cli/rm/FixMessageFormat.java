package com.ibm.storage.mdm.cli.rm;

/**
 * Makes message-bundle texts safe for java.text.MessageFormat.
 */
public class FixMessageFormat {

  /**
   * Doubles every lone apostrophe, so that it prints as written instead of starting a quoted
   * section: "can't" gives "can''t", and "'{1}'" shows its insert between apostrophes. A pair
   * that is already doubled is kept.
   */
  public static String fixPattern(String pattern) {
    // Eight spare characters cover a few doubled apostrophes before the buffer grows.
    StringBuffer sb = new StringBuffer(pattern.length() + 8);
    for (int i=0; i<pattern.length(); i++) {
      char c = pattern.charAt(i);
      sb.append(c);
      // Example: "it's ''{0}''" becomes "it''s ''{0}''", which prints as it's 'x' for insert x.
      // Since no apostrophe starts a quote any more, every brace is a placeholder.
      if (c == '\'') {
        sb.append('\'');
        // A pair that is already doubled stays one pair.
        if (i+1 < pattern.length() && pattern.charAt(i+1) == '\'') i++;
      }//if
    }//for
    return sb.toString();
  }//fixPattern

}//class
