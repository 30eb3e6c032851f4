/*
 * Loads the bundled JSON app settings once, at construction, and answers feature, URL,
 * version-name, cloud-login and default-screen queries from that parsed copy. Per-server and
 * per-camera settings are read and written through the DAO. When a server has no stored row, the
 * server is fetched from the client provider, and a new row is built from its default screens and
 * saved. Later reads then find that row.
 */
package com.pelrafen.an4.utils.app_settings

import android.content.Context
import com.pelrafen.an4.R
import com.pelrafen.an4.db.CameraSettingEntity
import com.pelrafen.an4.db.ServerSettingEntity
import com.pelrafen.an4.db.ServerSettingsDao
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.model.Server
import com.pelrafen.model.ServerKind
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class Features @Inject constructor(
    val context: Context,
    val prefs: Prefs,
    val settingsDao: ServerSettingsDao,
    val clientProvider: ClientProvider
) {
    private val appSettings: AppSettings
        /**
         * The raw resource is read in full and parsed with Gson on the constructing thread, so a
         * missing resource or bad JSON makes construction throw.
         */
        init {
            val inputStream = context.resources.openRawResource(R.raw.app_settings)
            val appSettingsJson = inputStream.use { String(it.readBytes()) }
            appSettings = Gson().fromJson(appSettingsJson, object : TypeToken<AppSettings>() {}.type)
        }

    fun hasFeature(name: String) = appSettings.features.contains(name)

    fun urls() = appSettings.urls

    fun versionNames() = appSettings.versionNames

    fun canLoginToCloudWith(name: String) = appSettings.auth.contains(name)

    /**
     * TV mode is checked first, so a cloud server in TV mode gets the tv screens. A kind with no
     * matching case gets empty lists.
     */
    fun getDefaultScreens(server: Server, isTV: Boolean = false): Screens {
        return when {
            isTV -> appSettings.screens.tv ?: Screens()
            server.isCloud() -> appSettings.screens.cloud ?: Screens()
            server.kind == ServerKind.AxxonNext -> appSettings.screens.next
            server.kind == ServerKind.Intellect -> appSettings.screens.intl
            else -> Screens()
        }
    }

    suspend operator fun get(serverId: Long): ServerSettingEntity {
        // Returns the stored row if there is one; otherwise it builds defaults and saves them. Any
        // exception while fetching the server gives an empty entity that is not saved.
        return settingsDao.get(serverId) ?: try {
            // Only the first emission of the client flow is used.
            val server = clientProvider.get(serverId).map { it.server }.first()
            initNewServerSettings(server)
        } catch (e: Exception) {
            ServerSettingEntity()
        }
    }

    fun initNewServerSettings(server: Server): ServerSettingEntity {
        val screens = getDefaultScreens(server, prefs.tvMode)
        val settings = ServerSettingEntity(
            id = server.id,
            featuresVisible = screens.visible,
            featuresCut = screens.cut
        )
        settingsDao.put(settings)
        return settings
    }

    fun put(entity: ServerSettingEntity) {
        settingsDao.put(entity)
    }

    fun remove(serverId: Long) {
        settingsDao.delete(serverId)
    }

    /**
     * A missing camera row yields a fresh entity, which is not stored until put is called with it.
     */
    operator fun get(serverId: Long, cameraId: String): CameraSettingEntity {
        return settingsDao.get(serverId, cameraId)
            ?: CameraSettingEntity(serverId = serverId, cameraId = cameraId)
    }

    fun put(entity: CameraSettingEntity) {
        settingsDao.put(entity)
    }

    companion object {
        val CONNECT_DIRECT = "connect_direct"
        val CONNECT_CLOUD = "connect_cloud"
    }
}
