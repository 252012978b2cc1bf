package now.getlinked.tvplay.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_tv
import now.getlinked.tvplay.domain.PlayKind
import now.getlinked.ui.resources.tvplay_kind_link
import now.getlinked.ui.resources.tvplay_kind_photo
import now.getlinked.ui.resources.tvplay_kind_video
import now.getlinked.ui.resources.tvplay_kind_youtube
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.ui.resources.Res as UiRes

/**
 * Screen header: the feature badge, the [title] with an optional pro badge, and a subtitle
 * built from the item's kind and name.
 */
@Composable
private fun Header(title: String, item: PlayOnTvItem, pro: Boolean = false) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FeatureBadge(Feature.Mirror, size = LinkSizes.featureBadgeSmall, leadingIc = Res.drawable.ic_tv)
        // Weighting the column leaves the feature badge its full size and gives all remaining
        // width to the text.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s0_5),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2), verticalAlignment = Alignment.CenterVertically) {
                // The title takes the leftover width, so a long title shrinks and wraps instead of
                // pushing the pro badge out of the row.
                Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                if (pro) ProBadge()
            }
            // The kind label and the name are joined by a middle dot; long names are cut off with
            // an ellipsis after two lines.
            Text(
                text = stringResource(item.kindName()) + " · " + item.name,
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

// A YouTube item is labelled as YouTube whatever its kind.
private fun PlayOnTvItem.kindName(): StringResource = when {
    // The youTube flag must be tested before kind, or a YouTube video would get the video label.
    youTube -> UiRes.string.tvplay_kind_youtube
    kind == PlayKind.Video -> UiRes.string.tvplay_kind_video
    kind == PlayKind.Photo -> UiRes.string.tvplay_kind_photo
    else -> UiRes.string.tvplay_kind_link
}
