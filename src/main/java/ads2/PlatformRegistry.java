/*
 * Holds one shared instance, with no state or behavior of its own.
 */
package ads2;

public final class PlatformRegistry {

   public static final PlatformRegistry INSTANCE = new PlatformRegistry();
}
