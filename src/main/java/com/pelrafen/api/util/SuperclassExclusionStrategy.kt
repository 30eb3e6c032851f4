package com.pelrafen.api.util

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

/**
 * Lets Gson read and write a class whose field hides one of the same name in a superclass. Gson
 * tells a strategy only the class that declares a field, not the class being read or written, so
 * the hiding field, the one whose declaring class has a superclass with that name, is skipped and
 * the superclass's one is used.
 */
class SuperclassExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipClass(clazz: Class<*>?): Boolean = false

    override fun shouldSkipField(field: FieldAttributes): Boolean =
        isHiddenBySubclass(field.declaringClass, field.name)

    private fun isHiddenBySubclass(declaring: Class<*>, name: String): Boolean {
        var type: Class<*>? = declaring.superclass
        while (type != null) {
            if (type.declaredFields.any { it.name == name }) return true
            type = type.superclass
        }
        return false
    }
}
