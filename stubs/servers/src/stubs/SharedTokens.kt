// Stands in for nothing outside by itself: the access tokens one stand-in issues and another accepts.
// The cloud stand-in adds the access tokens it gives an account; the video-management stand-in its
// domains point at accepts them (the app sends them as the "authToken" query parameter).
package stubs

import java.util.concurrent.ConcurrentHashMap

object SharedTokens {
    private val tokens = ConcurrentHashMap<String, String>()

    /** Makes [token] valid for the account [login] (the cloud account's e-mail or name). */
    @JvmStatic
    fun add(token: String, login: String) {
        tokens[token] = login
    }

    @JvmStatic
    fun remove(token: String) {
        tokens.remove(token)
    }

    /** The account a valid token belongs to, or null. */
    @JvmStatic
    fun loginOf(token: String?): String? = token?.let { tokens[it] }
}
