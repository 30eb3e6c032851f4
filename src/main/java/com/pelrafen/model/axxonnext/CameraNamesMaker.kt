/*
 * Builds display names for video source endpoints, keyed by each endpoint's origin, and has no
 * state between calls. make keeps only map entries whose key equals the endpoint's origin, then
 * groups them by device id, which is the first two slash-separated segments of the origin. When no
 * device has more than one endpoint, each name is the long friendly name. Otherwise endpoints that
 * share a device are told apart by their short name, a 1-based stream number and their long name.
 */
package com.pelrafen.model.axxonnext

/**
 * Формирование отображаемых названий видеопотоков.
 * Если можно не отображать часть строки, ее не отображаем.
 *
 * Объект не имеет состояния и предполагает использование методом make.
 */
object CameraNamesMaker {

    /**
     * Needs exactly three slash-separated pieces after trailing empty pieces are dropped, e.g.
     * "h/dev/s" gives "h/dev". Any other shape throws, and the catch returns the input unchanged.
     */
    private fun getDeviceId(cameraId: String): String {

        var result = cameraId

        try {
            val ss = cameraId.split("/".toRegex()).dropLastWhile { it.isEmpty() }
            if (ss.size != 3) throw Exception()
            result = String.format("%s/%s", ss[0], ss[1])
        } catch(_: Exception){ /*ignore*/ }

        return result
    }

    /**
     * Takes the last dot-separated piece of the device id, e.g. "h/Dev.7/s" gives "Dev.7" and then
     * "7". If splitting leaves nothing, it falls back to vStr.
     */
    fun getDeviceIdNumber(cameraId: String): String {

        val deviceId = getDeviceId(cameraId)
        val vStr = ""

        val ss = deviceId.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
        var result: String = ss.lastOrNull() ?: vStr

        return result
    }

    /**
     * Returns "-" unless the origin has three slash pieces and the third has three colon pieces
     * with an integer in the middle. Example: "h/d/x:0:y" gives "1", because the middle index is
     * shown as 1-based. A non-numeric middle is caught and also yields "-".
     */
    fun getStreamId(cameraId: String): String {

        var result = "-"

        try {
            val ss = cameraId.split("/".toRegex()).dropLastWhile { it.isEmpty() }
            if (ss.size != 3) throw Exception()

            val s = ss[2]
            val ss1 = s.split(":".toRegex()).dropLastWhile { it.isEmpty() }
            if (ss1.size != 3) throw Exception()

            val v = ss1[1].toInt()
            result = (v + 1).toString()
        } catch (_: Exception) { /*ignore*/ }

        return result
    }

    fun make(raw: Map<String, SourceEndpoint>): Map<String, String> {

        val result = HashMap<String, String>()

        val values = ArrayList<SourceEndpoint>()
        // Entries whose key differs from their origin are skipped and get no name at all.
        for (id in raw.keys) {
            val item = raw[id]
            if (item != null && item.origin == id) {
                values.add(item)
            }
        }

        val deviceIds = HashSet<String>()
        val distinctValues = ArrayList<SourceEndpoint>()

        for (sourceEndpoint in values) {
            val id = sourceEndpoint.origin
            val deviceId = getDeviceId(id)
            // HashSet.add returns false for a device id already seen, so distinctValues keeps one
            // endpoint per device.
            if (deviceIds.add(deviceId)) {
                distinctValues.add(sourceEndpoint)
            }
        }
        // Equal sizes mean no device has more than one endpoint, so every endpoint can keep its
        // long name.
        if (distinctValues.size == values.size) {
            values.forEach {
                result[it.origin] = it.friendlyNameLong
            }
            return result
        }

        val byDeviceId = java.util.LinkedHashMap<String, ArrayList<SourceEndpoint>>()
        for (sourceEndpoint in values) {
            val deviceId = getDeviceId(sourceEndpoint.origin)
            byDeviceId.putIfAbsent(deviceId, ArrayList())
            byDeviceId[deviceId]?.add(sourceEndpoint)
        }

        for (deviceId in byDeviceId.keys) {

            byDeviceId[deviceId]?.let { sourceEndpoints ->
                for (sourceEndpoint in sourceEndpoints) {

                    // A device with one endpoint keeps its long name, even when other devices need
                    // the longer format.
                    if (sourceEndpoints.size == 1) {
                        result[sourceEndpoint.origin] = sourceEndpoint.friendlyNameLong
                    } else {
                        val numberOfStream = getStreamId(sourceEndpoint.origin)
                        // Example: short name "Cam", stream "2" and long name "Gate" give "Cam
                        // (2), Gate".
                        val details = String.format(
                            "%s (%s), %s",
                            sourceEndpoint.friendlyNameShort,
                            numberOfStream,
                            sourceEndpoint.friendlyNameLong
                        )
                        result[sourceEndpoint.origin] = details
                    }
                }
            }
        }

        return result
    }
}
