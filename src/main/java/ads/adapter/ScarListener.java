/*
 * Declares no members; it only marks or groups implementing types.
 */
package ads.adapter;

public interface ScarListener {
}
