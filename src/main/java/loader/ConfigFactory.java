/*
 * create always throws RuntimeException, whatever config name is passed.
 */
package loader;

public abstract class ConfigFactory {
    public static ConfigFactory create(String configName) {
        throw new RuntimeException("Stub!");
    }

}
