/*
 * Renders a settings row for live updates whose subtitle reflects the current allowed flag and
 * whose click is passed to the caller. The row does not choose its own shape. It takes it from the
 * enclosing segmented list, so both previews wrap it in a sample that supplies theme, wallpaper
 * and a one-item SegmentedList to provide that shape.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.settings_live_updates
import now.getlinked.ui.resources.settings_live_updates_off
import now.getlinked.ui.resources.settings_live_updates_on
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Test tag of the live-updates settings row. */
const val LIVE_UPDATES_TAG = "e2e:settings.liveUpdates"

/**
 * The settings row that opens the live-updates screen. Shows whether live updates are allowed.
 */
@Composable
fun LiveUpdatesRow(shape: Shape, allowed: Boolean, onOpen: () -> Unit) {
    // Only the subtitle depends on state: allowed = true picks the "on" string, and false picks
    // the "off" string. The test tag lets end-to-end tests find the row.
    SegmentRow(
        shape = shape,
        title = stringResource(Res.string.settings_live_updates),
        modifier = Modifier.testTag(LIVE_UPDATES_TAG),
        subtitle = stringResource(
            if (allowed) Res.string.settings_live_updates_on else Res.string.settings_live_updates_off,
        ),
        onClick = onOpen,
        leading = `ComposableSingletons$LiveUpdatesRowKt`.bellRingTile,
        trailing = `ComposableSingletons$LiveUpdatesRowKt`.externalLinkMark,
    )
}

/**
 * Each preview fixes one value of allowed, so both subtitle strings can be seen side by side.
 */
@Preview
@Composable
private fun LiveUpdatesRowOnPreview() = LiveUpdatesRowSample(allowed = true)

@Preview
@Composable
private fun LiveUpdatesRowOffPreview() = LiveUpdatesRowSample(allowed = false)

@Composable
private fun LiveUpdatesRowSample(allowed: Boolean) {
    LinkTheme(density = LinkDensity.Touch) {
        Wallpaper(modifier = Modifier.width(LinkSizes.phoneWidth).padding(LinkTheme.spacing.s4)) {
            Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4)) {
                SegmentedList {
                    // SegmentedList hands each item its shape, which goes straight into
                    // LiveUpdatesRow. onOpen is empty because a preview has nothing to open.
                    item { shape -> LiveUpdatesRow(shape, allowed = allowed, onOpen = {}) }
                }
            }
        }
    }
}
