/*
 * Callback the ad loaders invoke once their ad has finished loading.
 */
package adlisteners;

public interface AdLoadedListener {
    void onAdLoaded();
}
