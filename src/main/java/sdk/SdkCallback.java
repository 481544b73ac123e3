/*
 * Declares no methods, so it works only as a type.
 */
package sdk;

public interface SdkCallback {
}
