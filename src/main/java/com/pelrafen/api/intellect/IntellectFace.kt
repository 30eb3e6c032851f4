/*
 * Exposes face lookups for one FIR server through a JSON service under the Intellect server's
 * secure face path. The service is built once in the constructor, and each call then puts
 * firServerId into its request or path and reshapes the reply locally.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.util.ApiServiceFactory
import com.pelrafen.model.face.FaceRequest
import com.pelrafen.model.face.Person
import com.pelrafen.model.face.PersonsRequest
import com.pelrafen.model.face.ProtocolRequest
import com.pelrafen.model.face.ProtocolResponse
import okhttp3.HttpUrl
import java.io.InputStream

internal class IntellectFace(
    apiServiceFactory: ApiServiceFactory,
    intellectServerUrl: HttpUrl,
    private val firServerId: String
) : ClientApi.Face {

    private val api: IntellectApi.Face

    init {
        // Copies credentials, scheme, host, port and path from the server URL and appends
        // secure/face/<firServerId>/firserver/, whose trailing slash makes the base URL end with
        // '/'.
        api = apiServiceFactory.createJsonService(
            serviceClass = IntellectApi.Face::class.java,
            url = HttpUrl.Builder()
                .username(intellectServerUrl.username)
                .password(intellectServerUrl.password)
                .scheme(intellectServerUrl.scheme)
                .host(intellectServerUrl.host)
                .port(intellectServerUrl.port)
                .encodedPath(intellectServerUrl.encodedPath)
                .addPathSegments("secure/face/$firServerId/firserver/")
                .build()
                .toString(),
        )
    }

    override suspend fun faceImage(imageId: String): InputStream {
        return api.image(firServerId, imageId).byteStream()
    }

    override suspend fun persons(count: Int): List<Person> {
        val request = PersonsRequest(firServerId = firServerId)
        // count is sent as the page size, and the reply is then ordered by strId ascending.
        request.pageSize = count
        return api.persons(request).personList
            .sortedBy { it.strId }
    }

    override suspend fun findFaces(faceImageBase64: String): List<Person> {
        val request = FaceRequest().apply {
            serverId = this@IntellectFace.firServerId
            image = faceImageBase64
        }

        return api.findFaces(request)
            .faceList
            .map {
                // A face whose person list is null adds nothing, so unmatched faces drop out of
                // the flattened result.
                it.personList ?: emptyList()
            }.flatten()
    }

    override suspend fun events(request: ProtocolRequest, threshold: Int): List<ProtocolResponse.FaceEvent> {
        // The caller's request object is changed here, since its serverId is overwritten.
        request.serverId = firServerId
        val events = api.events(request).events

        // A hit stays only if sim times 100 exceeds threshold: sim 0.85 gives 85, kept for
        // threshold 80 but dropped for 85. Each event is changed in place and then returned.
        return events.map { event ->
            val hits = event.hits.filter { it.sim.times(100) > threshold }
            event.hits = hits
            event
        }
    }
}
