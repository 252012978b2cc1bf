/*
 * Builds the picture settings panel for a share as three stacked rows: a segmented resolution
 * picker, a bitrate row with an Auto pill and a slider, and a segmented frame rate picker.
 * PictureControls passes each field of a PictureChoice to its row, and the row calls back with one
 * new value. PictureControls copies that value into the choice, so onChange receives a whole
 * PictureChoice each time. The rows keep no state of their own, so the caller must pass the
 * updated choice back in before the UI moves. Each row uses the private PictureControl layout for
 * its title, note, optional body and control, and each carries a test tag from PictureHooks.
 */
package now.getlinked.screen.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.TonalSlider
import now.getlinked.screen.domain.PictureChoice
import now.getlinked.screen.domain.PictureFps
import now.getlinked.screen.domain.PictureSize
import now.getlinked.screen.domain.ScreenMessage
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.picture_auto
import now.getlinked.ui.resources.picture_auto_note
import now.getlinked.ui.resources.picture_bitrate
import now.getlinked.ui.resources.picture_bitrate_body
import now.getlinked.ui.resources.picture_bitrate_description
import now.getlinked.ui.resources.picture_fps
import now.getlinked.ui.resources.picture_fps_body
import now.getlinked.ui.resources.picture_fps_value
import now.getlinked.ui.resources.picture_full
import now.getlinked.ui.resources.picture_full_size
import now.getlinked.ui.resources.picture_mbps
import now.getlinked.ui.resources.picture_more_compressed
import now.getlinked.ui.resources.picture_px
import now.getlinked.ui.resources.picture_resolution
import now.getlinked.ui.resources.picture_resolution_body
import now.getlinked.ui.resources.picture_sharper
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Picture settings for a share: resolution, bitrate and frame rate, with [auto] supplying what
 * each Auto resolves to. [choice] is what this screen edits; [onChange] reports every adjustment.
 */
@Composable
fun PictureControls(
    choice: PictureChoice,
    auto: ScreenMessage.Start,
    onChange: (PictureChoice) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        // Each callback copies the choice passed in on this composition and replaces one field, so
        // the other two fields come from the caller's current choice; compact = true hides every
        // row's explanatory body.
        PictureResolutionControl(
            size = choice.size,
            autoPx = auto.maxSize,
            onSize = { onChange(choice.copy(size = it)) },
            compact = true,
        )
        // auto.bitrate is in bits per second, and integer division by MBPS truncates: 16_000_000
        // becomes 16, and 16_900_000 also becomes 16.
        PictureBitrateControl(
            mbps = choice.mbps,
            autoMbps = auto.bitrate / MBPS,
            onMbps = { onChange(choice.copy(mbps = it)) },
            compact = true,
        )
        PictureFrameRateControl(
            fps = choice.fps,
            autoFps = auto.fps,
            onFps = { onChange(choice.copy(fps = it)) },
            compact = true,
        )
    }
}

/**
 * Resolution row: the note shows the resolved pixel size, and picking a segment reports the
 * PictureSize at that position.
 */
@Composable
fun PictureResolutionControl(
    size: PictureSize,
    autoPx: Int,
    onSize: (PictureSize) -> Unit,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
) {
    // Segment positions follow entries order, so segment i maps straight to all[i], both for the
    // selected index and on select.
    val all = PictureSize.entries
    val labels = all.map { it.label() }
    // For example, Auto with autoPx 1920 yields the auto note wrapped around the 1920 px string,
    // Full shows its own label, and any other size shows its px, falling back to autoPx when px is
    // null.
    val note = when (size) {
        PictureSize.Auto -> stringResource(Res.string.picture_auto_note, stringResource(Res.string.picture_px, autoPx))
        PictureSize.Full -> stringResource(Res.string.picture_full_size)
        else -> stringResource(Res.string.picture_px, size.px ?: autoPx)
    }
    PictureControl(
        title = stringResource(Res.string.picture_resolution),
        note = note,
        body = if (compact) null else Res.string.picture_resolution_body,
        modifier = modifier.testTag(PictureHooks.RESOLUTION),
    ) {
        Segmented(
            options = labels,
            selectedIndex = all.indexOf(size),
            onSelect = { onSize(all[it]) },
            modifier = Modifier.fillMaxWidth(),
            true,
            true,
        )
    }
}

/**
 * Bitrate row: a null mbps means automatic, and any whole number means a fixed rate in Mbps.
 */
@Composable
fun PictureBitrateControl(
    mbps: Int?,
    autoMbps: Int,
    onMbps: (Int?) -> Unit,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
) {
    val colors = LinkTheme.colors
    val force = mbps != null
    val note = if (!force) {
        stringResource(Res.string.picture_auto_note, stringResource(Res.string.picture_mbps, autoMbps))
    } else {
        stringResource(Res.string.picture_mbps, mbps)
    }
    val describeBitrate = stringResource(Res.string.picture_bitrate_description)
    PictureControl(
        title = stringResource(Res.string.picture_bitrate),
        note = note,
        body = if (compact) null else Res.string.picture_bitrate_body,
        modifier = modifier.testTag(PictureHooks.BITRATE),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Auto toggles between the automatic bitrate and a fixed one starting at the auto value.
            val autoLabel = stringResource(Res.string.picture_auto)
            // When the rate is fixed, the pill sends null to return to automatic. Otherwise it
            // fixes the rate at the auto value clamped to the slider's 1..40 range, so autoMbps 50
            // sends 40 and autoMbps 0 sends 1. Its selected semantics is true only while the rate
            // is automatic.
            PillButton(
                text = autoLabel,
                onClick = { onMbps(if (force) null else autoMbps.coerceIn(1, 40)) },
                modifier = Modifier.semantics { selected = !force }.testTag(PictureHooks.BITRATE_AUTO),
                style = if (force) PillStyle.Ghost else PillStyle.Tonal,
                height = LinkTheme.density.smallControl,
            )
            // In automatic mode the slider shows the auto value, and any drag fixes the rate. With
            // 38 steps, the 1..40 range has 40 stops, one per whole Mbps; rounding and then
            // clamping keeps the reported value on one of those stops. The accent uses the primary
            // color only while the rate is fixed.
            TonalSlider(
                value = (mbps ?: autoMbps).toFloat(),
                onValueChange = { onMbps(it.roundToInt().coerceIn(1, 40)) },
                modifier = Modifier
                    .weight(1f)
                    .semantics { contentDescription = describeBitrate }
                    .testTag(PictureHooks.BITRATE_SLIDER),
                valueRange = 1f..40f,
                steps = 38,
                track = LinkTheme.spacing.s2_5,
                accent = if (force) MaterialTheme.colorScheme.primary else colors.text2,
            )
        }
        // Scale labels under the slider: more compressed on the left, sharper on the right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The two labels take equal weights, so each gets half the width; the right one is
            // end-aligned to sit under the slider's high end.
            Text(
                text = stringResource(Res.string.picture_more_compressed),
                modifier = Modifier.weight(1f),
                color = colors.text2,
                style = MaterialTheme.typography.labelSmall,
            )
            Text(
                text = stringResource(Res.string.picture_sharper),
                modifier = Modifier.weight(1f),
                color = colors.text2,
                style = MaterialTheme.typography.labelSmall,
                textAlign = TextAlign.End,
            )
        }
    }
}

/**
 * Frame rate row: the segments follow PictureFps entries order, like the resolution row.
 */
@Composable
fun PictureFrameRateControl(
    fps: PictureFps,
    autoFps: Int,
    onFps: (PictureFps) -> Unit,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
) {
    val all = PictureFps.entries
    // An option whose value is null is labelled with the Auto string; every other option shows its
    // number as plain digits.
    val labels = all.map { option -> option.value?.toString() ?: stringResource(Res.string.picture_auto) }
    // A fixed rate shows the fps string for its value; for Auto the value is null, so the elvis
    // falls through to the auto note around autoFps, such as 60.
    val note = fps.value?.let { stringResource(Res.string.picture_fps_value, it) }
        ?: stringResource(Res.string.picture_auto_note, stringResource(Res.string.picture_fps_value, autoFps))
    PictureControl(
        title = stringResource(Res.string.picture_fps),
        note = note,
        body = if (compact) null else Res.string.picture_fps_body,
        modifier = modifier.testTag(PictureHooks.FPS),
    ) {
        Segmented(
            options = labels,
            selectedIndex = all.indexOf(fps),
            onSelect = { onFps(all[it]) },
            modifier = Modifier.fillMaxWidth(),
            true,
            true,
        )
    }
}

/**
 * Shared layout for each row: the title takes the remaining width and leaves the note its natural
 * width on one line in the mono font, the body goes below, then the control sits in a padded inner
 * column.
 */
@Composable
private fun PictureControl(
    title: String,
    note: String,
    body: StringResource?,
    modifier: Modifier,
    control: @Composable () -> Unit,
) {
    val colors = LinkTheme.colors
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1_5),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                text = note,
                color = colors.text2,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium.copy(fontFamily = LinkTheme.mono),
            )
        }
        // The body is null when the caller asked for compact, so the description text is skipped
        // entirely.
        body?.let {
            Text(
                text = stringResource(it),
                color = colors.text2,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Column(
            modifier = Modifier.padding(top = LinkTheme.spacing.s1),
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1),
            horizontalAlignment = Alignment.Start,
        ) {
            control()
        }
    }
}

/**
 * Divisor that turns bits per second into whole Mbps for the auto bitrate.
 */
private const val MBPS = 1_000_000

const val PICTURE_TAG = "e2e:picture"

/** E2E test tags for the picture controls. */
object PictureHooks {
    const val RESOLUTION = "e2e:picture.resolution"
    const val BITRATE = "e2e:picture.bitrate"
    const val BITRATE_AUTO = "e2e:picture.bitrate.auto"
    const val BITRATE_SLIDER = "e2e:picture.bitrate.slider"
    const val FPS = "e2e:picture.fps"
}

/**
 * Auto and Full use localized strings; every other size shows its pixel count as plain digits,
 * with no unit.
 */
@Composable
private fun PictureSize.label(): String = when (this) {
    PictureSize.Auto -> stringResource(Res.string.picture_auto)
    PictureSize.Full -> stringResource(Res.string.picture_full)
    else -> px.toString()
}

/**
 * Everything on Auto, so each note shows an auto value: 1920 px, 16 Mbps from 16_000_000, and 60
 * fps.
 */
@Preview
@Composable
private fun PictureControlsAutoPreview() {
    LinkTheme(density = LinkDensity.Touch) {
        PictureControls(
            choice = PictureChoice(PictureSize.Auto, null, PictureFps.Auto),
            auto = ScreenMessage.Start(maxSize = 1920, fps = 60, bitrate = 16_000_000),
            onChange = {},
        )
    }
}

/**
 * Fixed choices (Full, 8 Mbps, 60 fps) with the pointer density, so each note shows the chosen
 * value and the bitrate pill appears unselected.
 */
@Preview
@Composable
private fun PictureControlsChosenPreview() {
    LinkTheme(density = LinkDensity.Pointer) {
        PictureControls(
            choice = PictureChoice(PictureSize.Full, 8, PictureFps.F60),
            auto = ScreenMessage.Start(maxSize = 2560, fps = 60, bitrate = 16_000_000),
            onChange = {},
        )
    }
}
