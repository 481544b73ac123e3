package ads.store;

/** The adapter AdStore holds. */
public interface AdAdapter {
}
