package unnamed

import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpRequest
import io.ktor.client.request.HttpRequestData
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import io.ktor.util.Attributes

/**
 * Read-only [HttpRequest] view of an [HttpRequestData]. It copies the request's method, url,
 * attributes, body and headers; it has no call, so [call] always throws.
 */
class WrappedHttpRequest(data: HttpRequestData) : HttpRequest {
    /**
     * Each property is read from data once, when the wrapper is built.
     */
    override val method: HttpMethod = data.method
    override val url: Url = data.url
    override val attributes: Attributes = data.attributes
    override val content: OutgoingContent = data.body
    override val headers: Headers = data.headers

    /**
     * Reading call always throws IllegalStateException, so this view must not reach code that
     * needs the call.
     */
    override val call: HttpClientCall
        get() = throw IllegalStateException("This request has no call")
}
