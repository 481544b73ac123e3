package setup;

/**
 * Given to WoodSdk.init by a game that wants to hear about the SDK's start.
 */
public interface InitListener {
    /** Called once WoodSdk.init has started the SDK, or found it already started. */
    void onInitComplete();
}
