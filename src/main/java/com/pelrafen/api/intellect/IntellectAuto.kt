/*
 * Builds AutoEvent objects from XML messages with one shared DOM parser, while the event flow
 * itself completes without emitting anything.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.util.Base64
import com.pelrafen.model.AutoEvent
import com.pelrafen.model.intellect.Entity

import java.io.StringReader

import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import okhttp3.HttpUrl

import org.xml.sax.InputSource

class IntellectAuto(
        httpUrl: HttpUrl,
        private val objects: List<Entity>
) {

    private val autoPort = 35555
    /**
     * A single DocumentBuilder is shared, and DocumentBuilder is not thread-safe, so parse calls
     * must not overlap.
     */
    private val dBuilder: DocumentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder()

    fun events(): Flow<AutoEvent> = flow {
        // Completes without emitting any event.
    }

    /**
     * Reads every field from attributes on the root element. A missing attribute makes
     * getNamedItem return null and the nodeValue access throw, and a non-numeric confidence throws
     * NumberFormatException.
     */
    private fun parse(raw: String): AutoEvent {
        val doc = dBuilder.parse(InputSource(StringReader(raw)))
        // Merging adjacent text nodes lets firstChild hold the whole image text.
        doc.documentElement.normalize()
        val root = doc.documentElement
        val attr = root.attributes
        val auto = AutoEvent()
        auto.cameraId = attr.getNamedItem("cam-id").nodeValue
        auto.confidence = attr.getNamedItem("confidence").nodeValue.toInt()
        auto.time = attr.getNamedItem("time").nodeValue
        auto.direction = attr.getNamedItem("direction").nodeValue
        auto.plate = attr.getNamedItem("plate").nodeValue
        auto.plate_mask = attr.getNamedItem("plate_mask").nodeValue
        auto.version = attr.getNamedItem("version").nodeValue
        // The root's text content is trimmed of surrounding whitespace before it is decoded into
        // image bytes.
        auto.imageBytes = Base64.decode(root.firstChild.nodeValue.trim(), 0)
        return auto
    }

}
