/*
 * Draws a translucent black pill-shaped row with a white spinner and a bold one-line caption. When
 * a stop callback is given, it also shows an error-coloured Stop chip. The row's height is the
 * chip height plus twice PILL_GAP, so the vertically centred chip has one gap above and below it.
 * Test tags mark the row and the chip. The two previews render the pill with and without the chip
 * on a fixed-size wallpaper.
 */
package now.getlinked.display.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.LoadingIndicator
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.components.safeUi
import now.getlinked.designsystem.focusRing
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.display_reconnecting
import now.getlinked.ui.resources.remote_stop
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Any test that finds these nodes by tag depends on these exact strings.
 */
internal const val RECONNECTING_PILL_TAG: String = "reconnecting.pill"
internal const val RECONNECTING_STOP_TAG: String = "reconnecting.stop"

/**
 * Pill shown while reconnecting: a spinner with a localized caption and an
 * optional *Stop* button.
 *
 * @param onStop Optional *Stop* action; null omits the button.
 * @param insets Whether to pad for the safe top and horizontal insets.
 */
@Composable
fun ReconnectingPill(
    modifier: Modifier = Modifier,
    onStop: (() -> Unit)? = null,
    insets: Boolean = true,
) {
    // PILL_GAP sets both the vertical margin around the chip and the horizontal padding inside the
    // pill, so changing it changes the pill's height as well as its width.
    val pillGap = PILL_GAP
    // Modifier order matters here. The insets and top padding come before the height and
    // background, so they sit outside the painted pill. The horizontal padding comes after the
    // background, so it pads the content inside the dark shape.
    Row(
        modifier
            .let { if (insets) it.windowInsetsPadding(WindowInsets.safeUi.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal)) else it }
            .let { if (insets) it.padding(top = LinkTheme.spacing.s6) else it }
            .height(STOP_HEIGHT + pillGap * 2)
            .background(Color.Black.copy(alpha = 0.6f), LinkTheme.shapes.pill)
            .testTag(RECONNECTING_PILL_TAG)
            .padding(horizontal = pillGap),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Spinner with a localized caption.
        LoadingIndicator(color = Color.White, size = LinkSpacing.s5)
        Text(
            text = stringResource(Res.string.display_reconnecting),
            color = Color.White,
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.W700),
        )
        // A null onStop leaves out the chip, but the row keeps its fixed height because that
        // height comes from STOP_HEIGHT rather than from the content.
        if (onStop != null) {
            // The clip comes before the background and pressable, so the fill and the press
            // feedback stay inside the pill shape. The trailing padding widens the clickable area
            // around the label.
            Box(
                Modifier
                    .height(STOP_HEIGHT)
                    .clip(LinkTheme.shapes.pill)
                    .background(MaterialTheme.colorScheme.errorContainer)
                    .pressable(
                        role = Role.Button,
                        onClick = onStop,
                    )
                    .focusRing(LinkTheme.shapes.pill)
                    .testTag(RECONNECTING_STOP_TAG)
                    .padding(horizontal = LinkSpacing.s3),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(Res.string.remote_stop),
                    color = MaterialTheme.colorScheme.onErrorContainer,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * Both values are built from design-system spacing tokens and are shared by the row height and the
 * chip height.
 */
private val PILL_GAP = LinkSpacing.s1_5
private val STOP_HEIGHT = LinkSpacing.s6

@Composable
private fun PillPreview(onStop: (() -> Unit)?) {
    // The previews use touch density, the dark theme and no insets, so the pill sits centred in a
    // 480 by 120 dp wallpaper.
    LinkTheme(density = LinkDensity.Touch, dark = true) {
        Wallpaper(Modifier.size(480.dp, 120.dp), quiet = false) {
            ReconnectingPill(Modifier.align(Alignment.Center), onStop = onStop, insets = false)
        }
    }
}

@Preview
@Composable
private fun ReconnectingPillPreview(): Unit = PillPreview(onStop = remember { {} })

@Preview
@Composable
private fun ReconnectingPillNoStopPreview(): Unit = PillPreview(onStop = null)
