/*
 * Shows the terminal host screen in Compose previews across device sizes and connection phases.
 * Each preview builds a sample state from TerminalSamples inside remember, so that state is cached
 * across recompositions. Where the sample lacks the wanted phase, copy overrides it. An empty
 * trailing lambda is passed, so interactions in the preview do nothing. Column counts come from
 * sampleColumns for the same PreviewScreen the preview renders on, which keeps the sample text
 * width matched to that screen.
 */
package now.getlinked.terminal.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.StatusDot

/**
 * Previews of the terminal host screen in its layouts and connection phases.
 */

@Preview(name = "StatusDot · success", showBackground = true)
@Composable
private fun StatusDotSuccessPreview() { StatusDot(true, pulse = false, dotColor = LinkTheme.colors.success) }

@Preview(name = "split · terminal")
@Composable
private fun TerminalSplitPreview() = PreviewOnScreen(PreviewScreen.Device) {
    // This preview and the next differ only in the argument given to split: 0 here and 1 there.
    TerminalHostScreen(remember { TerminalSamples.split(0) }) {}
}

@Preview(name = "split · shell")
@Composable
private fun TerminalSplitSecondPreview() = PreviewOnScreen(PreviewScreen.Device) {
    TerminalHostScreen(remember { TerminalSamples.split(1) }) {}
}

@Preview(name = "single · live · vim")
@Composable
private fun TerminalLivePreview() = PreviewOnScreen(PreviewScreen.FoldCover) {
    TerminalHostScreen(remember {
        // The vim sample is sized for the fold cover, and keyboardOpen is true, so this preview
        // shows the layout with the keyboard up.
        TerminalSamples.live(TerminalSamples.vim(sampleColumns(PreviewScreen.FoldCover)), keyboardOpen = true)
    }) {}
}

@Preview(name = "single · ended")
@Composable
private fun TerminalEndedSmallPhonePreview() = PreviewOnScreen(PreviewScreen.SmallPhone) {
    TerminalHostScreen(remember { TerminalSamples.ended(sampleColumns(PreviewScreen.SmallPhone)) }) {}
}

@Preview(name = "single · ended")
@Composable
private fun TerminalEndedDevicePreview() = PreviewOnScreen(PreviewScreen.Device) {
    TerminalHostScreen(remember { TerminalSamples.ended(sampleColumns(PreviewScreen.Device)) }) {}
}

@Preview(name = "single · reconnecting")
@Composable
private fun TerminalLsReconnectingPreview() = PreviewOnScreen(PreviewScreen.SmallPhone) {
    // Only the live sample is remembered; copy runs outside remember, so the Reconnecting phase is
    // reapplied to the cached base on each recomposition.
    TerminalHostScreen(remember { TerminalSamples.live(TerminalSamples.ls(sampleColumns(PreviewScreen.SmallPhone))) }.copy(
        phase = TerminalUiState.Phase.Reconnecting,
    )) {}
}

@Preview(name = "split · reconnecting")
@Composable
private fun TerminalSplitReconnectingPreview() = PreviewOnScreen(PreviewScreen.Device) {
    // split is called with no argument here, so its default applies.
    TerminalHostScreen(remember { TerminalSamples.split() }.copy(phase = TerminalUiState.Phase.Reconnecting)) {}
}

@Preview(name = "single · asking")
@Composable
private fun TerminalGitLogAskingPreview() = PreviewOnScreen(PreviewScreen.FoldCover) {
    TerminalHostScreen(remember { TerminalSamples.live(TerminalSamples.gitLog(sampleColumns(PreviewScreen.FoldCover))) }.copy(
        phase = TerminalUiState.Phase.Asking,
    )) {}
}

@Preview(name = "single · refused")
@Composable
private fun TerminalLsRefusedPreview() = PreviewOnScreen(PreviewScreen.Device) {
    // Refused is paired with retryable = false to show the refused phase when retrying is not
    // offered.
    TerminalHostScreen(remember { TerminalSamples.live(TerminalSamples.ls(sampleColumns(PreviewScreen.Device))) }.copy(
        phase = TerminalUiState.Phase.Refused("limit"),
        retryable = false,
    )) {}
}

@Preview(name = "phase · unavailable")
@Composable
private fun PhaseUnavailablePreview() { PhaseOn(phase = TerminalUiState.Phase.Unavailable("not-included")) }
