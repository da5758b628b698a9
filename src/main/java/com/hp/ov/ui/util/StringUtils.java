package com.hp.ov.ui.util;

/**
 * String helpers.
 */
public final class StringUtils
{
  private StringUtils()
  {
  }

  /**
   * Breaks HTML text with "&lt;br&gt;" so that no line has more than about width visible characters.
   * Tags are copied and not counted, an entity counts as one character, and an existing &lt;br&gt; or
   * &lt;p&gt; starts a new line. A line is broken at its last whitespace, or at the limit if it has none.
   * @param html the text, e.g. "&lt;html&gt;&lt;body&gt;...&lt;/body&gt;&lt;/html&gt;"
   * @param width the visible characters per line; 0 or less leaves the text unchanged
   * @return String the text with line breaks
   */
  public static String formatHTMLString(String html, int width)
  {
    if (html == null || width <= 0)
    {
      return html;
    }
    StringBuffer out = new StringBuffer(html.length() + 16);
    int count = 0;       // visible characters on the current line
    int lastSpace = -1;  // position in out of the line's last whitespace
    int sinceSpace = 0;  // visible characters after it
    int i = 0;
    while (i < html.length())
    {
      char ch = html.charAt(i);
      // A '<' with no closing '>' is copied as a visible character.
      int end = (ch == '<') ? html.indexOf('>', i) : -1;
      if (end > 0)
      {
        String tag = html.substring(i, end + 1);
        out.append(tag);
        String name = tag.substring(1, tag.length() - 1).trim().toLowerCase();
        // Matched on the lowercased tag text, so "<BR/>", "<br />", "<p align=left>" and "</p>"
        // all start a new line.
        if (name.startsWith("br") || name.equals("p") || name.startsWith("p ") || name.equals("/p"))
        {
          count = 0;
          lastSpace = -1;
        }
        i = end + 1;
        continue;
      }
      int next = i + 1;
      if (ch == '&')
      {
        int semi = html.indexOf(';', i);
        // Counts as one entity only when ';' is 2 to 10 characters after '&' with no space before
        // it, as in "&amp;". Otherwise '&' counts alone.
        if (semi > i + 1 && semi - i <= 10 && html.substring(i, semi).indexOf(' ') < 0)
        {
          next = semi + 1;
        }
      }
      boolean space = Character.isWhitespace(ch);
      // The line is full. A space here becomes the break itself; otherwise the last space turns
      // into the break and the word after it moves to the new line.
      if (count >= width)
      {
        if (space)
        {
          out.append("<br>");
          count = 0;
          lastSpace = -1;
          i = next;
          continue;
        }
        if (lastSpace >= 0)
        {
          // With width 5, "ab cdef" gives "ab<br>cdef". Only text after lastSpace shifts, and
          // count restarts at the length of the carried word.
          out.replace(lastSpace, lastSpace + 1, "<br>");
          count = sinceSpace;
        }
        else
        {
          // The line has no space, so the word is cut at the limit.
          out.append("<br>");
          count = 0;
        }
        lastSpace = -1;
      }
      out.append(html.substring(i, next));
      count++;
      if (space)
      {
        lastSpace = out.length() - 1;
        sinceSpace = 0;
      }
      else
      {
        sinceSpace++;
      }
      i = next;
    }
    return out.toString();
  }
}
