/*
 * Shows a centered placeholder for a screen with nothing to show. It stacks a pill-shaped tinted
 * icon, a title, a width-capped body text and an optional action supplied by the caller in a
 * column. Two previews render it under Pointer and Touch densities.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_chat

@Composable
fun EmptyState(
    icon: Painter,
    title: String,
    body: String,
    modifier: Modifier = Modifier,
    action: @Composable (() -> Unit)? = null,
) {
    // fillMaxWidth follows the caller's modifier, and the s6 padding sits inside that full width.
    // CenterVertically only matters if the caller gives the column extra height.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(LinkTheme.spacing.s6),
        verticalArrangement = Arrangement.spacedBy(
            space = LinkTheme.spacing.s3,
            alignment = Alignment.CenterVertically,
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is tinted text2, the same color as the body text.
        IconAvatar(
            icon = icon,
            tint = LinkTheme.colors.text2,
            size = 48.dp,
            iconSize = 22.dp,
            shape = LinkTheme.shapes.pill,
        )
        // The nested column keeps the title and body at the tighter s1 gap. The outer s3 gap
        // separates the icon, this block and the action.
        Column(
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleSmall,
                textAlign = TextAlign.Center,
            )

            // Long body text wraps at 340 dp, and shorter text keeps its own width.
            Text(
                text = body,
                modifier = Modifier.widthIn(max = 340.dp),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
                color = LinkTheme.colors.text2,
            )
        }
        // A null action emits nothing, so no trailing s3 gap appears.
        action?.invoke()
    }
}

@Preview
@Composable
private fun EmptyStatePreview() {
    LinkTheme(density = LinkDensity.Pointer) {
        EmptyState(
            icon = painterResource(Res.drawable.ic_chat),
            title = "Your shelf is empty",
            body = "Good books are waiting. Try searching by genre or let the matcher find something for you.",
        )
    }
}

/**
 * Passes emptyStateWallpaper directly as the theme content.
 */
@Preview
@Composable
private fun EmptyStateSearchPreview() = LinkTheme(LinkDensity.Touch, content = emptyStateWallpaper)
