/*
 * Callback for SDK setup: one call per SDK that finishes, then one final split of network names.
 */
package adplatform;

import java.util.List;

public interface InitializationListener {
    public void onInitializationComplete(List initializedAdapterNames,
                                         List notInitializedAdapterNames,
                                         List debugInfo);

    public void onAdapterInitialized(String adapterName, List initializedAdapterNames);
}
