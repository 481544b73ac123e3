package adinit;

/**
 * Where the platform initialisers look up the app id of their platform.
 */
public abstract class AppIdRegistry {
    /**
     * Null until something assigns it, so it must be set before any lookup.
     */
    public static Provider provider;

    public interface Provider {
        String getAppId(String platform);
    }
}
