/*
 * Reads a geographic location from a name that carries a bracketed number list such as "Gate
 * [55.7, 37.6, 90]", and can strip that list from the name. parse takes the first number as
 * latitude, the second as longitude and the third as angle. A latitude or longitude out of range
 * becomes 0.0, and the angle is wrapped into [0, 360).
 */
package com.pelrafen.api.util

import com.pelrafen.model.Location
import java.util.regex.Pattern

class LocationParser {

    /**
     * Only the first bracketed list is removed and surrounding spaces stay, so "Gate [1,2]"
     * becomes "Gate ".
     */
    fun cleanName(rawName: String): String {
        var name = rawName
        val matcher = patternCoords.matcher(name)
        if (matcher.find()) {
            val coords = matcher.group()
            name = name.replace(coords, "")
        }
        return name
    }

    fun parse(rawName: String): Location {
        var location = Location()
        val matcher = patternCoords.matcher(rawName)
        if (matcher.find()) {
            // Coordinates
            val coords = rawName.substring(matcher.start(), matcher.end())
            var matcherDecimal = patternDecimal.matcher(coords)
            if (matcherDecimal.find()) {
                // Latitude
                val rawLatitude = matcherDecimal.group()
                val decLatitude = rawLatitude.toDouble()
                if (decLatitude < -90 || decLatitude > 90) {
                    location.latitude = 0.0
                } else {
                    location.latitude = decLatitude
                }
            }
            if (matcherDecimal.find()) {
                // Longitude
                val rawLongitude = matcherDecimal.group()
                val decLongitude = rawLongitude.toDouble()
                if (decLongitude < -180 || decLongitude > 180) {
                    location.longitude = 0.0
                } else {
                    location.longitude = decLongitude
                }
            }
            // The coordinate pattern guarantees at least two numbers, so end() is the longitude's
            // end. The region also stops before the closing bracket. For example, "[10, 20, 370]"
            // yields 370.
            matcherDecimal = patternDecimal.matcher(coords).region(matcherDecimal.end(), coords.length - 1)
            if (matcherDecimal.find()) {
                // Angle
                var rawAngle = matcherDecimal.group()
                // Normalize to [0, 360)
                var decAngle = rawAngle.toDouble()
                // For example, -90 becomes 270 and 725 becomes 5.
                while (decAngle < 0) {
                    decAngle += 360.0
                }
                while (decAngle >= 360) {
                    decAngle -= 360.0
                }
                location.angle = decAngle
            }
        }
        return location
    }

    companion object {

        /**
         * Matches a bracket holding two or more comma-separated decimals, each optionally
         * negative. A leading plus sign or an exponent prevents a match.
         */
        private const val rxpCoords = "\\[\\s*-?\\d+(\\.\\d+)?,\\s*-?\\d+(\\.\\d+)?(,\\s*-?\\d+(\\.\\d+)?)*\\s*\\]"
        private const val rxpDecimal = "-?\\d+(\\.\\d+)?"

        private val patternCoords = Pattern.compile(rxpCoords)
        private val patternDecimal = Pattern.compile(rxpDecimal)

    }
}
