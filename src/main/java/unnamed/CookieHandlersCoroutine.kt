/*
 * Runs each default cookie handler of the HttpCookies plugin in turn against the plugin's cookie
 * storage.
 */
package unnamed

import io.ktor.client.plugins.cookies.HttpCookies

internal class CookieHandlersCoroutine(private val cookies: HttpCookies) {

    suspend operator fun invoke() {
        for (handler in cookies.defaultCookies) {
            handler(cookies.storage)
        }
    }
}
