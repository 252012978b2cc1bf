/*
 * Builds Compose preview content for the Android device screens: single device lines, icons, hero
 * cards, full device pages, a TV pairing view and ring-state action rows. Each property hands
 * composableLambdaOf a key, false and a composable body. The BoxScope properties only lay out
 * sample devices, and other properties pass them as content into wrappers. PreviewOnScreen frames
 * them as a device screen, Wallpaper gives them a fixed size, and LinkTheme with Touch density
 * wraps a Wallpaper. Devices come from AndroidDeviceSamples, varied through copy(), and every
 * callback is an empty lambda, so interacting with a preview does nothing.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import now.getlinked.ui.composableLambdaOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import org.jetbrains.compose.resources.painterResource
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.designsystem.resources.ic_logout
import now.getlinked.find.domain.RingState

/**
 * Holds each preview and slot lambda as a single shared instance, so every composition reuses the
 * same object instead of building a new one. Each property passes its own key on its first line.
 */
internal object ComposableSingletonsAndroidDevicesKt {
    /**
     * Composes PausedLine with no arguments, so it shows whatever that composable draws by
     * default.
     */
    internal val pausedLine: @Composable () -> Unit =
        composableLambdaOf(
            964947381,
            false,
            @Composable {
                PausedLine()
            }
        )

    /**
     * Draws the lock drawable centred in a Box at the spacing token s3. Because contentDescription
     * is null, accessibility services treat the icon as decorative.
     */
    internal val lockIcon: @Composable () -> Unit =
        composableLambdaOf(
            -1562648621,
            false,
            @Composable {
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_lock),
                        contentDescription = null,
                        modifier = Modifier.size(LinkTheme.spacing.s3),
                    )
                }
            }
        )

    /**
     * Has the same body as pausedLine but its own key, so it is a separate instance that renders
     * the same line.
     */
    internal val pausedLineAgain: @Composable () -> Unit =
        composableLambdaOf(
            1043863267,
            false,
            @Composable {
                PausedLine()
            }
        )

    internal val signedOutLine: @Composable () -> Unit =
        composableLambdaOf(
            -1466783398,
            false,
            @Composable {
                SignedOutLine()
            }
        )

    /**
     * Draws the logout icon at 0.55 of LinkSizes.featureBadgeSmall. For example, a 20.dp badge
     * size gives an 11.dp icon, which is centred by the Box.
     */
    internal val logoutIcon: @Composable () -> Unit =
        composableLambdaOf(
            2119954800,
            false,
            @Composable {
                Box(contentAlignment = Alignment.Center) {
                    val painter: Painter = painterResource(Res.drawable.ic_logout)
                    Icon(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.size(LinkSizes.featureBadgeSmall * 0.55f),
                    )
                }
            }
        )

    // Tablet and phone heroes side by side, sharing the width equally.
    internal val tabletAndPhoneHeroes: @Composable BoxScope.() -> Unit =
        composableLambdaOf(
            -1616527226,
            false,
            @Composable { _: BoxScope ->
                Column(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(LinkTheme.spacing.s4),
                ) {
                    // The Row first takes out one s4 gap between the two children, then splits the
                    // rest by weight. With an 800.dp row and a 16.dp gap, each hero gets 392.dp.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The tablet is placed on the left and the phone on the right, following
                        // the list order.
                        for (device in listOf(AndroidDeviceSamples.tablet, AndroidDeviceSamples.phone)) {
                            // Modifier.weight comes from the Row's scope, so each hero must be
                            // composed directly inside the Row to receive an equal share.
                            AndroidDeviceHero(device, {}, Modifier.weight(1f))
                        }
                    }
                }
            }
        )

    internal val tabletAndPhoneHeroesOnDevice: @Composable () -> Unit =
        composableLambdaOf(
            -1281386860,
            false,
            @Composable {
                // Frames tabletAndPhoneHeroes in the Device screen. The lambda is read only when
                // this body runs, so it points at the already initialised property.
                PreviewOnScreen(PreviewScreen.Device, content = tabletAndPhoneHeroes)
            }
        )

    // Small phone: one of each state plus the long-name truncation case.
    internal val smallPhoneHeroes: @Composable BoxScope.() -> Unit =
        composableLambdaOf(
            -1768765296,
            false,
            @Composable { _: BoxScope ->
                Column(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(LinkTheme.spacing.s4),
                    verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // This is the shortest-name case, to compare against the long name below.
                    AndroidDeviceHero(AndroidDeviceSamples.tablet.copy(name = "Tab"), {})
                    AndroidDeviceHero(
                        AndroidDeviceSamples.tablet.copy(name = "Alex's Galaxy Tab S9 Ultra in the kitchen by the window"),
                        {},
                    )
                    // Uses the sample factory's shared device with paused set to true.
                    AndroidDeviceHero(AndroidDeviceSamples.sharedDevice(paused = true), {})
                    // A mid-length name, between "Tab" and the long name.
                    AndroidDeviceHero(AndroidDeviceSamples.tablet.copy(name = "Galaxy Tab S9 Ultra"), {})
                }
            }
        )

    internal val smallPhoneHeroesOnSmallPhone: @Composable () -> Unit =
        composableLambdaOf(
            1315130050,
            false,
            @Composable {
                // Frames the four hero cards from smallPhoneHeroes in the SmallPhone screen.
                PreviewOnScreen(PreviewScreen.SmallPhone, content = smallPhoneHeroes)
            }
        )

    // The full tablet page composed in wallpaper.
    internal val tabletPage: @Composable BoxScope.() -> Unit =
        composableLambdaOf(
            -1682334605,
            false,
            @Composable { _: BoxScope ->
                AndroidDevicePage(
                    device = AndroidDeviceSamples.tablet,
                    onEvent = {},
                    onBack = {},
                    onRemove = {},
                )
            }
        )

    // Sized to the fold's inner screen with width and height swapped.
    internal val tabletPageWallpaper: @Composable () -> Unit =
        composableLambdaOf(
            1498820245,
            false,
            @Composable {
                // Wallpaper accepts the BoxScope lambda tabletPage as content, so the page is
                // drawn inside a box of this fixed size.
                Wallpaper(
                    modifier = Modifier.size(LinkSizes.foldInnerScreen.height, LinkSizes.foldInnerScreen.width),
                    content = tabletPage,
                )
            }
        )

    internal val touchTabletPage: @Composable () -> Unit =
        composableLambdaOf(
            -1316939949,
            false,
            @Composable {
                // Touch density wraps the whole chain: touchTabletPage, then tabletPageWallpaper,
                // then tabletPage, then AndroidDevicePage.
                LinkTheme(
                    density = LinkDensity.Touch,
                    content = tabletPageWallpaper,
                )
            }
        )

    /**
     * Copies the sample tablet with connected false and seen null, keeping every other field, so
     * the page gets a disconnected device that has no seen value.
     */
    internal val offlineTabletPage: @Composable BoxScope.() -> Unit =
        composableLambdaOf(
            1755677065,
            false,
            @Composable { _: BoxScope ->
                AndroidDevicePage(
                    device = AndroidDeviceSamples.tablet.copy(connected = false, seen = null),
                    onEvent = {},
                    onBack = {},
                    onRemove = {},
                )
            }
        )

    /**
     * Uses the same swapped inner-screen size as tabletPageWallpaper, so the online and offline
     * pages can be compared at equal dimensions.
     */
    internal val offlineTabletPageWallpaper: @Composable () -> Unit =
        composableLambdaOf(
            -1693932249,
            false,
            @Composable {
                Wallpaper(
                    modifier = Modifier.size(LinkSizes.foldInnerScreen.height, LinkSizes.foldInnerScreen.width),
                    content = offlineTabletPage,
                )
            }
        )

    /**
     * Mirrors touchTabletPage for the offline device.
     */
    internal val touchOfflineTabletPage: @Composable () -> Unit =
        composableLambdaOf(
            -915928407,
            false,
            @Composable {
                LinkTheme(
                    density = LinkDensity.Touch,
                    content = offlineTabletPageWallpaper,
                )
            }
        )

    internal val pausedSharedOnFoldCover: @Composable () -> Unit =
        composableLambdaOf(
            -1083470211,
            false,
            @Composable {
                // Shows the shared device on the fold cover as paused, not connected and with a
                // null connection all at once.
                PagePreviewOn(
                    PreviewScreen.FoldCover,
                    AndroidDeviceSamples.sharedDevice(paused = true, connected = false, connection = null),
                )
            }
        )

    internal val pageOnSmallPhone: @Composable () -> Unit =
        composableLambdaOf(
            -1700459042,
            false,
            @Composable {
                // Only the screen is given here, so the device shown is whatever PagePreviewOn
                // uses when no device is passed.
                PagePreviewOn(PreviewScreen.SmallPhone)
            }
        )

    internal val tvPairOwnerConnected: @Composable () -> Unit =
        composableLambdaOf(
            -1402791021,
            false,
            @Composable {
                // Pairs the default shared sample device as the guest with the owner TV returned
                // by getOwnerTvConnected().
                TvPairPreview(
                    guest = AndroidDeviceSamples.sharedDevice(),
                    owner = getOwnerTvConnected(),
                )
            }
        )

    // A ringable fold in each ring state as hero and action row,
    // then the action row with every action.
    internal val ringHeroes: @Composable BoxScope.() -> Unit =
        composableLambdaOf(
            1532581443,
            false,
            @Composable { _: BoxScope ->
                Column(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(LinkTheme.spacing.s4),
                    verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Covers both ring states: Idle, and Ringing with the torch on. Ringing uses a
                    // fixed sinceMs value, so the preview is the same on every render.
                    for (ring in
                        listOf(
                            RingState.Idle,
                            RingState.Ringing(sinceMs = 1_762_869_980_000, torch = true),
                        )) {
                        // Only the ring field changes, so each pass renders the same ringable fold
                        // in a different state.
                        val device =
                            AndroidDeviceSamples.ringableFold.copy(ring = ring)
                        AndroidDeviceHero(device, {})
                        // oneRow = false lets the action row lay out differently from a single
                        // row. Each state gets its hero followed by its actions.
                        AndroidDeviceActions(device, {}, oneRow = false)
                    }
                    // Appends AndroidAction.Look to the ringable fold's own actions list and
                    // leaves every other field unchanged.
                    val all =
                        AndroidDeviceSamples.ringableFold.copy(
                            actions = AndroidDeviceSamples.ringableFold.actions + AndroidAction.Look,
                        )
                    // Rendered once after the loop, so the extended action set appears a single
                    // time below both ring states.
                    AndroidDeviceActions(all, {}, oneRow = false)
                }
            }
        )
}
