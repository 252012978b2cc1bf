/*
 * Draws the cameras screen from a CamerasUiState and sends every user action out as a CamerasEvent
 * through one onEvent callback; watch settings use their own WatchEvent callback. CamerasPage
 * picks one view in a fixed priority: camera mode, PIN entry, a full-screen tile, the watch
 * settings, or the main page. The main page is wrapped in TalkOnSpace for spacebar push-to-talk.
 * It is drawn either with its own header row (onMac) or inside a DevicePage scaffold, and both
 * paths end in CamerasBody. CamerasBody stacks the mode buttons, the watching-off card, the tile
 * grid or empty state, the photo chip and the TalkPanel. PIN pad events from the shared remote PIN
 * screen are translated by CameraPinPaneEvent, and the sample data and previews at the end drive
 * CamerasPage with empty handlers.
 */
package now.getlinked.remotecamera.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.EmptyState
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TabScaffold
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_settings
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.cameras_empty
import now.getlinked.ui.resources.cameras_photo_failed
import now.getlinked.ui.resources.cameras_photo_saved
import now.getlinked.ui.resources.cameras_this_mac
import now.getlinked.ui.resources.cameras_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.testTag
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.designsystem.resources.ic_mic
import now.getlinked.designsystem.resources.ic_mic_off
import now.getlinked.input.domain.InputMode
import now.getlinked.remote.ui.RemotePinScreen
import now.getlinked.remote.ui.RemoteScreenEvent
import now.getlinked.remote.ui.RemoteScreenUiState
import now.getlinked.remotecamera.domain.WatchAccess
import now.getlinked.ui.resources.cameras_talk
import now.getlinked.ui.resources.cameras_talk_locked
import now.getlinked.ui.resources.cameras_talk_talking
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import androidx.compose.material3.MaterialTheme
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.ui.resources.cameras_subtitle
import androidx.compose.foundation.layout.FlowRowScope
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.PillButton
import now.getlinked.ui.resources.cameras_this_device
import now.getlinked.ui.resources.camera_mode_use
import now.getlinked.ui.resources.camera_mode_use_mac
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import now.getlinked.designsystem.LinkColors
import now.getlinked.ui.resources.cameras_off_action
import now.getlinked.ui.resources.cameras_off_body
import now.getlinked.ui.resources.cameras_off_title
import now.getlinked.designsystem.resources.ic_microphone
import now.getlinked.ui.resources.cameras_talk_not_allowed
import now.getlinked.ui.resources.cameras_talk_space
import now.getlinked.ui.resources.cameras_talk_to
import now.getlinked.ui.resources.cameras_talking
import now.getlinked.designsystem.components.BackButton

/** Puts a device page on [PageScaffold] when it has a back action, otherwise on [TabScaffold]. */
@Composable
private fun DevicePage(
    title: String,
    onBack: (() -> Unit)?,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    // A null onBack picks the tab scaffold, which has no back action. The settings branch of
    // CamerasPage always passes a non-null onBack, while the main page passes onClose, which
    // defaults to null.
    if (onBack != null) PageScaffold(title, onBack, modifier, actions, content = content)
    else TabScaffold(title, modifier, actions, content)
}

@Composable
private fun SettingsButton(onEvent: (CamerasEvent) -> Unit, modifier: Modifier = Modifier) {
    // An icon-only tonal pill that opens the watch settings view by sending Settings(true), with
    // the cameras_this_mac string passed alongside the icon. Only the onMac header row uses it,
    // and on Mac CameraModeButtons leaves out its own settings pill.
    IconPillButton(
        painterResource(DesignRes.drawable.ic_settings),
        stringResource(Res.string.cameras_this_mac),
        { onEvent(CamerasEvent.Settings(true)) },
        modifier,
        style = PillStyle.Tonal,
    )
}

@Composable
private fun ColumnScope.CamerasBody(
    state: CamerasUiState,
    onEvent: (CamerasEvent) -> Unit,
    video: @Composable (surface: String, tileModifier: Modifier) -> Unit,
    onMac: Boolean,
    apkNote: (@Composable (text: String, modifier: Modifier) -> Unit)?,
    lookingOff: Boolean,
) {
    // d is the spacing scale. The control row, the card and the grid all use s4 side padding, so
    // their edges line up.
    val d = LinkTheme.spacing
    // Viewer-only sessions get no control row.
    if (!state.viewerOnly) {
        // FlowRow wraps the mode buttons onto a new line when the width can't fit them side by
        // side, with an s2 gap in both directions.
        FlowRow(
            modifier = Modifier.padding(start = d.s4, end = d.s4, bottom = d.s3),
            horizontalArrangement = Arrangement.spacedBy(d.s2),
            verticalArrangement = Arrangement.spacedBy(d.s2),
        ) {
            CameraModeButtons(onMac = onMac, onEvent = onEvent)
        }
    }

    // The caller computes lookingOff as !viewerOnly && access == Nobody, so the card can only
    // appear in non-viewer sessions. Its button sends the same Settings(true) as the settings
    // pills.
    if (lookingOff) LookingOffCard(
        onChoose = { onEvent(CamerasEvent.Settings(true)) },
        modifier = Modifier.padding(start = d.s4, end = d.s4, bottom = d.s3),
    )

    // Whichever of the empty state or the grid is drawn takes the weight(1f) slot. It fills the
    // height left after the unweighted children, so the photo chip and talk bar below stay at the
    // bottom instead of being pushed off screen.
    if (state.tiles.isEmpty()) {
        EmptyState(
            icon = painterResource(DesignRes.drawable.ic_camera),
            title = stringResource(Res.string.cameras_title),
            body = stringResource(Res.string.cameras_empty),
            modifier = Modifier.weight(1f),
        )
    } else {
        // Adaptive columns fit as many tracks as allow each to be at least TileWidth wide and
        // share the leftover width among them. A width that fits 2.5 tiles gives two wider
        // columns.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(TileWidth),
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(start = d.s4, end = d.s4, bottom = d.s4),
            verticalArrangement = Arrangement.spacedBy(d.s4),
            horizontalArrangement = Arrangement.spacedBy(d.s4),
        ) {
            // Items are keyed by tile id, so scroll position and per-tile state follow a tile when
            // the list is reordered.
            cameraTileItems(
                state = state,
                onEvent = onEvent,
                video = video,
                apkNote = apkNote,
            )
        } // end LazyVerticalGrid
    }

    // photoSaved has three states. Null hides the chip, true shows the saved text in Success
    // style, and false shows the failed text in Warning style.
    state.photoSaved?.let {
        Chip(
            text = stringResource(if (it) Res.string.cameras_photo_saved else Res.string.cameras_photo_failed),
            style = if (it) ChipStyle.Success else ChipStyle.Warning,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = d.s2),
        )
    }

    // The talk bar is drawn only while state.talk is non-null. As the last child it sits under the
    // grid or empty state.
    state.talk?.let { TalkPanel(it, onEvent) }
}

@Composable
private fun LookingOffCard(onChoose: () -> Unit, modifier: Modifier = Modifier) {
    val spacing = LinkTheme.spacing
    val colors = LinkTheme.colors
    // A full-width card with the warning tint. The e2e test tag lets UI tests find it when
    // watching is off.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .testTag("e2e:cameras.lookingOff"),
        shape = LinkTheme.shapes.card,
        color = colors.warningTint
    ) {
        // The card's contents come from lookingOffContent, which reuses the spacing and colors
        // read above.
        lookingOffContent(spacing, colors, onChoose)
    }
}
@Composable
private fun TalkOnSpace(
    state: CamerasUiState,
    onEvent: (CamerasEvent) -> Unit,
    modifier: Modifier,
    content: @Composable () -> Unit
) {
    // remember keeps one FocusRequester across recompositions, so the requester used in the effect
    // is the same one attached by focusRequester below.
    val focus = remember { FocusRequester() }
    val talking = state.talk
    // isLive is true only when a talk bar exists and its space flag is set. A null talk reads as
    // false.
    val isLive = talking?.space ?: false
    // Keyed on isLive, so the effect runs again each time space-to-talk turns on and takes focus,
    // letting key events reach this Box without a click first. Any exception from requestFocus is
    // dropped.
    LaunchedEffect(isLive) {
        if (isLive) try { focus.requestFocus() } catch (_: Throwable) {}
    }
    // Push-to-talk: spacebar down starts talking, spacebar up stops it.
    val keys = if (!isLive) Modifier else Modifier
        .focusRequester(focus)
        .onPreviewKeyEvent { event ->
            if (!(talking?.allowed == true) || event.key != Key.Spacebar) return@onPreviewKeyEvent false
            // Only spacebar events get here, and only while talking is allowed. Every other event
            // returned false above, so it keeps travelling to other handlers.
            when (event.type) {
                // A held key repeats KeyDown, and the talking check stops those repeats from
                // sending Talk(true) again once the state reports talking. With state updated in
                // time, the sequence down, down, down, up sends one Talk(true) and one
                // Talk(false).
                KeyEventType.KeyDown -> if (!talking.talking) onEvent(CamerasEvent.Talk(true))
                // KeyUp always sends Talk(false), even when no Talk(true) was sent for this press.
                KeyEventType.KeyUp -> onEvent(CamerasEvent.Talk(false))
            }
            // Returning true consumes every spacebar event that reached the when, including types
            // other than down and up, so the focused content never sees them.
            true
        }
        .focusable()
    // then(keys) adds the key handling after the caller's modifier and fillMaxSize. When not live,
    // keys is the empty Modifier, so the Box is neither focusable nor handles the spacebar.
    Box(modifier = modifier.fillMaxSize().then(keys), contentAlignment = Alignment.TopStart) {
        content()
    }
}

/** Sample audio levels for the preview tiles. */
val sampleLevels =
    listOf(0.1f, 0.3f, 0.7f, 0.4f, 0.9f, 0.5f, 0.2f, 0.6f, 0.35f, 0.8f, 0.45f, 0.25f, 0.55f, 0.3f, 0.15f, 0.4f)

/**
 * Five tiles, each in a different phase. They are Live at 83 seconds with two CameraChoice entries
 * and the id "0" (matching the first choice), Listening at 12 seconds, Idle, a mac tile Blocked as
 * Busy, and Asleep.
 */
val sampleTiles =
    listOf(
        CameraTile(
            "pixel",
            "Pixel 9 Pro",
            false,
            CameraPhase.Live(
                83,
                true,
                sampleLevels,
                "1080p",
                listOf(CameraChoice("0", "Back camera"), CameraChoice("1", "Front camera")),
                "0",
            ),
        ),
        CameraTile("s24", "Galaxy S24", false, CameraPhase.Listening(12, sampleLevels)),
        CameraTile("pixel8", "Pixel 8", false, CameraPhase.Idle()),
        CameraTile("mbp", "MacBook Pro", true, CameraPhase.Blocked(CameraBlock.Busy)),
        CameraTile("tab", "Galaxy Tab S9", false, CameraPhase.Asleep),
    )

/** Sample tiles covering the live, idle, asleep and needs-APK phases. */
val sampleDeviceTiles =
    listOf(
        CameraTile(
            "pixel",
            "Alex's Pixel 9",
            false,
            CameraPhase.Live(
                83,
                true,
                sampleLevels,
                "1080p",
                listOf(CameraChoice("0", "Back camera"), CameraChoice("1", "Front camera")),
                "0",
            ),
        ),
        CameraTile("kitchen", "Kitchen tablet", false, CameraPhase.Idle()),
        CameraTile("spare", "Spare phone", false, CameraPhase.Asleep),
        CameraTile("s24", "Sam's Galaxy", false, CameraPhase.NeedsApk),
    )


/**
 * The talk bar: press and hold to talk, release to stop. Presses are ignored while talking
 * isn't allowed.
 */
@Composable
fun TalkPanel(
    talk: TalkBar,
    onEvent: (CamerasEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LinkTheme.colors
    val spacing = LinkTheme.spacing
    val shape = LinkTheme.shapes.pill
    // Keyed on talk.allowed alone, so a new handler is built only when the bar is locked or
    // unlocked and a held press survives the talking flip. The handler never captures a stale
    // allowed flag, and reads the latest callback through send.
    val send = rememberUpdatedState(onEvent)
    val gate =
        remember(talk.allowed) {
            PointerInputEventHandler {
                // allowed is read when the handler starts. pointerInput restarts whenever allowed
                // changes, so a locked bar returns at once and never listens for presses.
                if (!talk.allowed) return@PointerInputEventHandler
                // awaitEachGesture repeats for every press, so each completed press and release
                // sends one Talk(true) followed by one Talk(false).
                awaitEachGesture {
                    awaitFirstDown()
                    send.value(CamerasEvent.Talk(true))
                    // waitForUpOrCancellation returns when the pointer lifts or the gesture is
                    // cancelled. Talk(false) follows either way, so a cancelled press still ends
                    // talking.
                    waitForUpOrCancellation()
                    send.value(CamerasEvent.Talk(false))
                }
            }
        }
    // Padding sits outside the Surface, so the pill is inset from the screen edges, and heightIn
    // keeps it at least one touch target tall.
    Surface(
        modifier =
            modifier.fillMaxWidth().padding(spacing.s4).heightIn(min = LinkSizes.touchTarget)
                .semantics { role = Role.Button }
                .testTag(if (talk.talking) "e2e:cameras.talking" else "e2e:cameras.talk")
                .then(Modifier.pointerInput(talk.allowed, gate)),
        shape = shape,
        color =
            when {
                // Greyed out while talking isn't allowed.
                !talk.allowed -> colors.surfaceHigh
                // allowed is checked first, so a locked bar stays grey even if talking is still
                // true. The pairs are surfaceHigh/text2 when locked, destructive/onDestructive
                // when talking, and primaryContainer/onPrimaryContainer otherwise.
                talk.talking -> colors.destructive
                else -> colors.primaryContainer
            },
        contentColor =
            when {
                !talk.allowed -> colors.text2
                talk.talking -> colors.onDestructive
                else -> colors.onPrimaryContainer
            },
    ) {
        Row(
            modifier = Modifier.padding(horizontal = spacing.s5, vertical = spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        ) {
            // The icon is mic_off while talking and mic in every other state, including when
            // locked.
            Icon(
                painter = painterResource(if (talk.talking) DesignRes.drawable.ic_mic_off else DesignRes.drawable.ic_mic),
                contentDescription = null,
                modifier = Modifier.size(LinkSpacing.s5),
            )
            // The label follows the same order as the colours: locked first, then talking, then
            // the idle prompt.
            Text(
                stringResource(
                    when {
                        !talk.allowed -> Res.string.cameras_talk_locked
                        talk.talking -> Res.string.cameras_talk_talking
                        else -> Res.string.cameras_talk
                    },
                ),
            )
        }
    }
}

/** PIN entry for a camera, drawn with the remote's own PIN screen. */
@Composable
fun CameraPinPane(
    pin: CameraPin,
    onEvent: (CamerasEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Copies each PIN field one to one into the remote PIN phase. The same phase object is then
    // passed both inside the state and as pin.
    val phase = RemoteScreenUiState.Phase.Pin(typed = pin.typed, remember = pin.remember, triesLeft = pin.triesLeft, nextWaitMinutes = pin.nextWaitMinutes, wrong = pin.wrong, waitSeconds = pin.waitSeconds, waitTotalSeconds = pin.waitTotalSeconds, checking = pin.checking)
    // This state exists only to host the PIN screen. The macName comes from the pin, and the
    // input and pillVisible values are fixed.
    val state = RemoteScreenUiState(macName = pin.name, phase = phase, input = InputMode.Trackpad, pillVisible = false)
    // Remote events are mapped by CameraPinPaneEvent. The lambda is remembered per onEvent so it
    // keeps the same identity across recompositions.
    RemotePinScreen(
        state = state,
        pin = phase,
        onEvent = remember(onEvent) { { event: RemoteScreenEvent -> CameraPinPaneEvent(onEvent, event) } },
        modifier = modifier,
        title = stringResource(Res.string.cameras_title),
        leadingIcon = if (pin.mac) DesignRes.drawable.ic_mac else DesignRes.drawable.ic_device,
    )
}

/** Width of one camera tile. */
private val TileWidth = LinkSizes.cameraTile

/** Preview stand-in for a camera's video: a gradient tinted by the tile id. */
val sampleCameraVideo: @Composable (tileId: String, modifier: Modifier) -> Unit =
    { tileId, modifier ->
        val a = Color(((tileId.hashCode() and 0xFF) shl 16) or 0xFF456ED0.toInt())
        val b = Color(((tileId.hashCode() and 0xFF shl 8) or 0xFF1E2A5E.toInt()))
        Canvas(modifier) {
            // The colour stops a, b, a sit at 0, 0.5 and 1 along a line to 1.6 times the canvas
            // size. The bottom-right corner lies at 1/1.6 = 0.625 of that line, so a tile shows a
            // fading to b and only part of the way back. The low eight bits of the id's hash are
            // shifted into a and b, so each id keeps the same tint.
            drawRect(Brush.linearGradient(listOf(a, b, a), start = Offset.Zero, end = Offset(size.width * 1.6f, size.height * 1.6f)))
        }
    }

/** Preview stand-in for the APK install note. */
internal val SampleApkNote: @Composable (name: String, modifier: Modifier) -> Unit =
    { name, modifier ->
        val colors = LinkTheme.colors
        Column(
            modifier = modifier.fillMaxWidth().padding(LinkTheme.spacing.s3).clip(LinkTheme.shapes.md).background(colors.surfaceHigh).padding(LinkTheme.spacing.s4),
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        ) {
            // In the modifier chain above, the first padding is applied before the clip and the
            // background, so it stays transparent as an outer margin. The clip rounds the
            // background, and the second padding insets the content inside it.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3)) {
                Icon(painterResource(DesignRes.drawable.ic_device), null, tint = colors.primary, modifier = Modifier.size(LinkSpacing.s4))
                // weight(1f) gives the text column all the width the icon leaves, so a long name
                // wraps instead of pushing past the edge.
                Column(Modifier.weight(1f)) {
                    Text("Install the Remote APK", style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold))
                    Text(name, style = MaterialTheme.typography.bodySmall, color = colors.text2)
                }
            }
        }
    }


@Composable
private fun CamerasPreview(
    state: CamerasUiState,
    dark: Boolean,
    density: LinkDensity,
    onMac: Boolean,
    access: WatchAccess = WatchAccess.MyDevicesWithPin,
) {
    // Dark is used if the preview asks for it or the system is dark, so a light preview still
    // renders dark on a dark system.
    LinkTheme(density = density, dark = dark || isSystemInDarkTheme()) {
        // Both event handlers are empty. access defaults to MyDevicesWithPin, so the watching-off
        // card stays hidden unless a preview passes Nobody.
        CamerasPage(state = state, watch = WatchUiState(access = access), onEvent = {}, onWatchEvent = {}, video = sampleCameraVideo, onMac = onMac)
    }
}

/**
 * The talk bar is allowed and has space set, so TalkOnSpace attaches its key handler and requests
 * focus.
 */
@Preview(widthDp = 980, heightDp = 720)
@Composable
private fun CamerasPageMacPreview() = CamerasPreview(
    CamerasUiState(
        sampleTiles,
        TalkBar(id = "pixel", device = "Pixel 9 Pro", allowed = true, talking = false, space = true),
    ),
    dark = false, density = LinkDensity.Pointer, onMac = true,
)

/**
 * The same page in dark with talking not allowed. The bar is greyed with the locked label, and the
 * spacebar handler lets every key through.
 */
@Preview(widthDp = 980, heightDp = 720)
@Composable
private fun CamerasPageMacDarkPreview() = CamerasPreview(
    CamerasUiState(
        sampleTiles,
        TalkBar(id = "pixel", device = "Pixel 9 Pro", allowed = false, talking = false, space = true),
    ),
    dark = true, density = LinkDensity.Pointer, onMac = true,
)

/**
 * The reversed tile order puts the Asleep tile first. With talking true, the bar shows the
 * destructive colours and the talking label.
 */
@Preview(widthDp = 412, heightDp = 900)
@Composable
private fun CamerasPagePhonePreview() = CamerasPreview(
    CamerasUiState(
        sampleTiles.reversed(),
        TalkBar(id = "pixel", device = "Pixel 9 Pro", allowed = true, talking = true, space = false),
    ),
    dark = false, density = LinkDensity.Touch, onMac = false,
)

@Preview(widthDp = 412, heightDp = 900)
@Composable
private fun CamerasPageDevicesPreview() = CamerasPreview(
    CamerasUiState(
        sampleDeviceTiles,
        TalkBar(id = "pixel", device = "Robin's Pixel 9", allowed = true, talking = false, space = false),
    ),
    dark = false, density = LinkDensity.Touch, onMac = false,
)

@Preview(widthDp = 412, heightDp = 900)
@Composable
private fun CamerasPageDevicesDarkPreview() = CamerasPreview(
    CamerasUiState(
        sampleDeviceTiles,
        TalkBar(id = "pixel", device = "Robin's Pixel 9", allowed = true, talking = true, space = false),
    ),
    dark = true, density = LinkDensity.Touch, onMac = false,
)

/**
 * drop(1) removes the first, live tile, so the grid shows only the non-live phases. The talk bar
 * is locked.
 */
@Preview(widthDp = 820, heightDp = 1180)
@Composable
private fun CamerasPageDevicesTabletPreview() = CamerasPreview(
    CamerasUiState(
        sampleDeviceTiles.drop(1),
        TalkBar(id = "pixel", device = "Robin's Pixel 9", allowed = false, talking = false, space = false),
    ),
    dark = false, density = LinkDensity.Touch, onMac = false,
)

/**
 * With access Nobody and viewerOnly left at its default, this shows the watching-off card above
 * the grid.
 */
@Preview(widthDp = 412, heightDp = 900)
@Composable
private fun CamerasPageLookingOffPreview() = CamerasPreview(
    CamerasUiState(sampleDeviceTiles),
    dark = false, density = LinkDensity.Touch, onMac = false, access = WatchAccess.Nobody,
)

/** Watching-off card on a small phone screen. */
@Preview(widthDp = 360, heightDp = 640)
@Composable
private fun CamerasPageLookingOffSmallPreview() = CamerasPreview(
    CamerasUiState(sampleDeviceTiles),
    dark = false, density = LinkDensity.Touch, onMac = false, access = WatchAccess.Nobody,
)

/** Viewer-only state: signed in, no talk bar, without tiles that still need the APK. */
@Preview(widthDp = 412, heightDp = 900)
@Composable
private fun CamerasPageViewerOnlyPreview() = CamerasPreview(
    CamerasUiState(
        sampleDeviceTiles.filter { it.phase != CameraPhase.NeedsApk },
        viewerOnly = true,
    ),
    dark = false, density = LinkDensity.Touch, onMac = false,
)

@Preview(widthDp = 412, heightDp = 700)
@Composable
private fun CamerasPageEmptyPreview() = CamerasPreview(
    CamerasUiState(),
    dark = false, density = LinkDensity.Touch, onMac = false,
)

/**
 * Non-live phases, with the mac flag set apart from the phase, so a Mac Blocked tile sits beside
 * phone tiles of other phases.
 */
@Preview(widthDp = 860, heightDp = 1100)
@Composable
private fun CameraTileStatesPreview() = CamerasPreview(
    CamerasUiState(
        listOf(
            CameraTile("a", "Galaxy S24", mac = false, CameraPhase.Opening),
            CameraTile("b", "Pixel 8", mac = false, CameraPhase.Closed),
            CameraTile("c", "Pixel 9 Pro", mac = false, CameraPhase.Blocked(CameraBlock.Camera)),
            CameraTile("d", "MacBook Pro", mac = true, CameraPhase.Blocked(CameraBlock.Microphone)),
            CameraTile("e", "Galaxy Tab S9", mac = false, CameraPhase.Offline),
            CameraTile("f", "Pixel 7a", mac = false, CameraPhase.NeedsUpdate),
        ),
    ),
    dark = false, density = LinkDensity.Pointer, onMac = true,
)

/**
 * Covers the ends of the live range: an empty level list with a quality label, 30 seconds (half a
 * minute) with the mic on, and a Listening phase at 590 seconds (9 min 50 s). The three Ended tiles differ only in their reason string.
 */
@Preview(widthDp = 860, heightDp = 1100)
@Composable
private fun CameraTileEndedPreview() = CamerasPreview(
    CamerasUiState(
        listOf(
            CameraTile("a", "Galaxy S24", mac = false, CameraPhase.Ended("time")),
            CameraTile("b", "Pixel 8", mac = false, CameraPhase.Ended("internet-off")),
            CameraTile(
                "c", "Pixel 9 Pro", mac = false,
                CameraPhase.Live(
                    seconds = 545, micOn = false, levels = emptyList(),
                    quality = "480p",
                ),
            ),
            CameraTile(
                "d", "MacBook Pro", mac = true,
                CameraPhase.Live(seconds = 30, micOn = true, levels = sampleLevels, quality = null),
            ),
            CameraTile(
                "e", "Galaxy Tab S9", mac = false,
                CameraPhase.Listening(seconds = 590, levels = sampleLevels),
            ),
            CameraTile("f", "Pixel 7a", mac = false, CameraPhase.Ended("not-shown")),
        ),
    ),
    dark = true, density = LinkDensity.Pointer, onMac = true,
)

/**
 * full names an id present in sampleTiles, so CamerasPage shows CameraFullPane with the talk bar
 * instead of the grid.
 */
@Preview(widthDp = 900, heightDp = 600) @Composable private fun CameraFullPanePreview() = CamerasPreview(
    CamerasUiState(sampleTiles, TalkBar("pixel", "Pixel 9 Pro", true, false, true), full = "pixel"),
    dark = false, density = LinkDensity.Pointer, onMac = true,
)

/**
 * The full pane on a touch screen while talking. space is false, so no key handling is involved.
 */
@Preview(widthDp = 412, heightDp = 900) @Composable
private fun CameraFullPaneTalkingPreview() = CamerasPreview(
    CamerasUiState(sampleTiles, TalkBar("pixel", "Pixel 9 Pro", true, true, false), full = "pixel"),
    dark = true, density = LinkDensity.Touch, onMac = false,
)

/**
 * photoSaved true adds the Success chip under the grid.
 */
@Preview(widthDp = 980, heightDp = 720) @Composable
private fun CamerasPagePhotoSavedPreview() = CamerasPreview(
    CamerasUiState(sampleTiles, photoSaved = true),
    dark = false, density = LinkDensity.Pointer, onMac = true,
)

/**
 * A non-null pin takes priority over the full, settings and main views, so the PIN pane is drawn
 * with three digits typed.
 */
@Preview(widthDp = 412, heightDp = 860) @Composable
private fun CameraPinPanePreview() = CamerasPreview(
    CamerasUiState(
        sampleTiles,
        pin = CameraPin("pixel", "Pixel 9 Pro", mac = false, typed = 3),
    ),
    dark = false, density = LinkDensity.Touch, onMac = false,
)

// Previews of the cameras page on the shared preview screens, plus the settings variant.
@Composable private fun CamerasOn(
    screen: PreviewScreen,
    state: CamerasUiState = CamerasUiState(sampleDeviceTiles, TalkBar("pixel", "Alex's Pixel 9", true, false, false)),
) {
    // CamerasPage defaults apply here: onMac is false and onClose is null, so the main page goes
    // through the tab scaffold.
    PreviewOnScreen(screen, false) {
        CamerasPage(state = state, watch = WatchUiState(), onEvent = {}, onWatchEvent = {}, video = sampleCameraVideo)
    }
}
@Preview @Composable private fun CamerasOnSmallPhonePreview() = CamerasOn(PreviewScreen.SmallPhone)
@Preview @Composable private fun CamerasOnFoldCoverPreview() = CamerasOn(PreviewScreen.FoldCover)
@Preview @Composable private fun CamerasOnFoldInnerPreview() = CamerasOn(PreviewScreen.FoldInner)
@Preview @Composable private fun CamerasOnPhoneLandscapePreview() = CamerasOn(PreviewScreen.PhoneLandscape)
@Preview @Composable private fun CamerasOnDevicePortraitPreview() = CamerasOn(PreviewScreen.DevicePortrait)
@Preview @Composable private fun CamerasOnDevicePreview() = CamerasOn(PreviewScreen.Device)
/**
 * settings true with onMac false opens the DevicePage path with a back action around the watch
 * section.
 */
@Preview @Composable private fun CamerasSettingsOnSmallPhonePreview() =
    CamerasOn(PreviewScreen.SmallPhone, CamerasUiState(sampleDeviceTiles, settings = true))
@Preview @Composable private fun CamerasSettingsOnPhoneLandscapePreview() =
    CamerasOn(PreviewScreen.PhoneLandscape, CamerasUiState(sampleDeviceTiles, settings = true))
/**
 * full "pixel" matches the first sample device tile, so the full pane is shown.
 */
@Preview @Composable private fun CameraFullOnSmallPhonePreview() =
    CamerasOn(PreviewScreen.SmallPhone, CamerasUiState(sampleDeviceTiles, full = "pixel"))

@Preview
@Composable
private fun CameraFullOnPhoneLandscapePreview() {
    // The same full-pane state as above, in landscape.
    CamerasOn(
        screen = PreviewScreen.PhoneLandscape,
        state =
            CamerasUiState(
                tiles = sampleDeviceTiles,
                full = "pixel"
            )
    )
}

@Composable
private fun CamerasPhoneOn(screen: PreviewScreen) {
    // Shows only the default watch state; events are dropped and no insets are applied.
    PreviewOnScreen(screen) { CamerasPageContent(WatchUiState(), { _ -> }, PaddingValues()) }
}

@Preview
@Composable
private fun CamerasPhoneOnSmallPhonePreview() {
    CamerasPhoneOn(PreviewScreen.SmallPhone)
}

@Preview
@Composable
private fun CamerasPhoneOnPhoneLandscapePreview() {
    CamerasPhoneOn(PreviewScreen.PhoneLandscape)
}

// MARK: - Content

@Composable
private fun CamerasPageContent(
    watch: WatchUiState,
    onWatchEvent: (WatchEvent) -> Unit,
    padding: PaddingValues
) {
    // Filling and then padding by the scaffold's inner padding keeps the watch section clear of
    // the top bar.
    WatchSection(watch, onWatchEvent, Modifier.fillMaxSize().padding(padding))
}

// On Mac the page draws its own header row; elsewhere it is hosted inside the device page.
@Composable
private fun camerasPageContent(
    onMac: Boolean,
    onClose: (() -> Unit)?,
    spacing: LinkSpacing,
    state: CamerasUiState,
    onEvent: (CamerasEvent) -> Unit,
    video: @Composable (frameBase64: String, modifier: Modifier) -> Unit,
    apkNote: (@Composable (url: String, modifier: Modifier) -> Unit)?,
    watch: WatchUiState,
) {
    // On Mac the page draws its own title, subtitle and SettingsButton row above the body.
    // Elsewhere DevicePage supplies the title, and onClose decides whether a back action appears.
    if (onMac) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(spacing.s4),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(LinkSpacing.s0_5),
                ) {
                    Text(stringResource(Res.string.cameras_title), style = MaterialTheme.typography.headlineSmall)
                    Text(
                        stringResource(Res.string.cameras_subtitle),
                        color = LinkTheme.colors.text2,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                SettingsButton(onEvent)
            }
            // For example, viewerOnly false with access Nobody shows the card, while viewerOnly
            // true hides it whatever the access.
            CamerasBody(state, onEvent, video, onMac, apkNote, lookingOff = !state.viewerOnly && watch.access == WatchAccess.Nobody)
        }
    } else {
        // DevicePage's scaffold padding is applied to the Column below, so the body starts under
        // the scaffold's top bar.
        DevicePage(
            title = stringResource(Res.string.cameras_title),
            onBack = onClose,
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                verticalArrangement = Arrangement.spacedBy(spacing.s4),
            ) {
                // The Column's s4 spacing adds a gap between the body's children on top of their
                // own bottom padding.
                CamerasBody(state, onEvent, video, onMac, apkNote, lookingOff = !state.viewerOnly && watch.access == WatchAccess.Nobody)
            }
        }
    }
}

// Scaffold content of the cameras page: subtitle row above the cameras body.
@Composable
private fun CamerasPageContent(
    spacing: LinkSpacing,
    state: CamerasUiState,
    onEvent: (CamerasEvent) -> Unit,
    video: @Composable (String, Modifier) -> Unit,
    onMac: Boolean,
    apkNote: (@Composable (String, Modifier) -> Unit)?,
    watch: WatchUiState,
    padding: PaddingValues,
) {
    // This overload puts a feature badge and subtitle row above the same CamerasBody. It is told
    // apart from the watch-only overload by its parameter list.
    Column(
        Modifier.fillMaxSize().padding(padding),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        Row(
            Modifier.padding(start = spacing.s4, end = spacing.s4, bottom = spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        ) {
            // The small badge size keeps the badge close to the subtitle's line height in this
            // row.
            FeatureBadge(Feature.Cameras, size = LinkSizes.featureBadgeSmall)
            Text(
                stringResource(Res.string.cameras_subtitle),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
        }

        CamerasBody(
            state,
            onEvent,
            video,
            onMac,
            apkNote,
            !state.viewerOnly && watch.access == WatchAccess.Nobody,
        )
    }
}

@Composable
private fun FlowRowScope.CameraModeButtons(
    onMac: Boolean,
    onEvent: (CamerasEvent) -> Unit,
) {
    // Camera-mode is labelled for the host OS; the "This device" (Settings) button is hidden on macOS.
    PillButton(
        stringResource(if (onMac) Res.string.camera_mode_use_mac else Res.string.camera_mode_use),
        onClick = { onEvent(CamerasEvent.CameraMode(true)) },
        icon = painterResource(DesignRes.drawable.ic_camera),
        style = PillStyle.Tonal,
        modifier = Modifier.testTag("e2e:cameras.cameraMode"),
    )
    // Off Mac this pill is the way into settings. On Mac the header's SettingsButton sends the
    // same Settings(true).
    if (!onMac) {
        PillButton(
            stringResource(Res.string.cameras_this_device),
            onClick = { onEvent(CamerasEvent.Settings(true)) },
            icon = painterResource(DesignRes.drawable.ic_settings),
            style = PillStyle.Tonal,
            modifier = Modifier.testTag("e2e:cameras.settings"),
        )
    }
}

private fun LazyGridScope.cameraTileItems(state: CamerasUiState, onEvent: (CamerasEvent) -> Unit, video: @Composable (String, Modifier) -> Unit, apkNote: (@Composable (String, Modifier) -> Unit)?) {
    // Lazy grids require unique keys, so tile ids must not repeat within state.tiles.
    items(
        items = state.tiles,
        key = { it.id },
    ) { tile ->
        CameraTileItem(tile, onEvent, video, apkNote)
    }
}

@Composable
private fun lookingOffContent(spacing: LinkSpacing, colors: LinkColors, onChoose: () -> Unit) {
    // An icon and title row, then the body text, then the action, all s3 apart inside s4 padding.
    Column(modifier = Modifier.padding(spacing.s4), verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(spacing.s3)) {
            Icon(
                painter = painterResource(DesignRes.drawable.ic_camera),
                contentDescription = null,
                modifier = Modifier.size(LinkSizes.actionTileIcon),
                tint = colors.warning,
            )
            // weight(1f) lets a long title wrap beside the icon instead of overflowing.
            Text(
                text = stringResource(Res.string.cameras_off_title),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.weight(1f),
            )
        }
        Text(
            text = stringResource(Res.string.cameras_off_body),
            style = MaterialTheme.typography.bodyMedium,
            color = colors.text2,
        )
        // FlowRow lets more actions wrap if any are added next to the single button.
        FlowRow {
            lookingOffActions(onChoose)
        }
    }
}

@Composable
private fun lookingOffActions(onChoose: () -> Unit) {
    // Primary style marks this as the card's main action. It calls onChoose, which CamerasBody
    // wires to Settings(true).
    PillButton(
        text = stringResource(Res.string.cameras_off_action),
        onClick = onChoose,
        modifier = Modifier.testTag("e2e:cameras.lookingOff.choose"),
        style = PillStyle.Primary,
        icon = painterResource(DesignRes.drawable.ic_settings),
    )
}

private fun SemanticsPropertyReceiver.talkPanelRole() {
    // Sets the same Button role that TalkPanel applies inline through semantics.
    role = Role.Button
}

/** The talk bar row content: microphone icon, status label and the space-key hint. */
@Composable
private fun TalkPanelRow(spacing: LinkSpacing, talk: TalkBar) {
    // The centered spaced arrangement keeps the icon, label and hint grouped in the middle of the
    // bar.
    Row(
        modifier = Modifier.padding(horizontal = spacing.s4, vertical = spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter =
                painterResource(
                    if (talk.allowed) DesignRes.drawable.ic_microphone else DesignRes.drawable.ic_mic_off,
                ),
            contentDescription = null,
            modifier = Modifier.size(LinkSpacing.s4_5),
        )
        // The label takes the device name when idle or locked. For allowed false it shows the
        // not-allowed text with talk.device, whatever talking is.
        val label: String =
            when {
                !talk.allowed -> stringResource(Res.string.cameras_talk_not_allowed, talk.device)
                talk.talking -> stringResource(Res.string.cameras_talking)
                else -> stringResource(Res.string.cameras_talk_to, talk.device)
            }
        Text(
            text = label,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.SemiBold,
        )
        // The space hint appears only when talk can start by key. space=true, allowed=true,
        // talking=false shows it, and it hides once talking begins.
        if (talk.space && talk.allowed && !talk.talking) {
            Text(text = stringResource(Res.string.cameras_talk_space), style = MaterialTheme.typography.labelMedium)
        }
    }
}

/** Maps pin pad events onto the cameras event vocabulary. */
private fun CameraPinPaneEvent(
    onEvent: (CamerasEvent) -> Unit,
    event: RemoteScreenEvent,
) {
    // Only PIN digits, delete, unlock, the remember toggle and Stop have camera equivalents. Stop
    // closes the pane, and every other remote event is dropped.
    when (event) {
        is RemoteScreenEvent.PinDigit -> onEvent(CamerasEvent.PinDigit(event.digit))
        RemoteScreenEvent.PinDelete -> onEvent(CamerasEvent.PinDelete)
        RemoteScreenEvent.PinUnlock -> onEvent(CamerasEvent.PinUnlock)
        is RemoteScreenEvent.PinRememberChanged -> onEvent(CamerasEvent.PinRemember(event.remember))
        RemoteScreenEvent.Stop -> onEvent(CamerasEvent.PinClose)
        else -> Unit
    }
}

@Composable
fun CamerasPage(
    state: CamerasUiState,
    watch: WatchUiState,
    onEvent: (CamerasEvent) -> Unit,
    onWatchEvent: (WatchEvent) -> Unit,
    video: @Composable (frameBase64: String, modifier: Modifier) -> Unit,
    modifier: Modifier = Modifier,
    onMac: Boolean = false,
    onClose: (() -> Unit)? = null,
    apkNote: (@Composable (url: String, modifier: Modifier) -> Unit)? = { url, m ->
        Text(text = url, modifier = m)
    },
) {
    // talk holds LinkTheme.spacing. It pads the settings header and is passed on as
    // camerasPageContent's spacing.
    val talk = LinkTheme.spacing
    val pin = state.pin
    // A full id with no matching tile gives null, so the page falls through to the settings or
    // main view instead of an empty pane.
    val fullTile = state.full?.let { id -> state.tiles.firstOrNull { it.id == id } }
    val camMode = state.cameraMode
    // The branches are checked in order. If both cameraMode and pin are set, only camera mode
    // shows, and stopping it sends CameraMode(false).
    if (camMode != null) {
        CameraModeScreen(state = camMode, onStop = { onEvent(CamerasEvent.CameraMode(on = false)) }, modifier = modifier)
    } else if (pin != null) {
        CameraPinPane(pin = pin, onEvent = onEvent, modifier = modifier)
    } else if (fullTile != null) {
        CameraFullPane(tile = fullTile, onEvent = onEvent, video = video, modifier = modifier, talk = state.talk)
    } else if (state.settings) {
        // On Mac, settings get a BackButton header above the watch section. Elsewhere DevicePage
        // provides the back action, and both send Settings(false).
        if (onMac) {
            Column(modifier = modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(talk.s3),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(talk.s2),
                ) {
                    BackButton(onBack = { onEvent(CamerasEvent.Settings(open = false)) })
                    Text(text = stringResource(Res.string.cameras_this_mac), style = MaterialTheme.typography.titleLarge)
                }
                // weight(1f) gives the watch section the full height below the header row.
                WatchSection(watch, onWatchEvent, Modifier.weight(1f).fillMaxWidth())
            }
        } else {
            DevicePage(title = stringResource(Res.string.cameras_this_device), onBack = {
                onEvent(CamerasEvent.Settings(open = false))
            }, modifier = modifier) { inner -> CamerasPageContent(watch, onWatchEvent, inner) }
        }
    } else {
        // Only the main view is wrapped in TalkOnSpace, so spacebar push-to-talk is off in the
        // camera mode, PIN, full and settings views.
        TalkOnSpace(state = state, onEvent = onEvent, modifier = modifier) { camerasPageContent(onMac, onClose, talk, state, onEvent, video, apkNote, watch) }
    }
}

// Watch events are ignored on the camera page.
private fun ignoreWatchEvent(event: WatchEvent) {
}
