/*
 * Holds the display text and image address of one event card.
 */
package com.pelrafen.an4.ui.dashboards.widgets.evens_cards

data class Card(
    var title: String = "",
    var subtitle: String = "",
    var imageUrl: String = "",
)
