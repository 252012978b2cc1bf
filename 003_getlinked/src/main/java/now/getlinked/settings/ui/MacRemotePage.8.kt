package now.getlinked.settings.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import kotlin.math.abs
import now.getlinked.connection.ui.KindIcon
import now.getlinked.designsystem.LinkColors
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.designsystem.resources.ic_eye
import now.getlinked.designsystem.resources.ic_eye_off
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_pin_hide
import now.getlinked.ui.resources.remote_pin_show
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Slides the PIN step sideways and fades it out as it leaves the centre.
private fun pinStepsSlideLayer(slide: Animatable<Float, AnimationVector1D>, travel: Float): Modifier {
    return Modifier.graphicsLayer {
        translationX = slide.value * travel
        // Fades with distance from the centre: slide 0 is fully opaque, slide ±0.5 is moved half
        // of travel at alpha 0.5, and slide ±1 is fully transparent.
        alpha = 1f - abs(slide.value)
    }
}

private fun pinStepsNextAction(next: () -> Unit): KeyboardActionScope.() -> Unit = {
    next()
}

/**
 * Keeps only ASCII digits and caps the PIN at 12, so "12a3" becomes "123". The mismatch flag
 * clears only once something is typed, so emptying the field leaves an earlier mismatch showing.
 */
private fun pinStepsTypedChange(
    typed: MutableState<String>,
    mismatch: MutableState<Boolean>,
): (String) -> Unit = { value ->
    pinStepsSetTyped(typed, value.filter { it in '0'..'9' }.take(12))
    if (pinStepsTyped(typed).length > 0) pinStepsSetMismatch(mismatch, false)
}

@Composable
private fun pinStepsToggleIcon(shown: MutableState<Boolean>) {
    // Icon and description both follow the current state, so while the PIN is shown the button
    // offers to hide it.
    IconPillButton(
        painter = painterResource(
            if (pinStepsShown(shown)) DesignRes.drawable.ic_eye_off else DesignRes.drawable.ic_eye,
        ),
        contentDescription = stringResource(
            if (pinStepsShown(shown)) Res.string.remote_pin_hide else Res.string.remote_pin_show,
        ),
        style = PillStyle.Quiet,
        size = LinkTheme.density.smallControl,
        onClick = { pinStepsSetShown(shown, !pinStepsShown(shown)) },
    )
}

private fun pinStepMarkersIn(said: String): Modifier {
    // Replaces the semantics of everything inside with one description, so screen readers announce
    // the markers as a single phrase instead of each number or tick.
    return Modifier.clearAndSetSemantics { contentDescription = said }
}

private fun pinStepMarkersFilled(filled: State<Float>): Float = filled.value

private fun pinStepMarkerFill(fill: State<Color>): Color = fill.value

private fun pinStepMarkerScale(pop: Animatable<Float, AnimationVector1D>): Modifier {
    // The same value on both axes keeps the marker's proportions while it pops.
    return Modifier.graphicsLayer { scaleX = pop.value; scaleY = pop.value }
}

/**
 * The incoming marker scales and fades in while the outgoing one only fades out.
 */
private fun pinStepMarkerTransition(): AnimatedContentTransitionScope<*>.() -> ContentTransform = {
    scaleIn() + fadeIn() togetherWith fadeOut()
}

@Composable
private fun pinStepMarkerContent(
    ticked: Boolean, current: Boolean, scheme: ColorScheme,
    colors: LinkColors, animatedContent: AnimatedContentScope,
    number: Int,
) {
    // A ticked step shows a check in place of its number.
    if (ticked) {
        Icon(painter = painterResource(DesignRes.drawable.ic_check), contentDescription = null, modifier = Modifier.size(LinkSpacing.s4_5), tint = scheme.onPrimary)
    } else {
        Text(
            text = number.toString(), style = MaterialTheme.typography.titleSmall,
            color = if (current) scheme.onPrimary else colors.text2,
        )
    }
}

/** Kind glyph shown in a pairable-device row. */
@Composable
private fun pinDeviceRowIcon(device: RemotePinDevice) {
    KindIcon(device.kind)
}
