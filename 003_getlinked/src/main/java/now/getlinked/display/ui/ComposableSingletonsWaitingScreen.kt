/*
 * Defines preview composables that show the waiting screen in different link states. The BoxScope
 * lambdas call WaitingScreen with no-op callbacks and are meant to be passed as Wallpaper content.
 * connectedRelayScreen is drawn inside connectedRelayWallpaper, and connectedRelayOnTablet then
 * frames that wallpaper in tablet system bars. The other previews hand a WaitingUiState to
 * WaitingPreview, two of them at TV size and one with an offline nearby-search result.
 */
package now.getlinked.display.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.PreviewBars
import now.getlinked.designsystem.components.AppIcon
import now.getlinked.designsystem.components.PreviewSystemBars
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.UntilTime
import now.getlinked.link.ui.LinkStatus
import now.getlinked.link.ui.MacRow
import now.getlinked.link.ui.MacRowStatus
import now.getlinked.link.ui.ThisDevicePaused
import now.getlinked.link.ui.shutdown.ShutDownPlace
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.offline.domain.NearbySearch
import now.getlinked.offline.ui.previewOffline

object ComposableSingletonsWaitingScreenKt {
    /**
     * This is the only waiting state that passes onExtend. It pairs a Relayed extend
     * with one other Mac listed as NotConnected.
     */
    internal val connectedRelayScreen: @Composable BoxScope.() -> Unit = view@{
            // Every callback is an empty lambda, so tapping anything in this preview does nothing.
            WaitingScreen(
                state = WaitingUiState(
                    link = LinkStatus.Connected(mac = "Jamie Reed's MacBook Air", extend = ExtendAvailability.Relayed),
                    macs = listOf(
                        MacRow(id = "bb00000000000002", name = "Studio iMac", status = MacRowStatus.NotConnected),
                    ),
                ),
                onSettings = { },
                onAbout = { },
                onConnectMac = { },
                onConnect = { },
                onExtend = { },
            )
        }
    /**
     * connectedRelayWallpaper is only read inside this lambda body when it is composed, not when
     * the object is initialised, so it can name a field declared further down the object.
     */
    internal val connectedRelayOnTablet: @Composable () -> Unit = { PreviewSystemBars(Modifier.size(LinkSizes.previewTablet), PreviewBars.tablet, connectedRelayWallpaper) }
    /**
     * The positional false and LinkSizes.tvScreen fill WaitingPreview's second and third
     * parameters. `waitingTvNearbyFound` does the same.
     */
    internal val waitingTvConnected: @Composable () -> Unit = { WaitingPreview(state = WaitingUiState(link = LinkStatus.Connected(mac = "Robin's MacBook Pro")), false, LinkSizes.tvScreen) }
    /**
     * Renders AppIcon with its defaults and has no WaitingUiState of its own.
     */
    internal val waitingAppIcon: @Composable () -> Unit = { AppIcon() }
    /**
     * The ShutDownUiState gives only a place, with no until time.
     */
    internal val shutDownLookingScreen: @Composable BoxScope.() -> Unit = view@{
            // Pairs a Looking link with a Tv shut-down state, so the preview shows a shut-down
            // state while the link is still searching rather than connected.
            WaitingScreen(
                state = WaitingUiState(
                    link = LinkStatus.Looking(mac = "Jamie Reed's MacBook Air"),
                ),
                onSettings = { },
                onAbout = { },
                onConnectMac = { },
                onConnect = { },
                shutDown = ShutDownUiState(
                    place = ShutDownPlace.Tv,
                ),
            )
        }
    /**
     * Gives only the state, so WaitingPreview's later parameters keep their defaults, unlike the
     * two TV previews that pass false and tvScreen.
     */
    internal val waitingConnected: @Composable () -> Unit = { WaitingPreview(state = WaitingUiState(link = LinkStatus.Connected(mac = "Robin's MacBook Air"))) }
    /**
     * offline is passed by name after the two positional arguments, and holds previewOffline built
     * from a NearbySearch.Found with a single fingerprint.
     */
    internal val waitingTvNearbyFound: @Composable () -> Unit = { WaitingPreview(state = WaitingUiState(link = LinkStatus.Looking(mac = "Robin's MacBook Pro")), false, LinkSizes.tvScreen, offline = previewOffline(NearbySearch.Found(listOf(Fingerprint("aa00000000000001"))))) }
    internal val pausedScreen: @Composable BoxScope.() -> Unit = view@{
            // Passes paused instead of shutDown, with a Looking link, so the waiting screen shows
            // this device as paused.
            WaitingScreen(
                state = WaitingUiState(
                    link = LinkStatus.Looking(mac = "Robin's MacBook Air"),
                ),
                onSettings = { },
                onAbout = { },
                onConnectMac = { },
                onConnect = { },
                paused = ThisDevicePaused(nextOn = "9 Dec 2026"),
            )
        }
    /**
     * Unlike `shutDownLookingScreen`, this sets an UntilTime of (8, 0, true).
     */
    internal val shutDownUntilScreen: @Composable BoxScope.() -> Unit = view@{
            // Uses a Connected link, where shutDownLookingScreen uses Looking, so the two
            // shut-down previews differ in both link state and until time.
            WaitingScreen(
                state = WaitingUiState(
                    link = LinkStatus.Connected(mac = "Jamie Reed's MacBook Air"),
                ),
                onSettings = { },
                onAbout = { },
                onConnectMac = { },
                onConnect = { },
                shutDown = ShutDownUiState(
                    until = UntilTime(8, 0, true),
                    place = ShutDownPlace.Tv,
                ),
            )
        }
    /**
     * No wide = true here, unlike the other wallpapers. `connectedRelayOnTablet` puts this inside
     * tablet system bars at previewTablet size.
     */
    internal val connectedRelayWallpaper: @Composable BoxScope.() -> Unit = view@{
            // content is named because quiet is not passed here, unlike the Wallpaper calls that
            // give quiet = false and the content positionally.
            Wallpaper(Modifier.fillMaxSize(), content = connectedRelayScreen)
        }
}
