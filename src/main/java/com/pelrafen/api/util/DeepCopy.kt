/*
 * Copies a Serializable object by writing it to memory with Java serialization and reading it
 * back. A null input returns null.
 */
package com.pelrafen.api.util

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

fun <T : Serializable> deepCopy(obj: T?): T? {
    if (obj == null) return null
    val byteOut = ByteArrayOutputStream()
    val objectOut = ObjectOutputStream(byteOut)
    objectOut.writeObject(obj)
    objectOut.close()
    val byteIn = ByteArrayInputStream(byteOut.toByteArray())
    // The cast is unchecked because readObject returns an untyped object.
    return ObjectInputStream(byteIn).readObject() as T
}
