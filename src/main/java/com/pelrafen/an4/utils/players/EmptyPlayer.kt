/*
 * A Player that plays nothing. Most calls only log a warning with the method name through Timber,
 * while setSpeakerDesired, stop and destroy do nothing at all. As a singleton object, its
 * properties are plain fields shared by every caller that assigns them.
 */
package com.pelrafen.an4.utils.players

import timber.log.Timber

object EmptyPlayer : Player {

    override var state: Player.State = Player.State.Stopped

    override var liveSourceId: String = ""

    override var archSourceId: String = ""

    /**
     * Nullable per the interface, yet it starts as an empty string rather than null.
     */
    override var archStorageId: String? = ""

    override var keyframes: Boolean = false

    override fun onVideoStart() {
        Timber.w("onVideoStart")
    }

    override fun onError(code: Int, message: String?) {
        Timber.w("onError")
    }

    override fun setTargetFps(fps: Int) {
        Timber.w("setTargetFps")
    }

    override fun setDesiredHeight(size: Int) {
        Timber.w("setDesiredHeight")
    }

    override fun snapshot() {
        Timber.w("snapshot")
    }

    override fun snapshot(time: Long) {
        Timber.w("snapshot")
    }

    override fun snapshots(times: Collection<Long>) {
        Timber.w("Snapshots")
    }

    override fun setSpeakerEnabled(isEnabled: Boolean) {
        Timber.w("setSpeakerEnabled")
    }

    override fun setSpeakerDesired(isEnabled: Boolean) {}

    override fun playLive() {
        Timber.w("playLive")
    }

    override fun playArchive(time: Long, speed: Int) {
        Timber.w("playArchive")
    }

    override fun stop() {
    }

    override fun destroy() {
    }

}
