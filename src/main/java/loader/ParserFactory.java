/*
 * create always throws RuntimeException, whatever type is passed.
 */
package loader;

public abstract class ParserFactory {
    public static ParserFactory create(String type) {
        throw new RuntimeException("Stub!");
    }

}
