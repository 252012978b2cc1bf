/*
 * Renders design-time previews of the remote screen at several device sizes. Most previews build a
 * fixed RemoteUiState and pass it to TvRemotePreviewContent, a simplified layout that shows the
 * device name and then either the button body with a status line when linked, or the not-paired
 * panel otherwise. Every callback is an empty lambda, so taps in a preview change nothing. The
 * last preview instead renders the full TvRemoteScreen with a fixed state of the same kind.
 */
package now.getlinked.tvremote.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Stands in for the screen in previews. It reads only linked and device directly and hands the
 * whole state to StatusText, so the other fields set below reach this layout only through that
 * call.
 */
@Composable
private fun TvRemotePreviewContent(state: RemoteUiState) {
    val linked = state.linked
    Column(
        modifier = Modifier.fillMaxSize().navigationBarsPadding().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Falls back to a fixed name when device is null, so the title row always has text even
        // for a state with no LinkedTv.
        Text(state.device?.friendlyName ?: "NVIDIA Shield", style = MaterialTheme.typography.titleLarge)
        if (linked) {
            // Controls are passed as enabled with one volume step whatever the state says. An
            // unreachable TV, as in several previews below, still draws active buttons in this
            // layout.
            RemoteButtonBody(
                controlsEnabled = true,
                volumeSteps = 1,
                send = {},
                openApps = {},
                openCast = {},
                openStore = {},
                openWeb = {},
                showSystemDialogs = { /* no-op in preview */ },
            )
            StatusText(state)
        } else {
            // Drawn when linked is false. Its pair, scan and forget actions are no-ops, so the
            // panel is visual only.
            NotPairedPanel(
                device = state.device,
                onPair = {},
                onScan = {},
                onForgetDevice = {},
            )
        }
    }
}

/**
 * Landscape phone with a mirror frame and connected TV name filled in, showing the state after a
 * frame is available.
 */
@Preview(name = "See the TV - phone landscape", widthDp = 700, heightDp = 340)
@Composable
private fun TvRemoteSeeTheTvOnPhoneLandscapePreview() {
    LinkedRemoteTheme {
        TvRemotePreviewContent(
            RemoteUiState(
                linked = true,
                device = LinkedTv("living-room", "Living Room Shield"),
                tvMirrorEnabled = true,
                tvMirrorLatestFrame = PreviewImageBitmap,
                tvMirrorConnectedTvName = "Living Room Shield",
            ),
        )
    }
}

/**
 * Mirroring is on but no TV id is selected, shown on a narrow, tall phone.
 */
@Preview(name = "See the TV - waiting on small phone", widthDp = 368, heightDp = 780)
@Composable
private fun TvRemoteSeeTheTvWaitingOnSmallPhonePreview() {
    LinkedRemoteTheme {
        TvRemotePreviewContent(
            RemoteUiState(
                linked = true,
                device = LinkedTv("living-room", "Living Room Shield"),
                tvMirrorEnabled = true,
                tvMirrorSelectedTvId = null,
            ),
        )
    }
}

/**
 * Combines mirroring with a cover URL at the folded cover-screen size.
 */
@Preview(name = "Show on TV and See the TV - unfolded cover preview", widthDp = 373, heightDp = 968)
@Composable
private fun TvRemoteShowOnTvAndSeeTheTvOnFoldCoverPreview() {
    LinkedRemoteTheme {
        TvRemotePreviewContent(
            RemoteUiState(
                linked = true,
                device = LinkedTv("living-room", "Living Room"),
                tvMirrorEnabled = true,
                coverUrl = PreviewSpiderManCoverUrl,
            ),
        )
    }
}

/**
 * Unreachable linked TV with a cover. The fold-cover, fold-inner and landscape previews that
 * follow reuse this exact state, so they differ only in widthDp and heightDp.
 */
@Preview(name = "Remote - small phone", widthDp = 368, heightDp = 780)
@Composable
private fun TvRemoteOnSmallPhonePreview() {
    LinkedRemoteTheme {
        TvRemotePreviewContent(
            RemoteUiState(
                linked = true,
                device = LinkedTv("living-room", "Google TV - Unreachable"),
                coverUrl = PreviewSpiderManCoverUrl,
                reachable = false,
            ),
        )
    }
}

@Preview(name = "Remote - Fold cover", widthDp = 373, heightDp = 968)
@Composable
private fun TvRemoteOnFoldCoverPreview() {
    LinkedRemoteTheme {
        TvRemotePreviewContent(
            RemoteUiState(
                linked = true,
                device = LinkedTv("living-room", "Google TV - Unreachable"),
                coverUrl = PreviewSpiderManCoverUrl,
                reachable = false,
            ),
        )
    }
}

@Preview(name = "Remote - Fold inner", widthDp = 673, heightDp = 841)
@Composable
private fun TvRemoteOnFoldInnerPreview() {
    LinkedRemoteTheme {
        TvRemotePreviewContent(
            RemoteUiState(
                linked = true,
                device = LinkedTv("living-room", "Google TV - Unreachable"),
                coverUrl = PreviewSpiderManCoverUrl,
                reachable = false,
            ),
        )
    }
}

@Preview(name = "Remote - phone landscape", widthDp = 640, heightDp = 320)
@Composable
private fun TvRemoteOnPhoneLandscapePreview() {
    LinkedRemoteTheme {
        TvRemotePreviewContent(
            RemoteUiState(
                linked = true,
                device = LinkedTv("living-room", "Google TV - Unreachable"),
                coverUrl = PreviewSpiderManCoverUrl,
                reachable = false,
            ),
        )
    }
}

/**
 * Apps sheet in its Loading state on a short 640 by 320 dp landscape viewport.
 */
@Preview(name = "Remote sheet open - phone landscape", widthDp = 640, heightDp = 320)
@Composable
private fun TvRemoteSheetOpenOnPhoneLandscapePreview() {
    LinkedRemoteTheme {
        TvRemotePreviewContent(
            RemoteUiState(
                linked = true,
                device = LinkedTv("living-room", "Google TV - Liv..."),
                appsSheetState = AppsSheetState.Loading,
            ),
        )
    }
}

/**
 * Drives the real TvRemoteScreen rather than the preview layout. Initialization is finished, guest
 * mode is off, there is no active subscription, pairing is actionable and the TV is unreachable.
 * Callbacks that take an argument ignore it with an underscore.
 */
@Preview(showBackground = true, widthDp = 420, heightDp = 980)
@Composable
private fun TvRemoteScreenUnreachableFreePreview() {
    LinkedRemoteTheme {
        TvRemoteScreen(
            uiState = RemoteUiState(
                initializing = false,
                linked = true,
                guest = false,
                device = LinkedTv("living-room", "Google TV - Liv..."),
                tvPairingState = DevicePairingState.Actionable,
                reachable = false,
                hasActiveSubscription = false,
                coverUrl = PreviewSpiderManCoverUrl,
            ),
            onStart = {},
            onEditText = {},
            onSendText = {},
            onPair = {},
            onPairNvidiaTv = {},
            onPairAppleTv = {},
            onScanProducerDevices = {},
            onBeginAiOnboarding = {},
            onConfigureAppleTv = { _ -> },
            onForgetDevice = {},
            onForgetProducerDevice = { _ -> },
            onDismissError = {},
            onDismissStorePrompt = {},
            onOpenStore = {},
        )
    }
}
