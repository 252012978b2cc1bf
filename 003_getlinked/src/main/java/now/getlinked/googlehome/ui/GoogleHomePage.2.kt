package now.getlinked.googlehome.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.google_home_title

import org.jetbrains.compose.resources.stringResource

private const val GlowPulseMs = 320

/** Google Home segment row; when highlighted it scrolls into view and pulses a glow around itself. */
@Composable
fun GoogleHomeSegmentRow(
    state: GoogleHomeUiState,
    shape: Shape,
    onOpen: () -> Unit,
    highlighted: Boolean = false,
) {
    val reduceMotion = LocalReduceMotion.current
    // Starting at 1 when already highlighted avoids a blank first frame before the effect runs.
    val glow = remember { Animatable(if (highlighted) 1f else 0f) }
    val requester = remember { BringIntoViewRequester() }

    // Keyed only on highlighted, so a new value cancels running pulses; a later reduceMotion
    // change does not restart them.
    LaunchedEffect(highlighted) {
        if (!highlighted) {
            glow.snapTo(0f)
            return@LaunchedEffect
        }
        // Suspends until the scroll finishes, so the pulses play while the row is visible.
        requester.bringIntoView()
        if (reduceMotion) {
            glow.snapTo(1f)
            return@LaunchedEffect
        }
        // Three bright pulses | Trzy jasne pulsy
        repeat(3) {
            glow.animateTo(1f, tween(GlowPulseMs))
            glow.animateTo(0.15f, tween(GlowPulseMs))
        }
        // Settle at a dimmer glow | Zostaje przy słabszej poświacie
        glow.animateTo(0.6f, tween(GlowPulseMs))
    }

    val tint = MaterialTheme.colorScheme.primary
    val ring = LinkSizes.highlightRing
    val moved = Modifier
        .bringIntoViewRequester(requester)
        .then(if (highlighted) Modifier.testTag("e2e:account.googleHome.highlight") else Modifier)
    Box(
        modifier = moved.drawWithContent {
            // Reading the value here redraws each animation frame without recomposing.
            val v = glow.value
            if (v > 0f) {
                val outline = shape.createOutline(size, layoutDirection, this)
                // Fill alpha is 45% of the stroke's; at the settled 0.6 that is 0.27.
                drawOutline(outline, tint, alpha = v * 0.45f, style = Fill)
                drawOutline(outline, tint, alpha = v, style = Stroke(ring.toPx()))
            }
            // Drawing content last keeps the glow behind the row.
            drawContent()
        },
        contentAlignment = Alignment.TopStart,
    ) {
        SegmentRow(
            shape = shape,
            title = stringResource(Res.string.google_home_title),
            modifier = Modifier.testTag("e2e:account.googleHome"),
            summary = state.summary(),
            onOpen = onOpen,
            leading = { Icon(Icons.Outlined.Home, contentDescription = null) },
            trailing = { Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = null) },
        )
    }
}
