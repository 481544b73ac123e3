package adlisteners;

/** The placement an ad is loaded for; its id is also the ad unit loaded. */
public interface AdListener {
    /**
     * Every loader passes it as the ad unit id and error key.
     */
    String getPlacementId();
}
