package unnamed

import androidx.annotation.PluralsRes
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * One unit of a spelled-out duration: its length in seconds, the date-format letter that reads its
 * count off a duration taken as a UTC date ("y", "M", "d", "H", "m", "s"), and its plural words.
 */
class DurationUnit(
    val seconds: Long,
    val symbol: String,
    @PluralsRes val pluralRes: Int
) {
    val dateFormat: SimpleDateFormat
        get() = SimpleDateFormat(symbol, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
}
