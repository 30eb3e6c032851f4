/*
 * Keeps per-name badge counts where -1 locks a name against inc and set, and emits a new string on
 * updates after each change so collectors re-read counts through get, which reports a lock as 0.
 */
package com.pelrafen.an4.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class BadgesCounter {
    val map = mutableMapOf<String, Int>()
    private val stateFlow = MutableStateFlow(Any())
    val updates: Flow<Any> = stateFlow

    fun inc(name: String): Int {
        val value = map[name] ?: 0
        if (value == -1) return 0
        val new = value + 1
        map[name] = new
        stateFlow.tryEmit("$name$new")
        return new
    }

    fun set(name: String, newValue: Int) {
        val cache = map[name] ?: 0
        if (cache == -1) return
        map[name] = newValue
        stateFlow.tryEmit("$name$newValue")
    }

    fun get(name: String): Int {
        return map[name]?.coerceAtLeast(0) ?: 0
    }

    fun lock(name: String) {
        map[name] = -1
        // StateFlow skips a value equal to its current one, so locking the same name twice in a
        // row emits only once.
        stateFlow.tryEmit("$name,1")
    }

    fun unlock(name: String) {
        map[name] = 0
        stateFlow.tryEmit("$name,0")
    }

    fun clear() {
        map.clear()
        stateFlow.tryEmit("")
    }
}
