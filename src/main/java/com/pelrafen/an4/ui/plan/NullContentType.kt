/*
 * Content-type function that ignores the item and always returns null.
 */
package com.pelrafen.an4.ui.plan

class NullContentType : (Any?) -> Nothing? {

    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
