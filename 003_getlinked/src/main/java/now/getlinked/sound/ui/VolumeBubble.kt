/*
 * Draws a fixed-width rounded card showing who a volume level comes from and how loud it is. A
 * header row pairs a speaker icon and title with a sender label, and a pill-shaped track below it
 * fills from the start in proportion to the level. The muted flag switches the icon and empties
 * the track. The two previews wrap the card in a shared frame that supplies the theme and
 * backdrop, so LinkTheme values resolve as they would in the app.
 */
package now.getlinked.sound.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_volume_mute
import now.getlinked.designsystem.resources.ic_volume_up
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.sound_bubble_from
import now.getlinked.ui.resources.sound_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Volume Bubble — a passive overlay showing a peer's volume level
 * and a speaker icon. Purely visual: carries no click handlers.
 */
@Composable
fun VolumeBubble(
    from: String,
    level: Int,
    muted: Boolean,
    modifier: Modifier = Modifier,
) {
    // Theme tokens are read once here and reused, so the card's padding, gaps and colours all
    // follow the surrounding LinkTheme.
    val spacing = LinkTheme.spacing
    val colors = LinkTheme.colors
    Column(
        modifier = modifier
            .width(LinkSizes.soundBubbleWidth)
            .background(colors.surfaceLow, LinkTheme.shapes.lg)
            .padding(horizontal = spacing.s4, vertical = spacing.s3),
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // The row sits at the width of the card's content area, which lets the spacer below take
        // up the leftover space.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            // The icon has no content description, so screen readers skip it and only the two text
            // labels are announced.
            Icon(
                painter = painterResource(
                    if (muted) Res.drawable.ic_volume_mute else Res.drawable.ic_volume_up,
                ),
                contentDescription = null,
                modifier = Modifier.size(LinkSizes.soundRowIcon),
            )
            Text(
                text = stringResource(UiRes.string.sound_title),
                style = MaterialTheme.typography.labelMedium,
            )
            // The weighted spacer pushes the sender label to the row's trailing edge, and one line
            // with an ellipsis keeps a long name from wrapping.
            Spacer(Modifier.weight(1f))
            Text(
                text = stringResource(UiRes.string.sound_bubble_from, from),
                style = MaterialTheme.typography.labelSmall,
                color = colors.text2,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The outer box is the empty track, and the filled bar is drawn over it from the start
        // edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(LinkSizes.soundBubbleBar)
                .clip(LinkTheme.shapes.pill)
                .background(colors.surfaceHighest),
        ) {
            // Dividing by 100f keeps the fraction fractional: level 60 gives 0.6 of the track,
            // while integer division would give 0. When muted is true the fill is 0 whatever the
            // level.
            Box(
                modifier = Modifier
                    .fillMaxWidth(if (muted) 0f else level / 100f)
                    .height(LinkSizes.soundBubbleBar)
                    .clip(LinkTheme.shapes.pill)
                    .background(MaterialTheme.colorScheme.primary),
            )
        }
    }
}

/**
 * The frame applies LinkTheme with the Pointer density and places the content on the padded
 * wallpaper backdrop.
 */
@Composable
private fun BubbleFrame(content: @Composable () -> Unit) {
    LinkTheme(LinkDensity.Pointer) {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s4)) {
            content()
        }
    }
}

@Preview
@Composable
private fun VolumeBubblePreview() = BubbleFrame {
    VolumeBubble(from = "SAMPLE", level = 60, muted = false)
}

@Preview
@Composable
private fun VolumeBubbleMutedPreview() = BubbleFrame {
    // The muted preview passes level 0, but the icon change and the empty bar come from muted
    // alone.
    VolumeBubble(from = "SAMPLE", level = 0, muted = true)
}
