/*
 * Abstract class that adds nothing of its own to PathGlobs.
 */
package ads.base;

public abstract class AdapterBase extends PathGlobs {
}
