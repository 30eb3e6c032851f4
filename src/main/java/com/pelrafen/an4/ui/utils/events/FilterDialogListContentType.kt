package com.pelrafen.an4.ui.utils.events

class FilterDialogListContentType(
    private val items: List<String>,
) : Function1<Int, Any?> {

    override fun invoke(
        index: Int
    ): Any? {
        // the item is read, but no content type is assigned
        items[index]
        // An out-of-range index still throws; null puts every row in one type.
        return null
    }
}
