/*
 * Property delegate that reads and writes one SharedPreferences entry of a holder object, picking
 * the typed getter or putter by the stored class. The key is the given preference name or else the
 * property's name. Each write is applied asynchronously and then reported to the holder's
 * analytics.
 */
package com.pelrafen.utils

import android.annotation.SuppressLint
import kotlin.reflect.KProperty

open class KPreference<T> constructor(
    defVal: T?,
    private val preferenceName: String? = null,
    clazz: Class<T>
) {
    private val defaultValue: T? = defVal
    private val valueClass: Class<T> = clazz

    open operator fun getValue(thisRef: PreferenceHolder, property: KProperty<*>): T {
        val pref = thisRef.preferences
        val preferenceKey = preferenceName ?: property.name
        @Suppress("UNCHECKED_CAST")
        return when (valueClass) {
            // The default is cast to a non-null type, so Int, Long, Float and Boolean delegates
            // need a non-null default.
            Int::class.javaPrimitiveType -> pref.getInt(preferenceKey, defaultValue as Int) as T
            Long::class.javaPrimitiveType -> pref.getLong(preferenceKey, defaultValue as Long) as T
            Float::class.javaPrimitiveType -> pref.getFloat(
                preferenceKey,
                defaultValue as Float
            ) as T
            // Only the String branch accepts a null default, through a safe cast.
            String::class.java -> pref.getString(preferenceKey, defaultValue as? String) as T
            Boolean::class.javaPrimitiveType -> pref.getBoolean(
                preferenceKey,
                defaultValue as Boolean
            ) as T
            else -> null!!
        }
    }


    @SuppressLint("CommitPrefEdits")
    open operator fun setValue(
        thisRef: PreferenceHolder,
        property: KProperty<*>,
        value: T
    ) {
        val key = preferenceName ?: property.name
        with(thisRef.preferences.edit()) {
            when (valueClass) {
                Int::class.javaPrimitiveType -> putInt(key, value as Int)
                Long::class.javaPrimitiveType -> putLong(key, value as Long)
                Float::class.javaPrimitiveType -> putFloat(key, value as Float)
                String::class.java -> putString(key, value as String)
                Boolean::class.javaPrimitiveType -> putBoolean(key, value as Boolean)
                else -> Unit
            }
            // Runs even when no branch matched, so an unsupported type is reported as changed
            // without being stored.
            apply()
            thisRef.analytics.preferenceChanged(key, value)
        }
    }
}
