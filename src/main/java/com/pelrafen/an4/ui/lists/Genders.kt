/*
 * Maps gender keys to string resource ids, compiled into the ListsStateKt JVM class.
 */
@file:JvmName("ListsStateKt")

package com.pelrafen.an4.ui.lists

import com.pelrafen.an4.R

val genders = mapOf(
    "unknown" to R.string.unknown,
    "male" to R.string.male,
    "female" to R.string.female,
)
