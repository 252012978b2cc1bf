package now.getlinked.screen.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Preview of the shown-on-TV layout for the given phase.
@Composable
private fun ShownOnTvPreview(phase: PeerMirrorPhase) {
    PreviewOnScreen {
        // The bare Modifier adds no size, padding or other constraints, so nothing from this call
        // shapes the layout.
        ShownOnTv(
            state = PeerMirrorUiState(
                endpointName = "Sam's Pixel 8",
                phase = phase,
                periodicBonusEnabled = true,
            ),
            modifier = Modifier,
            video = { Text("Preview video content") },
            hint = true,
        )
    }
}
