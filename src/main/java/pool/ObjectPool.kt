/*
 * Keeps reusable objects in a fixed-capacity stack. release and push add at the top and pop takes
 * the most recently added one, while size counts the filled slots from index 0.
 */
package pool

import entries.PoolEntry

class ObjectPool<T : Any> {

    @JvmField
    val items: Array<Any?>

    @JvmField
    var size: Int = 0

    /**
     * maxSize fixes the capacity for the pool's lifetime; a value of 0 or less throws
     * IllegalArgumentException.
     */
    constructor(maxSize: Int) {
        require(maxSize > 0) { "The max pool size must be > 0" }
        this.items = arrayOfNulls(maxSize)
    }

    constructor() {
        this.items = arrayOfNulls(256)
    }

    /**
     * Clears the vacated slot so the pool holds no reference to the object it hands out; an empty
     * pool returns null.
     */
    fun pop(): T? {
        if (size > 0) {
            val lastIndex = size - 1
            val item = items[lastIndex] as T
            items[lastIndex] = null
            size--
            return item
        }
        return null
    }

    fun push(instance: PoolEntry) {
        val currentSize = size
        // When the pool is full, the instance is dropped without any signal to the caller.
        if (currentSize < items.size) {
            items[currentSize] = instance
            size = currentSize + 1
        }
    }

    fun release(instance: T): Boolean {
        // The duplicate check compares by identity and scans every pooled item, so it costs time
        // linear in size. When the pool is full, false tells the caller that the object was not
        // kept.
        check((0 until size).none { items[it] === instance }) { "Already in the pool!" }
        val currentSize = size
        if (currentSize < items.size) {
            items[currentSize] = instance
            size = currentSize + 1
            return true
        }
        return false
    }
}
