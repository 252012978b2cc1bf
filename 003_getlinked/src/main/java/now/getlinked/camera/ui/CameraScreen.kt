/*
 * Renders a read-only CameraUiState as a fixed-width camera panel and reports every user action
 * through one onEvent callback as a CameraEvent. The only state it keeps itself is a scroll state,
 * remembered lambdas and a pending-action handle for the start button. CameraScreen stacks these
 * parts in order: the title row, a 16:9 feed area, the device and lens controls, the webcam driver
 * hint, the saved hint, a snackbar and the action buttons. The helpers all read the same state
 * fields (devices, selected, saved, unsaved, status), so the chips, hints and buttons agree with
 * each other. The preview functions wrap the panel in a wallpaper frame and fill it with sample
 * devices.
 */
package now.getlinked.camera.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

import now.getlinked.access.ui.FeatureAccessCard
import now.getlinked.access.ui.FeatureAccessEvent
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.camera.domain.Lens
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.SnackbarOn
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.designsystem.resources.*
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.ui.resources.*
import now.getlinked.ui.resources.Res

/** Fixed width of the panel. */
private val WindowWidth = 640.dp

/** Horizontal inset for text lines on the panel. */
private val TextInset = 6.dp

/** Sample devices for the previews. */
private val PreviewDevices = listOf(
    CameraDevice("ee01", "Pixel 10 Pro Fold"),
    CameraDevice("ee02", "Galaxy Tab S10"),
)

/** The camera panel: the title row, the feed or a caption (or an access card), the device and lens controls, the webcam driver setup, the saved/unsaved hint, and the save and start/stop buttons. */
@Composable
fun CameraScreen(
    state: CameraUiState,
    onEvent: (CameraEvent) -> Unit,
    modifier: Modifier = Modifier,
    frame: ImageBitmap? = null,
    access: FeatureAccessUiState? = null,
    onAccess: (FeatureAccessEvent) -> Unit = {},
) {
    val spacing = LinkTheme.spacing
    // The caller's modifier is extended rather than replaced: the width is fixed, and vertical
    // scrolling keeps content taller than the window reachable.
    TonalPanel(
        modifier.width(WindowWidth).verticalScroll(rememberScrollState()),
        LinkTheme.shapes.xl,
        PaddingValues(14.dp),
        Arrangement.spacedBy(spacing.s3),
    ) {
        TitleRow(state)

        // The camera's area: the access card when one is given, the feed while live, otherwise a caption.
        Box(
            Modifier.fillMaxWidth()
                .aspectRatio(16f / 9f)
                .clip(LinkTheme.shapes.lg)
                .background(LinkTheme.colors.surfaceHighest),
            contentAlignment = Alignment.Center,
        ) {
            // The access card takes priority, so a frame passed alongside an access state is never
            // drawn.
            if (access != null)
                FeatureAccessCard(access, onAccess, Modifier.padding(spacing.s3))
            else if (frame != null && state.status == CameraStatus.Live)
                Image(frame, stringResource(Res.string.camera_title), Modifier.fillMaxSize(), contentScale = ContentScale.Fit, filterQuality = FilterQuality.High)
            else
                Text(caption(state), Modifier.padding(horizontal = spacing.s6), LinkTheme.colors.text2, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall)
        }

        Controls(state, onEvent)
        WebcamHint(state.webcam, onEvent)
        SavedHint(state)

        // Names the saved device once after a save, then reports the notice as shown.
        val saved = state.devices.firstOrNull { it.id == state.saved?.id }?.name.orEmpty()
        // The message is null whenever savedNotice is false. The dismiss lambda is remembered per
        // onEvent, so SnackbarOn gets a stable callback across recompositions; it sends SaveShown
        // so the state can clear the notice.
        SnackbarOn(if (state.savedNotice) stringResource(Res.string.camera_saved, saved) else null, state.savedNotice, remember(onEvent) { { onEvent(CameraEvent.SaveShown) } })

        FlowRow(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.End),
            verticalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            // Save is enabled only while state.unsaved is true.
            PillButton(stringResource(Res.string.camera_save), remember(onEvent) { { onEvent(CameraEvent.Save) } }, Modifier.testTag("e2e:camera.save"), PillStyle.Tonal, enabled = state.unsaved)
            // Live and Waiting show Stop; every other status, Off or any Stopped reason, shows
            // Start instead.
            if (state.status == CameraStatus.Live || state.status == CameraStatus.Waiting)
                PillButton(stringResource(Res.string.camera_stop), remember(onEvent) { { onEvent(CameraEvent.Stop) } }, Modifier.testTag("e2e:camera.stop"))
            else {
                // The handle receives the current status. start() runs before the Start event is
                // sent, so the button can show loading through start.active while the event is
                // handled.
                val start = rememberPendingAction(state.status)
                // Start stays disabled until a device is selected, because the event carries no
                // device of its own.
                PillButton(stringResource(Res.string.camera_start), remember(start, onEvent) { { start.start(); onEvent(CameraEvent.Start) } }, Modifier.testTag("e2e:camera.start"), PillStyle.Primary, painterResource(DesignRes.drawable.ic_camera), enabled = state.selected != null, loading = start.active)
            }
        }
    }
}

/** Text shown in the camera's area when there is no live frame: idle or no device, waiting for the selected device, or the reason it stopped. */
@Composable
private fun caption(state: CameraUiState) = when (state.status) {
    // Live shares the Off branch because the caption is reached while Live whenever no frame has
    // arrived yet. An empty device list picks the no-device text, otherwise the idle text.
    CameraStatus.Live, CameraStatus.Off ->
        stringResource(if (state.devices.isEmpty()) Res.string.camera_no_device else Res.string.camera_idle)
    // Names the selected device. If the selected id is not in the list, the name comes out empty
    // through orEmpty.
    CameraStatus.Waiting ->
        stringResource(Res.string.camera_waiting, state.devices.firstOrNull { it.id == state.selected }?.name.orEmpty())
    is CameraStatus.Stopped -> stringResource(
        when (state.status.why) {
            StopReason.User -> Res.string.camera_stopped_user
            StopReason.Busy -> Res.string.camera_stopped_busy
            StopReason.Unavailable -> Res.string.camera_stopped_unavailable
            StopReason.Disconnected -> Res.string.camera_stopped_disconnected
            StopReason.NoDecoder -> Res.string.camera_stopped_no_decoder
        },
    )
}

/** Names the device saved as the webcam, or reminds that the current selection isn't saved; nothing when no device is selected. */
@Composable
private fun SavedHint(state: CameraUiState) {
    // Null when nothing is saved or when the saved device has left the list.
    val name = state.devices.firstOrNull { it.id == state.saved?.id }?.name
    val hint = when {
        // The saved-device hint needs three things: a saved entry, its device still listed, and no
        // unsaved change.
        state.saved != null && name != null && !state.unsaved -> stringResource(Res.string.camera_saved_hint, name)
        // Any other case with a selection shows the unsaved reminder, including a saved device
        // that has disappeared from the list. With no selection the function returns before
        // drawing anything.
        state.selected != null -> stringResource(Res.string.camera_unsaved_hint)
        else -> return
    }
    Text(hint, Modifier.padding(horizontal = TextInset), LinkTheme.colors.text2, style = MaterialTheme.typography.bodySmall)
}

/** The heading: the title, an in-use chip when other apps hold the camera, and a live or off chip. */
@Composable
private fun TitleRow(state: CameraUiState) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = TextInset, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) takes the leftover width and pushes the chips to the end. A long title is
        // held to a single line.
        Text(stringResource(Res.string.camera_title), Modifier.weight(1f), maxLines = 1, style = MaterialTheme.typography.titleSmall)
        // The in-use chip does not depend on status, so it can appear next to either the live or
        // the off chip.
        if (state.appsUsing) Chip(stringResource(Res.string.camera_in_use), Modifier, ChipStyle.Primary)
        // The live chip draws a 6 dp dot in the chip's current content color. Every status other
        // than Live, Waiting included, shows the off chip.
        if (state.status == CameraStatus.Live) Chip(stringResource(Res.string.camera_live), Modifier, ChipStyle.Primary, null) {
            Box(Modifier.size(6.dp).background(LocalContentColor.current, CircleShape))
        } else Chip(stringResource(Res.string.camera_off))
    }
}

/** Which device and which lens: a segmented picker over the devices (a plain chip with the name when there is only one), the lens picker, and the turn button. */
@Composable
private fun Controls(state: CameraUiState, onEvent: (CameraEvent) -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2), verticalAlignment = Alignment.CenterVertically) {
        // With more than one device a segmented picker is shown, with exactly one a plain name
        // chip, and with none nothing at all. indexOfFirst gives -1 when the selection is null or
        // not listed.
        if (state.devices.size > 1) Segmented(
            options = state.devices.map { it.name },
            selectedIndex = state.devices.indexOfFirst { it.id == state.selected },
            onSelect = remember(state, onEvent) { { index -> onEvent(CameraEvent.Select(state.devices[index].id)) } },
        ) else state.devices.firstOrNull()?.let { Chip(it.name) }
        // An empty weighted box pushes the lens picker and the turn button to the end of the row.
        Box(Modifier.weight(1f))
        // Index 0 is back and index 1 is front. This order must match both selectedIndex and the
        // mapping in onSelect below.
        val lenses = listOf(stringResource(Res.string.camera_back), stringResource(Res.string.camera_front))
        Segmented(
            options = lenses,
            selectedIndex = if (state.lens == Lens.Back) 0 else 1,
            onSelect = remember(onEvent) { { index -> onEvent(CameraEvent.LensChanged(if (index == 0) Lens.Back else Lens.Front)) } },
        )
        // Sends Turn without changing anything locally; the new lens arrives back through
        // state.lens.
        IconPillButton(painterResource(DesignRes.drawable.ic_refresh), stringResource(Res.string.camera_turn), remember(onEvent) { { onEvent(CameraEvent.Turn) } }, Modifier.testTag("e2e:camera.turn"))
    }
}

/** The webcam driver's state: a short line while it's ready, otherwise a panel with the reason and, where setup can help, a button that starts it. */
@Composable
private fun WebcamHint(webcam: WebcamSetup, onEvent: (CameraEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    // Ready shows only one line of text and returns early, so everything after this point handles
    // the other setup states.
    if (webcam == WebcamSetup.Ready) {
        Text(stringResource(Res.string.camera_hint_ready), Modifier.padding(horizontal = TextInset), LinkTheme.colors.text2, style = MaterialTheme.typography.bodySmall)
        return
    }
    TonalPanel(Modifier.fillMaxWidth(), LinkTheme.shapes.md, PaddingValues(spacing.s4), Arrangement.spacedBy(spacing.s2)) {
        Chip(stringResource(Res.string.camera_webcam_missing), Modifier, ChipStyle.Warning)
        Text(
            when (webcam) {
                // NotInstalled and Installing share the same explanation; only their button labels
                // differ.
                WebcamSetup.NotInstalled, WebcamSetup.Installing -> stringResource(Res.string.camera_webcam_not_installed)
                WebcamSetup.NeedsApproval -> stringResource(Res.string.camera_webcam_approval)
                WebcamSetup.NeedsRestart -> stringResource(Res.string.camera_webcam_restart)
                is WebcamSetup.Failed -> webcam.why.text()
                // Ready cannot reach this point after the early return. It shares the Unsupported
                // branch only so that the when covers every case.
                WebcamSetup.Unsupported, WebcamSetup.Ready -> stringResource(Res.string.camera_webcam_unsupported)
            },
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodySmall,
        )
        // Unsupported and NeedsRestart offer no setup button.
        if (webcam != WebcamSetup.Unsupported && webcam != WebcamSetup.NeedsRestart) Column {
            // All of the labels (allow, installing, retry, install) send the same SetUpWebcam
            // event, so the handler must work out what to do from the current setup state. The
            // else branch covers NotInstalled, and the button is disabled while Installing.
            PillButton(
                when (webcam) {
                    WebcamSetup.NeedsApproval -> stringResource(Res.string.camera_webcam_allow)
                    WebcamSetup.Installing -> stringResource(Res.string.camera_webcam_installing)
                    is WebcamSetup.Failed -> stringResource(Res.string.camera_webcam_retry)
                    else -> stringResource(Res.string.camera_webcam_install)
                },
                remember(onEvent) { { onEvent(CameraEvent.SetUpWebcam) } },
                style = PillStyle.Tonal,
                enabled = webcam != WebcamSetup.Installing,
            )
        }
    }
}

/** User-facing text for a webcam setup failure. */
@Composable
fun WebcamFailure.text() = stringResource(
    when (this) {
        // Each failure kind maps to its own string resource; the text is resolved at composition
        // time.
        WebcamFailure.Signature -> Res.string.camera_webcam_failed_signature
        WebcamFailure.Location -> Res.string.camera_webcam_failed_location
        WebcamFailure.Policy -> Res.string.camera_webcam_failed_policy
        WebcamFailure.Other -> Res.string.camera_webcam_failed_other
    },
)

/** Panel-sized preview frame. */
@Composable
private fun CameraPreviewFrame(state: CameraUiState) = LinkTheme(density = LinkDensity.Pointer) {
    // The 760 by 680 dp frame minus its s10 padding leaves room around the 640 dp panel, drawn in
    // pointer density.
    Wallpaper(Modifier.size(760.dp, 680.dp).padding(LinkTheme.spacing.s10), true) {
        // The no-op handler and the default null frame and access mean the feed area always shows
        // the caption in previews.
        CameraScreen(state, {})
    }
}

/** Waiting for the selected device, with the webcam driver awaiting approval. */
@Preview
@Composable
private fun CameraScreenPreview() = CameraPreviewFrame(
    CameraUiState(
        devices = listOf(CameraDevice("ee01", "Pixel 10 Pro Fold")),
        selected = "ee01",
        status = CameraStatus.Waiting,
        webcam = WebcamSetup.NeedsApproval,
    ),
)

/** Waiting for the selected device, with the webcam driver needing a restart. */
@Preview
@Composable
private fun CameraScreenRestartPreview() = CameraPreviewFrame(
    CameraUiState(
        devices = listOf(CameraDevice("ee01", "Pixel 10 Pro Fold")),
        selected = "ee01",
        status = CameraStatus.Waiting,
        webcam = WebcamSetup.NeedsRestart,
    ),
)

/**
 * Live with a saved-notice pending. Because no frame is passed, the feed area shows the idle
 * caption, and the snackbar names the device with id ee01.
 */
@Preview
@Composable
private fun CameraScreenSavedPreview() = CameraPreviewFrame(
    CameraUiState(
        devices = PreviewDevices,
        selected = "ee01",
        lens = Lens.Front,
        status = CameraStatus.Live,
        saved = SavedWebcam("ee01", Lens.Front, 0),
        savedNotice = true,
    ),
)

/**
 * The selection (ee02) differs from the saved device (ee01). Which hint appears depends on the
 * unsaved flag, which this preview leaves at its default.
 */
@Preview
@Composable
private fun CameraScreenUnsavedPreview() = CameraPreviewFrame(
    CameraUiState(
        devices = PreviewDevices,
        selected = "ee02",
        saved = SavedWebcam("ee01", Lens.Front, 0),
    ),
)
