package now.getlinked.settings.ui

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_pin_again
import now.getlinked.ui.resources.remote_pin_new
import now.getlinked.ui.resources.remote_pin_step
import org.jetbrains.compose.resources.stringResource

/**
 * Expects step to be 1 or 2; any other value makes labels[step - 1] throw an index error.
 */
@Composable
private fun PinStepMarkers(step: Int) {
    val spacing = LinkTheme.spacing
    val labels = listOf(
        stringResource(Res.string.remote_pin_new),
        stringResource(Res.string.remote_pin_again),
    )
    // Screen readers get one combined announcement of the current step
    // instead of the individual markers.
    val said = stringResource(Res.string.remote_pin_step, step) + ", " + labels[step - 1]
    Row(
        Modifier
            .fillMaxWidth()
            .clearAndSetSemantics { contentDescription = said },
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PinStepMarker(1, labels[0], step)
        // Runs from 0 to 1 and reaches 1 once step passes 1. It eases over 360 ms, so the bar
        // grows rather than jumps when moving to step two.
        val connector by animateFloatAsState(
            targetValue = if (step > 1) 1f else 0f,
            animationSpec = tween(durationMillis = 360, easing = FastOutSlowInEasing),
        )
        // The track takes all the width left between the two markers. The inner bar fills the
        // fraction given by connector, so 0.5 covers half the track.
        Box(
            Modifier
                .weight(1f)
                .height(LinkSpacing.s0_5)
                .background(LinkTheme.colors.stroke, LinkTheme.shapes.pill),
        ) {
            Box(
                Modifier
                    .fillMaxWidth(connector)
                    .height(LinkSpacing.s0_5)
                    .background(MaterialTheme.colorScheme.primary, LinkTheme.shapes.pill),
            )
        }
        PinStepMarker(2, labels[1], step)
    }
}
