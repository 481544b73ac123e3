/*
 * Output sink that takes single characters, strings, whole lines and long values.
 */
package util;

public interface TextWriter {
    void writeChar(char c);

    void writeString(String s);

    void writeLine(String s);

    void writeLong(long x);
}
