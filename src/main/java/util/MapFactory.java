package util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MapFactory {
    /**
     * Creates a concurrent hash map with the specified initial capacity
     */
    public static final Map createConcurrentMap(int initialCapacity) {
        // ConcurrentHashMap rejects null keys and values, and a negative capacity throws
        // IllegalArgumentException.
        return new ConcurrentHashMap(initialCapacity);
    }

}
