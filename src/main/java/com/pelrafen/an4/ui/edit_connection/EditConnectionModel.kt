/*
 * Backs the screen for editing a saved connection. init loads the server row by id and splits its
 * URL into a bare address plus separate user and password fields in the state. The change handlers
 * edit those fields. save and testConnection both join the fields back into one URL, then either
 * write it to the database or check it through the client builder. serverId is shared across
 * calls: save does nothing until init has set it, and resets it after a successful write.
 */
package com.pelrafen.an4.ui.edit_connection

import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.db.RoomDB
import com.pelrafen.an4.ui.utils.ViewModelBase
import com.pelrafen.api.common.IClientBuilder
import com.pelrafen.api.util.ConnectionError
import com.pelrafen.model.Server
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import timber.log.Timber

@HiltViewModel
class EditConnectionModel @Inject constructor(
    private val clientBuilder: IClientBuilder,
    private val db: RoomDB,
    private val analytics: Analytics
) : ViewModelBase<EditConnectionState>() {

    /**
     * -1 means nothing is loaded or the edit was already saved, and save returns early on it.
     */
    private var serverId = -1L

    fun init(serverId: Long) {
        Timber.i("init with serverId = $serverId")
        this.serverId = serverId
        // Null emissions for a missing row are dropped, so the state stays unset and the handlers'
        // copy calls below keep it null.
        db.servers().get(serverId)
            .filterNotNull()
            .flowOn(Dispatchers.IO)
            .onEach { server ->
                    val url = server.url.toHttpUrl()
                    val name = server.name

                    val fneUrl = url.newBuilder()
                        .username("")
                        .password("")
                        .fragment(null)
                        .build().toString()

                    _state.value = EditConnectionState(
                        name = name,
                        url = fneUrl,
                        user = url.username,
                        passw = url.password
                    )
                }
            .catch { Timber.e(it, "error load server") }
            .launchIn(viewModelScope)
    }

    fun onNameChanged(value: String) {
        // Only other servers are compared, so keeping the edited server's own name is not flagged
        // as busy.
        _state.value = state.value?.copy(name = value)
        // flags the name if another saved connection already uses it
        flow { emit(db.servers().get()) }
            .map { servers -> servers.any { server -> server.id != serverId && server.name == value } }
            .flowOn(Dispatchers.IO)
            .onEach { nameNotUnique ->
                _state.value = state.value?.copy(isNameBusy = nameNotUnique)
            }.catch { Timber.e(it, "error") }
            .launchIn(viewModelScope)
    }

    fun onUrlChanged(value: String) {
        // Editing url, user or password resets the test result, so an earlier success or error
        // never describes the new values.
        _state.value = state.value?.copy(url = value, test = Loading.Idle)
    }

    fun onUserChanged(value: String) {
        _state.value = state.value?.copy(user = value, test = Loading.Idle)
    }

    fun onPasswChanged(value: String) {
        _state.value = state.value?.copy(passw = value, test = Loading.Idle)
    }

    fun save() {

        // If the typed URL cannot be parsed this is null, and the stored URL is kept unchanged
        // below. An empty user or password leaves that part out of the URL.
        val url = state.value
            ?.let { s ->
                s.url?.toHttpUrlOrNull()?.newBuilder()
                    ?.username(s.user.orEmpty())
                    ?.password(s.passw.orEmpty())
                    ?.build()
                    ?.toString()
            }

        if (serverId == -1L) return
        viewModelScope.launch(Dispatchers.IO) {

            try {
                // If the row was deleted meanwhile, the save ends silently.
                val server = db.servers().getSync(serverId) ?: return@launch

                val name = state.value?.name ?: server.name
                val update = server.copy(
                    name = name,
                    url = url ?: server.url
                )

                db.servers().put(update)
                Timber.i("server changed: ${server.id}")
                analytics.uiAction("Edit_connection", "save")
                // Reset so a second save call does nothing until init runs again.
                serverId = -1
            }catch (e:Exception) {
                Timber.e(e, "error")
            }
            }
    }

    fun testConnection() {
        Timber.i("test connection to $serverId")
        // Joined the same way as in save, so the test checks exactly what would be stored.
        val fullUrl = state.value
            ?.let { s ->
                s.url?.toHttpUrlOrNull()?.newBuilder()
                    ?.username(s.user.orEmpty())
                    ?.password(s.passw.orEmpty())
                    ?.build()
                    ?.toString()
            }

        // An unparseable URL starts no test and leaves the test state as it was.
        if (fullUrl != null) {
            _state.value = state.value?.copy(test = Loading.Progress())
            // A Server with id -1 built from the joined URL is only passed to buildNcheck and is
            // never written to the database here.
            val server = Server.createLocal(-1, fullUrl)
            flow {
                // Any emitted value counts as success; a thrown error reaches catch and is shown
                // as a ConnectionError.
                emit(clientBuilder.buildNcheck(server))
            }
                .flowOn(Dispatchers.IO)
                .onEach {
                    Timber.i("test connection success")
                    _state.value = state.value?.copy(test = Loading.Success())
                }
                .catch { throwable ->
                    Timber.e(throwable, "test connection error")
                    _state.value = state.value?.copy(
                        test = Loading.Error(
                            error = ConnectionError(throwable)
                        )
                    )
                }
                .launchIn(viewModelScope)
        }
    }
}
