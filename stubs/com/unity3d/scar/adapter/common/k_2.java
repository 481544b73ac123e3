// Stand-in for Unity SCAR (not served here): an obfuscated name the code calls for the adapter's
// base: its signals collector (a), the loaders that loaded, by placement id (b), and the error
// handler it was given (d).
package com.unity3d.scar.adapter.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import signals.SignalsCollector;

public class k_2 {
    public SignalsCollector a;
    public final Map<String, Object> b = new ConcurrentHashMap<>();
    public final d_2 d;

    public k_2(d_2 handler) {
        d = handler;
    }
}
