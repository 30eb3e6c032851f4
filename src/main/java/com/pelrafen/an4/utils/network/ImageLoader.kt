/*
 * Loads camera snapshot bitmaps, either archive frames at a given timestamp or current live
 * frames. A fresh cached bitmap is used when there is one. Otherwise the frame is fetched through
 * the server's client, decoded, drawn over with the camera's privacy masks in black, cached and
 * emitted. Both methods get the client from clientProvider.get(serverId) and handle each client it
 * emits in turn through flatMapConcat.
 */
package com.pelrafen.an4.utils.network

import android.graphics.Bitmap
import android.graphics.Color
import com.pelrafen.an4.ui.camera.views.toPath
import com.pelrafen.an4.utils.app_settings.Features
import com.pelrafen.an4.utils.cache.BitmapCache
import com.pelrafen.an4.utils.mjpeg.decode
import com.pelrafen.api.util.StringUtils
import com.pelrafen.model.Bounds
import com.pelrafen.model.axxonnext.CameraList
import com.pelrafen.utils.BitmapUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import timber.log.Timber

class ImageLoader(private val clientProvider: ClientProvider, private val bitmapCache: BitmapCache, private val features: Features) {

    fun getArchive(serverId: Long, archive: CameraList.StreamIdContainer, timestamp: Long, desiredHeight: Int = 480, bounds: Bounds? = null): Flow<Bitmap> {
        // a non-positive height requests the full-size frame
        val height = if (desiredHeight > 0) desiredHeight else 2048
        // The host-trimmed id is used for the media and configuration lookups, while the cache key
        // keeps the raw archive.id.
        val sourceId = StringUtils.trimHosts(archive.id)
        return clientProvider.get(serverId).flatMapConcat { client ->
            val key = bitmapCache.makeKey(client.server.id, archive.id, archive.storageId, timestamp, desiredHeight, bounds?.toString())

            flow {
                val stored = bitmapCache.getExpired(key, 1, TimeUnit.DAYS)
                // A cached bitmap with height 1 or less counts as a miss and is fetched again;
                // entries older than one day also miss.
                if (stored != null && stored.height > 1) {
                    emit(stored)
                } else {
                    // first() keeps only the first decoded frame and throws if the frame flow ends
                    // empty.
                    val b = client
                        .media(sourceId, sourceId, archive.storageId)
                        .frameArchive(height, timestamp, bounds)
                        .map { frame -> frame.decode().bitmap }
                        .map { bitmap ->
                            // masks come from the camera configuration; the frame is only drawn with them applied
                            val maskPaths = client.configuration().cameraById(sourceId).privacyMasks
                                .map { mask -> mask.toPath(bitmap) }
                            // If drawPrivacyMask returns null, this throws and fails the flow.
                            BitmapUtils.drawPrivacyMask(bitmap, maskPaths, Color.BLACK)!!
                        }
                        .first()

                    // Storing before emitting lets later calls within a day reuse this frame.
                    bitmapCache.put(key, b)

                    emit(b)
                }
            }.take(1)
        }
    }

    /**
     * flowOn(Dispatchers.IO) moves the client lookup, cache reads and fetch off the collector's
     * dispatcher.
     */
    fun getLive(serverId: Long, cameraId: String, height: Int = 0): Flow<Bitmap> = clientProvider.get(serverId)
        .flatMapConcat { client ->
            val streamId = features[client.server.id, cameraId].liveStreamId.let { id -> id.ifEmpty { cameraId } }
            // The key has no height, so requests for different heights share one cached live
            // snapshot.
            val key = bitmapCache.makeKey(client.server.id, streamId)
            // The lookup runs when the client arrives, before the inner flow is collected, and
            // entries expire after one hour.
            val stored = bitmapCache.getExpired(key, 1, TimeUnit.HOURS)

            flow {
                // Live entries are checked by width, not by height as archive entries are.
                if (stored != null && stored.width > 1) {
                    emit(stored)
                } else {
                    val b = client
                        .media(streamId)
                        .frameLive(height)
                        .map { frame -> frame.decode().bitmap }
                        .map { bitmap ->
                            val maskPaths = client.configuration().cameraById(cameraId).privacyMasks
                                .map { mask -> mask.toPath(bitmap) }

                            BitmapUtils.drawPrivacyMask(bitmap, maskPaths, Color.BLACK)!!
                        }
                        .first()

                    Timber.i("✰ snapshot loaded $streamId")

                    bitmapCache.put(key, b)

                    emit(b)
                }
            }
        }.flowOn(Dispatchers.IO)
}
