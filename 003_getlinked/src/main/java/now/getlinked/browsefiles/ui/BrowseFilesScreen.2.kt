package now.getlinked.browsefiles.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_chevron_right
import org.jetbrains.compose.resources.painterResource

/**
 * Breadcrumb strip: parent dirs are tappable pills, the current dir's pill does nothing
 * when tapped.
 */
@Composable
private fun Crumbs(
    crumbs: List<String>,
    onEvent: (BrowseFilesEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    // Deep paths scroll sideways instead of wrapping or clipping.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = spacing.s3, vertical = spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(spacing.s0_5),
    ) {
        crumbs.forEachIndexed { depth, name ->
            if (depth > 0) {
                // A chevron goes before every crumb except the first. It has no content
                // description, so screen readers skip it.
                Icon(
                    painter = painterResource(Res.drawable.ic_chevron_right),
                    contentDescription = null,
                    modifier = Modifier.size(LinkTheme.spacing.s4),
                    tint = LinkTheme.colors.text2,
                )
            }
            // Only the last crumb counts as current. An empty list draws nothing, and a single
            // crumb is both the root and current. Its onClick below is a no-op rather than a
            // disabled button.
            val isCurrent = depth == crumbs.lastIndex
            // The event carries the crumb's index, not its name, so repeated directory names stay
            // distinct. For crumbs [root, a, b], tapping "a" sends Crumb(1). The test tag uses the
            // same index.
            PillButton(
                text = name,
                onClick = { if (!isCurrent) onEvent(BrowseFilesEvent.Crumb(depth)) },
                modifier = Modifier.testTag("e2e:browse.crumb.$depth"),
                style = if (isCurrent) PillStyle.Tonal else PillStyle.Quiet,
                size = LinkTheme.density.smallControl,
            )
        }
    }
}
