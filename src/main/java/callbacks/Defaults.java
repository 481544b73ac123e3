/*
 * Builds one SerializersModule at class load from five empty maps and a false flag, and every
 * getDefaultInstance call returns that same instance.
 */
package callbacks;

import kotlin.collections.MapsKt;
import kotlinx.serialization.modules.SerialModuleImpl;
import kotlinx.serialization.modules.SerializersModule;

public abstract class Defaults {
    private static final SerializersModule defaultInstance = new SerialModuleImpl(MapsKt.emptyMap(), MapsKt.emptyMap(), MapsKt.emptyMap(), MapsKt.emptyMap(), MapsKt.emptyMap(), false);

    public static final SerializersModule getDefaultInstance() {
        return defaultInstance;
    }
}
