package com.pelrafen.model.cloud

/** How a cloud account signed in. */
enum class LoginProvider {
    Unknown, AxxonNet, Google, Facebook, VKontakte;

    companion object {
        /** The provider of that name, or Unknown. */
        @JvmStatic
        fun safeValueOf(name: String?): LoginProvider = entries.firstOrNull { it.name == name } ?: Unknown
    }
}
