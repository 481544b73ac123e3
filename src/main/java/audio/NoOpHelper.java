/*
 * Offers a static method that does nothing when called.
 */
package audio;

public abstract class NoOpHelper {

   public static void noop() {
      // nothing
   }
}
