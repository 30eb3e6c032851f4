package com.pelrafen.an4.utils.cache

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiskCacheTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val value = "x".repeat(300)

    @Test
    fun theLeastRecentlyUsedEntryIsEvicted() {
        val cache = DiskCache<String>(context, "lru", 1000)
        cache.put("a", value)
        cache.put("b", value)
        cache.put("c", value)
        assertEquals(value, cache["a"])
        cache.put("d", value)
        // each put flushes first, which trims the cache to its size
        cache.put("e", "")

        assertFalse(cache.contains("b"))
        assertTrue(listOf("a", "c", "d", "e").all { cache.contains(it) })
    }

    @Test
    fun oldEntriesAreExpiredOnlyWhenAnAgeIsAsked() {
        val cache = DiskCache<String>(context, "expiry", 1000)
        cache.put("k", value)
        assertEquals(value, cache.getExpired("k", 1, TimeUnit.HOURS))

        val file = File(context.cacheDir, "expiry/${"k".hashCode()}.0")
        assertTrue(file.setLastModified(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2)))
        assertNull(cache.getExpired("k", 1, TimeUnit.HOURS))
        assertEquals(value, cache["k"])

        // the memory layer sees disk entries only after getExpired loaded them
        val disk = DiskCache<String?>(context, "layers", 1000)
        disk.put("k", value)
        val layered = MemoryDiskCache(disk)
        assertNull(layered["k"])
        assertEquals(value, layered.getExpired("k", 3, TimeUnit.HOURS))
        assertEquals(value, layered["k"])
    }
}
