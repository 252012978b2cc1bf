package now.getlinked.connection.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.battery.domain.Battery
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.display.domain.DisplayOrientation
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.DeviceAction
import now.getlinked.link.ui.shutdown.ShutDownEvent
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.media.ui.MediaSamples
import now.getlinked.offline.ui.OfflineEvent
import now.getlinked.offline.ui.OfflineHomeUiState
import now.getlinked.sound.ui.SoundSamples
import now.getlinked.ui.SampleData

/**
 * Preview state with one card for each device state: extending with a 1920 by 1200 size, connected
 * with a trust prompt and an 18% battery that is not charging, and offline with no battery. It
 * also includes unread messages.
 */
@SampleData
fun sampleMenuPanel(): MenuPanelUiState =
    MenuPanelUiState(
        devices = listOf(
            MenuDeviceCard(
                id = "R52W",
                displayName = "Galaxy Tab S9",
                deviceKind = DeviceKind.Device,
                state = MenuDeviceState.Extending(width = 1920, height = 1200),
                actions = setOf(DeviceAction.Extend, DeviceAction.Finder, DeviceAction.Mirror),
                extendAvailable = true,
                androidKind = AndroidKind.Tablet,
                orientation = DisplayOrientation.Landscape,
                battery = Battery(percent = 54, charging = true),
                cardShown = true,
            ),
            MenuDeviceCard(
                id = "pixel",
                displayName = "Pixel 10 Pro Fold",
                deviceKind = DeviceKind.Phone,
                state = MenuDeviceState.Connected,
                actions = setOf(DeviceAction.Finder, DeviceAction.Mirror, DeviceAction.Webcam),
                androidKind = AndroidKind.Foldable,
                trustPrompt = true,
                sound = SoundSamples.device,
                battery = Battery(percent = 18, charging = false),
                cardShown = true,
            ),
            MenuDeviceCard(
                id = "lenovo",
                displayName = "Lenovo Tab P12",
                deviceKind = DeviceKind.Device,
                state = MenuDeviceState.Offline,
                actions = setOf(DeviceAction.Extend),
                androidKind = AndroidKind.Tablet,
                cardShown = true,
            ),
        ),
        messages = MenuMessages(
            label = "Robin Vale",
            preview = "Dinner at 7 on Sunday? Bring the kids",
            unread = 3,
        ),
    )

/**
 * Preview state for the media layout: a single connected phone with playing media and its outputs,
 * plus the panel's sound settings.
 */
@SampleData
fun sampleMenuMedia(): MenuPanelUiState =
    MenuPanelUiState(
        devices = listOf(
            MenuDeviceCard(
                id = "ee01",
                displayName = "Pixel 9 Pro",
                deviceKind = DeviceKind.Phone,
                state = MenuDeviceState.Connected,
                actions = setOf(DeviceAction.Finder, DeviceAction.Mirror, DeviceAction.Webcam),
                battery = Battery(percent = 76, charging = false),
                media = MediaSamples.playing.copy(outputs = MediaSamples.outputs),
            ),
        ),
        soundSettings = MediaSamples.settings,
    )

/**
 * Same state as sampleMenuPanel.
 */
fun samplePanel(): MenuPanelUiState = sampleMenuPanel()

/** The active page's shared-element morph, or null when motion is reduced. */
private val LocalMenuMorph = staticCompositionLocalOf<MenuMorph?> { null }

private fun noModifier(@Suppress("UNUSED_PARAMETER") value: String): Modifier = Modifier

private fun ignoreText(@Suppress("UNUSED_PARAMETER") value: String?) {}

private fun ignoreOfflineEvent(@Suppress("UNUSED_PARAMETER") event: OfflineEvent) {}

private fun ignoreShutDownEvent(@Suppress("UNUSED_PARAMETER") event: ShutDownEvent) {}

/**
 * The panel body: the current page inside a shared-transition layout.
 */
@Composable
private fun ColumnScope.tonalPanelContent(
    page: String,
    reduceMotion: Boolean,
    state: MenuPanelUiState,
    spacing: LinkSpacing,
    onAction: (DeviceAction) -> Unit,
    onDeviceAction: (String, DeviceAction) -> Unit,
    onPage: (String) -> Unit,
    fileDrop: (String) -> Unit,
    shutDown: ShutDownUiState,
    onShutDown: (ShutDownEvent) -> Unit,
    off: Boolean,
    offline: OfflineHomeUiState,
    onOffline: (OfflineEvent) -> Unit,
    listScroll: ScrollState,
    opened: MutableState<MenuPanelOpen>,
    toastsHeight: MutableState<Int>,
) {
    // Takes the remaining height without being forced to fill it.
    SharedTransitionLayout(
        modifier = Modifier.weight(1f, fill = false).fillMaxWidth(),
    ) {
        // Shared elements can only match between pages composed inside this one
        // SharedTransitionLayout.
        sharedPageContent(
            page = page,
            reduceMotion = reduceMotion,
            state = state,
            spacing = spacing,
            onAction = onAction,
            onDeviceAction = onDeviceAction,
            onPage = onPage,
            fileDrop = fileDrop,
            shutDown = shutDown,
            onShutDown = onShutDown,
            off = off,
            offline = offline,
            onOffline = onOffline,
            listScroll = listScroll,
            opened = opened,
            toastsHeight = toastsHeight,
        )
    }
}

/**
 * Switches between pages keyed by `page`, using pageChange for the transition.
 */
@Composable
private fun SharedTransitionScope.sharedPageContent(
    page: String,
    reduceMotion: Boolean,
    state: MenuPanelUiState,
    spacing: LinkSpacing,
    onAction: (DeviceAction) -> Unit,
    onDeviceAction: (String, DeviceAction) -> Unit,
    onPage: (String) -> Unit,
    fileDrop: (String) -> Unit,
    shutDown: ShutDownUiState,
    onShutDown: (ShutDownEvent) -> Unit,
    off: Boolean,
    offline: OfflineHomeUiState,
    onOffline: (OfflineEvent) -> Unit,
    listScroll: ScrollState,
    opened: MutableState<MenuPanelOpen>,
    toastsHeight: MutableState<Int>,
) {
    // Cache the spec builder against the only input it reads (`reduceMotion`).
    val pageTransitionSpec: AnimatedContentTransitionScope<String>.() -> ContentTransform =
        remember(reduceMotion) {
            { pageChange(reduceMotion) }
        }
    // Both the outgoing and incoming pages are composed during a switch, so the content must read
    // `shown`, not `page`; otherwise the outgoing page would redraw as the new one.
    AnimatedContent(
        targetState = page,
        transitionSpec = pageTransitionSpec,
        contentAlignment = Alignment.TopCenter,
        label = "menu page",
    ) { shown ->
        animatedPageContent(
            sharedTransitionScope = this@sharedPageContent,
            reduceMotion = reduceMotion,
            state = state,
            spacing = spacing,
            onAction = onAction,
            onDeviceAction = onDeviceAction,
            onPage = onPage,
            fileDrop = fileDrop,
            shutDown = shutDown,
            onShutDown = onShutDown,
            off = off,
            offline = offline,
            onOffline = onOffline,
            listScroll = listScroll,
            opened = opened,
            toastsHeight = toastsHeight,
            shown = shown,
        )
    }
}

/**
 * Content for one page during or after a switch: resolves that page's device card and exposes the
 * morph to the page through LocalMenuMorph.
 */
@Composable
private fun AnimatedContentScope.animatedPageContent(
    sharedTransitionScope: SharedTransitionScope,
    reduceMotion: Boolean,
    state: MenuPanelUiState,
    spacing: LinkSpacing,
    onAction: (DeviceAction) -> Unit,
    onDeviceAction: (String, DeviceAction) -> Unit,
    onPage: (String) -> Unit,
    fileDrop: (String) -> Unit,
    shutDown: ShutDownUiState,
    onShutDown: (ShutDownEvent) -> Unit,
    off: Boolean,
    offline: OfflineHomeUiState,
    onOffline: (OfflineEvent) -> Unit,
    listScroll: ScrollState,
    opened: MutableState<MenuPanelOpen>,
    toastsHeight: MutableState<Int>,
    shown: String,
) {
    // Page keys are matched against device ids, so card is null on any page whose key is not a
    // listed device id, including a device that has dropped out of the list.
    val card = state.devices.firstOrNull { it.id == shown }
    // Each page composed by AnimatedContent gets its own AnimatedContentScope, so each page keeps
    // its own MenuMorph; keying on both scopes rebuilds it if either one changes.
    val morph = remember(sharedTransitionScope, this) {
        MenuMorph(sharedTransitionScope, this)
    }
    // With reduced motion no morph is provided, so the pages only swap.
    CompositionLocalProvider(LocalMenuMorph provides morph.takeUnless { reduceMotion }) {
        // A null card is passed through as is and left to menuPanelContents.
        menuPanelContents(
            spacing = spacing,
            card = card,
            onAction = onAction,
            onDeviceAction = onDeviceAction,
            onPage = onPage,
            fileDrop = fileDrop,
            state = state,
            shutDown = shutDown,
            onShutDown = onShutDown,
            off = off,
            offline = offline,
            onOffline = onOffline,
            listScroll = listScroll,
            opened = opened,
            toastsHeight = toastsHeight,
        )
    }
}
