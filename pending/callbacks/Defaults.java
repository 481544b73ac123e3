package callbacks;

import collections.PairUtils;

public abstract class Defaults {
    /**
     * Shared registry built once from five empty pairs.
     */
    private static final Registry defaultInstance = new RegistryImpl(PairUtils.empty(), PairUtils.empty(), PairUtils.empty(), PairUtils.empty(), PairUtils.empty());

    public static final Registry getDefaultInstance() {
        return defaultInstance;
    }
}
