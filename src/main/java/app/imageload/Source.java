/*
 * Declares an abstract Source whose nested builder takes items, a URI, a fallback URI, a tag, a
 * Filter, a ConfigFactory callback and a ParserFactory transform. Each setter and build throw a
 * RuntimeException when called.
 */
package app.imageload;

import android.net.Uri;

import java.util.List;

import loader.ConfigFactory;
import loader.ParserFactory;

public abstract class Source {

  public static class SourceBuilder {
    public SourceBuilder setItems(List items) {
      throw new RuntimeException("Stub!");
    }

    public SourceBuilder setUri(Uri uri) {
      throw new RuntimeException("Stub!");
    }

    public SourceBuilder setCallback(ConfigFactory callback) {
      throw new RuntimeException("Stub!");
    }

    public SourceBuilder setFallbackUri(Uri fallbackUri) {
      throw new RuntimeException("Stub!");
    }

    public SourceBuilder setTag(String tag) {
      throw new RuntimeException("Stub!");
    }

    public SourceBuilder setFilter(Filter filter) {
      throw new RuntimeException("Stub!");
    }

    public SourceBuilder setTransform(ParserFactory transform) {
      throw new RuntimeException("Stub!");
    }

    /**
     * Nothing is stored, so a chain of setter calls ends with an exception at its first call.
     */
    public Source build() {
      throw new RuntimeException("Stub!");
    }
  }
}
