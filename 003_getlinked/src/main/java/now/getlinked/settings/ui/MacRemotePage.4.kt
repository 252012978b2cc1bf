package now.getlinked.settings.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme

// Draws one numbered step marker with its label, animating the fill and a pop
// effect when the step becomes current.
@Composable
private fun PinStepMarker(number: Int, label: String, step: Int) {
    val colors = LinkTheme.colors
    val scheme = MaterialTheme.colorScheme
    // Steps after the current one are neither done nor current and keep the surfaceHighest fill.
    val done = number < step
    val current = number == step
    val fill by animateColorAsState(
        targetValue = if (done || current) scheme.primary else colors.surfaceHighest,
        animationSpec = tween(360),
    )
    // Starts at full size, so markers that never become current are never scaled.
    val pop = remember { Animatable(1f) }
    LaunchedEffect(current) {
        // Step 1 is already current when the sequence opens, so only later steps pop. Snapping to
        // 0.7 and springing back with damping 0.5 lets the scale overshoot past 1 before it
        // settles.
        if (current && number > 1) {
            pop.snapTo(0.7f)
            pop.animateTo(1f, spring(dampingRatio = 0.5f))
        }
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(LinkSpacing.s8)
                .graphicsLayer { pinStepMarkerGraphicsLayer(pop, this) }
                .background(fill, LinkTheme.shapes.pill),
            contentAlignment = Alignment.Center,
        ) {
            // Keyed on done alone, so the content swaps once, when the step is completed.
            AnimatedContent(
                targetState = done,
                transitionSpec = { pinStepMarkerTransitionSpec(this) },
            ) { targetDone -> pinStepMarkerContent(scheme, number, current, colors, this, targetDone) }
        }
        Text(
            text = label,
            color = if (current) colors.onSurface else colors.text2,
            maxLines = 1,
            style = if (current) MaterialTheme.typography.titleSmall else MaterialTheme.typography.bodyMedium,
        )
    }
}
