package com.pelrafen.model.intellect

import com.pelrafen.model.archive.TimeInterval
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import java.text.ParseException

/**
 * The archive's recorded intervals (XML): `<records count="2"><record from="..." to="..."/>...`.
 * [count] is how many intervals the archive holds in the asked span; fewer [record]s mean the
 * answer was cut at max_count.
 */
@Root(name = "records", strict = false)
class Records(
    @param:Attribute(name = "count", required = false)
    @field:Attribute(name = "count", required = false)
    val count: Int,

    @param:ElementList(entry = "record", inline = true, required = false)
    @field:ElementList(entry = "record", inline = true, required = false)
    val record: List<Record>?
) {

    /** Each record as a UTC interval; a record whose time does not parse is left out. */
    fun intervalsAsTimeIntervals(): MutableList<TimeInterval> =
        record.orEmpty().mapNotNullTo(ArrayList()) {
            try {
                TimeInterval.create(IntellectDateTime(it.from).dateUtc, IntellectDateTime(it.to).dateUtc)
            } catch (e: ParseException) {
                null
            }
        }

    /** True when every interval of the span is listed. */
    fun isComplete(): Boolean = record.orEmpty().size >= count

    @Root(name = "record", strict = false)
    class Record {
        @field:Attribute(name = "from", required = false)
        var from: String = ""

        @field:Attribute(name = "to", required = false)
        var to: String = ""
    }
}
