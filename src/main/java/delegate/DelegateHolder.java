package delegate;

/**
 * The SDK's delegate, installed by WoodSdk.initSdk.
 */
public abstract class DelegateHolder {
    /**
     * The field is typed as Object, so readers must cast it to the delegate type they expect.
     */
    public static Object delegate;
}
