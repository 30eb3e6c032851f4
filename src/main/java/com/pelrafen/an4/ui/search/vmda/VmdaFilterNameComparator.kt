/*
 * Orders query fields by their names from the given map. A field with no name compares as null and
 * sorts before named fields.
 */
package com.pelrafen.an4.ui.search.vmda

class VmdaFilterNameComparator(
    private val names: Map<VmdaViewState.QueryField, String>
) : Comparator<VmdaViewState.QueryField> {
    override fun compare(o1: VmdaViewState.QueryField?, o2: VmdaViewState.QueryField?): Int {
        return compareValues(
            names[o1],
            names[o2]
        )
    }
}
