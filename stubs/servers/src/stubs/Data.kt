// Stands in for nothing outside by itself: reads a stand-in server's data file (stubs/servers/data/*.json,
// on the test class path) as a Gson tree.
package stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser

object Data {
    @JvmStatic
    fun load(name: String): JsonObject {
        val stream = Data::class.java.classLoader.getResourceAsStream(name) ?: error("no data file $name on the class path")
        return stream.reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
    }
}
