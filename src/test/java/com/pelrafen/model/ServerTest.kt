package com.pelrafen.model

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ServerTest {
    @After
    fun resetAliases() = Server.setServerNameAliases(emptyList(), emptyList())

    private fun server(version: String) = Server.createLocal(1, "http://user:pa%20ss@127.0.0.1:8000/web/").also { it.version = version }

    @Test
    fun kindFollowsTheProductNameOfTheVersion() {
        assertEquals(ServerKind.AxxonNext, server("AxxonNext/4.5.0.123").kind)
        assertEquals(ServerKind.Intellect, server("intellect 4.11.3").kind)
        assertEquals(ServerKind.Unknown, server("4.5.0").kind)
        assertEquals(ServerKind.Unknown, server("").kind)
        Server.setServerNameAliases(listOf("Video server"), listOf("Security server"))
        assertEquals(ServerKind.AxxonNext, server("Video server 4.5.0").kind)
        assertEquals(ServerKind.Intellect, server("Security server/4.12.0.1736").kind)
    }

    @Test
    fun versionChecksComparePartByPart() {
        val s = server("AxxonNext 4.6.3")
        assertTrue(s.isVersionGreaterOrEqualTo("4.6.3.0"))
        assertTrue(s.isVersionGreaterOrEqualTo("4.5.10.594"))
        assertFalse(s.isVersionGreaterOrEqualTo("4.6.8.0"))
        assertFalse(s.isVersionGreaterOrEqualTo("4.10"))
        assertFalse(server("AxxonNext").isVersionGreaterOrEqualTo("0.1"))
    }

    @Test
    fun credentialsComeFromTheAddress() {
        val s = server("AxxonNext 4.6.3")
        assertEquals("user", s.username)
        assertEquals("pa ss", s.password)
        assertEquals("user:pa ss", s.userInfo())
        assertTrue(s.canUseTokenAuth())
        assertFalse(server("AxxonNext 4.6.2").canUseTokenAuth())
        assertEquals("", Server.createLocal(2, "127.0.0.1:80").userInfo())
    }
}
