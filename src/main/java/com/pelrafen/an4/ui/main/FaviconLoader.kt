/*
 * Returns the favicon stream from the given client, which may be null.
 */
package com.pelrafen.an4.ui.main

import com.pelrafen.api.common.Client
import java.io.InputStream

internal suspend fun MainModel.loadFavicon(client: Client): InputStream? = client.favicon()
