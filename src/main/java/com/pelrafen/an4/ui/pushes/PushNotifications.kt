/*
 * A Jetpack Compose screen for push notifications: it shows the subscription status, asks for the
 * notification permission, reports test pushes and lists received push events. PushNotifications
 * gets a NotificationsModel from App.component and observes its LiveData state. It calls start()
 * and forwards FcmService's test push events to reportTestPush, and it calls stopPushCollecting()
 * when it leaves composition. When the state carries a testPush, it posts a system notification
 * through FcmService and then calls clearDebugPush(). SubscriptionView and TestSubsctiptionView
 * turn the Loading values in that state into icons, colours and text. NotificationLog shows a list
 * of PushEvents and opens a dialog for one of them through two pieces of state it shares with its
 * items.
 */
package com.pelrafen.an4.ui.pushes

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.MoreHoriz
import androidx.compose.material.icons.rounded.NotificationsActive
import androidx.compose.material.icons.rounded.NotificationsOff
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.core.app.NotificationCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.FcmService
import com.pelrafen.model.push.PushEvent
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.MaterialColors
import com.pelrafen.utils.ui.MultiplePermissions
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.pelrafen.utils.ui.verticalScrollbar
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun DeleteButton(
    modifier: Modifier,
    onClick: () -> Unit
) {
    // The round translucent background and the Size.S size come first, and the caller's modifier
    // is chained after them with then(), so alignment or padding passed in is added on top of this
    // base look.
    IconButton(
        modifier = Modifier
            .background(
                MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f),
                RoundedCornerShape(50)
            )
            .size(Size.S)
            .then(modifier),
        onClick = onClick,
        content = deleteIcon
    )
}

/**
 * The two remembered states are handed to every NotificationLogItem and to the dialog content,
 * which can read and change them. A change to either state recomposes this function, which shows
 * or hides the dialog and picks its title.
 */
@Composable
internal fun NotificationLog(
    modifier: Modifier = Modifier,
    items: List<PushEvent>,
    onIconClick: () -> Unit
) {
    val showPushInDialog = remember { mutableStateOf(false) }
    // It starts as a default PushEvent(), so the dialog title always has a non-null event to read,
    // even before any item has been picked.
    val currentShownPush = remember { mutableStateOf(PushEvent()) }
    // The card is at most Size.H3 wide, and the caller's modifier is applied after that limit.
    Card(
        modifier = Modifier.widthIn(max = Size.H3).then(modifier),
        colors = CardDefaults.cardColors().copy(
            containerColor = MaterialTheme.colorScheme.surfaceContainer,
        ),
    ) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(Margin.spacing)) {
            // The button sits at the top end of the Box, over the column, and simply passes clicks
            // to onIconClick.
            DeleteButton(
                modifier = Modifier.align(Alignment.TopEnd),
                onClick = onIconClick
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(Margin.S),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.log),
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.size(Margin.M))
                // The same list state drives both the LazyColumn and verticalScrollbar, so the
                // scrollbar follows the list's scroll position.
                val scrollState = rememberLazyListState()
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = Margin.M)
                        .verticalScrollbar(scrollState),
                    state = scrollState,
                    verticalArrangement = Arrangement.spacedBy(Margin.M)
                ) {
                    // Each event becomes its own lazy item, with no key, in list order. An empty
                    // list leaves only the title and an empty column.
                    items.forEach { event ->
                        item {
                            NotificationLogItem(
                                push = event,
                                currentShownPush = currentShownPush,
                                showPushInDialog = showPushInDialog
                            )
                        }
                    }
                }
            }
        }
    }
    // The dialog is composed outside the Card and only while the flag is true. Dismissing it sets
    // the flag back to false.
    if (showPushInDialog.value) {
        Dialog1(
            onDismiss = {
                showPushInDialog.value = false
            },
            title = when (currentShownPush.value.isTest) {
                // A test push always gets the fixed "received" title. Any other push uses its own
                // title.
                true -> stringResource(id = R.string.test_push_received)
                else -> currentShownPush.value.title
            },
            content = {
                NotificationLogDialogContent(
                    currentShownPush = currentShownPush,
                    showPushInDialog = showPushInDialog
                )
            }
        )
    }
}

@SuppressLint("UnusedBoxWithConstraintsScope")
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PushNotifications() {
    val model = viewModel<NotificationsModel>(
        factory = object: ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory ignores modelClass and always returns the instance from
                // App.component, cast without a check. viewModel() stores the result, so create
                // runs only when no instance is stored yet.
                return App.component.notificationsModel() as T
            }
        }
    )
    // NotificationsState() is the placeholder value until the LiveData emits for the first time.
    val state = model.state.observeAsState(NotificationsState())
    val permissionState = rememberPermissionState(android.Manifest.permission.POST_NOTIFICATIONS)
    // With a Unit key, this effect runs once each time the screen enters composition. The flow
    // collection is launched in the effect's scope, so it is cancelled when the screen leaves
    // composition.
    LaunchedEffect(Unit){
        model.start()
        FcmService.eventsFlow
            .testPushEvents()
            .onEach {
                reportTestPush(model, it)
            }
            .launchIn(this)
    }
    val context = LocalContext.current
    // The effect is keyed on the test push id, so it runs again only when a push with a new id
    // arrives. A null testPush skips the block.
    LaunchedEffect(key1 = state.value.testPush?.id){
        state.value.testPush?.let {
            val notificationBuilder = FcmService.buildNotification(context, it)
            // The push's own id is used as the notification id.
            FcmService.showNotification(context, it.id, notificationBuilder)
            model.clearDebugPush()
        }
    }
    DisposableEffect(key1 = Unit) {
        // This pairs with the start() call above, which runs when the screen enters composition.
        onDispose { model.stopPushCollecting() }
    }
    Scaffold { paddingValues ->
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddingValues),
            contentAlignment = Alignment.TopCenter
        ) {
            PushNotificationsContent(
                model = model,
                permissionState = permissionState,
                state = state.value
            )
        }

    }
}

@Composable
private fun SubscriprionStateView(
    subscription: Loading,
) {
    Card(
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier.padding(Margin.spacing),
            horizontalArrangement = Arrangement.spacedBy(Margin.spacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Progress maps to a "more" icon, Success to active, and Error to an error icon. Any
            // other Loading value falls through to the "off" icon and the unsubscribed text.
            val image = if (subscription is Loading.Progress) {
                Iconz.MoreHoriz
            } else if (subscription is Loading.Success) {
                Iconz.NotificationsActive
            } else if (subscription is Loading.Error) {
                Iconz.ErrorOutline
            } else {
                Iconz.NotificationsOff
            }

            // Success animates to green and Error to the theme error colour. Progress and every
            // other value animate to onBackground.
            val animatedIconColor = androidx.compose.animation.animateColorAsState(
                if (subscription is Loading.Success) {
                    MaterialColors.green_700
                } else if (subscription is Loading.Error) {
                    MaterialTheme.colorScheme.error
                } else {
                    MaterialTheme.colorScheme.onBackground
                }
            )
            Icon(
                imageVector = image,
                contentDescription = null,
                tint = animatedIconColor.value
            )
            Text(
                text = stringResource(
                    if (subscription is Loading.Success) {
                        R.string.subscribed_message
                    } else if (subscription is Loading.Progress) {
                        R.string.loading
                    } else if (subscription is Loading.Error) {
                        R.string.error
                    } else {
                        R.string.unsubscribed_message
                    }
                ),
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun SubscriptionView(
    modifier: Modifier,
    model: NotificationsModel
) {
    // This observes the model's LiveData on its own, with the same default state that
    // PushNotifications uses.
    val state = model.state.observeAsState(NotificationsState())
    Column(
        modifier = Modifier
            .widthIn(max = Size.H3)
            .padding(horizontal = Margin.spacing)
            .wrapContentHeight()
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SubscriprionStateView(subscription = state.value.subscription)
        Spacer(modifier = Modifier.size(Margin.spacing))
        // The boolean is true only when subscription is Loading.Success. It is wrapped in a State
        // so the permission content always reads the latest value.
        val subscribeFcm = rememberUpdatedState(
            state.value.subscription is Loading.Success
        )
        // Only POST_NOTIFICATIONS is requested, labelled with the notifications string. The
        // permissions_required and settings strings are passed to MultiplePermissions with it.
        MultiplePermissions(
            {
                // this@Column passes the enclosing ColumnScope on, so the permission content can
                // use column-scoped modifiers.
                SubscriptionViewPermissionContent(
                    state = state.value,
                    model = model,
                    scope = this@Column,
                    isFcmSubscribed = subscribeFcm
                )
            },
            R.string.permissions_required,
            R.string.settings,
            mapOf(
                android.Manifest.permission.POST_NOTIFICATIONS to stringResource(id = R.string.notifications)
            )
        )
    }
}
@Composable
internal fun TestSubsctiptionView(
    state: NotificationsState
) {
    // The colour depends only on state.test: green for Success, the error colour for Error, and
    // onBackground otherwise.
    val animatedIconColor = androidx.compose.animation.animateColorAsState(
        if (state.test is Loading.Success) {
            MaterialColors.green_700
        } else if (state.test is Loading.Error) {
            MaterialTheme.colorScheme.error
        } else {
            MaterialTheme.colorScheme.onBackground
        }
    )
    // In effect: Success shows a check icon, any Progress shows the "more" icon, and everything
    // else shows "off".
    val image = if (state.test is Loading.Success) {
        Iconz.CheckCircle
    } else if (state.test is Loading.Progress) {
        Iconz.MoreHoriz
    } else if (state.test is Loading.Progress && (state.test as Loading.Progress).progress != 0f) {
        Iconz.MoreHoriz
    } else {
        Iconz.NotificationsOff
    }
    val context = LocalContext.current
    // The message follows the same order: Success, then any Progress (the loading text), then
    // Error. Any other value gives an empty string.
    val message = if (state.test is Loading.Success) {
        stringResource(id = R.string.test_push_received)
    } else if (state.test is Loading.Progress) {
        stringResource(id = R.string.loading)
    } else if (state.test is Loading.Progress && (state.test as Loading.Progress).progress != 0f){
        stringResource(id = R.string.test_push_requested)
    } else if (state.test is Loading.Error){
        stringResource(id = R.string.test_push_request_error)
    } else {
        ""
    }
    // The effect is keyed on the test value, so it runs each time state.test changes. It posts a
    // local notification only for Success when silent is false.
    LaunchedEffect(key1 = state.test){
        if (state.test is Loading.Success && state.silent.not()) {
            showNotification(context)
        }
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Margin.S)
    ) {
        Icon(
            imageVector = image,
            contentDescription = null,
            modifier = Modifier.size(Margin.L),
            tint = animatedIconColor.value
        )
        Text(
            text = message,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
/**
 * Builds the notification on FcmService's channel and group with auto-cancel on. The title and
 * text are fixed strings, so the notification carries nothing from the push itself.
 */
private fun showNotification(context: Context) {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
            as NotificationManager
    val builder = NotificationCompat.Builder(context, FcmService.CHANNEL_STR_ID)
        .setSmallIcon(R.drawable.splash)
        .setGroup(FcmService.GROUP_STR_ID)
        .setAutoCancel(true)
        .setContentTitle(context.getString(R.string.test_push_received))
        .setContentText(context.getString(R.string.subscribed_message))

    // The fixed id 0 means each call replaces the previous notification with that id instead of
    // adding another one.
    notificationManager.notify(0, builder.build())
}
