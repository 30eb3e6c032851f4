/*
 * Presents a mutable map as a read-only ImplicitDefaultMap: queries go to the wrapped map,
 * mutators throw UnsupportedOperationException, and getOrImplicitDefault computes a default for
 * absent keys without storing it.
 */
package unnamed

class ReadOnlyDefaultMap<K : Any, V : Any>(
    private val map: MutableMap<K, V>,
    private val default: (K) -> V,
) : ImplicitDefaultMap<K, V> {
    override val size: Int get() = map.size

    @Suppress("UNCHECKED_CAST")
    override fun getOrImplicitDefault(key: K): V {
        val value = map[key]
        // containsKey runs only after a null lookup, to tell a missing key from one mapped to
        // null; with {a=1}, key a gives 1 and key b gives default(b).
        return if (value == null && !map.containsKey(key)) default(key)
        else value as V
    }

    override fun isEmpty(): Boolean = map.isEmpty()
    override fun get(key: K): V? = map[key]
    /**
     * Returns the wrapped instance, so changes made through it also show up here.
     */
    override fun getMap(): MutableMap<K, V> = map
    override fun containsKey(key: K): Boolean = map.containsKey(key)
    override fun containsValue(value: V): Boolean = map.containsValue(value)
    override val entries: MutableSet<MutableMap.MutableEntry<K, V>> get() = map.entries
    override val keys: MutableSet<K> get() = map.keys
    override val values: MutableCollection<V> get() = map.values
    /**
     * Equality and hash follow the wrapped map's entries.
     */
    override fun equals(other: Any?): Boolean = map == other
    override fun hashCode(): Int = map.hashCode()
    override fun toString(): String = map.toString()

    override fun clear(): Unit = throw UnsupportedOperationException("Operation is not supported for read-only collection")
    override fun put(key: K, value: V): V? = throw UnsupportedOperationException("Operation is not supported for read-only collection")
    override fun putAll(from: Map<out K, V>): Unit = throw UnsupportedOperationException("Operation is not supported for read-only collection")
    override fun remove(key: K): V? = throw UnsupportedOperationException("Operation is not supported for read-only collection")
}
