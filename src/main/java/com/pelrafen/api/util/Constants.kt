/*
 * Holds the client's shared settings: minimum server versions, network timeouts, telemetry action
 * and mode names, push and wear message keys, action strings and retry limits. Many entries are
 * var and so can change at runtime, and later readers see the new value.
 */
package com.pelrafen.api.util

internal object Constants {
    val MinAxxonNextVersion = "3.6.6";
    val MinIntellectVersion = "4.9.0";

    object Timeouts {
        /**
         * The first three delays are in seconds, while tutorStartDelay is in milliseconds.
         */
        var telemetrySessionKeepAlive = 5; // Second
        var serverStatisticsUpdateDelay = 2; // Second
        var rtspRetryDelay = 3; // second
        var tutorStartDelay: Long = 1000 // milliSeconds

        object StreamApi {
            val Connect = 5L
            val Write = 5L
            val Read = 30L
        }
        /**
         * These are const, so they are inlined at compile time, unlike StreamApi's plain vals.
         */
        object RestApi {
            const val Connect = 20L
            const val Write = 10L
            const val Read = 60L
        }
    }

    object Telemetry {
        object Actions {
            var tilt = "tilt";
            var pan = "pan";
            var zoom = "zoom";
            var focus = "focus";
            var iris = "iris";
        }
        object Modes {
            var absolute = "absolute";
            var relative = "relative";
            var continuous = "continuous";
        }
    }

    object Push {
        val serverCloudId = "serverId";
        val serverLocalId = "usp"
        val eventSource = "eventSource";
        val eventType = "eventType";
        val messageId= "messageId"
        val time = "time";
        val serverName = "serverName";
        val cameraName = "cameraName";
        val cameraId = "cameraId"
        /**
         * The quoted T and Z are literal characters, and SSSSSS asks for six fraction digits.
         */
        val timeFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'"
    }

    object Wear {
        object Args {
            /**
             * Wear argument keys are const, so they can be used where compile-time constants are
             * required.
             */
            const val command = "command";
            const val cameraId = "camera_id";
            const val serverId = "server";
            const val time = "time";
            const val rect = "rect";
            const val int0 = "int0";
            const val int1 = "int1";
            const val int2 = "int2";
        }
        enum class GotoCommand {
            GOTO_LIVE,
            GOTO_ARCHIVE,
            GOTO_MAP,
            GOTO_PLAN,
            SEARCH_FACE
        }
    }

    val autoConnectDelaySeconds: Int = 5;
    val actionWearGotoCommand = "com.pelrafen.an.actionWearGotoCommand";
    val actionPushGotoCommand = "com.pelrafen.an.actionPushGotoCommand";
    val extraFpValidated = "extraFpValidated"
    val EVENTS_LIMIT = 5
    /**
     * networkRetryCount is a var, unlike the vals around it, so callers can change it at runtime.
     */
    var networkRetryCount = 3;
}
