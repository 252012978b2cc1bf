/*
 * Renders the phone-mirror panel from a MirrorUiState and an optional decoded frame, and reports
 * every user action back through one MirrorEvent callback. MirrorScreen stacks a title row, a
 * weighted picture area and a toolbar inside a TonalPanel. The picture area shows one body: the
 * access card when access state is given, otherwise the live frame, otherwise a status message.
 * The frame body turns pointer input into frame-relative Touch events through mirrorTouches and
 * MirrorFit.fraction. The flags controlOn, controlAvailable, reconnecting and decoderMissing
 * decide which controls are enabled and which overlays appear.
 */
package now.getlinked.screen.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import now.getlinked.access.ui.FeatureAccessCard
import now.getlinked.access.ui.FeatureAccessEvent
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_nav_bar_back
import now.getlinked.designsystem.resources.ic_nav_bar_home
import now.getlinked.designsystem.resources.ic_nav_bar_recents
import now.getlinked.designsystem.resources.ic_refresh
import now.getlinked.designsystem.resources.ic_screenshot
import now.getlinked.designsystem.resources.ic_tune
import now.getlinked.display.ui.ReconnectingPill
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mirror_back
import now.getlinked.ui.resources.mirror_control_on
import now.getlinked.ui.resources.mirror_home
import now.getlinked.ui.resources.mirror_needs_ffmpeg
import now.getlinked.ui.resources.mirror_recents
import now.getlinked.ui.resources.mirror_rotate
import now.getlinked.ui.resources.mirror_screenshot
import now.getlinked.ui.resources.mirror_turn_off_control
import now.getlinked.ui.resources.mirror_turn_on_control
import now.getlinked.ui.resources.mirror_view_only
import now.getlinked.ui.resources.mirror_waiting
import now.getlinked.ui.resources.picture_panel

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/*
 * Phone mirror viewport.
 *
 * One stateless [TonalPanel] with Material-3 chrome: the phone name + a control-state chip on the
 * title row, the screen area in the middle, and a toolbar underneath. Pure + previewable.
 */
val MirrorPreviewWidth = 460.dp

/**
 * The mirror viewport. Pure composable: [frame] is the current decoded display frame and [state]
 * carries the status, so it previews without a live connection. [onPictureArea] reports the laid-out
 * picture area in dp; [access] + [onAccess] swap in the FeatureAccessCard in place of the picture.
 */
@Composable
fun MirrorScreen(
    state: MirrorUiState,
    onEvent: (MirrorEvent) -> Unit,
    modifier: Modifier = Modifier,
    frame: ImageBitmap? = null,
    access: FeatureAccessUiState? = null,
    onAccess: (FeatureAccessEvent) -> Unit = {},
    onPictureArea: (DpSize) -> Unit = {},
) {
    val spacing = LinkTheme.spacing
    // Captured here so the onSizeChanged callback below can convert the measured pixel size to dp
    // without reading a composition local.
    val density = LocalDensity.current
    TonalPanel(
        modifier = modifier,
        shape = LinkTheme.shapes.xl,
        contentPadding = PaddingValues(14.dp),
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
    ) {
        TitleRow(state)
        // weight(1f) gives this box all height left after the title row and toolbar, so
        // onPictureArea reports exactly that remainder. clip comes before background so the fill
        // takes the rounded shape.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                // Report the laid-out picture area, converted from px to dp.
                .onSizeChanged { px ->
                    onPictureArea(with(density) { DpSize(px.width.toDp(), px.height.toDp()) })
                }
                .clip(LinkTheme.shapes.lg)
                .background(LinkTheme.colors.surfaceHighest),
            contentAlignment = Alignment.TopStart,
        ) {
            // Precedence matters: a non-null access state hides the picture even when a frame has
            // arrived, and the status text appears only when there is neither.
            when {
                access != null -> FeatureAccessCard(
                    state = access,
                    onEvent = onAccess,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(spacing.s4),
                )
                frame != null -> Picture(frame, state, onEvent)
                else -> Text(
                    text = stringResource(
                        if (state.decoderMissing) Res.string.mirror_needs_ffmpeg else Res.string.mirror_waiting,
                    ),
                    style = MaterialTheme.typography.bodySmall,
                    color = LinkTheme.colors.text2,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 56.dp, start = spacing.s6, end = spacing.s6),
                    textAlign = TextAlign.Center,
                )
            }
            // Overlays stack above the body because they come later in the Box. This pill and the
            // hint below are suppressed while the access card is shown. Stopping from the pill
            // sends MirrorEvent.Stop.
            if (state.reconnecting && access == null) {
                ReconnectingPill(
                    modifier = Modifier.align(Alignment.TopCenter),
                    onStop = { onEvent(MirrorEvent.Stop) },
                )
            }
            // Shown whenever control cannot be enabled, regardless of whether a frame or the
            // status text is underneath.
            if (!state.controlAvailable && access == null) {
                NeedsPointerHint(Modifier.align(Alignment.BottomCenter).padding(spacing.s3))
            }
        }
        Toolbar(state, onEvent)
    }
}

/** The live frame with touch routing. */
@Composable
private fun Picture(frame: ImageBitmap, state: MirrorUiState, onEvent: (MirrorEvent) -> Unit) {
    // Keep the touch callback current without rebuilding the gesture.
    val events by rememberUpdatedState(onEvent)
    // Touches are routed only while controlOn is true. The lambda hands MirrorFit.fraction the
    // pointer position, the laid-out size and the frame's pixel size, and passes the clamp flag
    // through unchanged. Each resulting phase and coordinate pair becomes a MirrorEvent.Touch,
    // sent through the remembered callback.
    val gesture = Modifier.mirrorTouches(
        enabled = state.controlOn,
        frame.width to frame.height,
        fraction = { at, size, clamp ->
            MirrorFit.fraction(at.x, at.y, size.width, size.height, frame.width, frame.height, clamp)
        },
        onTouch = { phase, x, y -> events(MirrorEvent.Touch(phase, x, y)) },
    )
    // The gesture modifier follows fillMaxSize, so the touch area is the whole picture box. With
    // ContentScale.Fit and a frame whose aspect ratio differs from the box, that area includes the
    // empty bars beside or above the image.
    Image(
        bitmap = frame,
        contentDescription = state.phoneName,
        modifier = Modifier
            .fillMaxSize()
            .then(gesture),
        contentScale = ContentScale.Fit,
        // Smooth scaling of the frame to the viewport.
        filterQuality = FilterQuality.High,
    )
}

/**
 * Two equal-weight boxes flank the name and absorb the spare width. The name stays on one line,
 * and the right box pins its chip to the end.
 */
@Composable
private fun TitleRow(state: MirrorUiState) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 6.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Balance the control-state chip on the right so the phone name stays optically centered.
        Box(Modifier.weight(1f))
        Text(state.phoneName, maxLines = 1, style = MaterialTheme.typography.titleSmall)
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
            // The chip is the only visual cue of the control mode in the title: primary-styled
            // when control is on, default style otherwise.
            if (state.controlOn) {
                Chip(stringResource(Res.string.mirror_control_on), style = ChipStyle.Primary)
            } else {
                Chip(stringResource(Res.string.mirror_view_only))
            }
        }
    }
}

/**
 * The three navigation buttons work only while control is on. Rotate, screenshot and the
 * picture-panel button are always enabled. The final toggle depends on controlAvailable instead.
 */
@Composable
private fun Toolbar(state: MirrorUiState, onEvent: (MirrorEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    // One centered row of controls.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconPillButton(
            icon = painterResource(DesignRes.drawable.ic_nav_bar_back),
            contentDescription = stringResource(Res.string.mirror_back),
            onClick = { onEvent(MirrorEvent.Back) },
            enabled = state.controlOn,
        )
        IconPillButton(
            icon = painterResource(DesignRes.drawable.ic_nav_bar_home),
            contentDescription = stringResource(Res.string.mirror_home),
            onClick = { onEvent(MirrorEvent.Home) },
            enabled = state.controlOn,
        )
        IconPillButton(
            icon = painterResource(DesignRes.drawable.ic_nav_bar_recents),
            contentDescription = stringResource(Res.string.mirror_recents),
            onClick = { onEvent(MirrorEvent.Recents) },
            enabled = state.controlOn,
        )
        IconPillButton(
            icon = painterResource(DesignRes.drawable.ic_refresh),
            contentDescription = stringResource(Res.string.mirror_rotate),
            onClick = { onEvent(MirrorEvent.Rotate) },
        )
        IconPillButton(
            icon = painterResource(DesignRes.drawable.ic_screenshot),
            contentDescription = stringResource(Res.string.mirror_screenshot),
            onClick = { onEvent(MirrorEvent.Screenshot) },
        )
        // The test tag gives UI tests a stable handle on this button.
        IconPillButton(
            icon = painterResource(DesignRes.drawable.ic_tune),
            contentDescription = stringResource(Res.string.picture_panel),
            onClick = { onEvent(MirrorEvent.OpenPicture) },
            modifier = Modifier.testTag("e2e:mirror.picture"),
        )
        // The click sends the inverse of the current mode. For example, controlOn = false sends
        // ControlChanged(true), and the label then offers to turn control on. The state itself
        // changes only if the caller feeds back a new MirrorUiState.
        PillButton(
            text = stringResource(
                if (state.controlOn) Res.string.mirror_turn_off_control
                else Res.string.mirror_turn_on_control
            ),
            onClick = { onEvent(MirrorEvent.ControlChanged(!state.controlOn)) },
            style = PillStyle.Tonal,
            enabled = state.controlAvailable,
        )
    }
}

/**
 * Uses the same view-only string as the title chip. The caller supplies alignment and padding, and
 * full width is appended after them.
 */
@Composable
private fun NeedsPointerHint(modifier: Modifier) {
    TonalPanel(
        modifier = modifier.fillMaxWidth(),
        shape = LinkTheme.shapes.md,
        contentPadding = PaddingValues(LinkTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
    ) {
        Text(
            text = stringResource(Res.string.mirror_view_only),
            style = MaterialTheme.typography.bodySmall,
            color = LinkTheme.colors.text2,
        )
    }
}

/**
 * Control is available but off, and no frame is given, so the waiting text shows, the navigation
 * buttons are disabled and the toggle is enabled.
 */
@Preview
@Composable
private fun MirrorScreenPreview() {
    LinkTheme(density = LinkDensity.Pointer) {
        MirrorScreen(
            state = MirrorUiState(phoneName = "Pixel 8", controlAvailable = true, controlOn = false),
            onEvent = {},
        )
    }
}

/**
 * With decoderMissing and no control available, this shows the decoder-needed message, the
 * view-only hint at the bottom and a disabled toggle.
 */
@Preview
@Composable
private fun MirrorScreenBlockedPreview() {
    LinkTheme(density = LinkDensity.Pointer) {
        MirrorScreen(
            state = MirrorUiState(
                phoneName = "Pixel 8",
                controlOn = false,
                decoderMissing = true,
                controlAvailable = false,
            ),
            onEvent = {},
        )
    }
}

/**
 * With control on, the chip uses the primary style, the navigation buttons are enabled and the
 * toggle offers to turn control off.
 */
@Preview
@Composable
private fun MirrorScreenControlPreview() {
    LinkTheme(density = LinkDensity.Pointer) {
        MirrorScreen(
            state = MirrorUiState(phoneName = "Pixel 8", controlAvailable = true, controlOn = true),
            onEvent = {},
        )
    }
}
