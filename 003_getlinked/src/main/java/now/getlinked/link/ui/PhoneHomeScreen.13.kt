/*
 * Defines Compose previews of the phone home screen in several link, sync and shutdown scenarios.
 * Each preview copies one base state, changes only the fields its scenario needs, and renders it
 * through PhoneHomePreview, either directly or inside PreviewOnScreen for a given screen type. Two
 * helpers repeat one scenario across four screen types: a reachable, syncing home, and the home
 * under a shutdown state. One preview also supplies entitlement and store-opening composition
 * locals.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.localEntitlement
import now.getlinked.store.ui.localOpenStore
import org.jetbrains.compose.ui.tooling.preview.Preview

// Base state that the previews below derive their variants from.
private val previewHome = PhoneHomeUiState(
    linkStatus = PhoneLinkStatus.Reachable,
    syncing = false,
    pendingUploads = 0,
    streamAudio = false,
    audioBusy = false,
    isConnectedOnWifi = true,
    remoteFolders = emptyList(),
    remoteFoldersLoading = false,
    remoteFoldersError = null,
    streamBattery = null,
    streamBatteryKind = null,
    streamLinkStats = LinkStats.None,
    foldersEnabled = false,
    availableSpaceBytes = null,
    pairingCode = "123456",
    pairedHost = "Game PC",
)

/**
 * Shows the unreachable, syncing case for a user on the free entitlement.
 */
@Preview
@Composable
private fun PhoneHomeUnreachableNotOnPlanPreview() {
    val entitlement = Entitlement.free
    // Provides the free entitlement and a store opener that ignores its request, so the screen
    // composes without a real store.
    androidx.compose.runtime.CompositionLocalProvider(
        localEntitlement provides entitlement,
        localOpenStore provides { request -> },
    ) {
        // Four pending uploads with folders enabled shows the upload backlog while the link is
        // down.
        PhoneHomePreview(
            state = previewHome.copy(
                linkStatus = PhoneLinkStatus.Unreachable,
                syncing = true,
                pendingUploads = 4,
              foldersEnabled = true,
            ),
        )
    }
}

@Preview
@Composable
private fun PhoneHomeUnlinkedPreview() {
    // Clears pairedHost along with the link status, so the unlinked case shows no paired machine.
    PhoneHomePreview(
        previewHome.copy(
            linkStatus = PhoneLinkStatus.NotLinked,
            remoteFolders = emptyList(),
           pairedHost = null,
        ),
        null,
    )
}

/**
 * Renders the same reachable, syncing state on whichever screen type the caller passes, so the
 * four previews below differ only in screen.
 */
@Composable
private fun PhoneHomeOn(screen: PreviewScreen) {
    PreviewOnScreen(screen, false) {
        PhoneHomePreview(
            state = previewHome.copy(linkStatus = PhoneLinkStatus.Reachable, syncing = true),
        )
    }
}

@Preview
@Composable
private fun PhoneHomeOnSmallPhonePreview() { PhoneHomeOn(PreviewScreen.SmallPhone) }

@Preview
@Composable
private fun PhoneHomeOnFoldCoverPreview() { PhoneHomeOn(PreviewScreen.FoldCover) }

@Preview
@Composable
private fun PhoneHomeOnFoldInnerPreview() { PhoneHomeOn(PreviewScreen.FoldInner) }

@Preview
@Composable
private fun PhoneHomeOnPhoneLandscapePreview() { PhoneHomeOn(PreviewScreen.PhoneLandscape) }

/**
 * Defaults to an open shutdown state; the overlay, when given, receives the same BoxScope.
 */
@Composable
private fun PhoneHomeShutDownOn(
    screen: PreviewScreen,
    shutDown: ShutDownUiState = ShutDownUiState(open = true),
    overlay: (@Composable BoxScope.() -> Unit)? = null,
) {
    PreviewOnScreen(screen, false) {
        PhoneHomePreview(previewHome, shutDown = shutDown)
        // Invoked after the home preview, so the overlay composes later and draws over it.
        overlay?.invoke(this)
    }
}

@Preview
@Composable
private fun PhoneHomePowerButtonPreview() {
    // Uses ShutDownUiState's own defaults instead of open = true.
    PhoneHomeShutDownOn(PreviewScreen.FoldCover, shutDown = ShutDownUiState())
}

@Preview
@Composable
private fun PhoneHomeShutDownOnSmallPhonePreview() { PhoneHomeShutDownOn(PreviewScreen.SmallPhone) }

@Preview
@Composable
private fun PhoneHomeShutDownOnFoldCoverPreview() { PhoneHomeShutDownOn(PreviewScreen.FoldCover) }

@Preview
@Composable
private fun PhoneHomeShutDownOnFoldInnerPreview() { PhoneHomeShutDownOn(PreviewScreen.FoldInner) }

@Preview
@Composable
private fun PhoneHomeShutDownOnPhoneLandscapePreview() { PhoneHomeShutDownOn(PreviewScreen.PhoneLandscape) }
