package now.getlinked.offline.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.offline_title
import org.jetbrains.compose.resources.stringResource

// The scanner card's column body and the nearby radar drawing. These use members declared
// elsewhere in this file:
// @Composable fun CardAction(state: OfflineHomeUiState, onEvent: (OfflineEvent) -> Unit)
// @Composable fun Ways(hotspot: Boolean)
// @Composable fun searchLine(state: OfflineHomeUiState): String

/** Title, search line, connection ways and the card action of the scanner card. */
@Composable
private fun ColumnScope.ScannerCardBody(
    state: OfflineHomeUiState,
    spacing: LinkSpacing,
    beside: Boolean,
    align: TextAlign,
    onEvent: (OfflineEvent) -> Unit,
) {
    Text(
        text = stringResource(Res.string.offline_title),
        style = MaterialTheme.typography.titleLarge,
        textAlign = align,
        modifier = Modifier.testTag("e2e:offline.title"),
    )
    Text(
        text = searchLine(state),
        style = MaterialTheme.typography.bodyMedium,
        color = LinkTheme.colors.text2,
        textAlign = align,
        modifier = Modifier.testTag("e2e:offline.search"),
    )
    // Chips start-align when the card sits beside the orb. Otherwise they centre, matching the
    // centred text.
    FlowRow(
        modifier = Modifier.padding(top = spacing.s2),
        horizontalArrangement =
            Arrangement.spacedBy(
                spacing.s2,
                if (beside) Alignment.Start else Alignment.CenterHorizontally,
            ),
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
    ) {
        Ways(state.hotspot)
    }
    Box(Modifier.padding(top = spacing.s3), contentAlignment = Alignment.TopStart) {
        CardAction(state, onEvent)
    }
}

// ---- the nearby-scanner orb ------------------------------------------------------------------

/**
 * The radar itself: three faint range rings, the rotating sweep while turning,
 * and a detection dot once something is found.
 */
private fun DrawScope.drawRadar(
    turning: Boolean,
    sweep: Float,
    found: Boolean,
    success: Color,
    primary: Color,
) {
    // Every radius comes from half the shorter side, so the radar stays circular and inside a
    // non-square canvas. For example, a 200×120 area gives cx = 60.
    val cx = size.minDimension / 2
    // Ring strokes scale with size. With cx = 60 they are 1.5 wide.
    val ring = Stroke(width = cx * 0.025f)
    // With cx = 60 the ring radii are 60, 40.8 and 21.6.
    listOf(1f, 0.68f, 0.36f).forEach { scale ->
        drawCircle(
            color = primary.copy(alpha = 0.28f),
            radius = cx * scale,
            style = ring,
        )
    }
    if (turning) {
        // Rotating the scope turns the arc and its gradient together about the centre. The bright
        // edge therefore stays at the arc's leading end while sweep changes.
        rotate(sweep) {
            // The arc spans −60°..0°, which is the last sixth of the sweep gradient. Alpha stays
            // near 0 until 0.9 and peaks at 0.38 on the 0° edge.
            drawArc(
                brush =
                    Brush.sweepGradient(
                        0f to primary.copy(alpha = 0f),
                        0.9f to primary.copy(alpha = 0.05f),
                        1f to primary.copy(alpha = 0.38f),
                        center = center,
                    ),
                startAngle = -60f,
                sweepAngle = 60f,
                useCenter = true,
                topLeft = Offset(center.x - cx, center.y - cx),
                size = Size(cx * 2, cx * 2),
            )
        }
    }
    // The dot sits at (0.52, −0.44)·cx from the centre, up and to the right. Its distance is about
    // 0.68·cx, so it lands on the middle ring.
    if (found) {
        drawCircle(
            color = success,
            radius = cx * 0.07f,
            center = Offset(center.x + cx * 0.52f, center.y - cx * 0.44f),
        )
    }
}
