package app.util;

import java.io.Closeable;

import kotlin.ExceptionsKt;

public abstract class Closeables {
  /**
   * A null closeable does nothing. With no pending throwable, a close failure propagates; with
   * one, the failure is attached to it as suppressed and swallowed.
   */
  public static final void closeAndAddSuppressed(Closeable paramCloseable, Throwable paramThrowable) {
    try {
      if (paramCloseable != null) {
        if (paramThrowable == null) {
          paramCloseable.close();
          return;
        } 
      
        try {
          paramCloseable.close();
          return;
        } catch (Throwable tmp) {
          ExceptionsKt.addSuppressed(paramThrowable, tmp);
          return;
        } 
      } 
    } catch (Throwable undeclared) {
      // sneakyThrow never returns; the throw keyword only satisfies the compiler's flow check.
      throw sneakyThrow(undeclared);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
