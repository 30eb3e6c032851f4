package com.pelrafen.an4.utils

import com.pelrafen.an4.db.ConnectionEntity
import com.pelrafen.model.Server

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
