/*
 * Checks PlaybackManager admission under a limit of two streams and 1000 of bitrate.
 */
package com.pelrafen.an4.utils.players

import com.pelrafen.model.axxonnext.Statistic
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaybackManagerTest {
    private fun stat(bitrate: Long) = Statistic().apply { this.bitrate = bitrate }

    @Test
    fun streamsAreAdmittedWithinTheCountAndBitrateLimits() {
        val manager = PlaybackManager(countLimit = 2, bitrateLimit = 1000)
        // the first stream is admitted whatever its bitrate
        assertTrue(manager.canPlay("big", stat(5000)))
        manager.started("big", stat(5000))
        // Once big has started, neither big again nor another stream is admitted, not even one of
        // bitrate 10.
        assertFalse(manager.canPlay("big", null))
        assertFalse(manager.canPlay("other", stat(10)))

        manager.stopped("big")
        manager.started("a", stat(100))
        assertTrue(manager.canPlay("b", stat(100)))
        manager.started("b", stat(100))
        // With a and b playing, the count of two is reached, so c is refused although 300 stays
        // under 1000.
        assertFalse(manager.canPlay("c", stat(100)))
    }
}
