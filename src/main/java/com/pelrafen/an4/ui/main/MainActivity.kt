/*
 * Turns each incoming intent into a NavTarget start destination and hosts the Compose UI, which
 * shows either the main view or a PIN lock. Intents can be view365 deep links, shared images or
 * plain camera extras. onCreate parses the launch intent before setContent, so the first
 * composition already reads startScreenLiveData. onNewIntent parses again and flips needRefresh,
 * which rebuilds the keyed subtree around the new target. The in-app update manager is registered
 * in onCreate, unregistered in onDestroy and updated on every resume.
 */
package com.pelrafen.an4.ui.main

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Base64
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.MutableLiveData
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.pin_lock.PinLockView
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.RestartForUpdateDialog
import com.pelrafen.an4.ui.utils.ReviewAppView
import com.pelrafen.an4.ui.utils.theme.AxxonTheme
import com.pelrafen.an4.utils.InAppUpdateManager
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.api.util.StringUtils
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.pelrafen.utils.BitmapUtils
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import timber.log.Timber

internal class MainActivity : BaseActivity() {

    /**
     * Chooses a parser by intent action. ACTION_VIEW goes to the deep-link parser and ACTION_SEND
     * with an image MIME type goes to the face-image parser. Any other intent is read as camera
     * extras, and null means no start target.
     */
    private fun parseGotoIntent(intent: Intent): NavTarget? {
        return when {
            intent.action == Intent.ACTION_VIEW -> parseGotoIntentLink(intent)

            intent.action == Intent.ACTION_SEND && intent.type?.startsWith("image/") == true ->
                parseInputImage(intent)

            else -> {
                val cid = intent.extras?.getString("cameraId") ?: ""
                // serverId may arrive as a Long or as a numeric String. A missing value, another
                // type or an unparsable string gives -1, which suppresses the Camera target.
                val sid = when (val sid = intent.extras?.get("serverId")) {
                    is Long -> sid
                    is String -> sid.toLongOrNull() ?: -1L
                    else -> -1L
                }
                // A Long timestamp is used as is and a String is parsed through AxxonNextDateTime.
                // A missing value becomes 0, which later selects live playback.
                val t = when (val ts = intent.extras?.get("timestamp") ?: 0L) {
                    is Long -> ts
                    is String -> AxxonNextDateTime(ts).dateUtc
                    else -> 0L
                }
                // Example: cameraId "c1", serverId "12" and no timestamp give Camera(serverId=12,
                // targetTime=0, Live). Adding a timestamp turns the state into Stopped.
                if (cid.isNotEmpty() && sid != -1L)
                    NavTarget.Camera(
                        cameraId = StringUtils.trimHosts(cid),
                        targetTime = t,
                        targetState = if (t == 0L) Player.State.Live else Player.State.Stopped,
                        serverId = sid
                    )
                else null
            }
        }
    }

    private fun parseGotoIntentLink(intent: Intent): NavTarget? {
        val uri = intent.data ?: return null

        // Only view365 links are accepted, and any other scheme is logged and ignored.
        if (uri.scheme != "view365") {
            Timber.e("parse goto link: uri scheme error: ${uri.scheme}")
            return null
        }
        when (uri.host) {
            "account.shortcut" -> {
                val aid = uri.path?.removePrefix("/")?.toLongOrNull()
                val isCloudShortcut = intent.extras?.getBoolean("isCloudAccount")
                if (aid != null && aid != -1L)
                    // Server and cloud account are kept exclusive: choosing one resets the other
                    // to -1.
                    if (isCloudShortcut == true) {
                        prefs.serverId = -1
                        prefs.cloudAccountId = aid
                    }
                    else {
                        prefs.serverId = aid
                        prefs.cloudAccountId = -1
                    }
                return NavTarget.Profile(reinit = true)
            }
            "target.shortcut" -> {
                // A path equal to a menu item's route returns that list item after setting its
                // serverId to the current pref. With no match, control falls through to the
                // connection lookup below.
                NavTarget.menu_items.forEach {
                    if (uri.path?.removePrefix("/") == it.route) {
                        Timber.i("parse goto link: $uri")
                        return it.apply { serverId = prefs.serverId }
                    }
                }
            }
        }

        // lookup stored connection by url in uri
        val archiveStartsWith = uri.path?.substringBefore("archive/media/")
        // The scheme is swapped to http so OkHttp can parse the host, user and path of the link.
        val uriAnchor = uri.toString().replaceFirst("view365://", "http://").toHttpUrlOrNull()
        // runBlocking waits on the calling thread until the stored servers are loaded from the
        // database.
        val connection = runBlocking(Dispatchers.IO) {
            App.component.db().servers().get()
        }.find {
            val url = it.url.toHttpUrlOrNull()
            url?.host == uriAnchor?.host &&
                    url?.encodedPath == uriAnchor?.encodedPath?.substringBefore("archive/media/") &&
                    url?.username == uriAnchor?.username
        }
        if (connection == null) {
            Timber.e("connection not found: ${uri.userInfo}@${uri.host}:${uri.port}$archiveStartsWith")
            return null // connection not found
        }

        // proceed uri segments
        val archiveIdx = uri.pathSegments.indexOf("archive")
        val mediaIdx = uri.pathSegments.indexOf("media")
        // If both segments are missing, -1 - (-1) is 0, so that link is rejected here as well.
        if (mediaIdx - archiveIdx != 1) {
            // "archive" should be followed by "media"
            Timber.e("parse goto link: uri format error")
            return null
        }
        // The camera id is made of up to three segments after "media", joined with "/". For [base,
        // archive, media, a, b, c, t] it is "a/b/c".
        val camId = uri.pathSegments.filterIndexed { idx, _ ->
            idx <= mediaIdx + 3 && mediaIdx + 1 <= idx
        }.joinToString("/")
        // The fourth segment after "media", if present, is parsed as the target time.
        val timestamp = uri.pathSegments.getOrNull(mediaIdx + 3 + 1)?.let {
            AxxonNextDateTime(it).dateUtc
        }
        val archId = uri.getQueryParameter("archive") ?: ""
        val state = uri.getQueryParameter("state") ?: ""
        val players = Player.State.entries.map { it.name.lowercase() }
        val goto = NavTarget.Camera(
            cameraId = camId,
            storageId = archId,
            targetTime = timestamp ?: 0L,
            targetState = when {
                // The state query parameter is matched case-insensitively against Player.State
                // names. An unknown or empty value gives index -1 and falls back to Live without a
                // timestamp or Stopped with one.
                players.indexOf(state.lowercase()) in players.indices ->
                    Player.State.entries[players.indexOf(state.lowercase())]

                else ->
                    if ((timestamp ?: 0L) == 0L)
                        Player.State.Live
                    else
                        Player.State.Stopped
            },
            serverId = connection.id
        )

        Timber.d("parsed goto link: $goto")

        return goto
    }

    /**
     *  Тип: фото
     *  Формат: JPEG в base64
     *  Разрешение: 720 рх
     */
    private fun parseInputImage(intent: Intent): NavTarget? {
        // Only a Uri stream extra is handled, and anything else makes the function return null.
        return (
            intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
        )?.let { uri ->
            val bitmap = (
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    try {
                        @Suppress("DEPRECATION")
                        MediaStore.Images.Media.getBitmap(contentResolver, uri)
                    } catch (e: Exception) {
                        Timber.e(e, "error to handle image uri")
                        return null
                    }
                } else {
                    try {
                        ImageDecoder.decodeBitmap(ImageDecoder.createSource(contentResolver, uri))
                    } catch (e: Exception) {
                        Timber.e(e, "error to handle image uri")
                        return null
                    }
                }
                )
            val input = BitmapUtils.resized(bitmap, 720)
            val output = ByteArrayOutputStream().use {
                // JPEG quality is fixed at 90, and the bytes are taken from the stream after
                // compress returns.
                input.compress(Bitmap.CompressFormat.JPEG, 90, it)
                it.toByteArray()
            }
            // Both bitmaps are recycled only after compression, because compress still reads
            // input.
            bitmap.recycle()
            input.recycle()

            // NO_WRAP keeps the base64 text on one line without line breaks.
            NavTarget.Face(
                targetFaceImageBase64 = Base64.encodeToString(output, Base64.NO_WRAP)
            )
        }
    }

    /**
     * Holds the data Uri of later bare ACTION_VIEW intents. The composition observes it, starting
     * from the launch intent's data.
     */
    internal val intentUriLiveData = MutableLiveData<Uri>()

    /**
     * Current start destination, set from onCreate and onNewIntent and read by MainView.
     */
    internal val startScreenLiveData = MutableLiveData<NavTarget>()

    /**
     * Logs every extra with its key, index and runtime type for diagnostics.
     */
    private fun printBundleExtras(bundle: BaseBundle?) {
        if (bundle == null) return
        Timber.d("\textras size: %d", bundle.size())
        bundle.keySet().forEachIndexed { i: Int, s: String ->
            bundle.get(s).let { v ->
                Timber.d("\tExtra $i, name=$s, type=${v?.javaClass?.simpleName}\n\t\t$v")
            }
        }
    }

    internal val prefs: Prefs = App.component.prefs()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // prepare start destination
        parseGotoIntent(intent)?.let {
            // Set before setContent, so MainView receives the target on its first composition.
            startScreenLiveData.value = it
        }

        // log intent
        Timber.i("onCreate, intent action=${intent.action}, data=${intent.data}, startScreen = ${startScreenLiveData.value}")
        printBundleExtras(intent.extras)

        // The listener and launcher are registered before requestUpdate, so update results have
        // somewhere to go.
        inAppUpdateManager.registerListener()
        inAppUpdateManager.registerLauncher(updateLauncher)
        inAppUpdateManager.requestUpdate()

        setContent {
            val uri = intentUriLiveData.observeAsState(intent.data)
            val themeIndex = remember {
                mutableIntStateOf(prefs.themeIndex)
            }
            // Starts unlocked only when neither a server nor a cloud account is selected.
            // rememberSaveable keeps an unlock across activity recreation.
            val isAuthenticated = rememberSaveable {
                mutableStateOf(
                    prefs.serverId == -1L &&
                            prefs.cloudAccountId == -1L
                )
            }
            val pinIsEnabled = remember {
                prefs.isPincodeEnabled
            }

            // The constant key starts the collector once and keeps themeIndex in step with the
            // theme holder's flow. Value 2 forces dark, 1 forces light and any other value follows
            // the system.
            val theme = when (LaunchedEffect(key1 = "theme") {
                App.component.themeHolder().flow.onEach { themeIndex.intValue = it }.launchIn(this)
            }.run { themeIndex.intValue }) {
                2 -> true
                1 -> false
                else -> isSystemInDarkTheme()
            }

            AxxonTheme(darkTheme = theme) {

                rememberSystemUiController().setSystemBarsColor(color = MaterialTheme.colorScheme.background)

                // Toggling needRefresh changes the key, which discards and recreates MainView or
                // PinLockView so a new start destination takes effect.
                key(needRefresh) {
                    if (!pinIsEnabled || isAuthenticated.value)
                        MainView(
                            serverId = prefs.serverId,
                            cloudAccountId = prefs.cloudAccountId,
                            startDestination = startScreenLiveData.observeAsState().value,
                            intentUri = uri.value
                        )
                    else
                        PinLockView(useBiometric = false) {
                            // The PIN view reports its result here, and true switches the subtree
                            // to MainView.
                            isAuthenticated.value = it
                        }
                }

                CrashDialog(intent) // crash dialog

                DebugInfoOverlay()

                // Dismissing the restart dialog clears the manager's downloaded flag with false.
                RestartForUpdateDialog {
                    inAppUpdateManager.setUpdateDownloaded(false)
                }

                ReviewAppView()
            }
        }

    }

    /**
     * Compose state, so each flip from onNewIntent triggers recomposition of the keyed block.
     */
    internal var needRefresh by mutableStateOf(false)
        private set

    override fun onDestroy() {
        // Balances the registerListener call made in onCreate.
        inAppUpdateManager.unregisterListener()
        super.onDestroy()
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Timber.i("onNewIntent, intent action=${intent.action}")
        // The raw Uri is published only for ACTION_VIEW intents with no categories and no extras,
        // where a null extras bundle counts as empty.
        if (intent.action == Intent.ACTION_VIEW && intent.categories.isNullOrEmpty() && intent.extras?.isEmpty != false)
            intentUriLiveData.value = intent.data

        parseGotoIntent(intent)?.let {
            startScreenLiveData.value = it
            // Flipped even when the target equals the previous one, so the same link can be opened
            // again.
            needRefresh = !needRefresh
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume with the default argument.
        inAppUpdateManager.setUpdateDownloaded()
    }

    /**
     * Initialised at construction, so it exists before onCreate registers with it.
     */
    internal val inAppUpdateManager: InAppUpdateManager = App.component.inAppUpdateManager()

    /**
     * Registered in a property initializer because activity result launchers must be registered
     * before the activity reaches STARTED.
     */
    private val updateLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            inAppUpdateManager.handleResult(it)
        }
}
