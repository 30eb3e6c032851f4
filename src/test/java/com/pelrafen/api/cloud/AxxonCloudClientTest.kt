package com.pelrafen.api.cloud

import com.google.gson.JsonParser
import com.pelrafen.api.LoopbackServer
import com.pelrafen.api.LoopbackServer.Reply
import com.pelrafen.api.util.ApiServiceFactory
import com.pelrafen.model.cloud.LoginProvider
import com.pelrafen.model.cloud.OtpVerifyEmail
import com.pelrafen.model.cloud.OtpVerifyMS
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AxxonCloudClientTest {
    private fun <T> withClient(answer: (LoopbackServer.Request) -> Reply, block: suspend (AxxonCloudClient, LoopbackServer) -> T): T =
        LoopbackServer(answer).use { loopback ->
            val client = AxxonCloudClient(ApiServiceFactory().withUserAgent("test"), loopback.url)
            client.tokenStorage = client.MemoryTokenStorage()
            runBlocking { block(client, loopback) }
        }

    private fun tokens(at: String, rt: String) = Reply(200, """{"statusCode":200,"resultObject":{"accessToken":"$at","refreshToken":"$rt"}}""")

    @Test
    fun signInStoresTheTokensUnlessACodeIsAsked() = withClient({
        when (it.path) {
            "/api/v3/ac-backend/users/login" ->
                if (it.body.contains("otp@example.org")) Reply(200, """{"statusCode":200,"resultObject":{"needOTPCheck":true}}""")
                else tokens("A1", "R1")
            "/api/v3/ac-backend/users/otp/verify" -> tokens("A2", "R2")
            "/api/v3/ac-backend/users/totp" -> tokens("A3", "R3")
            "/api/v3/ac-backend/domains" -> Reply(200, """{"resultObject":[
                {"id":5,"name":"Office","publicURL":"//vmscloud.local/5/","isVisible":true},
                {"id":6,"name":"Hidden","publicURL":"//vmscloud.local/6/","isVisible":false}]}""")
            else -> Reply(404)
        }
    }) { client, loopback ->
        val login = client.user().login("user@example.org", "pw")
        assertEquals(LoginProvider.AxxonNet, login.loginProvider)
        assertEquals("A1" to "R1", client.tokenStorage.accessToken to client.tokenStorage.refreshToken)
        val body = JsonParser.parseString(loopback.requests.last().body).asJsonObject
        assertEquals("user@example.org" to "pw", body["email"].asString to body["password"].asString)

        val servers = client.domains().servers()
        assertEquals("Bearer A1", loopback.requests.last().headers["authorization"])
        assertEquals(mapOf("page[limit]" to "200", "page[offset]" to "0", "bundle" to "test"), loopback.requests.last().params)
        assertEquals(listOf(5L to "Office"), servers.map { it.id to it.name })
        assertEquals("127.0.0.1", servers.single().url!!.host)

        val asked = runCatching { client.user().login("otp@example.org", "pw") }.exceptionOrNull()
        assertTrue((asked as IAxxonCloudClient.User.OtpRequestException).loginResponse.needOTPCheck)
        assertEquals("A1", client.tokenStorage.accessToken)

        client.user().otpVerify(OtpVerifyEmail("otp@example.org", "123456"))
        assertEquals("POST", loopback.requests.last().method)
        assertEquals("""{"email":"otp@example.org","code":"123456"}""", loopback.requests.last().body)
        assertEquals("A2", client.tokenStorage.accessToken)
        client.user().otpVerify(OtpVerifyMS("otp@example.org", "654321"))
        assertEquals("PATCH", loopback.requests.last().method)
        assertEquals("A3" to "R3", client.tokenStorage.accessToken to client.tokenStorage.refreshToken)
    }

    @Test
    fun domainTokenAnswersAndProbesTheSession() {
        withClient({ Reply(200, """{"statusCode":200,"resultObject":{"token":"join-me"}}""") }) { client, _ ->
            assertEquals("join-me", client.domains().domainAddToken())
            assertTrue(client.checkAuthorisation())
        }
        withClient({ Reply(200, """{"statusCode":403,"description":"no rights"}""") }) { client, _ ->
            assertEquals("no rights", runCatching { client.domains().domainAddToken() }.exceptionOrNull()!!.message)
        }
        withClient({ Reply(401) }) { client, _ -> assertFalse(client.checkAuthorisation()) }
    }

    @Test
    fun dashboardsAreReadAndTheirQueriesSentBack() = withClient({
        when (it.path) {
            "/api/v1/ad-backend/userInfo" -> Reply(200, """{"userId":"u1"}""")
            "/api/v1/ad-backend/users/u1/dashboards" -> Reply(200, DASHBOARDS)
            "/api/v2/ad-query/query" -> Reply(200, """{"result":[{"count":"3"}]}""")
            else -> Reply(404)
        }
    }) { client, loopback ->
        val dashboard = client.dashboards().dashboards()!!.single()
        assertEquals(listOf("/api/v1/ad-backend/userInfo", "/api/v1/ad-backend/users/u1/dashboards"), loopback.requests.map { it.path })
        val widget = dashboard.widgets.single()
        with(widget.visualization) {
            assertEquals(0.01, decimalPoints!!, 0.0)
            assertEquals(5.0, initial, 0.0)
            assertEquals(listOf("camera"), fields)
            assertTrue(dialog!!.widgets.single().visualization.forbidNegativeValues)
        }
        assertEquals(listOf(listOf("1", "2"), listOf("motion")), widget.query.filter!!.clauses!!.map { it.value })
        assertEquals(listOf("3"), dashboard.commonFilterValue!!.quickFilters!!["q1"]!!.value)

        val result = client.dashboards().query(widget.query)!!
        assertEquals(listOf(mapOf("count" to "3")), result.result)
        val sent = JsonParser.parseString(loopback.requests.last().body).asJsonObject
        val clauses = sent["filter"].asJsonObject["clauses"].asJsonArray
        assertTrue(clauses[0].asJsonObject["value"].isJsonArray)
        assertEquals("motion", clauses[1].asJsonObject["value"].asString)
        assertEquals("""[{"field":"time","direction":"desc"}]""", sent["orderBy"].toString())
        assertEquals("count", sent["fields"].asJsonArray[0].asJsonObject["aggregationFunc"].asString)
    }

    private companion object {
        const val DASHBOARDS = """[{"id":"d1","title":"Traffic","tags":"a,b",
            "widgets":[{"id":"w1","widget":"Counter",
                "query":{"table":"events","fields":[{"field":"id","aggregationFunc":"count"}],
                    "filter":{"clauses":[{"field":"camera","op":"in","value":["1","2"]},{"field":"type","op":"eq","value":"motion"}],
                        "period":{"type":"today"}},
                    "orderBy":[{"field":"time","direction":"desc"}]},
                "visualization":{"decimalPoints":"0.01","initial":5,"fields":"camera",
                    "dialog":{"id":"d2","widgets":[{"id":"w2","visualization":{"forbidNegativeValues":"true"}}]}},
                "style":{"background":"#112233"}}],
            "commonFilterValue":{"quickFilters":{"q1":{"id":"q1","field":"camera","op":"eq","value":"3","title":"Gate"}},"periods":["today"]}}]"""
    }
}
