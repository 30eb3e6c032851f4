package com.pelrafen.model

/** Orders of the camera list and the natural name comparison they rest on. */
object Sorting {
    enum class Cameras { Id, Name, Server, Manual }

    private val chunk = Regex("""\d+|\D+""")

    /**
     * Compares names the way people read them: runs of digits as numbers, so "Cam 2" comes before
     * "Cam 10"; other text ignores case. Null and empty names come first.
     */
    @JvmStatic
    fun smartCompareNames(first: String?, second: String?): Int {
        val a = first.orEmpty()
        val b = second.orEmpty()
        val pa = chunk.findAll(a).map { it.value }.toList()
        val pb = chunk.findAll(b).map { it.value }.toList()
        for (i in 0 until minOf(pa.size, pb.size)) {
            val x = pa[i]
            val y = pb[i]
            val c = if (x[0].isDigit() && y[0].isDigit()) {
                val nx = x.trimStart('0')
                val ny = y.trimStart('0')
                if (nx.length != ny.length) nx.length.compareTo(ny.length) else nx.compareTo(ny)
            } else {
                x.compareTo(y, ignoreCase = true)
            }
            if (c != 0) return c
        }
        return pa.size.compareTo(pb.size).takeIf { it != 0 } ?: a.compareTo(b)
    }
}
