package com.pelrafen.an4.utils

import com.pelrafen.an4.db.ConnectionEntity
import com.pelrafen.model.Server

import java.net.URI

fun Server.nameOrHost() = name.ifEmpty { url?.host ?: "" }

fun Server.toServerEntity(
    newId: Long = -1,
) = ConnectionEntity(
    id = if (newId == -1L) this.id else newId,
    url = this.url.toString(),
    name = this.name,
    version = this.version,
    origin = if (isCloud()) Server.Origin.CLOUD else Server.Origin.LOCAL,
)

/**
 * The connection as it is exported and shared: "serverurl" before the address with the user's
 * credentials, and the name, when there is one, in the fragment as "name=...". Import drops the
 * prefix again.
 */
val Server.shareUri: URI
    get() = URI("serverurl" + url?.newBuilder()
        ?.apply { if (name.isNotEmpty()) fragment("name=$name") }
        ?.build()
        .toString())
