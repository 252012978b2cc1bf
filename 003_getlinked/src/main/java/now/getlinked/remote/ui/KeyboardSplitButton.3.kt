package now.getlinked.remote.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.delay
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_keyboard
import now.getlinked.remote.domain.RemoteKeyboard
import org.jetbrains.compose.resources.painterResource

/**
 * Alpha for a fading button: full while recently touched, dimmed after a short idle delay
 * when [fades] is set. Skips the animation when reduce motion is on.
 */
@Composable
private fun fadedAlpha(fades: Boolean, touched: Int): Float {
    val fadeDim = LocalFaded.current && fades
    val dim =
        remember {
            mutableStateOf(fadeDim)
        }
    // Keying on touched restarts the effect on every touch, which cancels a pending delay and
    // starts a fresh 3-second idle timer.
    LaunchedEffect(fades, touched) {
        // With LocalFaded on and fades set, touches never restore full alpha: dim keeps its value.
        if (fadeDim) {
            return@LaunchedEffect
        }
        dim.value = false
        if (fades) {
            delay(3000L)
            dim.value = true
        }
    }
    val alpha by
        animateFloatAsState(
            targetValue = if (dim.value) 0.75f else 1f,
            label = "keyboardButton",
        )
    // animateFloatAsState is still called above so the composable call order stays the same
    // whichever branch is taken.
    return if (LocalReduceMotion.current) {
        if (dim.value) 0.75f else 1f
    } else {
        alpha
    }
}

/** The `Keyboard` glyph with a [KeyboardBadge] pinned at its bottom end. */
@Composable
fun BadgedKeyboard(keyboard: RemoteKeyboard, modifier: Modifier = Modifier) {
    Box(modifier = modifier.size(LinkSpacing.S6)) {
        Icon(
            painter = painterResource(Res.drawable.ic_keyboard),
            contentDescription = null,
            modifier = Modifier.size(LinkSpacing.S5).align(Alignment.TopStart),
        )
        KeyboardBadge(keyboard, Modifier.align(Alignment.BottomEnd))
    }
}
