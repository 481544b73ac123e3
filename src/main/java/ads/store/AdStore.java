package ads.store;

/** Holds the current adapter. */
public abstract class AdStore {
    /**
     * Static and unsynchronized; null until first assigned.
     */
    public static AdAdapter currentAdapter;

}
