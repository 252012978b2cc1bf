package now.getlinked.mac.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import now.getlinked.presence.ui.LocalInternet
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.LocalEntitlementKnown
import now.getlinked.store.ui.LocalProPaused

/** How long an incoming-file bubble stays up, in milliseconds. */
private const val BUBBLE_MS = 1_500L

/** The main window size and the smallest size it can be shrunk to. */
private val MainWindowSize = DpSize(1180.dp, 780.dp)
/**
 * The window can shrink by at most 200 by 180 dp from its opening size.
 */
private val MainWindowMinimumSize = DpSize(980.dp, 600.dp)

/**
 * The device-setup panel size. Only the 568 width is pinned; the height is
 * left unspecified so the content drives it.
 */
private val DeviceSetupWindowSize = DpSize(568.dp, Dp.Unspecified)

/**
 * The app's windows, all composed inside the app-wide composition locals.
 */
@Composable
fun MacAppWindows(app: MacApp) {
    // Every window sits inside AppLocals so all of them read the same provided values. A window
    // composed outside it would see each local's default instead.
    AppLocals(app) {
        MacGlassToastWindow(app)
        MacOnboardingWindow(app)
        // The live window is part of the composition only while app.session.isSignedIn reads true,
        // so it is never created for a signed-out session.
        if (app.session.isSignedIn) MacLiveWindow(app)
    }
}

/**
 * The app-wide composition locals, provided once above every window the app
 * presents: dark appearance, entitlement state, paused pro capabilities and
 * internet reachability.
 */
@Composable
fun AppLocals(app: MacApp, content: @Composable () -> Unit) {
    // Each collectAsState recomposes the provider when its flow emits, pushing the new value to
    // every window.
    val dark by app.appearance.dark.collectAsState()
    // Entitlement mirrors for the Store UI.
    val entitlement by app.cloud.entitlements.current.collectAsState()
    val known by app.cloud.entitlements.known.collectAsState()
    val paused by app.proShutoff.paused.collectAsState()
    // The reachability grade mirror.
    val internetState by app.internet.state.collectAsState()
    CompositionLocalProvider(
        LocalMacDarkTheme provides dark,
        LocalEntitlement provides entitlement,
        LocalEntitlementKnown provides known,
        LocalProPaused provides paused,
        LocalInternet provides internetState,
        content = content,
    )
}
