/*
 * The view model behind the main screen and profile panel. It tracks the current connection, which
 * is either a cloud account with its domains or a direct server connection. It builds the bottom
 * navbar and the profile menu from per-server settings, and keeps the events channel and the badge
 * counters running. Connection switches go through changeCloudAccount, loadCloudDomains and
 * changeCloudDomain, or through changeDirectAccount, and all of them store their job in the shared
 * connecting field. onConnected merges the server's default screens into the saved settings,
 * rebuilds the menus and opens the events channel. In menu edit mode, the profile list holds
 * Visible, Cut and Hidden header markers; dragging reorders it, and setEditMode(false) splits it
 * back into three saved route lists.
 */
package com.pelrafen.an4.ui.main

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.nsd.NsdServiceInfo
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.App
import com.pelrafen.an4.db.DBTokenStorageCloud
import com.pelrafen.an4.db.RoomDB
import com.pelrafen.an4.db.ServerSettingEntity
import com.pelrafen.an4.ui.login.ConnectionData
import com.pelrafen.an4.ui.utils.Header
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.ViewModelBase
import com.pelrafen.an4.utils.BadgesCounter
import com.pelrafen.an4.utils.ConfigImporter
import com.pelrafen.an4.utils.InAppUpdateManager
import com.pelrafen.an4.utils.NSDmanager
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.ShortcutsManager
import com.pelrafen.an4.utils.app_settings.Features
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.an4.utils.network.Connectivity
import com.pelrafen.an4.utils.toServerEntity
import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.util.flatten
import com.pelrafen.model.IgnoredEventTypes
import com.pelrafen.model.Server
import com.pelrafen.model.ServerKind
import com.pelrafen.model.axxonnext.events.Alert
import com.pelrafen.model.axxonnext.events.AlertStateWS
import com.pelrafen.model.axxonnext.events.AxxonNextDetectorEvent
import com.pelrafen.model.axxonnext.permissions.GlobalPermissions
import com.pelrafen.model.cloud.LoginProvider
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import com.bumble.appyx.components.backstack.operation.newRoot
import com.bumble.appyx.components.backstack.operation.push
import com.google.gson.Gson
import java.io.InputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import timber.log.Timber

/**
 * Every state change copies the current MainState into _state. The Apply... helper objects receive
 * this model, so they can reach the members marked internal.
 */
class MainModel @Inject constructor(
    private val cloudClient: IAxxonCloudClient,
    internal val clientProvider: ClientProvider,
    internal val features: Features,
    internal val prefs: Prefs,
    internal val db: RoomDB,
    private val configImporter: ConfigImporter,
    private val connectivity: Connectivity,
    private val nsdManager: NSDmanager,
    private val badgesCounter: BadgesCounter,
    internal val shortcutsManager: ShortcutsManager,
    private val inAppUpdateManager: InAppUpdateManager,
    private val analytics: Analytics,
) : ViewModelBase<MainState>() {

    /**
     * Set by onConnected and never reset here. It stops onLifecycleStart from opening the events
     * channel before any client has connected.
     */
    private var hasConnected = false

    /**
     * Starts as an empty entity for the saved server id. onConnected replaces it with the merged
     * settings, and setEditMode replaces it with the user's layout. cancelEditMode rebuilds the
     * menu from it.
     */
    internal var serverSettings: ServerSettingEntity = ServerSettingEntity(prefs.serverId)

    /**
     * These start as placeholder Jobs so that cancel() is always safe, even before any real flow
     * has been launched.
     */
    private var connecting: Job = Job()
    /**
     * Keeps the events-channel connection open. connectEventsChannel and onLifecycleStop cancel
     * it.
     */
    private var eventsChannelConnection: Job = Job()
    /**
     * Collects the incoming events and feeds them to the alerts API and the badge counters.
     */
    private var eventsChannelListening: Job = Job()
    private var eventsChannelListening2: Job = Job()

    /**
     * A Compose snapshot list, so the UI recomposes on each change. It holds at most four screens
     * plus Profile, and is changed on the main thread.
     */
    val menuItemsInNavbar = mutableStateListOf<NavTarget>()
    /**
     * In normal mode this holds the items shown in the profile panel. In edit mode it holds the
     * whole layout, including the Header markers.
     */
    val menuItemsInProfile = mutableStateListOf<NavTarget>()

    /**
     * Read once, when the model is created.
     */
    internal val usePermissions = prefs.usePermissions

    /**
     * Does nothing until a value is assigned from inside this module.
     */
    var retryAction: () -> Unit = {}
        internal set

    init {
        Timber.i("INIT cold")
        // The fresh state must exist first, because every later update copies state.value.
        _state.setValue(MainState())

        connectivity.flow
            .onEach { hasConnection ->
                Timber.w("has connection: $hasConnection")
                // Each connectivity emission records the flag in the state.
                _state.setValue(state.value?.copy(
                    hasConnection = hasConnection,
                ))

                // Losing the network stops the events channel. Regaining it reconnects the
                // channel, but only after a first successful connection.
                if (hasConnection) onLifecycleStart() else onLifecycleStop()
            }
            .launchIn(viewModelScope)

        // Updates are dropped while the edit layout is shown. They are also dropped when the state
        // is null, because null == false is false.
        badgesCounter.updates
            .filter { state.value?.isEditMode == false }
            .onEach { applyBadges() }
            .launchIn(viewModelScope)
    }

    /**
     * replaceAll keeps each position and swaps in a copy that carries the new badge.
     */
    private fun applyBadges() {
        menuItemsInNavbar.replaceAll { applyBadgeToItem(it) }
        menuItemsInProfile.replaceAll { applyBadgeToItem(it) }
    }

    /**
     * Events and Alerts take their count from the counter, keyed by route. Profile shows 1 while
     * an app update is available. Headers and other items pass through unchanged.
     */
    private fun applyBadgeToItem(item: NavTarget): NavTarget =
        when (item) {
            is NavTarget.Events -> item.copy(
                badge = badgesCounter.get(item.route),
            )
            is NavTarget.Alerts -> item.copy(
                badge = badgesCounter.get(item.route),
            )
            is NavTarget.Profile -> item.copy(
                badge = if (prefs.isUpdateAvailable) 1 else 0,
            )
            else -> item
        }

    /**
     * In normal mode this resolves the three saved route lists into screens and sets access on
     * them. In edit mode it lays out the full list with headers for dragging.
     */
    internal fun buildMenu(serverSettings: ServerSettingEntity, isEditMode: Boolean = false, serverId: Long) {

        if (!isEditMode) {

            // Access comes from the permissions map: only the exact strings "true" or "false"
            // decide it, and a missing key or any other value gives true. For example, "false"
            // gives false, while "FALSE" is not a strict Boolean, so it gives true.
            val itemList = filterScreenItems(serverSettings.featuresVisible, serverId)
            itemList.forEach { item ->
                item.access = serverSettings.permissions[item.route]?.toBooleanStrictOrNull() ?: true
            }
            val itemsNavbar = filterScreenItems(serverSettings.featuresCut, serverId)
            itemsNavbar.forEach { item ->
                item.access = serverSettings.permissions[item.route]?.toBooleanStrictOrNull() ?: true
            }
            val itemsHidden = filterScreenItems(serverSettings.featuresHidden, serverId)
            itemsHidden.forEach { item ->
                item.access = serverSettings.permissions[item.route]?.toBooleanStrictOrNull() ?: true
            }

            // This clear is queued on the main thread before the additions below, so the old items
            // are gone before the new ones arrive.
            clearMenu()

            // Pinned shortcuts are checked against every known screen. Dynamic shortcuts are
            // rebuilt from the visible screens only.
            shortcutsManager.syncPinnedShortcuts(itemList + itemsNavbar + itemsHidden)
            shortcutsManager.removeShortcuts()
            shortcutsManager.syncDynamicShortcuts(itemList)

            // Runs on Main because onConnected calls this method from an IO coroutine, and the UI
            // reads these lists.
            viewModelScope.launch(Dispatchers.Main) {
                // The panel gets the cut items. The navbar gets the first four visible screens
                // plus Profile; with six visible screens, the fifth and sixth are added to neither
                // list here.
                menuItemsInProfile.addAll(itemsNavbar)
                menuItemsInNavbar.addAll(itemList.take(4))
                menuItemsInNavbar.add(NavTarget.Profile())
            }

            Timber.d("Building menu: itemsList:${itemsNavbar.size}, itemsNavbar:${itemList.size}")
        } else {
            Timber.d("Building menu for edit mode")

            // The order is Visible header, visible screens, Cut header, cut screens, Hidden
            // header, hidden screens. dragNavItemEnd, showFakeItemsOnNavbar and setEditMode all
            // rely on this order.
            val items = mutableListOf<NavTarget>()
            items.add(Header.Visible)
            val visible = filterScreenItems(serverSettings.featuresVisible, serverId)
            items.addAll(visible)
            items.add(Header.Cut)
            items.addAll(filterScreenItems(serverSettings.featuresCut, serverId))
            items.add(Header.Hidden)
            items.addAll(filterScreenItems(serverSettings.featuresHidden, serverId))

            viewModelScope.launch(Dispatchers.Main) {
                menuItemsInProfile.clear()
                menuItemsInProfile.addAll(items)

                menuItemsInNavbar.clear()
                // The navbar previews the visible section while the user edits.
                menuItemsInNavbar.addAll(visible.take(4))
                menuItemsInNavbar.add(NavTarget.Profile())

                // The edit flag is raised only after both lists are filled.
                _state.setValue(
                    state.value?.copy(
                        isEditMode = true,
                    )
                )
            }
        }
    }

    /**
     * Keys are the screens' routes, plus plain keys for permissions that are not screens. Values
     * are string forms, which buildMenu reads with toBooleanStrictOrNull. The video entry stores
     * the value's name instead of toString.
     */
    private fun buildPermissionsMap(permissions: GlobalPermissions): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map[NavTarget.Alerts().route] = permissions.alerts.toString()
        map[NavTarget.Map().route] = permissions.maps.toString()
        map[NavTarget.Actions().route] = permissions.macros.toString()
        map[NavTarget.Bookmarks().route] = permissions.bookmarks.toString()
        map[NavTarget.Vmda().route] = permissions.vmda.toString()
        map[NavTarget.Audit().route] = permissions.audit.toString()
        map["video"] = permissions.video.name
        map["ptz"] = permissions.ptz.toString()
        map["export"] = permissions.export.toString()
        map["ptzEditPresets"] = permissions.ptzEditPresets.toString()
        map["layout"] = permissions.layouts.toString()
        return map
    }

    internal fun clearBackstack() {
        Timber.d("clear backstack")
        // Does nothing when App.backstack is null.
        App.backstack?.newRoot(NavTarget.Profile())
    }

    /**
     * Also leaves edit mode. It runs on Main for the same reason as buildMenu's list updates.
     */
    internal fun clearMenu() {
        viewModelScope.launch(Dispatchers.Main) {
            menuItemsInProfile.clear()
            menuItemsInNavbar.clear()
            _state.setValue(
                state.value?.copy(
                    isEditMode = false,
                )
            )
        }
    }

    /**
     * With no client given, the provider's last client is used. Two separate collections are
     * started: one keeps the channel connection open and the other listens for events.
     */
    private fun connectEventsChannel(client: Client? = null) {
        // When this preference is set, neither job is started and the existing jobs are left as
        // they are.
        if (prefs.disableEventsChannel) return

        val clientFlow = if (client != null) {
            flow { emit(client) }
        } else {
            clientProvider.getLast()
        }

        // The previous job is cancelled before being replaced, so repeated reconnects do not stack
        // connections.
        eventsChannelConnection.cancel()
        // This runs in a new MainScope rather than viewModelScope. Only cancelling the stored job
        // stops it; clearing the view model does not.
        eventsChannelConnection = clientFlow
            .mapNotNull { it.events().eventsChannel() }
            .flatMapConcat { channel -> channel.connection() }
            .flowOn(Dispatchers.IO)
            .onEach { }
            .onCompletion { }
            .catch { error ->
                Timber.w(error, "error receive event channel message")
            }
            .launchIn(MainScope())

        eventsChannelListening.cancel()
        // This is tied to viewModelScope, so it ends with the model.
        eventsChannelListening = clientFlow
            .flatMapConcat { client ->
                client.events().eventsChannel()
                    .listen()
                    .onEach {
                        // Each event goes to the alerts API first, then to the badge counters.
                        client.alerts()?.onEventReceived(it)
                        countEvent(it, client.alerts())
                    }
            }
            .catch { error ->
                Timber.w(error, "error listen event channel")
            }
            .launchIn(viewModelScope)
    }

    /**
     * A detector event adds one to the Events badge unless its type is in the ignored counter set.
     * An Alert or AlertStateWS event replaces the Alerts badge with a fresh count from the server.
     */
    internal fun countEvent(event: BaseEvent, alerts: ClientApi.Alerts?) {
        if (event is AxxonNextDetectorEvent) {
            if (!IgnoredEventTypes.counter.contains(event.type)) {
                badgesCounter.inc(NavTarget.Events().route)
            }
        } else if ((event is Alert || event is AlertStateWS) && alerts != null) {
            // runBlocking holds the calling thread until the server returns the count.
            val count = runBlocking { alerts.count() }
            badgesCounter.set(NavTarget.Alerts().route, count)
        }
    }

    /**
     * Unknown routes are dropped, and the output keeps the order of the input. Duplicate routes
     * resolve to the same item twice.
     */
    private fun filterScreenItems(itemsList: List<String>, serverId: Long = prefs.serverId): List<NavTarget> {
        val list = mutableListOf<NavTarget>()
        itemsList.forEach { route ->
            NavTarget.menu_items.find { route == it.route }?.let {
                list.add(it)
            }
        }
        list.forEach { item -> item.serverId = serverId }
        return list.toList()
    }

    /**
     * The version is split on slashes and spaces and joined back with spaces. For example, "A/B C"
     * becomes ["A","B","C"] and then "A B C", and a null version becomes "unknown".
     */
    internal fun getVersionForDisplay(server: Server): String {
        val version = (server.version ?: "unknown").replace("/", " ").split(" ").toMutableList()
        // split always returns at least one element, so this check passes whenever the feature is
        // on. The first token is then replaced by the first configured name for the server kind,
        // if one exists.
        if (version.lastIndex >= 0 && features.hasFeature("replace_server_version"))
            when (server.kind) {
                ServerKind.AxxonNext -> version[0] = features.versionNames().axxonnext.firstOrNull() ?: version[0]
                ServerKind.Intellect -> version[0] = features.versionNames().intellect.firstOrNull() ?: version[0]
                else -> { }
            }
        return version.joinToString(separator = " ")
    }

    /**
     * -1 is the value that valid treats as "no connection".
     */
    private fun invalid(serverId: Long) = !valid(serverId)

    /**
     * Opens the stream on IO, retries up to three times if that fails, decodes it and passes the
     * bitmap on. If every attempt fails, the error is logged and onSuccess is not called.
     */
    private fun loadBitmap(
        source: suspend () -> InputStream?,
        onSuccess: (Bitmap) -> Unit,
    ) {
        flow {
            emit(source())
        }
            .flowOn(Dispatchers.IO)
            .retry(3)
            .map { stream ->
                stream.use { BitmapFactory.decodeStream(it) }
            }
            .onEach { onSuccess(it) }
            .catch { error ->
                Timber.e(error, "load server logo")
            }
            .launchIn(viewModelScope)
    }

    private fun loadCloudFavicon(avatarUrl: String) {
        // Does nothing if a bitmap is already shown or an icon URL is already set. This keeps
        // repeated account refreshes from reloading the icon.
        if (state.value?.accountIcon == null) {
            if (!state.value?.accountIconUrl.isNullOrEmpty()) return

            // A non-empty avatar URL is handed to the UI as it is. Otherwise the cloud service's
            // favicon is downloaded.
            if (avatarUrl.isNotEmpty()) {
                _state.setValue(
                    state.value?.copy(
                        accountIconUrl = avatarUrl,
                    )
                )
            } else {
                loadBitmap({ cloudClient.favicon() }) { bitmap ->
                    _state.setValue(
                        state.value?.copy(
                            accountIcon = bitmap,
                        )
                    )
                }
            }
        }
    }

    /**
     * Uses the same client favicon as loadServerFavicon, but stores it as the domain icon instead
     * of the account icon.
     */
    internal fun loadDomainFavicon(client: Client) {
        loadBitmap({ client.favicon() }) { bitmap ->
            _state.setValue(
                state.value?.copy(
                    domainIcon = bitmap,
                )
            )
        }
    }

    internal fun loadServerFavicon(client: Client) {
        loadBitmap({ client.favicon() }) { bitmap ->
            _state.setValue(
                state.value?.copy(
                    accountIcon = bitmap,
                )
            )
        }
    }

    internal fun onConnected(client: Client, permissions: GlobalPermissions, goStartRoute: Boolean = false) {
        Timber.d("onConnected, goStartRoute=$goStartRoute")
        // Set before the coroutine starts, so a connectivity return in the meantime already
        // reconnects the channel.
        hasConnected = true
        viewModelScope.launch(Dispatchers.IO) {
            // The stored settings for this server are merged with the default screens, and the
            // permissions map is added. processChanges reads the database synchronously, which is
            // why this block runs on IO.
            serverSettings = processChanges(features.get(client.server.id)).copy(
                permissions = buildPermissionsMap(permissions),
            )
            features.put(serverSettings)
            if (goStartRoute) {
                badgesCounter.clear()
            }
            // Keeps the current edit mode. The `!!` throws if the state is null.
            buildMenu(serverSettings, _state.value!!.isEditMode, client.server.id)
            if (goStartRoute) {
                // Backstack changes are made on the main thread.
                viewModelScope.launch(Dispatchers.Main) {
                    clearBackstack()
                    pushStartRoute()
                }
            }
            // The channel is opened with this client, not the provider's last one.
            connectEventsChannel(client)
        }
    }

    // merges the default screens of the server into the saved menu lists
    private fun processChanges(serverSettingEntity: ServerSettingEntity): ServerSettingEntity {
        // The connection is looked up by the saved server id, not by the entity's server. If there
        // is no row, or the Server cannot be built, there are no defaults and the entity is
        // returned unchanged.
        val connection = db.servers().getSync(prefs.serverId)
        val defaultScreens = if (connection != null) {
            val server = try {
                Server(connection.id, connection.url.toHttpUrlOrNull(), connection.name, connection.origin).apply {
                    version = connection.version
                }
            } catch (e: Exception) {
                null
            }
            // The default screens depend on the server and on TV mode.
            server?.let { features.getDefaultScreens(it, prefs.tvMode)?.asList() } ?: emptyList()
        } else {
            emptyList()
        }
        if (defaultScreens.isEmpty()) return serverSettingEntity

        // New items are default routes found in none of the three lists, and they are appended to
        // the cut section. For example, with defaults [a,b,c], visible [a] and cut [b], c is new
        // and cut becomes [b,c].
        val newItems = defaultScreens.toMutableList().apply {
            removeAll(serverSettingEntity.featuresVisible)
            removeAll(serverSettingEntity.featuresCut)
            removeAll(serverSettingEntity.featuresHidden)
        }.filter { it.isNotEmpty() }

        var entity = serverSettingEntity
        if (newItems.isNotEmpty()) {
            Timber.i("feix detected new menu items in default configuration: $newItems")
            entity = serverSettingEntity.copy(
                featuresCut = serverSettingEntity.featuresCut.toMutableList().apply { addAll(newItems) },
            )
            // Each change is saved at once, so a failure in a later step still leaves this one
            // persisted.
            features.put(entity)
        }

        // Obsolete items are saved routes that are no longer among the defaults. For example,
        // visible [a,x] with defaults [a,b] drops x from all three lists.
        val obsoleteItems = ArrayList<String>().apply {
            addAll(entity.featuresVisible)
            addAll(entity.featuresCut)
            addAll(entity.featuresHidden)
            removeAll(defaultScreens)
        }.filter { it.isNotEmpty() }

        if (obsoleteItems.isNotEmpty()) {
            Timber.i("feix detected obsolete menu items in default configuration: $obsoleteItems")
            entity = entity.copy(
                featuresVisible = entity.featuresVisible.toMutableList().apply { removeAll(obsoleteItems) },
                featuresCut = entity.featuresCut.toMutableList().apply { removeAll(obsoleteItems) },
                featuresHidden = entity.featuresHidden.toMutableList().apply { removeAll(obsoleteItems) },
            )
            features.put(entity)
        }
        return entity
    }

    internal fun showAccounts() {
        // The list is emptied first, so the dialog does not show stale rows while the database is
        // read.
        _state.setValue(
            state.value?.copy(
                accounts = mutableStateListOf(),
            )
        )

        flow {
            // Cloud accounts are emitted first. A row is checked when its id is the current cloud
            // account.
            emit(db.accounts().get().map { account ->
                MainState.ListItem(
                    id = account.id,
                    title = account.username,
                    subtitle = account.url,
                    isCloudAccount = true,
                    isChecked = prefs.cloudAccountId == account.id,
                )
            })
            // Only connections with LOCAL origin appear; cloud domains are left out. The subtitle
            // is the user name in the URL, or "" if the URL cannot be parsed.
            emit(db.servers().get()
                .filter { it.origin == Server.Origin.LOCAL }
                .map { connection ->
                    MainState.ListItem(
                        id = connection.id,
                        title = connection.name,
                        subtitle = connection.url.toHttpUrlOrNull()?.username ?: "",
                        isChecked = prefs.serverId == connection.id,
                    )
                })
        }
            .flatten()
            .flowOn(Dispatchers.IO)
            .onEach { list ->
                Timber.d("show accounts: ${list.size}")
                _state.setValue(
                    state.value?.copy(
                        accounts = list,
                    )
                )
            }
            .catch { error ->
                Timber.e(error, "show accounts")
            }
            .launchIn(viewModelScope)
    }

    /**
     * Fills the navbar preview with up to four items taken from between Header.Visible and
     * Header.Cut in the edit list.
     */
    private fun showFakeItemsOnNavbar() {
        val from = menuItemsInProfile.indexOf(Header.Visible) + 1
        // coerceAtLeast keeps subList from getting an end index before its start. If Cut is
        // missing or comes first, the preview is empty. For example, [Visible, a, b, Cut] gives
        // from 1 and to 3, so the preview is [a,b].
        val to = menuItemsInProfile.indexOf(Header.Cut).coerceAtLeast(from)
        val list = menuItemsInProfile.subList(from, to)
        menuItemsInNavbar.clear()
        menuItemsInNavbar.addAll(list.take(4))
        menuItemsInNavbar.add(NavTarget.Profile())
    }

    /**
     * Saves each domain that has a URL, tagged with the current cloud account. The version already
     * stored for that id is kept, or "" if there is none.
     */
    private suspend fun updateCloudDomains(servers: List<Server>) {
        val clouds = db.servers().getClouds()
        val entities = servers
            .filter { it.url != null }
            .map { server ->
                val version = clouds.find { it.id == server.id }?.version ?: ""
                server.toServerEntity(server.id).copy(
                    version = version,
                    cloudAccountId = prefs.cloudAccountId,
                )
            }
        db.servers().put(entities)
    }

    fun cancelConnection() {
        // Only the current connecting job is cancelled; any client already applied stays.
        connecting.cancel()
        _state.setValue(
            state.value?.copy(
                connecting = Loading.Idle,
            )
        )
    }

    fun cancelEditMode() {
        Timber.i("exit menu edit mode")
        // Rebuilds the menu from the last saved settings, so any unsaved drags are discarded.
        buildMenu(serverSettings, false, prefs.serverId)
    }

    fun changeCloudAccount(accountId: Long, goStartRoute: Boolean = false) {
        Timber.i("change account to cloud, to id=$accountId, current=${prefs.cloudAccountId}")
        // The account id is written at once, and written again after the account loads.
        prefs.cloudAccountId = accountId
        if (goStartRoute) {
            _state.setValue(
                state.value?.copy(
                    isAccountsLoading = true,
                )
            )
            clearMenu()
        }
        connecting.cancel()
        // An unknown id emits null, which filterNotNull drops, so nothing below runs. Errors from
        // reading or from checkAuthorisation go to catch, which turns off the loading flag.
        connecting = flow {
            emit(db.accounts().get(accountId))
        }
            .filterNotNull()
            .onEach { account ->
                cloudClient.tokenStorage = DBTokenStorageCloud(db.accounts(), accountId)
                cloudClient.url = account.url
                cloudClient.username = account.username
                cloudClient.checkAuthorisation()
            }
            .flowOn(Dispatchers.IO)
            .onEach { account ->
                prefs.cloudAccountId = accountId
                if (goStartRoute) {
                    clearBackstack()
                }
                // Only the cloud row with this id is checked. A direct connection that shares the
                // id stays unchecked. The `!!` needs a non-null state.
                val accounts = state.value!!.accounts.map {
                    it.copy(isChecked = it.id == accountId && it.isCloudAccount)
                }
                // serverId -1 marks that no domain is connected yet. The account's name, URL,
                // login provider and id replace the values of the previous connection.
                _state.setValue(
                    state.value?.copy(
                        isEditMode = false,
                        cloudDomains = emptyList(),
                        accounts = accounts,
                        connecting = Loading.Idle,
                        isAccountsLoading = false,
                        dalogAccounts = MainState.Dialog.GONE,
                        domainTitle = "",
                        cloudServerUrl = account.url,
                        accountTitle = account.username,
                        version = "",
                        accountIcon = null,
                        accountIconUrl = "",
                        isCloudAccount = true,
                        loginProvider = LoginProvider.safeValueOf(account.loginProvider),
                        serverId = -1L,
                        cloudId = account.id,
                    )
                )
                // The navbar stays fixed to these cloud screens until a domain connects and
                // buildMenu replaces them.
                menuItemsInNavbar.clear()
                menuItemsInNavbar.addAll(
                    listOf(
                        NavTarget.Dashboards(),
                        NavTarget.FaceLists(false),
                        NavTarget.PlateLists(false),
                        NavTarget.Profile(),
                    )
                )
                loadCloudFavicon(account.avatarUrl)
                showAccounts()
                // Loads the domain list and, with connect set to true, goes on to connect one of
                // the domains.
                loadCloudDomains(true, goStartRoute)
            }
            .catch { error ->
                Timber.e(error)
                _state.setValue(
                    state.value?.copy(
                        isAccountsLoading = false,
                    )
                )
            }
            .launchIn(viewModelScope)
    }

    fun changeCloudDomain(serverId: Long, goStartRoute: Boolean = false) {
        connecting.cancel()
        Timber.i("change cloud domain to serverId=$serverId")
        _state.setValue(
            state.value?.copy(
                connecting = Loading.Progress(),
            )
        )
        // Each client the provider emits is applied by ApplyCloudDomainChange. Any error puts the
        // connection state into Loading.Error.
        connecting = clientProvider.get(serverId)
            .onEach { client -> ApplyCloudDomainChange(goStartRoute, this@MainModel, serverId)(client) }
            .catch { error ->
                Timber.e(error)
                _state.setValue(
                    state.value?.copy(
                        connecting = Loading.Error(error = error),
                    )
                )
            }
            .launchIn(viewModelScope)
    }

    fun changeDirectAccount(serverId: Long, goStartRoute: Boolean = false) {
        connecting.cancel()
        Timber.d("change direct connection, id=$serverId, goStartRoute=$goStartRoute")
        _state.setValue(
            state.value?.copy(
                connecting = Loading.Progress(),
            )
        )
        // The client is applied by ApplyDirectAccountChange. Errors are handed to
        // ApplyDirectAccountChangeError together with the server id.
        connecting = clientProvider.get(serverId)
            .onEach { client -> ApplyDirectAccountChange(goStartRoute, this@MainModel, serverId)(client) }
            .catch { error -> ApplyDirectAccountChangeError(serverId, this@MainModel)(error) }
            .launchIn(viewModelScope)
    }

    /**
     * The indices refer to menuItemsInProfile, headers included. The navbar preview follows every
     * move.
     */
    fun dragNavItem(fromIndex: Int, toIndex: Int) {
        val item = menuItemsInProfile.removeAt(fromIndex)
        menuItemsInProfile.add(toIndex, item)
        showFakeItemsOnNavbar()
    }

    // keeps the headers in their allowed positions after dragging
    fun dragNavItemEnd() {
        // Header.Visible is put back at index 0.
        val visibleIndex = menuItemsInProfile.indexOf(Header.Visible)
        if (visibleIndex != 0) {
            menuItemsInProfile.add(0, menuItemsInProfile.removeAt(visibleIndex))
        }
        var cutIndex = menuItemsInProfile.indexOf(Header.Cut)
        // Header.Cut is clamped to index 2 through 5, so the visible section holds one to four
        // screens, which matches the navbar's take(4).
        if (cutIndex < 2) {
            menuItemsInProfile.add(2, menuItemsInProfile.removeAt(cutIndex))
            cutIndex = 2
        }
        // For example, Cut at index 7 moves to 5, which leaves exactly four visible screens.
        if (cutIndex > 5) {
            menuItemsInProfile.add(5, menuItemsInProfile.removeAt(cutIndex))
            cutIndex = 5
        }
        // Header.Hidden is looked up after Cut has been moved.
        val hiddenIndex = menuItemsInProfile.indexOf(Header.Hidden)
        if (hiddenIndex < cutIndex) {
            // Removing Hidden shifts Cut down by one place, so inserting at the old cutIndex puts
            // Hidden right after Cut.
            menuItemsInProfile.add(cutIndex, menuItemsInProfile.removeAt(hiddenIndex))
        }
        if (hiddenIndex == 1 && cutIndex == 2) {
            // For example, [Visible, Cut, Hidden, a] becomes [Visible, Hidden, Cut, a] and then
            // [Visible, Cut, Hidden, a]; this step then moves a to index 1, giving [Visible, a,
            // Cut, Hidden].
            menuItemsInProfile.add(1, menuItemsInProfile.removeAt(3))
        }
        showFakeItemsOnNavbar()
    }

    fun exportConnections() {
        // The export string is built on IO and published to the state on Main.
        viewModelScope.launch(Dispatchers.IO) {
            val export = configImporter.makeExportString()
            viewModelScope.launch(Dispatchers.Main) {
                _state.setValue(
                    state.value?.copy(
                        exportConnections = export,
                    )
                )
            }
        }
    }

    /**
     * The profile is pushed and the account list refreshed only when readSettings reports success.
     */
    suspend fun importServers(content: String) {
        Timber.d("importServers: ${content.length} chars")
        if (configImporter.readSettings(content)) {
            App.backstack?.push(NavTarget.Profile())
            viewModelScope.launch(Dispatchers.Main) {
                showAccounts()
            }
        }
    }

    /**
     * Decides where to navigate and which connection to open, by comparing the given ids with
     * those already in the state.
     */
    fun init(serverId: Long = prefs.serverId, cloudId: Long = prefs.cloudAccountId, target: NavTarget?) {
        Timber.i("INIT serverId=$serverId cloudId=$cloudId navTarget=${target?.route}")
        showAccounts()
        val sameServer = state.value?.serverId == serverId
        val sameCloud = state.value?.cloudId == cloudId
        var goStartRoute = true

        // Both ids are -1, so the login screen becomes the only screen.
        if (invalid(serverId) && invalid(cloudId)) {
            Timber.d("No target connection, show Login screen")
            App.backstack?.newRoot(NavTarget.Login(false))
        } else {
            if (target != null) {
                Timber.i("Go target route: ${target.route}")
                App.backstack?.push(target)
            }
            // A target other than Profile(0, true) keeps the caller's route, so no start route is
            // pushed after connecting.
            if (target != null && target != NavTarget.Profile(0, true)) {
                goStartRoute = false
            }
            if (valid(serverId) && valid(cloudId)) {
                // A cloud domain is used only when both ids are valid. If the cloud account is the
                // same, only the domain changes; otherwise the whole account switches and then
                // picks a domain.
                if (sameServer && sameCloud) {
                    Timber.d("Already connected to this domain")
                } else if (sameCloud) {
                    Timber.d("Same cloud, connect other domain")
                    changeCloudDomain(serverId, goStartRoute)
                } else {
                    Timber.d("Connect other cloud account")
                    changeCloudAccount(cloudId, goStartRoute)
                }
            } else if (valid(serverId)) {
                // A direct connection is skipped when the state already shows this server id.
                if (sameServer) {
                    Timber.d("Same direct connection")
                } else {
                    changeDirectAccount(serverId, goStartRoute)
                }
            } else if (valid(cloudId)) {
                Timber.d("Has only cloudId")
                changeCloudAccount(cloudId, goStartRoute)
            }
        }
    }

    /**
     * connecting is reassigned here without cancelling the previous job first.
     */
    fun loadCloudDomains(connect: Boolean = true, goStartRoute: Boolean = false) {
        Timber.i("Load cloud domains")
        if (goStartRoute) {
            _state.setValue(
                state.value?.copy(
                    domainsStatus = Loading.Progress()
                )
            )
        }

        connecting = flow {
            // The domains are fetched and saved to the database on IO.
            emit(cloudClient.domains().servers())
        }
            .onEach { updateCloudDomains(it) }
            .flowOn(Dispatchers.IO)
            .onEach { result ->
                Timber.d("loaded cloud domains: ${result.size}")
                // Rows are sorted by title. Each subtitle is the version text shown for display.
                val items = result.map {
                    MainState.ListItem(
                        id = it.id,
                        title = it.name,
                        subtitle = getVersionForDisplay(it),
                        isChecked = prefs.serverId == it.id,
                    )
                }.sortedBy { it.title }
                // The saved server is preferred. Otherwise the first domain in the server's order
                // is used, not the first in the sorted list.
                val selectedId = result.find { it.id == prefs.serverId }
                    ?: result.firstOrNull()

                _state.setValue(
                    state.value?.copy(
                        domainsStatus = Loading.Success(),
                        cloudDomains = items,
                    )
                )

                // With connect set, the chosen domain is opened. An empty domain list ends in
                // Loading.Result instead.
                if (connect) {
                    if (selectedId != null) {
                        changeCloudDomain(selectedId.id, goStartRoute)
                    } else {
                        _state.setValue(
                            state.value?.copy(
                                domainsStatus = Loading.Result(),
                            )
                        )
                    }
                }

            }
            .catch { error ->
                Timber.e(error, "load cloud domains")
                _state.setValue(
                    state.value?.copy(
                        domainsStatus = Loading.Error(error = error)
                    )
                )
            }
            .launchIn(viewModelScope)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the network service discovery work.
        nsdManager.stopAll()
    }

    /**
     * Logs out of the account or direct connection [id] of the accounts list: the current one
     * (a cloud account and a direct connection may share an id), else the direct connection.
     */
    fun logout(id: Long) {
        val accounts = state.value?.accounts.orEmpty()
        // The checked row wins. Otherwise a direct connection with this id is used. If neither
        // exists, nothing happens.
        val item = accounts.firstOrNull { it.id == id && it.isChecked }
            ?: accounts.firstOrNull { it.id == id && !it.isCloudAccount } ?: return
        viewModelScope.launch(Dispatchers.IO) {
            removeAccountAndSession(item)
        }
    }

    /**
     * The accounts list is refreshed and the cached client for this id is dropped. The connection
     * is then reopened if it is the current direct server.
     */
    fun onConnectionChanged(accountId: Long) {
        showAccounts()
        clientProvider.drop(accountId)
        if (accountId == prefs.serverId) {
            changeDirectAccount(accountId)
        }
    }

    /**
     * Called when connectivity returns. It reconnects with the provider's last client.
     */
    fun onLifecycleStart() {
        if (hasConnected) {
            connectEventsChannel()
        }
    }

    fun onLifecycleStop() {
        // Listening always stops.
        eventsChannelListening.cancel()

        // While the events service is running over WS, the channel connection is kept open.
        if (prefs.eventsUpdatesServiceStarted && prefs.eventsUpdatesMethod == "WS") {
            Timber.w("Keep sebsocket connection while eventUpdater active")
        } else {
            eventsChannelConnection.cancel()
            eventsChannelListening.cancel()
        }
    }

    fun pinShortcutOnHomeScreen() {
        analytics.uiAction("Shortcuts", "adding an account shortcut")
        // The `!!` requires the state to exist.
        shortcutsManager.addAccountShortcut(state.value!!)
    }

    fun removeAccount(accountToBeRemoved: MainState.ListItem) {
        viewModelScope.launch(Dispatchers.IO) {
            // The flag picks the table: cloud rows live in accounts, direct connections in
            // servers.
            if (accountToBeRemoved.isCloudAccount) {
                db.accounts().delete(accountToBeRemoved.id)
            } else {
                db.servers().delete(accountToBeRemoved.id)
            }
        }
    }

    fun renameServer(name: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Renames the server of the provider's last client in memory.
                val client = clientProvider.getLast().first()
                client.server.name = name

                // the new name is also kept in the url fragment
                val server = db.servers().getSync(prefs.serverId)
                val url = server?.url
                    ?.toHttpUrlOrNull()
                    ?.newBuilder()
                    ?.fragment("name=$name")
                    ?.build()
                    ?.toString()
                server
                    ?.copy(
                        name = name,
                        url = url ?: server.url,
                    )
                    ?.let { db.servers().put(it) }

                viewModelScope.launch(Dispatchers.Main) {
                    // The renamed server is applied on Main. Any failure above is only logged.
                    applyRenamedServer(name)
                }
            } catch (e: Exception) {
                Timber.e(e, "error when rename direct connection")
            }
        }
    }

    fun sendAuthToAndroidTvApp(httpUrl: HttpUrl) {
        viewModelScope.launch(Dispatchers.IO) {
            // A cloud account wins over a direct connection. With neither set, Gson writes null.
            val data = if (prefs.cloudAccountId != -1L) {
                ConnectionData(cloud = db.accounts().get(prefs.cloudAccountId))
            } else if (prefs.serverId != -1L) {
                ConnectionData(local = db.servers().getSync(prefs.serverId))
            } else {
                null
            }

            val json = Gson().toJson(data)

            try {
                Timber.i("post connection settings to: $httpUrl")
                // Posts the JSON to the TV app's connection URL and reads the reply as text.
                val connection = httpUrl
                    .toUrl()
                    .openConnection() as HttpURLConnection
                connection.apply {
                    doOutput = true
                    requestMethod = "POST"
                    setRequestProperty("Content-Type", "application/json")
                    setRequestProperty("Accept", "application/json")
                }
                val os = connection.outputStream
                OutputStreamWriter(os, "UTF-8").use { writer ->
                    writer.write(json)
                    writer.flush()
                }
                os.close()
                connection.connect()
                // The connection is closed even when reading the reply fails.
                val response = try {
                    connection.inputStream.use { String(it.readBytes()) }
                } finally {
                    connection.disconnect()
                }
                Timber.i("server response: $response")

                // After a successful post, this TV is removed from the discovered list.
                viewModelScope.launch(Dispatchers.Main) {
                    _state.setValue(
                        state.value?.copy(
                            androidTvConnections = state.value?.androidTvConnections.orEmpty().filter { it.url != httpUrl },
                        )
                    )
                }
            } catch (e: Exception) {
                Timber.i(e, "error request server for connection settings")
            }
        }
    }

    fun setDialogAccountsVisibility(isVisible: Boolean) {
        // A dialog in the FORCED state cannot be shown or hidden from here.
        if (state.value?.dalogAccounts != MainState.Dialog.FORCED)
            _state.setValue(
                state.value?.copy(
                    dalogAccounts = if (isVisible) MainState.Dialog.VISIBLE else MainState.Dialog.GONE
                )
            )
    }

    fun setEditMode(isEditMode: Boolean, items: List<NavTarget>) {
        if (isEditMode) Timber.i("enter menu edit mode")
        else Timber.i("exit menu edit mode")

        // Leaving edit mode splits the dragged list into sections. For example, [Visible, a, b,
        // Cut, c, Hidden, d] gives visible [a,b], cut [c] and hidden [d].
        if (!isEditMode) {
            Timber.i("save menu lists: $items")

            // Captures the current settings under a local name before the property is replaced
            // below.
            val serverSettings = serverSettings

            val list = items.takeWhile { it !is Header.Cut }
            val visibleItems = list.filterNot { it is Header }.map { it.route }
            // The cut section lies between the last Cut header and Hidden. If there is no Cut
            // header, everything before Hidden counts as cut.
            val itemsBeforeHidden = items.takeWhile { it !is Header.Hidden }
            val cutSection = if (itemsBeforeHidden.isNotEmpty())
                itemsBeforeHidden.indexOfLast { it is Header.Cut }
                    .let { if (it < 0) itemsBeforeHidden.toList() else itemsBeforeHidden.subList(it + 1, itemsBeforeHidden.size).toList() }
            else
                listOf()
            val cutItems = cutSection.filterNot { it is Header }.map { it.route }
            // The hidden section is everything after the last Hidden header.
            val hiddenItems = (
                if (items.isNotEmpty())
                    items.indexOfLast { it is Header.Hidden }
                        .let { if (it < 0) items.toList() else items.subList(it + 1, items.size).toList() }
                else
                    listOf()
                ).map { it.route }

            this.serverSettings = serverSettings.copy(
                featuresVisible = visibleItems,
                featuresCut = cutItems,
                featuresHidden = hiddenItems,
            )

            // Saved on IO. The in-memory settings change right away.
            viewModelScope.launch(Dispatchers.IO) {
                features.put(this@MainModel.serverSettings)
            }
        }

        // Outside the block above, serverSettings is the property again, so the menu is built from
        // the lists just saved.
        buildMenu(serverSettings = serverSettings, isEditMode = isEditMode, serverId = prefs.serverId)
    }

    /**
     * Switches the profile panel to [action]; Back returns home. The export prepares the
     * connections' text first.
     */
    fun setQuickAction(action: QuickAction) {
        if (action == QuickAction.ExportConfiguration) exportConnections()
        _state.setValue(
            state.value?.copy(
                qa = if (action == QuickAction.Back) QuickAction.Home else action,
            )
        )
    }

    /**
     * Saves a direct connection to the server at [address] and connects to it.
     */
    fun addAccount(address: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Id 0 lets the database assign the id. The id that put returns is then used to
                // connect.
                val server = Server.createLocal(0, address)
                val id = db.servers().put(server.toServerEntity(0))
                viewModelScope.launch(Dispatchers.Main) {
                    showAccounts()
                    // The new connection becomes current and navigation goes to the start route.
                    changeDirectAccount(id, true)
                }
            } catch (e: Exception) {
                Timber.e(e, "add connection $address")
            }
        }
    }

    /**
     * The connections were written to a file (export quick action); the panel returns home.
     */
    fun exportSettings(content: String) {
        Timber.i("exported connections: ${content.length} chars")
        setQuickAction(QuickAction.Home)
    }

    /**
     * Imports the connections read from a file (import quick action); the panel returns home.
     */
    fun sendSettings(content: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Empty content skips the import, but the panel still returns home.
            if (content.isNotEmpty()) importServers(content)
            viewModelScope.launch(Dispatchers.Main) { setQuickAction(QuickAction.Home) }
        }
    }

    fun startAppUpdating() {
        inAppUpdateManager.requestUpdate(true)
        analytics.uiAction("InAppUpdate", "manual request for update")
        Timber.i("InAppUpdateManager: manual request for update")
    }

    fun startServiceDiscovery() {
        // Each discovered service becomes a TV entry. Its URL is http on the host's address, at
        // one above the advertised port, with the path "connection". sendAuthToAndroidTvApp posts
        // to that URL.
        nsdManager.discover { info: NsdServiceInfo ->
            val url = HttpUrl.Builder()
                .scheme("http")
                .host(info.host.hostAddress ?: "")
                .port(info.port + 1)
                .addPathSegment("connection")
                .build()
            val tv = MainState.ListItemTV(url, info.serviceName)
            viewModelScope.launch(Dispatchers.Main) {
                // Entries are appended, so a service found twice is listed twice.
                _state.setValue(
                    state.value?.copy(
                        androidTvConnections = state.value?.androidTvConnections.orEmpty() + tv,
                    )
                )
            }
        }
    }

    fun stopServiceDiscovery() {
        nsdManager.stopDiscovery()
    }

    /**
     * -1 is the id meaning "none". Any other id, including 0, counts as valid.
     */
    fun valid(serverId: Long) = serverId != -1L
}
