package app.util2

import kotlin.reflect.KClass

object TypeCast {
    /** Casts [value] to the receiver's type or throws [ClassCastException]. */
    @JvmStatic
    fun <T : Any> KClass<T>.cast(value: Any?): T {
        // isInstance is false for null, so a null value always throws.
        return if (isInstance(value)) {
            @Suppress("UNCHECKED_CAST")
            value as T
        } else
            throw ClassCastException("Value cannot be cast to " + qualifiedName)
    }
}
