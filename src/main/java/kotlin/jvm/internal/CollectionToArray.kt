/*
 * Copies a collection into an array, treating its size only as a first guess. Both functions fill
 * a buffer from the iterator, grow it by about half when more elements arrive, and trim it when
 * fewer arrive. The second reuses the caller's array when it fits and marks the end with a null.
 */
package kotlin.jvm.internal

import java.util.Arrays

/**
 * One shared zero-length array, returned for every empty result.
 */
private val EMPTY = arrayOfNulls<Any?>(0)

fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any?>(size)
            var i = 0
            while (true) {
                val next = i + 1
                result[i] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) return result
                    // the iterator yields more elements than its size claimed: grow by half
                    var newSize = (next * 3 + 1) ushr 1
                    // If next*3+1 wraps past 2^32, the result is not above next, so the size is
                    // capped at Int.MAX_VALUE - 2. A buffer already that large throws. Otherwise,
                    // for example, next 4 gives 13 ushr 1 = 6.
                    if (newSize <= next) {
                        newSize = Int.MAX_VALUE - 2
                        if (next >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // If size claimed 5 but only 3 elements came, a 3-slot copy is returned.
                    return Arrays.copyOf(result, next)
                }
                i = next
            }
        }
    }
    return EMPTY
}

fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        // For an empty collection, slot 0 of the caller's array is cleared as the end marker.
        if (array.isNotEmpty()) array[0] = null
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            @Suppress("UNCHECKED_CAST")
            var result = if (size <= array.size) {
                array
            } else {
                // Too small: a new array of the same component type, sized to the collection.
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            var i = 0
            while (true) {
                val next = i + 1
                result[i] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) return result
                    // the iterator yields more elements than its size claimed: grow by half
                    var newSize = (next * 3 + 1) ushr 1
                    if (newSize <= next) {
                        newSize = Int.MAX_VALUE - 2
                        if (next >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    if (result === array) {
                        // mark the end of the elements in the caller's array
                        array[next] = null
                        return array
                    }
                    return Arrays.copyOf(result, next)
                }
                i = next
            }
        }
        // A nonzero size with no elements is handled like an empty collection.
        if (array.isNotEmpty()) array[0] = null
    }
    return array
}
