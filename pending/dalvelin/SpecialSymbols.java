package dalvelin;

import internal.OwnerMarker;

/**
 * Each sentinel is one shared instance, so it can be recognised by reference.
 */
public abstract class SpecialSymbols {
    public static final OwnerMarker NULL = new OwnerMarker("NULL");
    public static final OwnerMarker UNINITIALIZED = new OwnerMarker("UNINITIALIZED");
    public static final OwnerMarker DONE = new OwnerMarker("DONE");
}
