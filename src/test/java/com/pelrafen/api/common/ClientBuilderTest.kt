/*
 * Tests how ClientBuilder chooses and checks a client from the server's version answer. connect
 * serves fixed replies by path from a loopback server whose URL carries a user and password, and
 * it runs buildNcheck. It returns both the result and a copy of the recorded requests, so a
 * failure and the traffic behind it can be asserted together. The tests cover product detection,
 * refused credentials, token login from a version threshold, and concurrent connect calls sharing
 * one result.
 */
package com.pelrafen.api.common

import com.pelrafen.api.LoopbackServer
import com.pelrafen.api.LoopbackServer.Reply
import com.pelrafen.api.axxonnext.AxxonNextClient
import com.pelrafen.api.cloud.TokenStorage
import com.pelrafen.api.intellect.IntellectClient
import com.pelrafen.api.util.ConnectionError
import com.pelrafen.model.Server
import com.pelrafen.model.cloud.LoginProvider
import java.net.ConnectException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ClientBuilderTest {
    /**
     * In-memory token storage whose fields start at placeholder values, so the test can see which
     * ones the builder wrote.
     */
    private class Tokens : TokenStorage {
        override var accessToken = ""
        override var refreshToken = ""
        override var id = -1L
        override var avatarUrl = ""
        override var loginProvider = LoginProvider.Unknown
        override var username = ""
    }

    /** Connects to a loopback server that answers by path; returns the client or the failure, and the server's requests. */
    private fun connect(
        builder: ClientBuilder = ClientBuilder(),
        answers: Map<String, Reply>
    ): Pair<Result<Client>, List<LoopbackServer.Request>> =
        LoopbackServer { answers[it.path] ?: Reply(404) }.use { loopback ->
            val server = Server.createLocal(7, loopback.url.replace("://", "://root:secret@"))
            // Credentials sit in the URL's user-info part. toList copies the requests before use
            // closes the server.
            runCatching { runBlocking { builder.buildNcheck(server) } } to loopback.requests.toList()
        }

    @Test
    fun productIsDetectedFromTheVersionAnswer() {
        // A JSON version answer yields the first client type, and the version text is stored on
        // the server.
        val (next, _) = connect(answers = mapOf("/product/version" to Reply(200, """{"version":"AxxonNext 4.5.0.123"}""")))
        assertTrue(next.getOrThrow() is AxxonNextClient)
        assertEquals("AxxonNext 4.5.0.123", next.getOrThrow().server.version)

        // Bare version text; the second server kind checks the credentials at once.
        val (intellect, requests) = connect(answers = mapOf(
            "/product/version" to Reply(200, "Intellect 4.11.3", "text/plain"),
            "/secure/configuration/" to Reply(200)
        ))
        assertTrue(intellect.getOrThrow() is IntellectClient)
        // The credential check is a HEAD request carrying Basic authorization.
        assertEquals("HEAD", requests.last().method)
        assertEquals("Basic cm9vdDpzZWNyZXQ=", requests.last().headers["authorization"])

        val (unknown, _) = connect(answers = mapOf("/product/version" to Reply(200, "Other 1.0", "text/plain")))
        // An unknown product fails with a plain ConnectException, not the ConnectionError subtype.
        assertTrue(unknown.exceptionOrNull() is ConnectException && unknown.exceptionOrNull() !is ConnectionError)
    }

    @Test
    fun refusedCredentialsGiveAnAuthError() {
        val (version, _) = connect(answers = mapOf("/product/version" to Reply(401)))
        // A 401 on the version request and a 401 on the credential check both map to reason AUTH.
        assertEquals(ConnectionError.Reason.AUTH, (version.exceptionOrNull() as ConnectionError).reason)

        val (check, _) = connect(answers = mapOf(
            "/product/version" to Reply(200, "Intellect 4.11.3", "text/plain"),
            "/secure/configuration/" to Reply(401)
        ))
        assertEquals(ConnectionError.Reason.AUTH, (check.exceptionOrNull() as ConnectionError).reason)
    }

    @Test
    fun tokenAuthIsUsedFromVersion463On() {
        // Only the token path is shared; each case appends its own version answer.
        val answers = mapOf(
            "/v1/authentication/authenticate_ex2" to Reply(200, """{"token_name":"auth_token","token_value":"T1","expires_at":"20300101T000000"}""")
        )
        val tokens = Tokens()
        val builder = ClientBuilder().apply {
            withTokenStorage(tokens)
            useTokenAuthForDirectConnection(true)
        }
        val (newer, requests) = connect(builder, answers + ("/product/version" to Reply(200, """{"version":"AxxonNext 4.6.3.0"}""")))
        newer.getOrThrow()
        assertEquals("T1", tokens.accessToken)
        assertEquals(7L, tokens.id)
        assertTrue(requests.last().body.contains("\"root\"") && requests.last().body.contains("\"secret\""))

        val older = Tokens()
        val (old, oldRequests) = connect(
            ClientBuilder().apply { withTokenStorage(older); useTokenAuthForDirectConnection(true) },
            answers + ("/product/version" to Reply(200, """{"version":"AxxonNext 4.6.2.9"}"""))
        )
        old.getOrThrow()
        assertEquals("", older.accessToken)
        assertEquals(listOf("/product/version"), oldRequests.map { it.path })
    }

    @Test
    fun connectsFromSeveralThreadsShareOneClient() {
        val builder = ClientBuilder()
        // Nothing is served at this address; the test only compares what connect returns.
        val server = Server.createLocal(7, "http://127.0.0.1:1/")
        // Sixteen coroutines on the IO dispatcher call connect at once, and every result must be
        // equal, so one shared result is handed out for the server.
        val flows = runBlocking(Dispatchers.IO) { List(16) { async { builder.connect(server) } }.awaitAll() }
        assertEquals(1, flows.distinct().size)
    }
}
