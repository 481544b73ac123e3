// Stand-in for Unity SCAR (not served here): the adapter's base: its signals collector, the
// loaders that loaded, by placement id, and the error handler it was given.
package com.unity3d.scar.adapter.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import signals.SignalsCollector;

public class ScarAdapterBase {
    public SignalsCollector signalsCollector;
    public final Map<String, Object> loadedAdLoaders = new ConcurrentHashMap<>();
    public final AdsErrorHandler errorHandler;

    public ScarAdapterBase(AdsErrorHandler handler) {
        errorHandler = handler;
    }
}
