package sdk.base;

/**
 * A service of the SDK that the facade looks up.
 */
public interface SdkService {
}
