package now.getlinked.tvremote.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.store.ui.StoreRequest
import now.getlinked.tvview.ui.TvViewUiState
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun TvRemotePagePowerOffPreview() = PagePreview(sampleTvRemote().copy(isOn = false))

/**
 * Waking while isOn is still false; the next preview shows Waking during Connecting instead.
 */
@Preview
@Composable
private fun TvRemotePageTurningOnPreview() = PagePreview(sampleTvRemote().copy(power = TvPower.Waking, isOn = false))

@Preview
@Composable
private fun TvRemotePageWakingPreview() = PagePreview(
    sampleTvRemote().copy(
        phase = TvRemotePhase.Connecting,
        power = TvPower.Waking,
    ),
)

@Preview
@Composable
private fun TvRemotePageCantWakePreview() = PagePreview(
    sampleTvRemote().copy(
        phase = TvRemotePhase.NotConnected,
        power = TvPower.CantWake,
    ),
)

/** The remote in its window layout. */
@Preview
@Composable
private fun TvRemoteWindowPreview() = LinkTheme(LinkDensity.Pointer) {
    TvRemoteWindow(
        state = sampleTvRemote(),
        onEvent = {},
    )
}

/** The page on the free plan, with a store opener that does nothing. */
@Preview
@Composable
private fun TvRemotePageUnreachableFreePreview() {
    // Remembered so the provided lambda keeps one identity across recompositions; a fresh lambda
    // each time would count as a changed value for readers of LocalOpenStore.
    val storeOpener: (StoreRequest) -> Unit =
        remember { {} }
    // Everything inside reads Entitlement.Free and the no-op opener instead of the outer values.
    CompositionLocalProvider(
        LocalEntitlement provides Entitlement.Free,
        LocalOpenStore provides storeOpener,
    ) {
        PagePreview(sampleTvRemote().copy(phase = TvRemotePhase.NotConnected))
    }
}

/** The window with the TV view shown. */
@Preview
@Composable
private fun TvRemoteWindowSeeTheTvPreview() = LinkTheme(LinkDensity.Pointer) {
    // Passing view is what shows the TV view; the other window previews leave it out.
    TvRemoteWindow(
        state = sampleTvRemote(),
        onEvent = {},
        view = TvViewUiState(),
    )
}

/** The window with more apps than fit in one row. */
@Preview
@Composable
private fun TvRemoteWindowManyAppsPreview() = LinkTheme(LinkDensity.Pointer) {
    // Seven ids, enough that the app row cannot hold them all.
    TvRemoteWindow(
        state = sampleTvRemote().copy(
            appIds = listOf("youtube", "netflix", "spotify", "prime", "disney", "twitch", "max"),
        ),
        onEvent = {},
    )
}

/** The window while the app row is being edited. */
@Preview
@Composable
private fun TvRemoteWindowEditingPreview() = LinkTheme(LinkDensity.Pointer) {
    TvRemoteWindow(
        state = sampleTvRemote().copy(isEditing = true),
        onEvent = {},
    )
}

/** The window for a TV with no apps. */
@Preview
@Composable
private fun TvRemoteWindowNoAppsPreview() = LinkTheme(LinkDensity.Pointer) {
    // An empty list covers the app row with nothing to show.
    TvRemoteWindow(
        state = sampleTvRemote().copy(appIds = emptyList()),
        onEvent = {},
    )
}
