/*
 * Draws a fixed-width panel showing either a list page (header, banners, device rows, messages,
 * now-playing controls, media and command rows) or one device's page, picked by matching `page`
 * against the device ids. State flows down as parameters through MenuPanel, tonalPanelContent,
 * sharedPageContent, animatedPageContent and MenuPanelContent. Input goes back up through
 * onAction, onDeviceAction, onPage and the offline and shutdown callbacks. The panel itself keeps
 * only three things: the open players and output lists, the measured toast height and the list
 * scroll. Page switches run through AnimatedContent inside a SharedTransitionLayout, and
 * LocalMenuMorph carries the scopes that let a row morph into its page.
 */
package now.getlinked.connection.ui

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.link.ui.shutdown.ShutDownEvent
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.offline.ui.OfflineEvent
import now.getlinked.offline.ui.OfflineHomeUiState
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import now.getlinked.battery.domain.Battery
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.display.domain.DisplayOrientation
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.DeviceAction
import now.getlinked.media.ui.MediaSamples
import now.getlinked.sound.ui.SoundSamples
import now.getlinked.ui.SampleData
import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.IntSize
import now.getlinked.designsystem.LinkMotion
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.platform.LocalDensity
import now.getlinked.link.ui.shutdown.LocalLinkShutDown
import now.getlinked.link.ui.shutdown.ShutDownBanner
import now.getlinked.offline.ui.OfflineMenuCard
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.snap
import androidx.compose.ui.draw.alpha
import now.getlinked.media.domain.MediaCommand
import androidx.compose.animation.animateContentSize
import now.getlinked.media.ui.NowPlayingPill
import now.getlinked.media.ui.NowPlayingPlayer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.resources.ic_arrow_back
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.ui.resources.mirror_back
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing
import now.getlinked.link.domain.OfflineReach
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.offline_find_nearby_label
import now.getlinked.ui.resources.menu_v1_open_app
import now.getlinked.ui.resources.menu_v1_shortcut_open
import now.getlinked.ui.resources.menu_v1_settings
import now.getlinked.ui.resources.menu_v1_shortcut_settings
import now.getlinked.ui.resources.menu_v1_quit
import now.getlinked.ui.resources.menu_v1_shortcut_quit
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import now.getlinked.designsystem.components.AppIcon
import now.getlinked.link.ui.shutdown.ShutDownPowerButton
import now.getlinked.ui.resources.menu_v1_connected
import now.getlinked.ui.resources.menu_v1_none_connected
import now.getlinked.ui.resources.menu_v1_title
import now.getlinked.ui.resources.shut_down_status
import org.jetbrains.compose.resources.pluralStringResource
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.SidebarItem
import now.getlinked.designsystem.components.Toast
import now.getlinked.designsystem.components.ButtonSpinner
import now.getlinked.designsystem.resources.ic_install
import now.getlinked.ui.resources.menu_get_app
import now.getlinked.ui.resources.menu_no_devices
import now.getlinked.designsystem.resources.Res as DesignRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import now.getlinked.ui.resources.menu_failure_display
import now.getlinked.ui.resources.menu_failure_ffmpeg_missing
import now.getlinked.ui.resources.menu_failure_screen_recording
import now.getlinked.ui.resources.menu_failure_unknown
import now.getlinked.ui.resources.menu_messages
import now.getlinked.ui.resources.menu_notice_extend_not_included
import now.getlinked.ui.resources.menu_notice_keychain_locked
import now.getlinked.ui.resources.menu_notice_mirror_not_included
import now.getlinked.designsystem.resources.ic_music
import now.getlinked.designsystem.resources.ic_play_pause
import now.getlinked.media.ui.MenuMediaUiState
import now.getlinked.ui.resources.media_keys
import now.getlinked.ui.resources.media_mini_player
import now.getlinked.ui.resources.media_open_audio
import now.getlinked.ui.resources.media_open_audio_shortcut
import now.getlinked.internet.domain.InternetState
import now.getlinked.link.domain.UntilTime
import now.getlinked.link.ui.shutdown.ShutDownPlace
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.presence.ui.LocalInternet
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import org.jetbrains.compose.ui.tooling.preview.Preview
import kotlin.time.Duration.Companion.minutes
import now.getlinked.designsystem.components.TonalSwitch
import now.getlinked.find.domain.RingState
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import now.getlinked.ui.resources.menu_v1_messages_new
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.ConnectionIcon
import now.getlinked.link.domain.LiveLink
import now.getlinked.designsystem.components.LocalPendingPreview
import now.getlinked.designsystem.components.PendingPreview
import now.getlinked.display.domain.ExtendAvailability
import androidx.compose.foundation.isSystemInDarkTheme
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.components.Wallpaper

internal const val HalfTurn = 180f
// Number of button slots in the panel's title row.
const val ButtonSlots = 5

// Morph progress from which the card takes its destination colour.
const val FullFrom = 0.9f
// Brightness of an entry the user sent themselves.
const val OwnBrightness = .5f
/**
 * Fixed instant for the offline preview's FixedClock, so any relative time read from LocalClock is
 * the same on every render.
 */
internal const val PREVIEW_OFFLINE_NOW = 1_762_870_000_000L
/**
 * Fixed instant shared by all ring previews; the ringing previews' sinceMs values are worked out
 * against it.
 */
private const val RING_PREVIEW_NOW = 1_762_041_600_000L

/**
 * Outer width of the panel; the toast overlay is centred within the same width.
 */
private val MenuWidth = 380.dp

/**
 * Wraps the panel body in a tonal panel capped at 540 dp high and overlays the toasts at its
 * bottom centre. `open` only seeds the remembered open-player state on first composition, and a
 * null `open` seeds an empty MenuPanelOpen. Later values passed in are not read again, because
 * that remember has no key.
 */
@Composable
fun MenuPanel(
    state: MenuPanelUiState,
    onAction: (MenuAction) -> Unit,
    onDeviceAction: (deviceId: String, MenuDeviceAction) -> Unit,
    modifier: Modifier = Modifier,
    fileDrop: (deviceId: String) -> Modifier = ::noModifier,
    page: String? = null,
    onPage: (String?) -> Unit = ::ignoreText,
    open: MenuPanelOpen? = MenuPanelOpen(),
    offline: OfflineHomeUiState? = null,
    onOffline: (OfflineEvent) -> Unit = ::ignoreOfflineEvent,
    shutDown: ShutDownUiState? = null,
    onShutDown: (ShutDownEvent) -> Unit = ::ignoreShutDownEvent,
) {
    val spacing = LinkTheme.spacing
    // True only when a shutdown state exists and reports off; a null shutDown counts as on.
    val off = shutDown?.off == true
    val reduceMotion = LocalReduceMotion.current
    // ListPage writes back through onOpen, so an expanded player stays expanded across
    // recompositions, while later `open` arguments from the caller have no effect.
    val opened = remember { mutableStateOf(open ?: MenuPanelOpen()) }
    // Measured height of the toast stack overlaid at the bottom of the panel.
    val toastsHeight = remember { mutableStateOf(0) }
    // Hoisted above AnimatedContent so every list-page instance gets the same ScrollState; opening
    // a device page and going back leaves the list where it was.
    val listScroll = rememberScrollState()
    // The Box gives the toasts a layer above the panel; its TopStart alignment places the panel,
    // and the toasts align themselves to the bottom.
    Box(modifier = modifier.width(MenuWidth), contentAlignment = Alignment.TopStart) {
        TonalPanel(modifier = Modifier.fillMaxWidth(), shape = LinkTheme.shapes.card) {
            // The cap bounds the whole page column; the weighted children below use fill = false,
            // so they shrink to fit under it instead of stretching to it.
            Column(modifier = Modifier.heightIn(max = 540.dp)) {
                // The remembered states are passed down as the same objects, so the pages deeper
                // in the tree read and write the state that MenuPanel holds.
                tonalPanelContent(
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
        // Drawn after the panel so it sits on top. onSizeChanged stores its height, and
        // MenuPanelContent reserves that height as a spacer at the end of the page column so the
        // toasts do not cover its last rows.
        Toasts(
            state,
            onAction,
            modifier = Modifier.align(Alignment.BottomCenter).padding(spacing.s2).onSizeChanged(onToastsSize(toastsHeight)),
        )
    }
}

/**
 * Sample list-page state: three device cards in extending, connected and offline states, plus a
 * messages entry with three unread. Several previews open the first card's id "R52W" as a page.
 */
@SampleData
fun sampleMenuPanel(): MenuPanelUiState =
    MenuPanelUiState(
        devices = listOf(
            MenuDeviceCard(
                id = "R52W",
                name = "Galaxy Tab S9",
                kind = DeviceKind.Device,
                state = MenuDeviceState.Extending(width = 1920, height = 1200),
                actions = setOf(DeviceAction.Extend, DeviceAction.Finder, DeviceAction.Mirror),
                extend = ExtendAvailability.Available,
                form = AndroidKind.Tablet,
                orientation = DisplayOrientation.Landscape,
                battery = Battery(level = 54, charging = true),
            ),
            MenuDeviceCard(
                id = "pixel",
                name = "Pixel 10 Pro Fold",
                kind = DeviceKind.Phone,
                state = MenuDeviceState.Connected,
                actions = setOf(DeviceAction.Finder, DeviceAction.Mirror, DeviceAction.Webcam),
                form = AndroidKind.Foldable,
                sound = SoundSamples.device,
                battery = Battery(level = 18, charging = false),
            ),
            MenuDeviceCard(
                id = "lenovo",
                name = "Lenovo Tab P12",
                kind = DeviceKind.Device,
                state = MenuDeviceState.Offline,
                actions = setOf(DeviceAction.Extend),
                form = AndroidKind.Tablet,
            ),
        ),
        messages = MenuMessages(
            sender = "Robin Vale",
            text = "Dinner at 7 on Sunday? Bring the kids",
            unread = 3,
        ),
    )

/**
 * Sample with one connected phone (id "ee01") playing media with outputs, plus non-null panel
 * media settings, so both the now-playing controls and MediaRows appear.
 */
@SampleData
fun sampleMenuMedia(): MenuPanelUiState =
    MenuPanelUiState(
        devices = listOf(
            MenuDeviceCard(
                id = "ee01",
                name = "Pixel 9 Pro",
                kind = DeviceKind.Phone,
                state = MenuDeviceState.Connected,
                actions = setOf(DeviceAction.Finder, DeviceAction.Mirror, DeviceAction.Webcam),
                battery = Battery(level = 76, charging = false),
                media = MediaSamples.playing.copy(outputs = MediaSamples.outputs),
            ),
        ),
        media = MediaSamples.settings,
    )

/**
 * Base state for nearly every preview; the variants copy it and change single cards by id.
 */
fun samplePanel(): MenuPanelUiState = sampleMenuPanel()

/**
 * Default fileDrop: it adds nothing, so cards accept no drops unless the caller supplies a
 * modifier.
 */
private fun noModifier(@Suppress("UNUSED_PARAMETER") value: String): Modifier = Modifier

/**
 * Defaults for the optional callbacks: each one drops its argument, so page, offline and shutdown
 * input does nothing unless the caller wires it.
 */
private fun ignoreText(@Suppress("UNUSED_PARAMETER") value: String?) {}

private fun ignoreOfflineEvent(@Suppress("UNUSED_PARAMETER") event: OfflineEvent) {}

private fun ignoreShutDownEvent(@Suppress("UNUSED_PARAMETER") event: ShutDownEvent) {}

/**
 * The panel body: the current page inside a shared-transition layout.
 */
@Composable
private fun ColumnScope.tonalPanelContent(
    page: String?,
    reduceMotion: Boolean,
    state: MenuPanelUiState,
    spacing: LinkSpacing,
    onAction: (MenuAction) -> Unit,
    onDeviceAction: (String, MenuDeviceAction) -> Unit,
    onPage: (String?) -> Unit,
    fileDrop: (String) -> Modifier,
    shutDown: ShutDownUiState?,
    onShutDown: (ShutDownEvent) -> Unit,
    off: Boolean,
    offline: OfflineHomeUiState?,
    onOffline: (OfflineEvent) -> Unit,
    listScroll: ScrollState,
    opened: MutableState<MenuPanelOpen>,
    toastsHeight: MutableState<Int>,
) {
    // Takes the remaining height without being forced to fill it.
    SharedTransitionLayout(
        modifier = Modifier.weight(1f, fill = false).fillMaxWidth(),
    ) {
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
 * Remembers the page transition spec per reduceMotion and hands each page slot the shared
 * transition scope of the enclosing layout.
 */
@Composable
private fun SharedTransitionScope.sharedPageContent(
    page: String?,
    reduceMotion: Boolean,
    state: MenuPanelUiState,
    spacing: LinkSpacing,
    onAction: (MenuAction) -> Unit,
    onDeviceAction: (String, MenuDeviceAction) -> Unit,
    onPage: (String?) -> Unit,
    fileDrop: (String) -> Modifier,
    shutDown: ShutDownUiState?,
    onShutDown: (ShutDownEvent) -> Unit,
    off: Boolean,
    offline: OfflineHomeUiState?,
    onOffline: (OfflineEvent) -> Unit,
    listScroll: ScrollState,
    opened: MutableState<MenuPanelOpen>,
    toastsHeight: MutableState<Int>,
) {
    // Cache the spec builder against the only input it reads (`reduceMotion`).
    val pageTransitionSpec: AnimatedContentTransitionScope<String?>.() -> ContentTransform =
        remember(reduceMotion) {
            { pageChange(reduceMotion) }
        }
    // While `page` changes, AnimatedContent keeps the old and the new value composed at once, each
    // slot with its own `shown`. The two pages therefore render together and their morph keys can
    // pair up.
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

@Composable
private fun AnimatedContentScope.animatedPageContent(
    sharedTransitionScope: SharedTransitionScope,
    reduceMotion: Boolean,
    state: MenuPanelUiState,
    spacing: LinkSpacing,
    onAction: (MenuAction) -> Unit,
    onDeviceAction: (String, MenuDeviceAction) -> Unit,
    onPage: (String?) -> Unit,
    fileDrop: (String) -> Modifier,
    shutDown: ShutDownUiState?,
    onShutDown: (ShutDownEvent) -> Unit,
    off: Boolean,
    offline: OfflineHomeUiState?,
    onOffline: (OfflineEvent) -> Unit,
    listScroll: ScrollState,
    opened: MutableState<MenuPanelOpen>,
    toastsHeight: MutableState<Int>,
    shown: String?,
) {
    // A null page, or an id that no card carries (for example a device that has just left the
    // list), finds no card, so the list page is shown. With duplicate ids the first match wins.
    val card = state.devices.firstOrNull { it.id == shown }
    // One MenuMorph per animated slot, pairing the layout's transition scope with this slot's
    // visibility scope; morphElement and morphBounds read them back as transition and visibility.
    val morph = remember(sharedTransitionScope, this) {
        MenuMorph(sharedTransitionScope, this)
    }
    // With reduced motion no morph is provided, so the pages only swap.
    CompositionLocalProvider(LocalMenuMorph provides morph.takeUnless { reduceMotion }) {
        // A null card is passed through as is and left to MenuPanelContent.
        MenuPanelContent(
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

/**
 * The shared-element morph scope for the menu. It is null outside a morphing
 * menu, and the morph modifiers then leave the modifier unchanged.
 */
val LocalMenuMorph = staticCompositionLocalOf<MenuMorph?> { null }

@Composable
fun Modifier.morphElement(key: String): Modifier {
    // Without a provided morph (reduced motion, or outside the menu) the modifier passes through
    // unchanged. Otherwise, elements with the same `key` on the outgoing and incoming page are
    // matched and animated between their bounds, and the BoundsTransform ignores both bounds and
    // always uses the spatial spec.
    val morph = LocalMenuMorph.current ?: return this
    return with(morph.transition) {
        sharedElement(
            sharedContentState = rememberSharedContentState(key),
            animatedVisibilityScope = morph.visibility,
            boundsTransform = remember { BoundsTransform { _, _ -> LinkMotion.spatial() } },
        )
    }
}

// Device rows share their bounds under a "row-" key, fade their content and
// clip to the row shape in the overlay.
@Composable
private fun Modifier.morphBounds(device: String, shape: Shape): Modifier {
    // The list row (medium shape) and the device page header row (large shape) both call this with
    // the card id. The key "row-<id>" therefore pairs them, and the row grows into the page
    // header. RemeasureToBounds re-measures the content to the animated bounds on every frame, and
    // each side is clipped to the shape it passed while drawn in the overlay.
    val morph = LocalMenuMorph.current ?: return this
    return with(morph.transition) {
        sharedBounds(
            sharedContentState = rememberSharedContentState("row-$device"),
            animatedVisibilityScope = morph.visibility,
            enter = fadeIn(LinkMotion.effects()),
            exit = fadeOut(LinkMotion.effects()),
            boundsTransform = remember { BoundsTransform { _, _ -> LinkMotion.spatial() } },
            resizeMode = SharedTransitionScope.ResizeMode.RemeasureToBounds,
            clipInOverlayDuringTransition = OverlayClip(shape),
        )
    }
}

/** Fade between pages; reduced motion uses the crossfade spec instead of the effects spec. */
internal fun pageChange(reduceMotion: Boolean): ContentTransform = if (reduceMotion) {
    // Reduced motion: the fades and the size change all use the crossfade spec, so the panel
    // height follows the fade instead of the spatial curve.
    ContentTransform(
        fadeIn(LinkMotion.crossfade()),
        fadeOut(LinkMotion.crossfade()),
        sizeTransform = SizeTransform { _, _ -> LinkMotion.crossfade<IntSize>() },
    )
} else {
    // Full motion: content fades on the effects spec while the height animates on the spatial spec
    // through pageChangeSpatial.
    ContentTransform(
        fadeIn(LinkMotion.effects()),
        fadeOut(LinkMotion.effects()),
        sizeTransform = SizeTransform(sizeAnimationSpec = pageChangeSpatial),
    )
}

// Main column of the menu panel: the device page for a selected card, otherwise the
// header, the shutdown or offline banner, the body and the command rows, followed by
// a spacer as tall as the toasts.
@Composable
private fun MenuPanelContent(
    spacing: LinkSpacing,
    card: MenuDeviceCard?,
    onAction: (MenuAction) -> Unit,
    onDeviceAction: (String, MenuDeviceAction) -> Unit,
    onPage: (String?) -> Unit,
    fileDrop: (String) -> Modifier,
    state: MenuPanelUiState,
    shutDown: ShutDownUiState?,
    onShutDown: (ShutDownEvent) -> Unit,
    off: Boolean,
    offline: OfflineHomeUiState?,
    onOffline: (OfflineEvent) -> Unit,
    listScroll: ScrollState,
    opened: MutableState<MenuPanelOpen>,
    toastsHeight: MutableState<Int>,
) {
    // Column shared by both pages; the toast spacer at its end is added on either page.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // card is non-null only when the shown page matched a device id, so each slot builds
        // either the device page or the list page, never both.
        if (card != null) {
            // The action lambda is remembered against the card, so a changed card value yields a
            // new lambda that sends with the current id. onBack returns to the list by setting the
            // page to null, and fileDrop is resolved once for this card and handed down as a plain
            // Modifier.
            DevicePage(
                card = card,
                onAction = onAction,
                onDeviceAction = remember(onDeviceAction, card) { { action -> onDeviceActionSelected(onDeviceAction, card, action) } },
                onBack = remember(onPage) { { onPage(null) } },
                fileDrop = fileDrop(card.id),
            )
        } else {
            // The header reads only the connected count and the shutdown state from the panel.
            Header(state.connectedCount, shutDown, onShutDown)
            // At most one banner appears: the compact shutdown banner while off, otherwise the
            // offline card, and each only when its state is non-null.
            if (off) {
                shutDown?.let { ShutDownBanner(it, onShutDown, compact = true) }
            }
            if (!off) {
                offline?.let { OfflineMenuCard(state = it, onEvent = onOffline) }
            }
            // Everything inside MenuPanelColumn reads the same off flag through LocalLinkShutDown.
            CompositionLocalProvider(LocalLinkShutDown provides off) {
                // While off, the devices and media column is also dimmed, as MenuPanelColumn
                // shows.
                MenuPanelColumn(
                    off = off,
                    spacing = spacing,
                    state = state,
                    onAction = onAction,
                    onDeviceAction = onDeviceAction,
                    fileDrop = fileDrop,
                    onPage = onPage,
                    listScroll = listScroll,
                    opened = opened,
                )
            }
            val modifier = Modifier.padding(top = spacing.s2)
            // Find nearby is offered only when there is no offline card and the link is on. The
            // lambda is remembered against onOffline, so CommandRows gets a stable callback.
            val findNearby = if (offline == null && !off) remember(onOffline) { { onOffline(OfflineEvent.FindNearby) } } else null
            CommandRows(onAction = onAction, modifier = modifier, findNearby = findNearby)
        }
        // The height is stored in pixels and converted with the current density: 96 px at a
        // density of 2 gives a 48 dp spacer, plus the s2 gap the column adds before it. A zero
        // height adds nothing.
        val toastPx = toastsHeight.value
        if (toastPx > 0) {
            Spacer(modifier = Modifier.height(with(LocalDensity.current) { toastPx.toDp() }))
        }
    }
}

/**
 * Forwards a device-page action with the card's id, so DevicePage can work with single-argument
 * callbacks.
 */
private fun onDeviceActionSelected(
    onDeviceAction: (String, MenuDeviceAction) -> Unit,
    card: MenuDeviceCard,
    action: MenuDeviceAction,
) = onDeviceAction(card.id, action)

/**
 * Wraps ListPage so the list can shrink within the 540 dp cap, leaving room for the command rows
 * below it. It is dimmed to 45% opacity while the link is shut down.
 */
@Composable
private fun ColumnScope.MenuPanelColumn(
    off: Boolean,
    spacing: LinkSpacing,
    state: MenuPanelUiState,
    onAction: (MenuAction) -> Unit,
    onDeviceAction: (String, MenuDeviceAction) -> Unit,
    fileDrop: (String) -> Modifier,
    onPage: (String?) -> Unit,
    listScroll: ScrollState,
    opened: MutableState<MenuPanelOpen>,
) {
    Column(
        modifier = Modifier
            .weight(1f, fill = false)
            .then(if (off) Modifier.alpha(0.45f) else Modifier),
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // Reading opened.value here subscribes this scope, so a write from onOpen recomposes the
        // list with the new open sets.
        val open = opened.value
        // Remembered without keys, because it only captures the MutableState object, which
        // MenuPanel keeps for as long as it stays composed.
        val onOpen = remember { { next: MenuPanelOpen -> opened.value = next } }
        ListPage(state, onAction, onDeviceAction, fileDrop, onPage, open, onOpen, listScroll)
    }
}

// Stores the measured height of the toast area.
private fun onToastsSize(toastsHeight: MutableState<Int>): (IntSize) -> Unit = { size ->
    toastsHeight.value = size.height
}

// Size transitions used when the panel page changes.
private val pageChangeSnap: (IntSize, IntSize) -> FiniteAnimationSpec<IntSize> = { _, _ -> snap() }
/**
 * Size spec for the full-motion page change; both sizes are ignored.
 */
private val pageChangeSpatial: (IntSize, IntSize) -> FiniteAnimationSpec<IntSize> = { _, _ -> LinkMotion.spatial() }

// Sends device actions on behalf of a single card.
private fun deviceSender(
    onDeviceAction: (String, MenuDeviceAction) -> Unit,
    card: MenuDeviceCard,
): (MenuDeviceAction) -> Unit = { action ->
    onDeviceAction(card.id, action)
}

/**
 * Wraps a media command in the card's device action, so players send through the same per-card
 * sender as everything else.
 */
private fun mediaSender(send: (MenuDeviceAction) -> Unit): (MediaCommand) -> Unit = { command ->
    send(MenuDeviceAction.Media(command))
}

/**
 * Wraps a chosen output id the same way, for the player's output list.
 */
private fun outputSender(send: (MenuDeviceAction) -> Unit): (String) -> Unit = { output ->
    send(MenuDeviceAction.Output(output))
}

/** Scrollable list of devices, messages and each device's now playing controls, followed by the media rows. */
@Composable
private fun ColumnScope.ListPage(
    state: MenuPanelUiState,
    onAction: (MenuAction) -> Unit,
    onDeviceAction: (String, MenuDeviceAction) -> Unit,
    fileDrop: (String) -> Modifier,
    onPage: (String?) -> Unit,
    open: MenuPanelOpen,
    onOpen: (MenuPanelOpen) -> Unit,
    scroll: ScrollState,
) {
    // With fill = false the scroll column takes only the height it needs, up to what is left.
    // animateContentSize smooths the height change when a pill expands into a player.
    Column(
        modifier = Modifier
            .weight(1f, fill = false)
            .verticalScroll(scroll)
            .animateContentSize(),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // With no devices, the get-app hint takes the place of the device card.
        if (state.devices.isEmpty()) NoDevices(onAction) else DeviceRows(state.devices, onDeviceAction, fileDrop, onPage)
        // The messages pill appears only when the state carries messages; a click sends
        // MenuAction.Messages.
        state.messages?.let { MessagesPill(it) { onAction(MenuAction.Messages) } }
        // Devices without media are skipped by returning from this lambda only. Each device with
        // media gets either a compact pill or, when its id is in open.players, the full player.
        state.devices.forEach { device ->
            val player = device.media ?: return@forEach
            // Built on each pass and bound to this device's id, so every player callback sends for
            // the right device.
            val perform = { action: MenuDeviceAction -> onDeviceAction(device.id, action) }
            if (open.players.contains(device.id)) {
                val outputOpen = open.outputs.contains(device.id)
                // Each callback writes a whole new MenuPanelOpen copied from the `open` of this
                // pass. Closing removes the id from players only, so an output list left open
                // shows again when the player reopens. onOutputs toggles the id: outputs {}
                // becomes {ee01}, and a second tap returns it to {}.
                NowPlayingPlayer(
                    player = player,
                    outputsOpen = outputOpen,
                    onCommand = mediaSender(perform),
                    onClose = { onOpen(open.copy(players = open.players - device.id)) },
                    onOutputs = { onOpen(open.copy(outputs = if (open.outputs.contains(device.id)) open.outputs - device.id else open.outputs + device.id)) },
                    onOutput = outputSender(perform),
                    onAskBluetooth = { perform(MenuDeviceAction.AskBluetooth) },
                )
            } else NowPlayingPill(player, mediaSender(perform), onOpen = {
                onOpen(open.copy(players = open.players + device.id))
            })
        }
    }
    // Emitted into the enclosing column, outside the scroll, so the media rows stay below the list
    // and do not scroll with it. They appear only when the state has media settings.
    state.media?.let { MediaRows(it, onAction) }
}

/**
 * Groups every device row in one large-shape card. The internet flag from rememberInternet is
 * passed down so each row's offline reach can be judged.
 */
@Composable
private fun DeviceRows(
    devices: List<MenuDeviceCard>,
    onDeviceAction: (String, MenuDeviceAction) -> Unit,
    fileDrop: (String) -> Modifier,
    onPage: (String?) -> Unit,
) {
    val spacing = LinkTheme.spacing
    val internet = rememberInternet()
    TonalCard(
        Modifier.fillMaxWidth(),
        shape = LinkTheme.shapes.lg,
        contentPadding = PaddingValues(spacing.s3),
    ) {
        deviceRowsContent(spacing, devices, internet, fileDrop, onDeviceAction, onPage)
    }
}

/**
 * Device page: a header row that is the morph target of its list row, then the device pill, then
 * the scrollable controls.
 */
@Composable
private fun ColumnScope.DevicePage(
    card: MenuDeviceCard,
    onAction: (MenuAction) -> Unit,
    onDeviceAction: (MenuDeviceAction) -> Unit,
    onBack: () -> Unit,
    fileDrop: Modifier,
) {
    val spacing = LinkTheme.spacing
    // fileDrop comes first, so the whole header row, background and padding included, is a drop
    // target. The same modifier also goes on the controls column below, so drops work on both.
    Row(
        fileDrop.fillMaxWidth().morphBounds(card.id, LinkTheme.shapes.lg).background(
            LinkTheme.colors.surfaceLow,
            LinkTheme.shapes.lg,
        ).padding(spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Back sets the page to null through onBack and is tagged for UI tests.
        IconPillButton(
            painterResource(DesignRes.drawable.ic_arrow_back),
            stringResource(Res.string.mirror_back),
            onBack,
            Modifier.testTag("e2e:menu.back"),
            size = LinkTheme.density.smallControl,
        )
        // Same header as the list row, but compact, without its pill, and filling the width left
        // of the back button.
        DeviceHeader(
            card,
            onDeviceAction,
            Modifier.weight(1f),
            controlSize = LinkTheme.density.smallControl,
            showPill = false,
            compact = true,
        )
    }
    // The pill sits outside the header row, indented to line up with the row's inner padding.
    DevicePill(card, onDeviceAction, Modifier.padding(horizontal = spacing.s2))
    // The controls scroll on their own state, remembered inside this page's slot, so each visit to
    // a device page starts at the top. With fill = false the column is no taller than its content.
    Column(fileDrop.weight(1f, fill = false).verticalScroll(rememberScrollState())) { DeviceControls(card, onAction, onDeviceAction, false) }
}

// Device-row content of the menu panel: one card per device with its drop target,
// a divider between cards, the header row and, when unreachable, a note.
@Composable
private fun ColumnScope.deviceRowsContent(
    spacing: LinkSpacing,
    devices: List<MenuDeviceCard>,
    internet: Boolean,
    fileDrop: (deviceId: String) -> Modifier,
    onDeviceAction: (deviceId: String, MenuDeviceAction) -> Unit,
    onPage: (String?) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
        // Rows keep list order with a divider before every row but the first, so n devices get n −
        // 1 dividers.
        devices.forEachIndexed { index, card ->
            if (index > 0) {
                RowDivider()
            }
            // offlineReach works out from the card and the internet flag whether the row is
            // dimmed; only NeedsInternet dims it.
            val reach = offlineReach(card, internet)
            // Modifier order matters here. The drop target wraps the whole row, morphBounds uses
            // the medium shape the device page header grows from, and the background is drawn
            // inside the shared bounds.
            Column(
                modifier = fileDrop(card.id)
                    .morphBounds(card.id, LinkTheme.shapes.md)
                    .background(LinkTheme.colors.surfaceLow, LinkTheme.shapes.md)
                    .then(
                        // Rows that need internet while offline are dimmed.
                        if (reach == OfflineReach.NeedsInternet) {
                            Modifier.alpha(0.6f).testTag("e2e:row.outOfReach")
                        } else {
                            Modifier
                        }
                    ),
                verticalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                // Both callbacks are remembered against the card, so a card whose value changes
                // gets fresh ones bound to it.
                val onAction: (MenuDeviceAction) -> Unit = remember(onDeviceAction, card) {
                    deviceSender(onDeviceAction, card)
                }
                // A click opens this device's page, which starts the page transition and the row
                // morph.
                val onClick: () -> Unit = remember(onPage, card) {
                    { onPage(card.id) }
                }
                // The whole header is the press target. clip comes before pressable, so any press
                // feedback pressable draws is cut to the row shape.
                DeviceHeader(
                    card,
                    onAction,
                    Modifier
                        .fillMaxWidth()
                        .focusRing(LinkTheme.shapes.md)
                        .clip(LinkTheme.shapes.md)
                        .testTag("e2e:menu.device." + card.id)
                        .pressable(role = Role.Button, onClick = onClick),
                    false,
                    LinkTheme.density.smallControl,
                    false,
                    trailing = ComposableSingletonsMenuPanelKt.headerChevron,
                )
                // The note names the device using the card's name.
                if (card.unreachable) {
                    UnreachableNote(card.name)
                }
                // The hotspot the presenter offers while the device is out of reach.
                if (card.hotspotOffer) HotspotOffer(card, onAction)
            }
        }
    }
}

// Lays out the menu's command entries (optional find-nearby, open app, settings and quit) in a column.
@Composable
private fun CommandRows(
    onAction: (MenuAction) -> Unit,
    modifier: Modifier = Modifier,
    findNearby: (() -> Unit)? = null,
) {
    // Rows stack with no gap, because each CommandRow has a fixed height.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Present only when MenuPanelContent passes a lambda, that is, with no offline card and
        // the link on.
        if (findNearby != null) {
            CommandRow(
                label = stringResource(Res.string.offline_find_nearby_label),
                tag = "e2e:menu.findNearby",
                onClick = findNearby,
            )
        }
        // Open app, settings and quit are always shown, each with its keyboard hint.
        CommandRow(
            label = stringResource(Res.string.menu_v1_open_app),
            shortcut = stringResource(Res.string.menu_v1_shortcut_open),
            onClick = { onAction(MenuAction.OpenApp) },
        )
        CommandRow(
            label = stringResource(Res.string.menu_v1_settings),
            shortcut = stringResource(Res.string.menu_v1_shortcut_settings),
            onClick = { onAction(MenuAction.Settings) },
        )
        CommandRow(
            label = stringResource(Res.string.menu_v1_quit),
            shortcut = stringResource(Res.string.menu_v1_shortcut_quit),
            onClick = { onAction(MenuAction.Quit) },
        )
    }
}

// Header row of the menu panel: the app icon, the title, the status line and the shut down button.
@Composable
private fun Header(
    connected: Int,
    shutDown: ShutDownUiState? = null,
    onShutDown: (ShutDownEvent) -> Unit = {},
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(
            start = LinkTheme.spacing.s1,
            top = 2.dp,
            bottom = 2.dp,
        ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        AppIcon(size = 30.dp)
        Column(Modifier.weight(1f)) {
            Text(
                stringResource(Res.string.menu_v1_title),
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.W800),
            )
            // Status line precedence: the shutdown text wins over any count, then zero shows the
            // none-connected text, and otherwise the plural form is used with the count as both
            // quantity and argument. For example, 2 picks the plural form for 2 and fills in 2.
            Text(
                when {
                    shutDown?.off == true -> stringResource(Res.string.shut_down_status)
                    connected == 0 -> stringResource(Res.string.menu_v1_none_connected)
                    else -> pluralStringResource(
                        Res.plurals.menu_v1_connected,
                        connected,
                        connected,
                    )
                },
                style = MaterialTheme.typography.bodySmall,
                color = LinkTheme.colors.text3,
            )
        }
        // The power button shows whenever a shutdown state exists, whether off or not.
        if (shutDown != null) ShutDownPowerButton(
            shutDown,
            onShutDown,
            bar = false,
        )
    }
}

// Stack of the current problem and notice toasts; shows nothing when neither is set.
@Composable
private fun Toasts(
    state: MenuPanelUiState,
    onAction: (MenuAction) -> Unit,
    modifier: Modifier,
) {
    // Returning early emits no layout at all when there is nothing to show.
    if (state.notice == null && state.problem == null) return
    // The problem toast is laid out above the notice, both in one spaced column.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2)) {
        val problem = state.problem
        if (problem != null) {
            // The failure text is built for the problem's device (see MenuFailure.text), and
            // dismissing sends DismissProblem.
            Toast(
                text = problem.failure.text(problem.device),
                style = ChipStyle.Warning,
                onDismiss = { onAction(MenuAction.DismissProblem) },
            )
        }
        val notice = state.notice
        if (notice != null) Notice(notice, onDismiss = { onAction(MenuAction.DismissNotice) })
    }
}

// Shown when no devices are available: a hint and an entry for getting the app.
@Composable
private fun NoDevices(onAction: (MenuAction) -> Unit) {
    // The hint text is indented to match the get-app row below it.
    Column {
        Text(
            stringResource(Res.string.menu_no_devices),
            modifier = Modifier.padding(horizontal = 14.dp, vertical = LinkTheme.spacing.s2),
            color = LinkTheme.colors.text3,
            style = MaterialTheme.typography.bodyMedium,
        )
        SidebarItem(
            label = stringResource(Res.string.menu_get_app),
            icon = painterResource(DesignRes.drawable.ic_install),
            selected = false,
            onClick = { onAction(MenuAction.GetApp) },
        )
    }
}

/**
 * Maps each failure to its string. The when has no else branch, so a new MenuFailure value will
 * not compile until it gets a branch here.
 */
@Composable
fun MenuFailure.text(device: String): String = when (this) {
    MenuFailure.FfmpegMissing -> stringResource(Res.string.menu_failure_ffmpeg_missing)
    MenuFailure.ScreenRecordingDenied -> stringResource(Res.string.menu_failure_screen_recording)
    MenuFailure.DisplayFailed -> stringResource(Res.string.menu_failure_display)
    // Only Unknown formats the device name into its text; the other failures ignore it.
    MenuFailure.Unknown -> stringResource(Res.string.menu_failure_unknown, device)
}

@Composable
private fun Notice(notice: MenuNotice, onDismiss: () -> Unit) {
    // Keychain-locked is neutral and both not-included notices are warnings. Like
    // MenuFailure.text, this when must cover every notice.
    val (text, style) = when (notice) {
        MenuNotice.KeychainLocked -> Res.string.menu_notice_keychain_locked to
            ChipStyle.Neutral
        MenuNotice.MirrorNotIncluded -> Res.string.menu_notice_mirror_not_included to
            ChipStyle.Warning
        MenuNotice.ExtendNotIncluded -> Res.string.menu_notice_extend_not_included to
            ChipStyle.Warning
    }
    // A keychain wait shows a spinner and cannot be dismissed.
    val waiting = notice == MenuNotice.KeychainLocked
    Toast(
        text = stringResource(text),
        style = style,
        leading = if (waiting) ({ ButtonSpinner() }) else null,
        onDismiss = if (waiting) null else onDismiss,
    )
}

/**
 * The Messages pill - the newest incoming message. An unread count shows when anything
 * is waiting.
 */
@Composable
private fun MessagesPill(messages: MenuMessages, onClick: () -> Unit) {
    // An empty text leaves just the sender; otherwise sender and text are joined by a middle dot,
    // so "A" and "Hi" give "A · Hi".
    val line = if (messages.text.isEmpty()) {
        messages.sender
    } else {
        "${messages.sender} \u00B7 ${messages.text}"
    }
    // Screen readers get the localized messages label before the line, such as "<label>: A · Hi",
    // through the semantics modifier below.
    val description = stringResource(Res.string.menu_messages) + ": " + line
    // The pill background is drawn under SidebarItem's content, and the unread label is shown only
    // for a positive count.
    SidebarItem(
        label = line,
        icon = null,
        selected = false,
        onClick = onClick,
        modifier = Modifier
            .background(LinkTheme.colors.surfaceHigh, LinkTheme.shapes.pill)
            .setMessagesPillDescription(description),
        leading = { MessagesPillAvatar(messages) },
        trailing = if (messages.unread > 0) {
            { MessagesPillLabel(messages) }
        } else {
            null
        },
    )
}

/**
 * The sender's avatar; without one, the sender's initial is shown instead.
 */
@Composable
private fun MessageAvatar(sender: String, avatar: ImageBitmap?) {
    val shape = LinkTheme.shapes.pill
    // A bitmap is cropped into the pill shape at MessageAvatarSize. Its description is null
    // because the pill already has one.
    if (avatar != null) {
        Image(
            bitmap = avatar,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(MessageAvatarSize).clip(shape),
        )
    } else {
        // Fallback: a filled circle of the same size showing the sender's first character
        // upper-cased. An empty sender leaves the circle blank.
        Box(
            modifier = Modifier
                .size(MessageAvatarSize)
                .background(MaterialTheme.colorScheme.primaryContainer, shape),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = sender.take(1).uppercase(),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.W700),
            )
        }
    }
}

/**
 * Used by both the image and the fallback circle, so both avatars take the same space.
 */
private val MessageAvatarSize = 24.dp

// Media section of the menu panel: the media keys, mini player and open-audio rows.
@Composable
private fun MediaRows(media: MenuMediaUiState, onAction: (MenuAction) -> Unit) {
    // Two toggle rows and a command row. Each toggle passes its switch only the current value from
    // media, and the row's click sends the action.
    Column {
        // The click lambdas are remembered against onAction, so they change only when the caller's
        // callback does.
        SidebarItem(
            label = stringResource(Res.string.media_keys),
            icon = painterResource(DesignRes.drawable.ic_play_pause),
            selected = false,
            onClick = remember(onAction) { { onAction(MenuAction.MediaKeys) } },
            trailing = { MediaKeysSwitch(media) },
        )
        SidebarItem(
            label = stringResource(Res.string.media_mini_player),
            icon = painterResource(DesignRes.drawable.ic_music),
            selected = false,
            onClick = remember(onAction) { { onAction(MenuAction.MiniPlayer) } },
            trailing = { MiniPlayerSwitch(media) },
        )
        // Open audio is a plain command row with its shortcut hint, like the command rows at the
        // bottom of the list page.
        CommandRow(
            label = stringResource(Res.string.media_open_audio),
            shortcut = stringResource(Res.string.media_open_audio_shortcut),
            onClick = remember(onAction) { { onAction(MenuAction.OpenAudio) } },
        )
    }
}

/**
 * Fixed row height, so stacked command rows need no spacing between them.
 */
private val CommandHeight = 44.dp

/** A full-width command affordance with an optional keyboard hint trailing it. */
@Composable
private fun CommandRow(
    label: String,
    shortcut: String? = null,
    tag: String? = null,
    onClick: () -> Unit,
) {
    val colors = LinkTheme.colors
    val pill = LinkTheme.shapes.pill
    // The test tag is added only when given. clip comes before pressable, so press feedback stays
    // inside the pill, and padding comes last, so the whole 44 dp pill including its padding takes
    // presses.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (tag != null) Modifier.testTag(tag) else Modifier)
            .height(CommandHeight)
            .focusRing(pill)
            .clip(pill)
            .pressable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label takes all leftover width and is held to one line, so the shortcut always stays
        // at the trailing edge.
        Text(text = label, style = MaterialTheme.typography.bodyMedium, maxLines = 1, modifier = Modifier.weight(1f))
        if (shortcut != null) {
            Text(text = shortcut, style = MaterialTheme.typography.bodySmall, color = colors.text3)
        }
    }
}

// Panel as seen without a paid entitlement.
@Preview
@Composable
private fun MenuPanelWithoutProPreview() {
    CompositionLocalProvider(LocalEntitlement provides Entitlement.free) {
        MenuPanelPreviewFrame(samplePanel())
    }
}

/**
 * Default panel with the sample state.
 */
@Preview
@Composable
fun MenuPanelPreview() {
    MenuPanelPreviewFrame(samplePanel())
}

/**
 * A shutdown state with only a place set, so the header gets its power button.
 */
@Preview
@Composable
private fun MenuPanelPowerButtonPreview() {
    MenuPanelPreviewFrame(
        samplePanel(),
        shutDown = ShutDownUiState(place = ShutDownPlace.Mac),
    )
}

/**
 * Shutdown in its confirming state.
 */
@Preview
@Composable
private fun MenuPanelShutDownPreview() {
    MenuPanelPreviewFrame(
        samplePanel(),
        shutDown = ShutDownUiState(confirming = true, place = ShutDownPlace.Mac),
    )
}

/**
 * The confirming state again, now with an until time set.
 */
@Preview
@Composable
private fun MenuPanelShutDownUntilPreview() {
    MenuPanelPreviewFrame(
        samplePanel(),
        shutDown = ShutDownUiState(confirming = true, until = UntilTime(8, 0, true), place = ShutDownPlace.Mac),
    )
}

// Offline internet state with a fixed clock so the preview is stable.
@Preview
@Composable
private fun MenuPanelOfflinePreview() {
    // Both locals are provided around the frame, so rows that read the internet state or the clock
    // see offline and the fixed instant.
    CompositionLocalProvider(
        LocalInternet provides InternetState.Offline,
        LocalClock provides FixedClock(PREVIEW_OFFLINE_NOW),
    ) {
        MenuPanelPreviewFrame(samplePanel())
    }
}

// Panel showing a keychain notice together with a device failure.
@Preview
@Composable
private fun MenuPanelNoticePreview() {
    // Both toasts at once: the Unknown problem, with the device name in its text, above the
    // waiting keychain notice, which has a spinner and no dismiss.
    MenuPanelPreviewFrame(
        samplePanel().copy(
            notice = MenuNotice.KeychainLocked,
            problem = MenuProblem(MenuFailure.Unknown, "Galaxy Tab A"),
        ),
    )
}

/**
 * Sets the pill's content description to the full line built in MessagesPill.
 */
private fun Modifier.setMessagesPillDescription(description: String) =
    semantics { contentDescription = description }

@Composable
private fun MessagesPillAvatar(messages: MenuMessages) {
    MessageAvatar(messages.sender, messages.avatar)
}

/**
 * Trailing unread label formatted with the unread count; MessagesPill shows it only for a positive
 * count.
 */
@Composable
private fun MessagesPillLabel(messages: MenuMessages) {
    Text(
        text = stringResource(
            Res.string.menu_v1_messages_new,
            messages.unread,
        ),
        color = MaterialTheme.colorScheme.primary,
        maxLines = 1,
        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.W800),
    )
}

@Composable
private fun MediaKeysSwitch(media: MenuMediaUiState) {
    TonalSwitch(media.mediaKeys)
}

@Composable
private fun MiniPlayerSwitch(media: MenuMediaUiState) {
    TonalSwitch(media.miniPlayer)
}

// Two offline devices last seen awake 2 and 25 minutes before `now`.
@Composable
private fun MenuPanelPresenceContent(now: Long) {
    // The seen times are now − 120,000 ms and now − 1,500,000 ms, so with the matching FixedClock
    // the two rows are exactly 2 and 25 minutes old.
    val devices = listOf(
        MenuDeviceCard(
            id = "alex",
            name = "Alex's Pixel",
            kind = DeviceKind.Phone,
            state = MenuDeviceState.Offline,
            actions = setOf(DeviceAction.Extend),
            seen = Seen(Presence.Awake, now - 2.minutes.inWholeMilliseconds),
        ),
        MenuDeviceCard(
            id = "sam",
            name = "Sam's Galaxy Tab",
            kind = DeviceKind.Device,
            state = MenuDeviceState.Offline,
            actions = setOf(DeviceAction.Extend),
            seen = Seen(Presence.Awake, now - 25.minutes.inWholeMilliseconds),
        ),
    )

    MenuPanelPreviewFrame(state = MenuPanelUiState(devices = devices))
}

// The sample panel with the given ring state on its "pixel" device.
@Composable
private fun MenuPanelRingContent(ring: RingState) {
    // Only the phone card whose id matches is changed; the others pass through, so the list keeps
    // its order and size.
    val panel = samplePanel()
    MenuPanelPreviewFrame(
        state = panel.copy(
            devices = panel.devices.map {
                if (it.id == "pixel") it.copy(ring = ring) else it
            },
        ),
    )
}

/**
 * The mirror notice shows as a warning toast that can be dismissed.
 */
@Preview
@Composable
private fun MenuPanelMirrorNotIncludedPreview() {
    MenuPanelPreviewFrame(
        samplePanel().copy(notice = MenuNotice.MirrorNotIncluded),
    )
}

/**
 * The extend notice shows the same way, as a dismissible warning.
 */
@Preview
@Composable
private fun MenuPanelExtendNotIncludedPreview() {
    MenuPanelPreviewFrame(
        samplePanel().copy(notice = MenuNotice.ExtendNotIncluded),
    )
}

@Preview
@Composable
private fun MenuPanelScreenRecordingPreview() {
    // Only the first sample device is kept, failed on a denied screen recording.
    val panel = samplePanel()
    // page is the first card's id, so the device page opens on the failed card rather than the
    // list.
    MenuPanelPreviewFrame(
        panel.copy(
            devices = listOf(
                panel.devices.first().copy(state = MenuDeviceState.Failed(MenuFailure.ScreenRecordingDenied)),
            ),
        ),
        page = "R52W",
    )
}

@Preview
@Composable
private fun MenuPanelPresencePreview() {
    // A fixed instant keeps the preview stable across re-renders.
    val now = 1_762_041_600_000L
    // The provided FixedClock and the content share the same instant, so anything that reads
    // LocalClock agrees with the value passed in.
    CompositionLocalProvider(LocalClock provides FixedClock(now)) {
        MenuPanelPresenceContent(now)
    }
}

/**
 * Device page of the connected phone card.
 */
@Preview
@Composable
private fun MenuPanelDevicePagePreview() {
    MenuPanelPreviewFrame(samplePanel(), page = "pixel")
}

/**
 * Device page of the extending tablet card.
 */
@Preview
@Composable
private fun MenuPanelDevicePageExtendingPreview() {
    MenuPanelPreviewFrame(samplePanel(), page = "R52W")
}

@Preview
@Composable
private fun MenuPanelSoundOpenPreview() {
    // Every device that has a sound state gets it switched on; the rest stay as they are.
    val panel = samplePanel()
    // Sets open on each device with a sound state; devices whose sound is null pass
    // through unchanged, so the list keeps its order and size.
    val soundMuted = panel.devices.map { device ->
        device.sound?.let { device.copy(sound = it.copy(open = true)) } ?: device
    }
    // Opens the phone card's page; that is the sample card with a sound state.
    MenuPanelPreviewFrame(
        panel.copy(devices = soundMuted),
        page = "pixel",
    )
}

@Preview
@Composable
private fun MenuPanelTvPagePreview() {
    // A single connected Android TV reached over local Wi-Fi.
    val tv = MenuDeviceCard(
        "tv",
        name = "Living Room TV",
        kind = DeviceKind.Device,
        state = MenuDeviceState.Connected,
        actions = setOf(DeviceAction.Extend,
                        DeviceAction.Mirror),
        tv = "cc00000000000001",
        form = AndroidKind.Tv,
        connection = ConnectionLabel(medium = ConnectionMedium.WiFi,
                                reach = ConnectionReach.Local),
    )
    // The page id matches the card's id, so its device page shows.
    MenuPanelPreviewFrame(
        MenuPanelUiState(devices = listOf(tv)),
        page = "tv",
    )
}

/**
 * Device page of the offline card.
 */
@Preview
@Composable
private fun MenuPanelDevicePageOfflinePreview() {
    MenuPanelPreviewFrame(samplePanel(), page = "lenovo")
}

@Preview
@Composable
private fun MenuPanelDevicePageConnectingPreview() {
    // The lenovo row is connecting at the LAN stage.
    val panel = samplePanel()
    // Only the offline card is switched to connecting; the others are returned as they are.
    val lan = panel.devices.map { d ->
        if (d.id == "lenovo") {
            d.copy(
                state = MenuDeviceState.Connecting,
                stage = ConnectStage.Lan,
            )
        } else d
    }
    MenuPanelPreviewFrame(
        panel.copy(devices = lan),
        page = "lenovo",
    )
}

@Preview
@Composable
private fun MenuPanelDevicePageHotspotPreview() {
    // The lenovo row offers its hotspot; the other rows are left unchanged.
    val panel = samplePanel()
    val hosting = panel.devices.map { d ->
        if (d.id == "lenovo") {
            d.copy(hotspotOffer = true)
        } else d
    }
    MenuPanelPreviewFrame(
        panel.copy(devices = hosting),
        page = "lenovo",
    )
}

@Preview
@Composable
private fun MenuPanelDevicePageNoAnswerPreview() {
    val panel = samplePanel()
    // The offline card marked unreachable, shown as its page.
    MenuPanelPreviewFrame(
        state = panel.copy(
        devices = panel.devices.map { if (it.id == "lenovo") it.copy(unreachable = true) else it },
        ),
        page = "lenovo",
    )
}

@Preview
@Composable
private fun MenuPanelDevicePageLivePreview() {
    val panel = samplePanel()
    MenuPanelPreviewFrame(
        state = panel.copy(
        devices = panel.devices.map {
            // remember keeps one live lambda instance across recompositions, so the preview
            // does not hand the device a new function on every pass.
            if (it.id == "pixel") it.copy(live = remember { { LiveLink(8, 2_400_000.0) } }) else it
        },
        ),
        page = "pixel",
    )
}

/**
 * The offline card marked as reconnecting, shown as its page.
 */
@Preview
@Composable
private fun MenuPanelDevicePageReconnectingPreview() {
    val panel = samplePanel()
    MenuPanelPreviewFrame(
        state = panel.copy(
        devices = panel.devices.map { if (it.id == "lenovo") it.copy(reconnecting = true) else it },
        ),
        page = "lenovo",
    )
}

/**
 * The phone card shown mid-switch toward the USB connection icon.
 */
@Preview
@Composable
private fun MenuPanelDevicePageSwitchingPreview() {
    val panel = samplePanel()
    MenuPanelPreviewFrame(
        state = panel.copy(
        devices = panel.devices.map { if (it.id == "pixel") it.copy(switchingTo = ConnectionIcon.Usb) else it },
        ),
        page = "pixel",
    )
}

/**
 * The offline card marked as signed out, shown as its page.
 */
@Preview
@Composable
private fun MenuPanelDevicePageSignedOutPreview() {
    val panel = samplePanel()
    MenuPanelPreviewFrame(
        state = panel.copy(
        devices = panel.devices.map {
            if (it.id == "lenovo") it.copy(signedOut = true) else it
        },
        ),
        page = "lenovo",
    )
}

@Preview
@Composable
private fun MenuPanelLongNamePreview() {
    val panel = samplePanel()
    // Keeps two cards picked by id and gives them longer names. `first` throws when no card
    // matches, so these ids must stay in the sample.
    MenuPanelPreviewFrame(
        state = panel.copy(
        devices = listOf(
            panel.devices.first { it.id == "pixel" }.copy(
                name = "Alex's Pixel 10 Pro Fold",
            ),
            panel.devices.first { it.id == "lenovo" }.copy(
                name = "Sam's Galaxy Tab S9 Ultra with keyboard",
            ),
        ),
        ),
    )
}

/**
 * An offline device that can still be found, shown next to a second card with a long title.
 */
@Preview
@Composable
private fun MenuPanelAwayBellPreview() = MenuPanelPreviewFrame(
    samplePanel().let { panel ->
        val pixel = panel.devices.first { it.id == "pixel" }
        // Offline but still findable: ringable is the only thing setting this
        // card apart from a plain offline one.
        val away = pixel.copy(
            state = MenuDeviceState.Offline,
            ringable = true,
        )
        // A copy with a new id. Ids must differ, because the page lookup takes the first match and
        // the row morph keys are built from the id.
        val fold = away.copy(
            id = "fold",
            name = "Alex's Pixel 10 Pro Fold in the kitchen",
        )
        panel.copy(devices = listOf(away, fold))
    },
)

/**
 * The device card's messages row with every message already read.
 */
@Preview
@Composable
private fun MenuPanelMessagesReadPreview() = MenuPanelPreviewFrame(
    MenuPanelUiState(
        devices = samplePanel().devices.filter { it.id == "pixel" },
        messages = MenuMessages(
            sender = "Alex Morgan",
            text = "See you at the station at half past six, I'll bring the tickets",
            unread = 0,
        ),
    ),
)

// Ring states shown as stills; `FixedClock` keeps the countdown from moving.

@Composable
private fun MenuPanelRingPreview(ring: RingState) {
    // Every ring time below is measured against this fixed now, so if this value changes, the
    // sinceMs values must move with it.
    CompositionLocalProvider(LocalClock provides FixedClock(RING_PREVIEW_NOW)) {
        MenuPanelRingContent(ring)
    }
}

/**
 * sinceMs is 14,000 ms before the fixed clock (1_762_041_600_000 − 1_762_041_586_000).
 */
@Preview
@Composable
private fun MenuPanelRingingPreview() =
    MenuPanelRingPreview(RingState.Ringing(sinceMs = 1_762_041_586_000L, torch = true))

/**
 * Ringing with the torch off, starting at the same time as the ringing preview.
 */
@Preview
@Composable
private fun MenuPanelRingingNoTorchPreview() =
    MenuPanelRingPreview(RingState.Ringing(sinceMs = 1_762_041_586_000L, torch = false))

/**
 * The wait starts at the fixed clock value exactly, so no time has passed on the countdown.
 */
@Preview
@Composable
private fun MenuPanelRingWaitingPreview() =
    MenuPanelRingPreview(RingState.Waiting(sinceMs = 1_762_041_600_000L))

/**
 * Found and Unreached take no timestamp, so the clock does not affect them.
 */
@Preview
@Composable
private fun MenuPanelRingFoundPreview() = MenuPanelRingPreview(RingState.Found)

@Preview
@Composable
private fun MenuPanelRingUnreachedPreview() = MenuPanelRingPreview(RingState.Unreached)

// The in-flight and failed connect states, pinned through LocalPendingPreview.

@Preview
@Composable
private fun MenuPanelConnectingPreview() =
    CompositionLocalProvider(LocalPendingPreview provides PendingPreview(true)) {
        // The positional argument sets the first PendingPreview parameter, unlike the named timedOut
        // flag in the failed preview.
        MenuPanelPreviewFrame(samplePanel())
    }

/**
 * The timed-out pending state provided around the frame.
 */
@Preview
@Composable
private fun MenuPanelConnectFailedPreview() =
    CompositionLocalProvider(LocalPendingPreview provides PendingPreview(timedOut = true)) {
        MenuPanelPreviewFrame(samplePanel())
    }

/**
 * Two connected cards, both reached over a cellular relay with extend marked as relayed; the phone
 * also has its camera on.
 */
@Preview
@Composable
private fun MenuPanelRelayPreview() = MenuPanelPreviewFrame(
    MenuPanelUiState(
        devices = listOf(
            MenuDeviceCard(
                id = "tab",
                name = "Galaxy Tab S9",
                kind = DeviceKind.Device,
                state = MenuDeviceState.Connected,
                actions = setOf(DeviceAction.Extend, DeviceAction.Finder, DeviceAction.Mirror),
                battery = Battery(level = 76, charging = false),
                connection = ConnectionLabel(
                    medium = ConnectionMedium.Cellular,
                    reach = ConnectionReach.Relay,
                ),
                extend = ExtendAvailability.Relayed,
            ),
            MenuDeviceCard(
                id = "pixel",
                name = "Pixel 10 Pro Fold",
                kind = DeviceKind.Phone,
                state = MenuDeviceState.Connected,
                actions = setOf(
                    DeviceAction.Extend,
                    DeviceAction.Finder,
                    DeviceAction.Mirror,
                    DeviceAction.Webcam,
                ),
                cameraOn = true,
                battery = Battery(level = 41, charging = true),
                connection = ConnectionLabel(
                    medium = ConnectionMedium.Cellular,
                    reach = ConnectionReach.Relay,
                ),
                extend = ExtendAvailability.Relayed,
            ),
        ),
    ),
)

/**
 * A single card still connecting over the relay. The state takes the device list as its first
 * positional argument.
 */
@Preview
@Composable
private fun MenuPanelRelayWhileConnectingPreview() {
    MenuPanelPreviewFrame(
        MenuPanelUiState(
            listOf(
                MenuDeviceCard(
                    id = "pixel",
                    name = "Pixel 10 Pro Fold",
                    kind = DeviceKind.Phone,
                    state = MenuDeviceState.Connecting,
                    actions = setOf(
                        DeviceAction.Extend,
                        DeviceAction.Finder,
                        DeviceAction.Mirror,
                    ),
                    connection = ConnectionLabel(
                        medium = ConnectionMedium.Cellular,
                        reach = ConnectionReach.Relay,
                    ),
                    battery = Battery(level = 72, charging = false),
                    extend = ExtendAvailability.Relayed,
                ),
            ),
        ),
    )
}

/**
 * Paused-device preview under the free entitlement.
 */
@Preview
@Composable
private fun MenuPanelPausedDevicePreview() {
    // The free entitlement around a single paused card with no actions.
    androidx.compose.runtime.CompositionLocalProvider(
        now.getlinked.store.ui.LocalEntitlement provides now.getlinked.store.domain.Entitlement.free,
    ) {
        now.getlinked.connection.ui.MenuPanelPreviewFrame(
            now.getlinked.connection.ui.MenuPanelUiState(
                devices = listOf(
                    now.getlinked.connection.ui.MenuDeviceCard(
                        id = "pixel",
                        name = "Pixel 10 Pro Fold",
                        kind = now.getlinked.connection.ui.DeviceKind.Phone,
                        state = now.getlinked.connection.ui.MenuDeviceState.Paused,
                        actions = emptySet(),
                        paused = true,
                    ),
                ),
            ),
        )
    }
}

/**
 * No devices, so the list shows the get-app hint in place of the device card.
 */
@Preview
@Composable
private fun MenuPanelEmptyPreview() {
    MenuPanelPreviewFrame(MenuPanelUiState(devices = emptyList()))
}

/**
 * The media sample under a fixed clock, so anything timed from LocalClock stays put.
 */
@Preview
@Composable
private fun MenuPanelMediaPreview() {
    androidx.compose.runtime.CompositionLocalProvider(
        now.getlinked.presence.ui.LocalClock provides
            now.getlinked.presence.ui.FixedClock(1_000_000L),
    ) {
        now.getlinked.connection.ui.MenuPanelPreviewFrame(
            now.getlinked.connection.ui.sampleMenuMedia(),
        )
    }
}

@Preview
@Composable
private fun MenuPanelPlayerPreview() {
    androidx.compose.runtime.CompositionLocalProvider(
        now.getlinked.presence.ui.LocalClock provides
            now.getlinked.presence.ui.FixedClock(1_000_000L),
    ) {
        // The sample phone's id is in players, so it opens as the full player instead of the pill.
        now.getlinked.connection.ui.MenuPanelPreviewFrame(
            now.getlinked.connection.ui.sampleMenuMedia(),
            open = now.getlinked.connection.ui.MenuPanelOpen(players = setOf("ee01")),
        )
    }
}

@Preview
@Composable
private fun MenuPanelPlayingOnPreview() {
    androidx.compose.runtime.CompositionLocalProvider(
        now.getlinked.presence.ui.LocalClock provides
            now.getlinked.presence.ui.FixedClock(1_000_000L),
    ) {
        now.getlinked.connection.ui.MenuPanelPreviewFrame(
            now.getlinked.connection.ui.sampleMenuMedia(),
        )
    }
}

@Preview
@Composable
private fun MenuPanelMediaPausedPreview() {
    androidx.compose.runtime.CompositionLocalProvider(
        now.getlinked.presence.ui.LocalClock provides
            now.getlinked.presence.ui.FixedClock(1_000_000L),
    ) {
        now.getlinked.connection.ui.MenuPanelPreviewFrame(
            now.getlinked.connection.ui.sampleMenuMedia(),
        )
    }
}

@Preview
@Composable
private fun MenuPanelMediaNoAccessPreview() {
    // The media sample's only card, with its media removed and access requested, shown as its
    // page. With null media the list would show no player for it.
    MenuPanelPreviewFrame(
        MenuPanelUiState(
            listOf(
                sampleMenuMedia().devices.first().copy(media = null, mediaNeedsAccess = true),
            ),
        ),
        page = "ee01",
    )
}

/**
 * Composes the panel inside LinkTheme with pointer density, since the panel reads its spacing,
 * shapes and colours from there. dark follows the system unless given.
 */
@Composable
internal fun MenuPanelPreviewFrame(
    state: MenuPanelUiState,
    dark: Boolean = isSystemInDarkTheme(),
    page: String? = null,
    open: MenuPanelOpen? = MenuPanelOpen(),
    tall: Boolean = true,
    offline: OfflineHomeUiState? = null,
    shutDown: ShutDownUiState? = null,
) {
    LinkTheme(density = LinkDensity.Pointer, dark = dark) {
        MenuPanelPreviewFrameContent(
            state = state,
            page = page,
            open = open,
            tall = tall,
            offline = offline,
            shutDown = shutDown,
        )
    }
}

@Composable
private fun MenuPanelPreviewFrameContent(
    tall: Boolean,
    state: MenuPanelUiState,
    page: String?,
    open: MenuPanelOpen?,
    offline: OfflineHomeUiState?,
    shutDown: ShutDownUiState?,
) {
    // Menu events and device actions are dropped, so the preview never reacts to input.
    val noop: (MenuAction) -> Unit = {}
    // Tall frame: a plain background with padding, forwarding offline and shutdown state. The
    // other frame places the panel at the top end of a wallpaper and forwards neither, so those
    // states only show in the tall frame.
    if (tall) {
        Box(modifier = Modifier.background(MaterialTheme.colorScheme.background).padding(LinkTheme.spacing.s4)) {
            MenuPanel(
                state = state,
                onAction = noop,
                onDeviceAction = { _, _ -> },
                page = page,
                open = open,
                offline = offline,
                shutDown = shutDown,
            )
        }
    } else {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s10)) {
            MenuPanel(
                state = state,
                onAction = noop,
                onDeviceAction = { _, _ -> },
                modifier = Modifier.align(Alignment.TopEnd),
                page = page,
                open = open,
            )
        }
    }
}
