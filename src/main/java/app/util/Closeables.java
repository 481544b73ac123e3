/*
 * Closes a resource at the end of a block while keeping the block's own exception as the one
 * reported.
 */
package app.util;

import java.io.Closeable;

import kotlin.ExceptionsKt;

public abstract class Closeables {
  /**
   * A null closeable does nothing. With no cause, a close failure propagates; with a cause, a
   * close failure is added to it as suppressed and is not thrown.
   */
  public static final void closeAndAddSuppressed(Closeable closeable, Throwable cause) {
    try {
      if (closeable != null) {
        if (cause == null) {
          closeable.close();
          return;
        } 
      
        try {
          closeable.close();
          return;
        } catch (Throwable closeException) {
          ExceptionsKt.addSuppressed(cause, closeException);
          return;
        } 
      } 
    } catch (Throwable undeclared) {
      // Lets a checked IOException from close escape unchanged, without a throws clause on this
      // method.
      throw sneakyThrow(undeclared);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased, so it performs no runtime check.
    throw (T) thrown;
  }
}
