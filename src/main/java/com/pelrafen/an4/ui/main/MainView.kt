package com.pelrafen.an4.ui.main

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationRail
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.dummy.DummyView
import com.pelrafen.an4.ui.persons.Persons
import com.pelrafen.an4.ui.utils.NavTarget
import com.bumble.appyx.components.backstack.BackStack
import com.bumble.appyx.components.backstack.operation.replace
import com.bumble.appyx.navigation.modality.NodeContext
import java.io.InputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The phone shell: the app's back stack (App.backstack) with the screen of its top target, and the
 * navigation menu of the main model beside it (landscape) or below it (portrait). The model is the
 * one ProfileView uses, so both see the same menu and connection.
 *
 * [serverId] and [cloudAccountId] are the saved connection, [startDestination] a target an intent
 * asked for, [intentUri] a connections file to import.
 */
@Composable
fun MainView(
    serverId: Long,
    cloudAccountId: Long,
    startDestination: NavTarget?,
    intentUri: Uri?,
) {
    val model = viewModel<MainModel>(key = "x", factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return App.component.mainViewModel() as T
        }
    })
    val state = model.state.observeAsState(MainState()).value

    val navHost = rememberNavHost(startDestination ?: NavTarget.Profile())
    val currentTarget = remember { mutableStateOf(navHost.first) }
    val showNavigation = remember { mutableStateOf(!navHost.first.isFullscreen) }

    // Follows the top of the back stack: the selected menu item, and whether the screen is
    // fullscreen (no menu).
    LaunchedEffect(Unit) {
        BackstackCollector(currentTarget, showNavigation).observe()
    }
    // Connects the saved server or cloud account, or shows the login screen when there is none.
    LaunchedEffect(serverId, cloudAccountId, startDestination) {
        model.init(serverId, cloudAccountId, startDestination)
    }
    val context = LocalContext.current
    LaunchedEffect(intentUri) {
        if (intentUri != null) {
            withContext(Dispatchers.IO) {
                ImportConnectionsTask(Ref.ObjectRef<InputStream?>(), context, intentUri, model).run()
            }
        }
    }
    val lifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)
    DisposableEffect(Unit) {
        val lifecycle = lifecycleOwner.lifecycle
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> model.onLifecycleStart()
                Lifecycle.Event.ON_STOP -> model.onLifecycleStop()
                else -> {}
            }
        }
        lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycle, observer)
    }

    // While the menu is edited on the profile screen, the menu shows the edited order but can't
    // be used.
    val menuEnabled = !state.isEditMode
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        if (maxWidth > maxHeight) {
            Row {
                AnimatedVisibility(visible = showNavigation.value) {
                    SideNavigationContent(
                        model.menuItemsInNavbar,
                        currentTarget.value,
                        menuEnabled
                    ).invoke(this)
                }
                navHost.second.Content(Modifier.weight(1f))
            }
        } else {
            Column {
                navHost.second.Content(Modifier.weight(1f))
                AnimatedVisibility(visible = showNavigation.value) {
                    Column {
                        BottomNavigationContent(
                            model.menuItemsInNavbar,
                            currentTarget.value,
                            menuEnabled
                        ).invoke(this@AnimatedVisibility)
                    }
                }
            }
        }
        AnimatedVisibility(
            visible = state.isAccountsLoading,
            content = { AccountsLoadingContent().invoke(this) }
        )
        AnimatedVisibility(
            visible = !state.hasConnection,
            content = ComposableSingletonsMainView.noConnectionContent
        )
    }
}

/**
 * The app's back stack, starting at [startTarget], assigned to App.backstack, and the node that
 * shows its top target. Kept for as long as the caller stays composed.
 */
@Composable
private fun rememberNavHost(startTarget: NavTarget): Pair<NavTarget, NavHostNode> =
    remember {
        val backStack = BackStack<NavTarget>(startTarget)
        App.backstack = backStack
        startTarget to NavHostNode(backStack, NodeContext.root())
    }

/**
 * Opens a target of the navigation menu in place of the current screen.
 */
fun onNavItemClick(target: NavTarget) {
    App.backstack?.replace(target)
}

/**
 * The menu at the bottom of the screen in portrait.
 */
@Composable
fun BottomNavigationView(items: List<NavTarget>, currentTarget: NavTarget, enabled: Boolean) {
    NavigationBar {
        NavBarItemsContent(items, currentTarget, enabled).run { Content() }
    }
}

/**
 * The menu at the side of the screen in landscape and on TV.
 */
@Composable
fun SideNavigationView(
    items: List<NavTarget>,
    modifier: Modifier = Modifier,
    currentTarget: NavTarget,
    enabled: Boolean,
) {
    NavigationRail(modifier = modifier) {
        SideNavigationRailContent(items, currentTarget, enabled).run { Content() }
    }
}

// The screens NavHostNode builds for the targets, each showing the view of its target.

@Composable
fun LoginScreen(navTarget: NavTarget) = LoginNavContent(navTarget).invoke(Modifier)

@Composable
fun SettingsScreen(navTarget: NavTarget) = SettingsScreenContent(navTarget).invoke(Modifier)

@Composable
fun DashboardScreen(navTarget: NavTarget) = DashboardContent(navTarget).invoke(Modifier)

@Composable
fun DashboardWidgetScreen(navTarget: NavTarget) = FullscreenWidgetContent(navTarget).invoke(Modifier)

@Composable
fun DashboardDialogScreen(navTarget: NavTarget) = DashboardDialogContent(navTarget).invoke(Modifier)

@Composable
fun ProfileScreen(navTarget: NavTarget) = ProfileView(reinit = (navTarget as NavTarget.Profile).reinit)

@Composable
fun MulticamScreen() = MulticamNavContent().invoke(Modifier)

@Composable
fun CameraScreen(navTarget: NavTarget) = CameraContent(navTarget).invoke(Modifier)

@Composable
fun EventsScreen(navTarget: NavTarget) = EventsContent(navTarget).invoke(Modifier)

@Composable
fun AlertsScreen() = AlertsNavContent().invoke(Modifier)

@Composable
fun DashboardsScreen() = DashboardsNavContent().invoke(Modifier)

@Composable
fun ActionsScreen() = ActionsNavContent().invoke(Modifier)

@Composable
fun MapScreen(navTarget: NavTarget) = MapNavContent(navTarget).invoke(Modifier)

@Composable
fun PlanScreen(navTarget: NavTarget) = PlanNavContent(navTarget).invoke(Modifier)

@Composable
fun AuditScreen(navTarget: NavTarget) = AuditNavContent(navTarget).invoke(Modifier)

@Composable
fun FaceScreen(navTarget: NavTarget) = SearchFaceNavContent(navTarget).invoke(Modifier)

@Composable
fun VmdaScreen(navTarget: NavTarget) = VmdaNavContent(navTarget).invoke(Modifier)

@Composable
fun AutoScreen(navTarget: NavTarget) = SearchPlateNavContent(navTarget).invoke(Modifier)

@Composable
fun BarcodeScannerScreen() = BarcodeNavContent().invoke(Modifier)

@Composable
fun DebugScreen() = DebugNavContent().invoke(Modifier)

@Composable
fun PersonsScreen() = Persons()

@Composable
fun ScanerScreen() = ComposableSingletonsMainView.firstPage(Modifier)

@Composable
fun StatisticsScreen() = ComposableSingletonsMainView.secondPage(Modifier)

@Composable
fun BookmarksScreen() = ComposableSingletonsMainView.thirdPage(Modifier)

@Composable
fun NotificationsPushScreen() = ComposableSingletonsMainView.pushNotificationsPage(Modifier)

@Composable
fun NotificationsLocalScreen() = ComposableSingletonsMainView.eventUpdaterPage(Modifier)

@Composable
fun ServerInformationScreen(navTarget: NavTarget) = ServerInfoNavContent(navTarget).invoke(Modifier)

@Composable
fun HostsInformationScreen(navTarget: NavTarget) = HostsNavContent(navTarget).invoke(Modifier)

@Composable
fun ArmingScreen() = ComposableSingletonsMainView.armingPage(Modifier)

@Composable
fun PlateListsScreen(navTarget: NavTarget) = PlateListsNavContent(navTarget).invoke(Modifier)

@Composable
fun FaceListsScreen(navTarget: NavTarget) = FaceListsNavContent(navTarget).invoke(Modifier)

@Composable
fun NoAccessScreen(navTarget: NavTarget) = InaccessibleNavContent(navTarget).invoke(Modifier)

@Composable
fun FallbackScreen() = DummyView()
