/*
 * Gson writes enum constants by name, so these lowercase constants travel as the strings system
 * and user.
 */
package com.pelrafen.model.axxonnext.events

enum class ReviewerType {
    system,
    user
}
