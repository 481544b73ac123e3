package ads.base;

/**
 * Base of PathGlobs; it adds no members.
 */
public abstract class PathSource {
}
