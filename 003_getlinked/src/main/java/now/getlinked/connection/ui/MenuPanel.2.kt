package now.getlinked.connection.ui

import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.IntSize
import now.getlinked.designsystem.LinkMotion

/**
 * The shared-element morph scope for the menu. It is null outside a morphing
 * menu, and the morph modifiers then leave the modifier unchanged.
 */
val LocalMenuMorph = staticCompositionLocalOf<MenuMorph?> { null }

/**
 * Elements given the same key in both menu states are matched and animated between their bounds.
 * Outside a morph scope the modifier comes back unchanged.
 */
@Composable
fun Modifier.morphElement(key: String): Modifier {
    val morph = LocalMenuMorph.current ?: return this
    // The shared-element modifiers are members of the transition scope, so they can only be
    // reached inside this block.
    return with(morph.transition) {
        sharedElement(
            state = rememberSharedContentState(key),
            animatedVisibilityScope = morph.visibility,
            boundsTransform = remember { BoundsTransform { _, _ -> LinkMotion.spatial() } },
        )
    }
}

// Device rows share their bounds under a "row-" key, fade their content and
// clip to the row shape in the overlay.
@Composable
private fun Modifier.morphBounds(device: String, shape: Shape): Modifier {
    val morph = LocalMenuMorph.current ?: return this
    return with(morph.transition) {
        // RemeasureToBounds lays the row content out again at each animated size instead of
        // scaling it, so text keeps its size while the row morphs.
        sharedBounds(
            sharedContentState = rememberSharedContentState("row-$device"),
            animatedVisibilityScope = morph.visibility,
            enter = fadeIn(LinkMotion.effects()),
            exit = fadeOut(LinkMotion.effects()),
            boundsTransform = remember { BoundsTransform { _, _ -> LinkMotion.spatial() } },
            resizeMode = SharedTransitionScope.ResizeMode.RemeasureToBounds,
            clipInOverlayDuringTransition = OverlayClip(shape),
        )
    }
}

/** Fade between pages; reduced motion uses the crossfade spec instead of the effects spec. */
private fun pageChange(reduceMotion: Boolean): ContentTransform = if (reduceMotion) {
    // The size change also uses the crossfade spec here, not the spatial one.
    ContentTransform(
        fadeIn(LinkMotion.crossfade()),
        fadeOut(LinkMotion.crossfade()),
        sizeTransform = SizeTransform { _, _ -> LinkMotion.crossfade<IntSize>() },
    )
} else {
    ContentTransform(
        fadeIn(LinkMotion.effects()),
        fadeOut(LinkMotion.effects()),
        sizeTransform = SizeTransform { _, _ -> LinkMotion.spatial<IntSize>() },
    )
}
