/*
 * Draws a swipe-down hint: a translucent white handle bar stacked above a dark translucent pill
 * holding a one-line localized label, both centered in a column. The column is pushed below the
 * top and side safe insets plus an extra top spacing. Two previews wrap it in LinkTheme with touch
 * density, one calling it directly and one passing swipeDownHintWallpaper as the themed content.
 */
package now.getlinked.display.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.safeUi
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.device_onboarding_swipe_hint
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Overlay hint reminding the user they can swipe down. Anchored below the top and horizontal
 * safe insets. Non-interactive: it's a label, not a button.
 */
@Composable
fun SwipeDownHint(modifier: Modifier = Modifier) {
    // The safe-inset padding is applied before the s6 top padding, so the extra gap starts below
    // the inset. The bottom side is left out of the inset set.
    Column(
        modifier = modifier
            .windowInsetsPadding(WindowInsets.safeUi.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal))
            .padding(top = LinkTheme.spacing.s6),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
    ) {
        // Fixed 56 by 5 dp handle, white at 75% alpha in the pill shape; it has no click handling.
        Box(
            modifier = Modifier
                .size(width = 56.dp, height = 5.dp)
                .background(Color.White.copy(alpha = 0.75f), LinkTheme.shapes.pill),
        )
        // Height is fixed at 26 dp, while width follows the text plus 10 dp on each side. The
        // black 60% alpha fill sits behind white text.
        Box(
            modifier = Modifier
                .height(26.dp)
                .background(Color.Black.copy(alpha = 0.6f), LinkTheme.shapes.pill)
                .padding(horizontal = 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            // maxLines = 1 stops a long translation from wrapping and growing past the fixed 26 dp
            // height.
            Text(
                text = stringResource(Res.string.device_onboarding_swipe_hint),
                color = Color.White,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.W700),
            )
        }
    }
}

@Preview
@Composable
private fun SwipeDownHintPreview() = LinkTheme(density = LinkDensity.Touch) {
    SwipeDownHint()
}

/**
 * Uses the same theme as the preview above, but its content is swipeDownHintWallpaper rather than
 * a direct SwipeDownHint call.
 */
@Preview
@Composable
private fun SwipeDownHintWallpaperPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsSwipeDownHintKt.swipeDownHintWallpaper)
