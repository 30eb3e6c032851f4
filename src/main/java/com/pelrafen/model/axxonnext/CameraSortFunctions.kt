/*
 * Comparators for sorting Camera objects by displayId, name or server part of the id, plus helpers
 * that pull integer pieces out of id strings. Each comparator returns a negative, zero or positive
 * Int.
 */
package com.pelrafen.model.axxonnext

import com.pelrafen.model.Camera
import com.pelrafen.model.Sorting

object CameraSortFunctions {
    @Throws(NumberFormatException::class, IndexOutOfBoundsException::class)
    private fun getDeviceIdFromCameraIdNext(cameraId: String): Int {
        val str = cameraId.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()[1]
        val arr = str.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return arr[1].toInt()
    }

    fun compareById(c1: Camera, c2: Camera): Int {
        return Sorting.smartCompareNames(c1.displayId, c2.displayId)
    }

    fun compareByName(c1: Camera, c2: Camera): Int {
        return Sorting.smartCompareNames(c1.name, c2.name)
    }

    /**
     * Compares the id text before its last slash, so "a/b/c" is compared as "a/b". An id without a
     * slash gives lastIndexOf -1, substring throws, and the full ids are compared as plain strings
     * instead.
     */
    fun compareByServer(c1: Camera, c2: Camera): Int {
        return try {
            val name1 = c1.id.substring(0, c1.id.lastIndexOf("/"))
            val name2 = c2.id.substring(0, c2.id.lastIndexOf("/"))

            Sorting.smartCompareNames(name1, name2)
        } catch (e: Exception) {
            c1.id.compareTo(c2.id)
        }
    }

    @Throws(NumberFormatException::class, IndexOutOfBoundsException::class)
    fun getIntCameraIdIntellect(entityId: String): Int {
        return entityId
            .split(":")
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()[1].toInt()
    }
}
