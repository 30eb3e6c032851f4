package com.pelrafen.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/** An ACTION_SEND intent for a content [uri] (read access granted) with [text] beside it. */
fun makeShareUriIntent(context: Context, uri: Uri, text: String): Intent =
    Intent(Intent.ACTION_SEND).apply {
        type = context.contentResolver.getType(uri) ?: "*/*"
        putExtra(Intent.EXTRA_STREAM, uri)
        putExtra(Intent.EXTRA_TEXT, text)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
