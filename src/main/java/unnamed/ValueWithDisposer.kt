/*
 * Holds a non-null value and a one-argument function returning Unit, both as public fields.
 */
package unnamed

class ValueWithDisposer(@JvmField val value: Any, @JvmField val disposer: Function1<Any, Unit>)
