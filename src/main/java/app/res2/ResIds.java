package app.res2;

/**
 * The field is not final, so it can be reassigned at runtime.
 */
public abstract class ResIds {
    /**
     * Resource id of the view tree lifecycle owner tag.
     */
    public static int view_tree_lifecycle_owner = 2131231419;
}
