/*
 * Downloads 256x256 map tiles for Google Maps from the first URL template in Sources. getTile
 * fills the template with zoom, x and y, then fetches it through openConnection, which re-requests
 * along redirects. It returns the body bytes on HTTP 200 and null otherwise.
 */
package com.pelrafen.an4.ui.utils.map_utils

import android.content.Context
import android.os.Build
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import timber.log.Timber

class OSMTileProvider(val context: Context) : TileProvider {

	// Follows 301/302/303 redirects until a non-redirect response is received
	@Throws(IOException::class)
	private fun openConnection(url: String): HttpURLConnection {
		var connection: HttpURLConnection
		var adress = url
		while (true) {
			connection = (URL(adress).openConnection() as HttpURLConnection).apply {
				connectTimeout = 20000
				readTimeout = 60000
				setRequestProperty("user-agent", "com.example.mapviewer")
			}
			when (val responseCode = connection.responseCode) {
				HttpURLConnection.HTTP_MOVED_PERM, HttpURLConnection.HTTP_MOVED_TEMP, HttpURLConnection.HTTP_SEE_OTHER -> {
					adress = connection.getHeaderField("Location")
					connection.disconnect()
				}
				else -> return connection
			}
		}
	}

	override fun getTile(x: Int, y: Int, z: Int): Tile? {
		val source = Sources.SOURCE0
		var tileData: ByteArray? = null

		// Arguments go in z, x, y order to match the template path, so z=3, x=5, y=2 gives
		// .../3/5/2.png; Locale.ROOT keeps the digits ASCII on any device locale.
		val tileUrl = String.format(Locale.ROOT, source, z, x, y)
		var connection: HttpURLConnection? = null

		try {
			connection = openConnection(tileUrl)
			connection.connect()

			if (connection.responseCode == HttpURLConnection.HTTP_OK) {
				// InputStream.readAllBytes exists only from API 33, so older devices use Kotlin's
				// readBytes extension to get the same array.
				tileData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					connection.inputStream.readAllBytes()
				} else {
					connection.inputStream.readBytes()
				}

				val tile = Tile(256, 256, tileData)
				connection.disconnect()
				return tile
			}
			Timber.e("Error load OSM tile. HTTP ${connection.responseCode}, ${connection.responseMessage}, url=$tileUrl")
			connection.disconnect()
			return null
		} catch (e: Exception) {
			Timber.e(e, "Error load OSM tile, url=$tileUrl")
			connection?.disconnect()
			return null
		} catch (e: Throwable) {
			connection?.disconnect()
			throw e
		}
	}
}
