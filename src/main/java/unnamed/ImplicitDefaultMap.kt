package unnamed

/**
 * A map that answers a missing key with a default computed from the key, while [get] still
 * answers null for it.
 */
interface ImplicitDefaultMap<K, V> : MutableMap<K, V> {
    fun getMap(): MutableMap<K, V>

    fun getOrImplicitDefault(key: K): V
}
