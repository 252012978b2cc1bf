package now.getlinked.remotecamera.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.designsystem.resources.ic_mic
import now.getlinked.designsystem.resources.ic_mic_off
import now.getlinked.input.domain.InputMode
import now.getlinked.remote.ui.RemotePinScreen
import now.getlinked.remote.ui.RemoteScreenEvent
import now.getlinked.remote.ui.RemoteScreenUiState
import now.getlinked.remotecamera.domain.WatchAccess
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.cameras_talk
import now.getlinked.ui.resources.cameras_talk_locked
import now.getlinked.ui.resources.cameras_talk_talking
import now.getlinked.ui.resources.cameras_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** Sample audio levels for the preview tiles. */
val sampleLevels =
    listOf(0.1f, 0.3f, 0.7f, 0.4f, 0.9f, 0.5f, 0.2f, 0.6f, 0.35f, 0.8f, 0.45f, 0.25f, 0.55f, 0.3f, 0.15f, 0.4f)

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
    // Keyed on talk and onEvent, so a new handler is built whenever the bar state or the callback
    // changes. The handler never captures a stale allowed flag.
    val gate =
        remember(talk, onEvent) {
            PointerInputEventHandler {
                // Returning early installs no gesture loop, so presses do nothing while talking
                // isn't allowed.
                if (!talk.allowed) return@PointerInputEventHandler
                // Each gesture sends exactly one TalkPressed and one TalkReleased. The release is
                // sent on cancellation too, so a cancelled press still ends talking.
                awaitEachGesture {
                    awaitFirstDown()
                    onEvent(CamerasEvent.TalkPressed)
                    waitForUpOrCancellation()
                    onEvent(CamerasEvent.TalkReleased)
                }
            }
        }
    // The pointer input restarts when talk.allowed or the gate handler changes, so a newly locked
    // bar stops listening right away.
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
                // The allowed check comes first, so a bar that is locked while talking looks
                // locked rather than destructive.
                talk.talking -> colors.destructive
                else -> colors.primaryContainer
            },
        contentColor =
            when {
                // This follows the same order as the container colour, so text and background
                // always come from one branch.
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
            // The icon swaps to the muted mic while talking and has no description, because the
            // text next to it labels the bar.
            Icon(
                painter = painterResource(if (talk.talking) DesignRes.drawable.ic_mic_off else DesignRes.drawable.ic_mic),
                contentDescription = null,
                modifier = Modifier.size(LinkSizes.iconMd),
            )
            Text(
                stringResource(
                    when {
                        // The locked text wins over the talking text, in the same order as the
                        // colours.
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
    // Every CameraPin field is copied one-to-one into the remote PIN phase. A field added on
    // either side has to be mapped here.
    val phase = RemoteScreenUiState.Phase.Pin(typed = pin.typed, remember = pin.remember, triesLeft = pin.triesLeft, nextWaitMinutes = pin.nextWaitMinutes, wrong = pin.wrong, waitSeconds = pin.waitSeconds, waitTotalSeconds = pin.waitTotalSeconds, checking = pin.checking)
    // This state exists only to host the PIN screen. The deviceName comes from the pin, and the
    // mode and windowed values are fixed.
    val state = RemoteScreenUiState(deviceName = pin.name, phase = phase, mode = InputMode.Trackpad, windowed = false)
    // Remote events are wrapped in CamerasEvent.Pin. The lambda is remembered per onEvent so it
    // keeps the same identity across recompositions.
    RemotePinScreen(
        state = state,
        pin = phase,
        onEvent = remember(onEvent) { { event: RemoteScreenEvent -> onEvent(CamerasEvent.Pin(event)) } },
        modifier = modifier,
        title = stringResource(Res.string.cameras_title),
        leadingIcon = if (pin.mac) DesignRes.drawable.ic_mac else DesignRes.drawable.ic_device,
    )
}

/** Width of one camera tile. */
private val TileWidth = LinkSizes.cameraTile

/** Preview stand-in for a camera's video: a gradient tinted by the tile id. */
val SampleCameraVideo: @Composable (tileId: String, modifier: Modifier) -> Unit =
    { tileId, modifier ->
        val a = Color(((tileId.hashCode() and 0xFF) shl 16) or 0xFF456ED0.toInt())
        val b = Color(((tileId.hashCode() and 0xFF shl 8) or 0xFF1E2A5E.toInt()))
        Canvas(modifier) {
            // The end point lies at 1.6 times the size, so only part of the a-b-a ramp is visible.
            // For a 100×100 tile the ramp ends at (160,160), b sits at (80,80), and the return to
            // a is cut off.
            drawRect(Brush.linearGradient(listOf(a, b, a), start = Offset.Zero, end = Offset(size.width * 1.6f, size.height * 1.6f)))
        }
    }

/** Preview stand-in for the APK install note. */
private val SampleApkNote: @Composable (name: String, modifier: Modifier) -> Unit =
    { name, modifier ->
        val colors = LinkTheme.colors
        Column(
            modifier = modifier.fillMaxWidth().padding(LinkTheme.spacing.s3).clip(LinkTheme.shapes.md).background(colors.surface).padding(LinkTheme.spacing.s4),
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3)) {
                Icon(painterResource(DesignRes.drawable.ic_device), null, tint = colors.primary, modifier = Modifier.size(LinkSizes.iconSm))
                // weight(1f) gives the text column the Row's remaining width after the icon.
                Column(Modifier.weight(1f)) {
                    Text("Install the Remote APK", style = LinkTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold))
                    Text(name, style = LinkTheme.typography.bodySmall, color = colors.text2)
                }
            }
        }
    }


/**
 * Wraps the page in the theme for previews and drops all events.
 */
@Composable
private fun CamerasPreview(
    state: CamerasUiState,
    dark: Boolean,
    density: LinkDensity,
    onMac: Boolean,
    access: WatchAccess? = WatchAccess.MyDevicesWithPin,
) {
    // Dark is forced on when dark is true. Otherwise the system setting still decides, so dark =
    // false does not guarantee a light theme.
    LinkTheme(density = density, darkTheme = dark || isSystemInDarkTheme()) {
        CamerasPage(state = state, onEvent = {}, onMac = onMac, access = access)
    }
}
