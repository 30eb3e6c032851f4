// Stands in for the XML answers of the second server kind's action.do commands: archive intervals
// (records) and command results.
package stubs.intellect

object IntellectXml {
    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    /** Recording intervals; [count] is how many the asked span holds (more than listed when max_count cut them). */
    fun records(intervals: List<LongRange>, count: Int): String = buildString {
        append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
        append("<records count=\"").append(count).append("\">\n")
        for (r in intervals)
            append("  <record from=\"").append(Http.time(r.first)).append("\" to=\"").append(Http.time(r.last)).append("\"/>\n")
        append("</records>\n")
    }

    fun result(command: String): String =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response command=\"${esc(command)}\" result=\"OK\"/>\n"
}
