package arrays

// Creates a new array of the given size with the same component type as reference.
@Suppress("UNCHECKED_CAST")
fun <T> newArrayOfType(reference: Array<T>, size: Int): Array<T>
        = java.lang.reflect.Array.newInstance(reference.javaClass.componentType, size) as Array<T>

/**
 * Only the upper bound is checked, and toIndex equal to size passes as an exclusive end.
 */
fun checkToIndex(toIndex: Int, size: Int) {
    if (toIndex > size) throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
}
