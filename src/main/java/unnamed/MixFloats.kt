package unnamed

/** base + (stop - start) * fraction: with base = start, the value [fraction] of the way from start to stop. */
fun mixFloats(stop: Float, start: Float, fraction: Float, base: Float): Float =
    base + (stop - start) * fraction
