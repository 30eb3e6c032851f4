/*
 * Fetches the client's favicon as a stream, which may be null.
 */
package com.pelrafen.an4.ui.main

import com.pelrafen.api.common.Client
import java.io.InputStream

internal suspend fun loadDomainFavicon(client: Client): InputStream? = client.favicon()
