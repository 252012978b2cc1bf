/*
 * Two previews draw ShareTargetsScreen in the Choosing phase with the label "2 photos" and differ
 * only in the target list, sampleTargets versus sharedTargets; onEvent is empty, so events go
 * nowhere.
 */
package now.getlinked.share.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview
private fun BoxScope.ShareTargetsScreenPreview() {
    ShareTargetsScreen(state = ShareUiState(sampleTargets, "2 photos", SharePhase.Choosing), onEvent = {})
}

@Composable
@Preview
private fun BoxScope.ShareTargetsScreenSharedPreview() {
    ShareTargetsScreen(state = ShareUiState(sharedTargets, "2 photos", SharePhase.Choosing), onEvent = {})
}
