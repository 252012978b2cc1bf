package now.getlinked.punchhole.ui

import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import now.getlinked.designsystem.LinkTheme
import now.getlinked.punchhole.domain.PunchHole

/** Representative camera colour, used only by previews. */
private val PreviewCamera = Color(0xFF15151A)

/**
 * A crisp error shake: a sharp sequence of decaying horizontal knocks.
 */
private fun KeyframesSpec.KeyframesSpecConfig<Float>.shakeKeyframes() {
    // Signs alternate while magnitudes shrink 14, 12, 8, 5, 2. The last 30 ms ease from -2 back to
    // the animation's target value.
    durationMillis = 300
    -14f at 40
    12f at 100
    -8f at 160
    5f at 220
    -2f at 270
}

/** Fills [hole] with the camera colour to draw the cut-out in previews. */
private fun DrawScope.drawHole(hole: PunchHole) {
    // drawCircle takes radius and center in pixels, so the hole's values are drawn unscaled.
    drawCircle(color = PreviewCamera, radius = hole.radius, center = Offset(hole.centerX, hole.centerY))
}

/** No-op `Float` callback for previews; the value is ignored. */
private fun discardValue(value: Float) = Unit

@Composable
private fun PreviewBoardContent(content: @Composable () -> Unit) {
    // Previews wrap onto new rows when width runs out, with the same s4 gap between items and
    // around the edge.
    FlowRow(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .padding(LinkTheme.spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
        content = { content() },
    )
}
