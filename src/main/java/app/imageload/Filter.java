/*
 * Declares an abstract Filter with a nested builder that takes items and a URI. Each builder
 * method, build included, throws a RuntimeException when called.
 */
package app.imageload;

import android.net.Uri;

import java.util.List;

public abstract class Filter {

  public static class FilterBuilder {
    public FilterBuilder setItems(List items) {
      throw new RuntimeException("Stub!");
    }

    public FilterBuilder setUri(Uri uri) {
      throw new RuntimeException("Stub!");
    }

    public Filter build() {
      throw new RuntimeException("Stub!");
    }
  }
}
