/*
 * Draws the live picture panel in Compose: a header with a back button, a strip of stream
 * statistics, the quality controls, two action buttons and a footer, plus an overlay that shows
 * the panel over a dimming scrim. Every action wired up here becomes a PicturePanelEvent sent
 * through a single onEvent callback, which PicturePanelOverlay passes down to PicturePanel
 * unchanged. PicturePanel builds on PictureStatsStrip, which lays out its figures as StatCell
 * entries. All test tags are built from PICTURE_PANEL_TAG, and the previews render the panel with
 * fixed sample data.
 */
package now.getlinked.screen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign

import kotlin.math.roundToInt

import now.getlinked.connection.ui.ConnectionTag
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.action_back
import now.getlinked.designsystem.resources.ic_arrow_back
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.LinkNetwork
import now.getlinked.link.domain.LinkRoute
import now.getlinked.screen.domain.LivePicture
import now.getlinked.screen.domain.PictureChoice
import now.getlinked.screen.domain.PictureFps
import now.getlinked.screen.domain.PictureSize
import now.getlinked.screen.domain.ScreenMessage
import now.getlinked.screen.domain.ScreenQuality
import now.getlinked.settings.ui.short
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.picture_back_to_auto
import now.getlinked.ui.resources.picture_bitrate
import now.getlinked.ui.resources.picture_fps
import now.getlinked.ui.resources.picture_keep
import now.getlinked.ui.resources.picture_kept
import now.getlinked.ui.resources.picture_panel
import now.getlinked.ui.resources.picture_panel_footer
import now.getlinked.ui.resources.picture_resolution
import now.getlinked.ui.resources.picture_stats_dropped
import now.getlinked.ui.resources.picture_stats_fps
import now.getlinked.ui.resources.picture_stats_lowered
import now.getlinked.ui.resources.picture_stats_mbps
import now.getlinked.ui.resources.picture_stats_round_trip
import now.getlinked.ui.resources.picture_stats_round_trip_label
import now.getlinked.ui.resources.picture_stats_size

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** The live picture panel: stream stats, quality controls and the auto/keep actions. */
@Composable
fun PicturePanel(
    state: PicturePanelUiState,
    onEvent: (PicturePanelEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    val picture = state.picture
    // Resolves the short string resource of the picture's kind, which is then formatted into the
    // keep button's label.
    val route = stringResource(picture.kind.short)
    TonalPanel(
        modifier = modifier
            .widthIn(max = LinkSizes.floatingCard)
            .testTag(PICTURE_PANEL_TAG),
        shape = LinkTheme.shapes.card,
        contentPadding = PaddingValues(spacing.s4),
    ) {
        // The column scrolls, so on a short screen the lower buttons and the footer can still be
        // reached.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(spacing.s4),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing.s2_5),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each click lambda is wrapped in remember(onEvent), so the same instance is
                // reused across recompositions until the callback itself changes.
                IconPillButton(
                    icon = painterResource(Res.drawable.ic_arrow_back),
                    contentDescription = stringResource(Res.string.action_back),
                    onClick = remember(onEvent) { { onEvent(PicturePanelEvent.Close) } },
                    style = PillStyle.Tonal,
                    size = LinkTheme.density.smallControl,
                )
                Text(
                    text = stringResource(UiRes.string.picture_panel),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            PictureStatsStrip(state.stats)
            // The controls receive the current choice and the auto setting, and every new choice
            // they report is wrapped in PicturePanelEvent.Choose.
            PictureControls(
                choice = picture.choice,
                auto = picture.auto,
                onChange = remember(onEvent) { { choice -> onEvent(PicturePanelEvent.Choose(choice)) } },
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing.s2),
                verticalAlignment = Alignment.Top,
            ) {
                // Disabled while the current choice is already auto, so BackToAuto can only be
                // sent after a manual choice has been made.
                PillButton(
                    text = stringResource(UiRes.string.picture_back_to_auto),
                    onClick = remember(onEvent) { { onEvent(PicturePanelEvent.BackToAuto) } },
                    modifier = Modifier
                        .weight(1f)
                        .testTag(PICTURE_PANEL_TAG + ".auto"),
                    style = PillStyle.Neutral,
                    enabled = !picture.choice.auto,
                )
                // The weights split the row 1 to 1.4, so the keep button gets about 58 percent of
                // the width left after spacing. Once the picture is kept, the label switches to
                // the kept text and the button is disabled.
                PillButton(
                    text = stringResource(
                        if (picture.kept) UiRes.string.picture_kept else UiRes.string.picture_keep,
                        route,
                    ),
                    onClick = remember(onEvent) { { onEvent(PicturePanelEvent.Keep) } },
                    modifier = Modifier
                        .weight(1.4f)
                        .testTag(PICTURE_PANEL_TAG + ".keep"),
                    style = PillStyle.Primary,
                    enabled = !picture.kept,
                )
            }
            Text(
                text = stringResource(UiRes.string.picture_panel_footer),
                modifier = Modifier.fillMaxWidth(),
                color = LinkTheme.colors.text2,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/** Connection tag, live size/fps/bitrate/round-trip cells and, when the bitrate was lowered, a warning line. */
@Composable
fun PictureStatsStrip(stats: PictureStats, modifier: Modifier = Modifier) {
    val colors = LinkTheme.colors
    val spacing = LinkTheme.spacing
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(colors.well, LinkTheme.shapes.lg)
            .padding(horizontal = spacing.s3, vertical = spacing.s2_5)
            .testTag(PICTURE_PANEL_TAG + ".stats"),
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
    ) {
        // The connection tag is drawn only when a connection label is known.
        stats.connection?.let {
            ConnectionTag(it, color = colors.onSurface, style = MaterialTheme.typography.labelMedium)
        }
        // FlowRow moves cells onto a new line when the panel is too narrow for all of them, and
        // any cell whose value is null is left out.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(spacing.s4),
            verticalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            // The size cell needs both dimensions; the sample 1920 by 886 fills the size string's
            // two arguments.
            if (stats.width != null && stats.height != null) {
                StatCell(
                    label = stringResource(UiRes.string.picture_resolution),
                    value = stringResource(
                        UiRes.string.picture_stats_size,
                        stats.width,
                        stats.height,
                    ),
                    tag = "size",
                )
            }
            // The frame rate is rounded to a whole number, so 59.4 shows as 59.
            stats.fps?.let {
                StatCell(
                    label = stringResource(UiRes.string.picture_fps),
                    value = stringResource(UiRes.string.picture_stats_fps, it.roundToInt()),
                    tag = "fps",
                )
            }
            // The bitrate is shown with exactly one decimal, so 14.8 stays 14.8 and 16.0 shows as
            // 16.0.
            stats.mbps?.let {
                StatCell(
                    label = stringResource(UiRes.string.picture_bitrate),
                    value = stringResource(UiRes.string.picture_stats_mbps, it.oneDecimal()),
                    tag = "mbps",
                )
            }
            // The round trip is rounded to whole milliseconds, so 7.0 shows as 7.
            stats.roundTripMs?.let {
                StatCell(
                    label = stringResource(UiRes.string.picture_stats_round_trip_label),
                    value = stringResource(UiRes.string.picture_stats_round_trip, it.roundToInt()),
                    tag = "roundTrip",
                )
            }
        }
        // The warning line appears only when a lowered bitrate is set. The dropped count is joined
        // after it with a middle dot when present, so the lowered preview's 8.0 and 14 produce two
        // formatted parts in a single line.
        stats.loweredMbps?.let { lowered ->
            Row(
                modifier = Modifier.testTag(PICTURE_PANEL_TAG + ".stats.lowered"),
                horizontalArrangement = Arrangement.spacedBy(spacing.s1_5),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon has no content description because the text beside it carries the whole
                // message.
                Icon(
                    painter = painterResource(Res.drawable.ic_warning),
                    contentDescription = null,
                    modifier = Modifier.size(spacing.s4),
                    tint = colors.warning,
                )
                Text(
                    text = listOfNotNull(
                        stringResource(UiRes.string.picture_stats_lowered, lowered.oneDecimal()),
                        stats.dropped?.let {
                            stringResource(UiRes.string.picture_stats_dropped, it.toInt())
                        },
                    ).joinToString(" · "),
                    color = colors.warning,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * Shows a one-line label above a one-line value in the mono font. The tag is appended to the
 * strip's prefix, so "fps" yields "e2e:picturePanel.stats.fps".
 */
@Composable
private fun StatCell(label: String, value: String, tag: String) {
    Column(
        modifier = Modifier.testTag(PICTURE_PANEL_TAG + ".stats." + tag),
    ) {
        Text(
            text = label,
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.labelSmall,
            maxLines = 1,
        )
        Text(
            text = value,
            style = MaterialTheme.typography.titleSmall.copy(fontFamily = LinkTheme.mono),
            maxLines = 1,
        )
    }
}

/**
 * Rounds to tenths first and then splits with integer division and remainder. For example, 14.76
 * becomes 148 tenths and then "14.8", and 8.0 becomes 80 tenths and then "8.0".
 */
private fun Double.oneDecimal(): String {
    val tenths = (this * 10).roundToInt()
    return "${tenths / 10}.${tenths % 10}"
}

/** Alpha of the dim behind the panel. */
private const val SCRIM = 0.32f

/**
 * The picture panel at the bottom of a dimming scrim; tapping the scrim closes it. Renders nothing
 * when [state] is null.
 */
@Composable
fun PicturePanelOverlay(
    state: PicturePanelUiState?,
    onEvent: (PicturePanelEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A null state draws nothing at all, not even the scrim, so callers can show or hide the
    // overlay by passing null.
    if (state == null) return
    // The full-size black scrim turns a tap anywhere outside the panel into Close, with no ripple,
    // and holds the panel at the bottom centre. Each interaction source is remembered, so one
    // instance survives recomposition.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = SCRIM))
            .pressable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = remember(onEvent) { { onEvent(PicturePanelEvent.Close) } },
            ),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Swallows taps on the panel so they don't reach the scrim.
        Box(
            modifier = Modifier
                .padding(LinkTheme.spacing.s3)
                .pressable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = remember { {} },
                ),
        ) {
            // The panel gets the same onEvent, so its back button and a scrim tap both send the
            // same Close event.
            PicturePanel(state = state, onEvent = onEvent)
        }
    }
}

/**
 * Base of every test tag in this code: ".auto", ".keep", ".stats", ".stats." plus a cell name, and
 * ".stats.lowered" are appended to it.
 */
const val PICTURE_PANEL_TAG = "e2e:picturePanel"

/**
 * Full panel in touch density with the plain sample stats, which set no lowered bitrate, so the
 * warning line stays hidden.
 */
@Preview
@Composable
private fun PicturePanelPreview() {
    LinkTheme(density = LinkDensity.Touch) {
        PicturePanel(
            state = PicturePanelUiState(picture = SAMPLE_PICTURE, stats = SAMPLE_STATS),
            onEvent = {},
        )
    }
}

/**
 * Adds a lowered bitrate of 8.0 and 14 dropped frames to the sample stats, so the warning line
 * appears with both parts.
 */
@Preview
@Composable
private fun PicturePanelLoweredPreview() {
    LinkTheme(density = LinkDensity.Touch) {
        PicturePanel(
            state = PicturePanelUiState(
                picture = SAMPLE_PICTURE,
                stats = SAMPLE_STATS.copy(loweredMbps = 8.0, dropped = 14L),
            ),
            onEvent = {},
        )
    }
}

/**
 * Uses the same sample with only the route changed to relayed, in pointer density.
 */
@Preview
@Composable
private fun PicturePanelRelayPreview() {
    LinkTheme(density = LinkDensity.Pointer) {
        PicturePanel(
            state = PicturePanelUiState(
                picture = SAMPLE_PICTURE.copy(route = LinkRoute.Relayed),
                stats = SAMPLE_STATS,
            ),
            onEvent = {},
        )
    }
}

/**
 * The stats strip on its own, in pointer density, outside the panel.
 */
@Preview
@Composable
private fun PictureStatsStripPreview() {
    LinkTheme(density = LinkDensity.Pointer) {
        PictureStatsStrip(stats = SAMPLE_STATS)
    }
}

private val PREVIEW_HEIGHT = LinkSizes.smallPhoneScreen.height

/**
 * Sample picture on the same-network route; its quality comes from ScreenQuality.forRoute for that
 * same route, so the route and the quality match.
 */
private val SAMPLE_PICTURE: LivePicture = LivePicture(
    LinkRoute.SameNetwork,
    PictureChoice(size = PictureSize.P1920, fps = PictureFps.F60),
    PictureChoice(),
    ScreenQuality.forRoute(LinkRoute.SameNetwork),
    ScreenMessage.Start(maxSize = 1920, bitrate = 16_000_000, fps = 60),
)

/**
 * Sample figures chosen to exercise the formatting: 59.4 fps shows as 59, 14.8 Mbps stays 14.8,
 * and a 7.0 ms round trip shows as 7.
 */
private val SAMPLE_STATS: PictureStats = PictureStats(
    connection = ConnectionLabel.of(
        LinkRoute.SameNetwork,
        LinkNetwork.WiFi,
    ),
    width = 1920,
    height = 886,
    fps = 59.4,
    mbps = 14.8,
    roundTripMs = 7.0,
)
