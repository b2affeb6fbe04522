/*
 * Writes comma-separated rows to a PrintWriter. A comma goes before every value except the first
 * on a line, and writeNewLine resets that state. A value is wrapped in quotes when it contains a
 * quote, comma or line break, starts or ends with a space, tab or form feed, or opens a line with
 * a non-alphanumeric character or as an empty string. Inside quotes it escapes with backslashes,
 * not by doubling quotes.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.Writer;

public class CsvWriter {
  protected PrintWriter writer;

  /**
   * True until the first value of the current line is written; it decides both the
   * leading-character rule and whether a comma is printed.
   */
  protected boolean atLineStart = true;

  protected char commentChar = '#';

  public CsvWriter(Writer writer) {
    if (writer instanceof PrintWriter) {
      this.writer = (PrintWriter)writer;
    }
    else {
      this.writer = new PrintWriter(writer);
    }
  }

  public final void writeNewLine() {
    writer.println();
    atLineStart = true;
  }

  public final void writeValue(String value) {
    if (value == null)
      value = "";

    boolean shouldQuote = false;
    if (value.length() > 0) {
      char c = value.charAt(0);
      // For example, "#x" or "-5" as the first value of a line is written quoted, while in a later
      // position it is written bare.
      if (atLineStart && (c < '0' || (c > '9' && c < 'A') || (c > 'Z' && c < 'a') || c > 'z')) {
        shouldQuote = true;
      }
      if (c == ' ' || c == '\f' || c == '\t') {
        shouldQuote = true;
      }
      for (int i = 0; i < value.length(); i++) {
        c = value.charAt(i);
        if (c == '"' || c == ',' || c == '\n' || c == '\r') {
          shouldQuote = true;
        }
      }
      // After the loop c holds the last character, so this catches trailing whitespace.
      if (c == ' ' || c == '\f' || c == '\t') {
        shouldQuote = true;
      }
    }
    else {
      // An empty first value is written as "" so the line does not begin with a bare comma or come
      // out blank.
      if (atLineStart) {
        shouldQuote = true;
      }
    }

    if (atLineStart) {
      atLineStart = false;
    }
    else {
      writer.print(",");
    }

    if (shouldQuote) {
      writer.print(quote(value));
    }
    else {
      writer.print(value);
    }
  }

  private static final String quote(String raw) {
    // Precomputes capacity: 2 for the surrounding quotes plus one per character that gains a
    // backslash. For a"b that gives 3 + 3 = 6 characters, which is exactly "a\"b".
    int size = 2;
    for (int i = 0; i < raw.length(); i++) {
      char c = raw.charAt(i);

      switch (c) {
        case '"' :

        case '\\' :

        case '\n' :

        case '\r' :
          size++;
          break;
      }
    }

    StringBuffer buf = new StringBuffer(raw.length() + size);
    buf.append('"');
    for (int i = 0; i < raw.length(); i++) {
      char c = raw.charAt(i);

      switch (c) {
        case '"' :
          buf.append("\\\"");
          break;
        case '\\' :
          buf.append("\\\\");
          break;
        case '\n' :
          buf.append("\\n");
          break;
        case '\r' :
          buf.append("\\r");
          break;
        default :
          buf.append(c);
          break;
      }
    }
    buf.append('"');

    return buf.toString();
  }

  public final void close() {
    if (writer != null)
      writer.close();
  }
}
