// Stands in for the XML answers of the second server kind's action.do commands: archive intervals
// (records) and command results.
package stubs.intellect

object IntellectXml {
    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    /** Recording intervals; [complete] is false when max_count cut the list short. */
    fun records(intervals: List<LongRange>, complete: Boolean): String = buildString {
        append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
        append("<records count=\"").append(intervals.size).append("\" complete=\"").append(complete).append("\">\n")
        for (r in intervals)
            append("  <record from=\"").append(Http.time(r.first)).append("\" to=\"").append(Http.time(r.last)).append("\"/>\n")
        append("</records>\n")
    }

    fun result(command: String): String =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response command=\"${esc(command)}\" result=\"OK\"/>\n"
}
