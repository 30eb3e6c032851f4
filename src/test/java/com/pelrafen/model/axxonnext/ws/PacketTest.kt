package com.pelrafen.model.axxonnext.ws

import okio.ByteString.Companion.decodeHex
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PacketTest {
    @Test
    fun readsHeaderAndPayload() {
        // id length 3, "abc", time 0x0102030405060708, kind 1 (subtitles), payload "hi"
        val packet = Packet.parse("0003616263010203040506070801".decodeHex() + "hi".encodeUtf8())
        assertEquals("abc", packet.streamId)
        assertEquals(0x0102030405060708L, packet.time)
        assertTrue(packet.isSubtitles)
        assertEquals("hi", packet.payload.utf8())
    }

    @Test
    fun writesWhatItReads() {
        val packet = Packet("6f1c-stream", 1_700_000_000_123L, false, "ffd8ffe0".decodeHex())
        val again = Packet.parse(packet.toByteString())
        assertEquals(packet.streamId, again.streamId)
        assertEquals(packet.time, again.time)
        assertEquals(packet.isSubtitles, again.isSubtitles)
        assertEquals(packet.payload, again.payload)
    }

    @Test(expected = IllegalArgumentException::class)
    fun rejectsTruncatedHeader() {
        Packet.parse("000a6162".decodeHex())
    }
}

private operator fun okio.ByteString.plus(other: okio.ByteString) =
    okio.Buffer().write(this).write(other).readByteString()
