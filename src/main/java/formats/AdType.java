/*
 * The three ad formats: banner, interstitial and rewarded.
 */
package formats;

public enum AdType {
    BANNER, INTERSTITIAL, REWARDED
}
