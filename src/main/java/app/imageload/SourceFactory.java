/*
 * Declares an abstract SourceFactory whose static create method takes a Context and throws a
 * RuntimeException when called.
 */
package app.imageload;

import android.content.Context;

public abstract class SourceFactory {

  public static SourceFactory create(Context context) {
    throw new RuntimeException("Stub!");
  }

}
