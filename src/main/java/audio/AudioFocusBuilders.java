/*
 * Creates an AudioFocusRequest builder for the given focus gain type.
 */
package audio;

import android.media.AudioFocusRequest;

public abstract class AudioFocusBuilders {

    public static AudioFocusRequest.Builder newFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}
