/*
 * Config holders under the "ad" section, keyed only by function name.
 */
package config2

import app.config.function.FunctionConfigHolder

abstract class ConfigFunction<T: Any>(
    functionKey: String,
    clazz : Class<T>
) : FunctionConfigHolder<T>("ad", functionKey,clazz)
