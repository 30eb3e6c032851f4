package com.pelrafen.model

/**
 * The product a server runs. It is read from the version text the server reports: the first word
 * of "Name/1.2.3" or "Name 1.2.3" names the product, either by the constant's own name or by an
 * alias set with Server.setServerNameAliases.
 */
enum class ServerKind {
    Unknown,
    AxxonNext,
    Intellect;

    companion object {
        internal val aliases = mutableMapOf<ServerKind, List<String>>()

        @JvmStatic
        fun fromVersion(version: String): ServerKind {
            val text = version.trim()
            if (text.isEmpty()) return Unknown
            fun names(kind: ServerKind) = listOf(kind.name) + aliases[kind].orEmpty()
            return listOf(AxxonNext, Intellect).firstOrNull { kind ->
                names(kind).any { name ->
                    name.isNotBlank() && text.startsWith(name.trim(), ignoreCase = true)
                }
            } ?: Unknown
        }
    }
}
