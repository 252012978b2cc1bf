package now.getlinked.display.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.internet.domain.InternetState
import now.getlinked.link.ui.LinkStatus
import now.getlinked.link.ui.ThisDevicePaused
import now.getlinked.offline.ui.OfflineHomeUiState
import now.getlinked.presence.ui.LocalInternet
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.waiting_status_connected
import now.getlinked.ui.resources.waiting_status_idle
import now.getlinked.ui.resources.waiting_status_looking
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
private fun LinkChip(link: LinkStatus) {
    val (labelRes, style) = when (link) {
        is LinkStatus.Connected -> Res.string.waiting_status_connected to ChipStyle.Success
        is LinkStatus.Looking ->
            if (link.connecting) Res.string.waiting_status_looking to ChipStyle.Primary
            else Res.string.waiting_status_idle to ChipStyle.Neutral
        // Paused has no chip of its own and falls back to the idle reading.
        is LinkStatus.Paused -> Res.string.waiting_status_idle to ChipStyle.Neutral
        // Hidden when there is no device to show.
        LinkStatus.NotLinked -> return
    }
    // Only a connected link lights the dot. A connecting Looking state gets the Primary chip style
    // but an unlit dot.
    val connected = link is LinkStatus.Connected
    Chip(
        label = stringResource(labelRes),
        style = style,
    ) { StatusDot(connected = connected) }
}

@Preview
@Composable
private fun WaitingTvLookingPreview() {
    WaitingPreview(
        WaitingUiState(LinkStatus.Looking(account = "Sam's MacBook Pro", connecting = true)),
        canControl = false,
        size = LinkSizes.tvScreen,
    )
}

@Preview
@Composable
private fun WaitingTvConnectedPreview() {
    WaitingPreview(
        WaitingUiState(LinkStatus.Connected(account = "Sam's MacBook Pro")),
        canControl = false,
        size = LinkSizes.tvScreen,
    )
}

@Preview
@Composable
private fun WaitingTvPausedPreview() {
    WaitingPreview(
        state = WaitingUiState(LinkStatus.Looking(account = "Sam's MacBook Pro")),
        canControl = false,
        size = LinkSizes.tvScreen,
        paused = ThisDevicePaused(canResume = true),
    )
}

/** The free (unentitled) waiting screen. */
@Preview
@Composable
private fun WaitingTvConnectedFreePreview() {
    // Overrides entitlement to free and supplies a no-op store opener, so the free path previews
    // without a real store.
    CompositionLocalProvider(
        LocalEntitlement provides Entitlement.free,
        LocalOpenStore provides { },
    ) { PreviewWide() }
}

@Preview
@Composable
private fun WaitingTvNotLinkedPreview() {
    WaitingPreview(
        WaitingUiState(LinkStatus.NotLinked),
        canControl = false,
        size = LinkSizes.tvScreen,
    )
}

/** TV dashboard while offline. */
@Preview
@Composable
private fun WaitingTvOfflinePreview() {
    // Only the internet state is overridden; everything else keeps its defaults.
    CompositionLocalProvider(LocalInternet provides InternetState.Offline) { PreviewWide() }
}

/**
 * Renders [WaitingScreen] with no platform internals so each state previews
 * in isolation.
 *
 * [paused] is only passed by the paused preview.
 */
@Composable
private fun WaitingPreview(
    state: WaitingUiState,
    canControl: Boolean = true,
    size: DpSize = DpSize(1280.dp, 800.dp),
    canDisconnect: Boolean = false,
    canTerminal: Boolean = false,
    paused: ThisDevicePaused? = null,
    // Defaults to whether [size] is the TV screen.
    tv: Boolean = size == LinkSizes.tvScreen,
    offline: OfflineHomeUiState? = null,
) {
    LinkTheme(LinkDensity.Touch) {
        // Content is drawn only when [tv] is set. The box is pinned to the TV screen width
        // whatever [size] says.
        if (tv) Box(Modifier.width(LinkSizes.tvScreen.width)) {
            WaitingScreen(
                state,
                size,
                false,
                canControl,
                false,
                {},
                {},
                canDisconnect,
                canDisconnect,
                canTerminal,
                canTerminal,
                {},
                {},
                if (offline != null) offline.snapshot
                else if (size.width >= 700.dp) OfflineSnapshot.Preview else null,
                offline != null,
                holdedCount = 1,
                paused = paused,
                onResume = {},
            )
            // Declared after the screen inside the Box, so the paused panel is drawn on top of it.
            // With no paused state nothing extra is drawn.
            paused?.let { ThisDevicePausedPanel(it, {}) }
        }
    }
}
