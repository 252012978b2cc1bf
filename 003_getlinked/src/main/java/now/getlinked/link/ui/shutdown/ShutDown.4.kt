package now.getlinked.link.ui.shutdown

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import org.jetbrains.compose.ui.tooling.preview.Preview

/** State shared by the previews below; only the first flag is set, the rest keep their defaults. */
private val previewOff = ShutDownUiState(true)

/**
 * Declared on BoxScope, so it can only be placed inside a Box.
 */
@Composable
fun BoxScope.ShutDownPreviewScrim() {
    // matchParentSize sizes the scrim to the Box after its other children are measured, so it
    // covers them without changing the Box's own size.
    Box(modifier = Modifier.matchParentSize().background(BottomSheetDefaults.ScrimColor))
}

/** Wraps a preview piece in the app theme at the given density. */
@Composable
private fun PiecePreview(density: LinkDensity, content: @Composable () -> Unit) {
    LinkTheme(density) {
        content()
    }
}

@Preview
@Composable
private fun ShutDownCardPreview() {
    PiecePreview(LinkDensity.Touch) {
        ShutDownCard(state = previewOff, onEvent = {})
    }
}

@Preview
@Composable
private fun ShutDownCardMacPreview() {
    // Pointer density, paired with the Touch preview above, shows the same card at both densities.
    PiecePreview(LinkDensity.Pointer) {
        ShutDownCard(state = previewOff, onEvent = {}, modifier = Modifier)
    }
}

@Preview
@Composable
private fun TurnOnCardPreview() {
    PiecePreview(LinkDensity.Touch) {
        TurnOnCard(state = previewOff, onEvent = {})
    }
}

@Preview
@Composable
private fun TurnOnCardBusyPreview() {
    PiecePreview(LinkDensity.Pointer) {
        // copy keeps every other field of previewOff and only sets turningOn.
        TurnOnCard(
            state = previewOff.copy(turningOn = true),
            onEvent = {},
            modifier = Modifier,
        )
    }
}

@Preview
@Composable
private fun ShutDownBannerPreview() {
    PiecePreview(LinkDensity.Touch) {
        ShutDownBanner(state = previewOff, onEvent = {})
    }
}

@Preview
@Composable
private fun ShutDownBannerCompactPreview() {
    PiecePreview(LinkDensity.Pointer) {
        ShutDownBanner(state = previewOff, onEvent = {}, compact = true)
    }
}

@Preview
@Composable
private fun ShutDownPowerButtonPreview() {
    PiecePreview(LinkDensity.Touch) {
        ShutDownPowerButton(state = previewOff, onEvent = {})
    }
}
