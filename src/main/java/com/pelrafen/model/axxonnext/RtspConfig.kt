/*
 * Holds an RTSP description, path and port, with the port kept as a string defaulting to "0".
 */
package com.pelrafen.model.axxonnext

data class RtspConfig(
	val description: String = "",
	val path: String = "",
	val port: String = "0"
)
