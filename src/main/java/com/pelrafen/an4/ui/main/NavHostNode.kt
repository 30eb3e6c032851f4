/*
 * Turns navigation targets held in a back stack into screen nodes and renders them. NavHostNode is
 * an Appyx Node driven by the BackStack. Content hands that same back stack to
 * AppyxNavigationContainer, which asks buildChildNode for the child node of a target.
 * buildChildNode logs the target, then picks a composable screen by the target's subtype. Any
 * target whose access flag is false is sent to NoAccessScreen first. Targets matching no branch
 * get FallbackScreen.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.utils.NavTarget
import com.bumble.appyx.components.backstack.BackStack
import com.bumble.appyx.navigation.composable.AppyxNavigationContainer
import com.bumble.appyx.navigation.modality.NodeContext
import com.bumble.appyx.navigation.node.Node
import com.bumble.appyx.navigation.node.node
import timber.log.Timber

/**
 * The same backStack instance is both the node's appyxComponent and the container's component, so
 * navigation state and rendering stay in step.
 */
class NavHostNode(
    private val backStack: BackStack<NavTarget>,
    context: NodeContext,
) : Node<NavTarget>(
    appyxComponent = backStack, nodeContext = context
) {
    @Composable
    override fun Content(modifier: Modifier, ) {
        // Fills the space the caller's modifier gives it over the theme background, and
        // imePadding keeps the children above the soft keyboard.
        AppyxNavigationContainer(
            appyxComponent = backStack,
            modifier = modifier
                .fillMaxSize()
                .background(
                    MaterialTheme.colorScheme.background
                )
                .imePadding(),
        )
    }

    /**
     * Each branch wraps one screen composable in node(bc), using the context supplied for this
     * child.
     */
    override fun buildChildNode(
        navTarget: NavTarget, bc: NodeContext
    ): Node<*> {
        // Logs the route and the whole target at info level every time a child node is built.
        Timber.i("SHOW SCREEN ${navTarget.route} $navTarget")
        // Targets without access are handled before any target-specific screen
        return when {
            // For example, a Login target with access set to false shows NoAccessScreen and never
            // reaches LoginScreen.
            !navTarget.access -> node(bc) { NoAccessScreen(navTarget = navTarget) }
            // The is check smart-casts navTarget, so each screen receives its specific subtype
            // rather than the base NavTarget.
            navTarget is NavTarget.Login -> node(bc) { LoginScreen(navTarget = navTarget) }
            navTarget is NavTarget.SettingsScreen -> node(bc) {
                SettingsScreen(
                    navTarget = navTarget
                )
            }

            // The first matching branch wins, so if one listed subtype extended another, the
            // earlier branch would take its targets.
            navTarget is NavTarget.Dashboard -> node(bc) { DashboardScreen(navTarget = navTarget) }
            navTarget is NavTarget.DashboardWidget -> node(bc) {
                DashboardWidgetScreen(
                    navTarget = navTarget
                )
            }

            navTarget is NavTarget.DashboardDialog -> node(bc) {
                DashboardDialogScreen(
                    navTarget = navTarget
                )
            }

            navTarget is NavTarget.Profile -> node(bc) { ProfileScreen(navTarget = navTarget) }
            // Screens called without arguments get none of the target's data.
            navTarget is NavTarget.Multicam -> node(bc) { MulticamScreen() }
            navTarget is NavTarget.Camera -> node(bc) { CameraScreen(navTarget = navTarget) }
            navTarget is NavTarget.Events -> node(bc) {
                EventsScreen(navTarget = navTarget)
            }
            navTarget is NavTarget.Alerts -> node(bc) { AlertsScreen() }
            navTarget is NavTarget.Dashboards -> node(bc) { DashboardsScreen() }
            navTarget is NavTarget.Actions -> node(bc) { ActionsScreen() }
            navTarget is NavTarget.Map -> node(bc) { MapScreen(navTarget = navTarget) }
            navTarget is NavTarget.Plan -> node(bc) {
                PlanScreen(navTarget = navTarget)
            }
            navTarget is NavTarget.Audit -> node(bc) {
                AuditScreen(navTarget = navTarget)
            }
            navTarget is NavTarget.Face -> node(bc) {
                FaceScreen(navTarget = navTarget)
            }
            navTarget is NavTarget.Vmda -> node(bc) {
                VmdaScreen(navTarget = navTarget)
            }
            navTarget is NavTarget.Auto -> node(bc) {
                AutoScreen(navTarget = navTarget)
            }


            navTarget is NavTarget.BarcodeScanner -> node(bc) {
                BarcodeScannerScreen()
            }

            navTarget is NavTarget.Debug -> node(bc) {
                DebugScreen()
            }

            navTarget is NavTarget.Persons -> node(bc) {
                PersonsScreen()
            }

            navTarget is NavTarget.Scaner -> node(bc) {
                ScanerScreen()
            }

            navTarget is NavTarget.Statistics -> node(bc) {
                StatisticsScreen()
            }


            navTarget is NavTarget.Bookmarks -> node(bc) {
                BookmarksScreen()
            }

            navTarget is NavTarget.NotificationsPush -> node(bc) {
                NotificationsPushScreen()
            }

            navTarget is NavTarget.NotificationsLocal -> node(bc) {
                NotificationsLocalScreen()
            }

            navTarget is NavTarget.ServerInformation -> node(bc) {
                ServerInformationScreen(navTarget = navTarget)
            }

            navTarget is NavTarget.HostsInformation -> node(bc) {
                HostsInformationScreen(navTarget = navTarget)
            }

            navTarget is NavTarget.Arming -> node(bc) {
                ArmingScreen()
            }

            navTarget is NavTarget.PlateLists -> node(bc){
                PlateListsScreen(navTarget = navTarget)
            }

            // Any target type not listed above, including a newly added NavTarget subtype, falls
            // through to FallbackScreen, so a new screen needs its own branch here.
            navTarget is NavTarget.FaceLists -> node(bc){
                FaceListsScreen(navTarget = navTarget)
            }




            else -> node(bc) { FallbackScreen() }
        }
    }
}
