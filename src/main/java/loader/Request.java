/*
 * Builder whose constructor returns normally, but setId, setUri and build each throw
 * RuntimeException, so no Request can be made through it.
 */
package loader;

import android.net.Uri;

public abstract class Request {

    public static class Builder {
        public Builder() {
        }

        public Builder setId(String id) {
            throw new RuntimeException("Stub!");
        }

        public Builder setUri(Uri uri) {
            throw new RuntimeException("Stub!");
        }

        public Request build() {
            throw new RuntimeException("Stub!");
        }
    }
}
