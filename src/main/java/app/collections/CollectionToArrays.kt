package app.collections

/**
 * Shared zero-length result, so every empty collection gets this same instance.
 */
private val EMPTY: Array<Any?> = arrayOfNulls(0)

@PublishedApi
internal fun toArray(collection: Collection<*>): Array<Any?> {
    // Estimate size as a good initial capacity for the resulting array
    val size = collection.size
    // If the collection is empty, return an empty array
    if (size == 0) {
        return EMPTY
    }
    // The size is only a hint: the loop trims when the iterator yields fewer elements and grows
    // when it yields more.
    var result = arrayOfNulls<Any?>(size)
    val iterator = collection.iterator()
    // Fill the array with elements, growing it as necessary
    if (!iterator.hasNext()) return EMPTY
    var index = 0

        while (true) {
            result[index++] = iterator.next()
            // Exactly full with nothing left returns the array as is, without a copy.
            if (index >= result.size) {
                if (!iterator.hasNext()) return result
                val newSize = newCapacity(index)
                result = result.copyOf(newSize)
            } else {
                if (!iterator.hasNext()) {
                    return  result.copyOf(index)
                }
            }
        }
}
@PublishedApi
internal fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    // If the collection is empty, null-terminate the given array
    if (size == 0) {
        // The caller's array comes back with its first slot nulled to mark that no elements
        // follow.
        return array.also {
            if (it.isNotEmpty()) it[0] = null
        }
    }

    val iterator = collection.iterator()

    // Reuse the given [array] if it is large enough, otherwise allocate a new one of the same component type.
    @Suppress("UNCHECKED_CAST")
    var result: Array<Any?> =if (size <= array.size) array else
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    // Here the caller's array is returned, not any newly allocated one.
    if (!iterator.hasNext()) return array.also {  if (it.isNotEmpty()) it[0] = null}
    var index = 0

    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            val newSize = newCapacity(index)
            result = result.copyOf(newSize)
        } else {
            if (!iterator.hasNext()) {
                return result.also {
                    // A reused caller array gets a null after the last element to mark the end. A
                    // newly allocated array is trimmed to the exact count.
                    if (it === array) {
                        array[index] = null
                    } else {
                        return result.copyOf(index)
                    }
                }
            }
        }
    }
}

private fun newCapacity(capacity: Int): Int {
    // The more we are expecting, the more we grow.
    val expectedCapacity = (capacity * 3 + 1) ushr 1
    val MAX_ARRAY_SIZE = Int.MAX_VALUE - 2
    return if (expectedCapacity > capacity) expectedCapacity else {
        // No growth is possible once the limit is reached.
        if (capacity >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
        MAX_ARRAY_SIZE
    }
}
