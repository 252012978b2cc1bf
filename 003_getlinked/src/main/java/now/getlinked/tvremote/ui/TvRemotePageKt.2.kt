package now.getlinked.tvremote.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.tvview.ui.TvViewUiState

// A tonal card whose content is laid out as a padded, evenly spaced column.
@Composable
private fun TvCard(
    modifier: Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    val spacing = LinkTheme.spacing
    TonalCard(modifier) {
        // The content lambda receives this Column as its ColumnScope.
        Column(
            modifier = Modifier.padding(spacing.s4),
            verticalArrangement = Arrangement.spacedBy(spacing.s3),
            horizontalAlignment = Alignment.Start,
            content = content,
        )
    }
}

/**
 * The Wallpaper is pinned to the preview width so the page always renders at that fixed width.
 */
@Composable
internal fun PagePreview(state: TvRemoteUiState, view: TvViewUiState) = Wallpaper(
    Modifier.width(LinkSizes.tvRemotePagePreview),
) {
    // Both callbacks are no-ops, so interactions in the preview change nothing; it only renders
    // the given state and view.
    TvRemotePage(
        state,
        { _ -> },
        Modifier.padding(LinkTheme.spacing.s4),
        view,
    ) {}
}
