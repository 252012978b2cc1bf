/*
 * Holds ready-made composable lambdas used as slot content and settings-screen previews, each
 * stored once in an internal val of this object so every read returns the same instance. Each
 * lambda is wrapped with composableLambdaOf, given its own distinct integer and false. Three
 * lambdas are empty slots that ignore their arguments, three draw a badge or a coloured dot, and
 * two place a shutdown or turn-on card at the centre of a Box. The rest start from
 * sampleMacSettings for one section, override fields with copy, and pass the result, with optional
 * panel, offline, sharing or account data, to MacSettingsPreview or a related preview. No mutable
 * state is shared between the lambdas, and they can be read in any order.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import now.getlinked.ui.composableLambdaOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import now.getlinked.connection.ui.MenuDeviceState
import now.getlinked.connection.ui.samplePanel
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.AttentionDot
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.devicesharing.application.SharedDeviceState
import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.devicesharing.ui.MacDeviceSharing
import now.getlinked.devicesharing.ui.sampleSharedDevice
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ui.shutdown.ResumeAsk
import now.getlinked.link.ui.shutdown.ShutDownCard
import now.getlinked.link.ui.shutdown.ShutDownPlace
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.link.ui.shutdown.TurnOnCard
import now.getlinked.offline.domain.NearbySearch
import now.getlinked.offline.domain.OfflineNearby
import now.getlinked.offline.ui.OfflineDevice
import now.getlinked.offline.ui.OfflineHomeUiState
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen

@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsMacSettingsScreenKt {
    /**
     * Ignores both the String and the Modifier and emits nothing, so a caller that needs an
     * actions slot can pass this to render no actions.
     */
    internal val noRenderActions: @Composable (String, Modifier) -> Unit = composableLambdaOf(
        -2081441888,
        false,
    ) @Composable { _: String, _: Modifier ->
    }

    internal val noDebugContent: @Composable (String, Modifier) -> Unit = composableLambdaOf(
        781029843,
        false,
    ) @Composable { _: String, _: Modifier ->
    }

    /**
     * Takes only a String, unlike the two slots above, and likewise draws nothing.
     */
    internal val noDebugCamerasContent: @Composable (String) -> Unit = composableLambdaOf(
        -305573142,
        false,
    ) @Composable { _: String ->
    }

    internal val compactProBadge: @Composable () -> Unit = composableLambdaOf(
        952369681,
        false,
    ) @Composable {
        // Draws the badge in its compact form.
        ProBadge(compact = true)
    }

    internal val devicesOverLimitDot: @Composable () -> Unit = composableLambdaOf(
        144167169,
        false,
    ) @Composable {
        // Uses the theme's primary colour; the dot below uses the warning colour instead, which is
        // the only difference between the two.
        AttentionDot(LinkTheme.colors.primary)
    }

    internal val featuresNeedYouDot: @Composable () -> Unit = composableLambdaOf(
        690559810,
        false,
    ) @Composable {
        AttentionDot(LinkTheme.colors.warning)
    }

    /**
     * The BoxScope receiver arrives as the scope parameter, and with(scope) is needed because
     * Modifier.align is only reachable inside a BoxScope.
     */
    internal val macShutDownCard: @Composable BoxScope.() -> Unit = composableLambdaOf(
        -1149463430,
        false,
    ) @Composable { scope: BoxScope ->
        val place = ShutDownPlace.Mac
        // Shows the card in its off state for the Mac place; onEvent is a no-op, so taps on the
        // card change nothing.
        ShutDownCard(
            state =
                ShutDownUiState(
                    off = true,
                    place = place,
                ),
            onEvent = {},
            modifier = with(scope) { Modifier.align(Alignment.Companion.Center) },
        )
    }

    /**
     * Builds the turning-on state for the Mac and a ResumeAsk carrying the Extend action and a
     * fixed device name, centred the same way as the card above.
     */
    internal val macTurnOnCard: @Composable BoxScope.() -> Unit = composableLambdaOf(
        -1187189831,
        false,
    ) @Composable { scope: BoxScope ->
        TurnOnCard(
            state = ShutDownUiState(turningOn = true, place = ShutDownPlace.Mac),
            ask = ResumeAsk(now.getlinked.link.domain.LinkAction.Extend, "Galaxy Tab S9"),
            onEvent = {},
            modifier = with(scope) { Modifier.align(Alignment.Companion.Center) },
        )
    }

    internal val macSettingsDevices: @Composable () -> Unit = composableLambdaOf(
        819453259,
        false,
    ) @Composable {
        // Replaces the sample device list with presenceDevices() and pairs it with an account from
        // accountWithOthers().
        MacSettingsPreview(
            state =
                sampleMacSettings(MacSettingsSection.Devices).copy(
                    devices = presenceDevices(),
                ),
            account = accountWithOthers(),
        )
    }

    internal val macSettingsDevicesSeen: @Composable () -> Unit = composableLambdaOf(
        851799484,
        false,
    ) @Composable {
        // Builds the same state and account as macSettingsDevices.
        MacSettingsPreview(
            state =
                sampleMacSettings(MacSettingsSection.Devices).copy(
                    devices = presenceDevices(),
                ),
            account = accountWithOthers(),
        )
    }

    internal val macSettingsHomeOffline: @Composable () -> Unit = composableLambdaOf(
        -896879200,
        false,
    ) @Composable {
        // The panel is sampled once so that the edited device list and the offline device's name
        // below both come from the same list.
        val panel = samplePanel()

        MacSettingsPreview(
            state = sampleMacSettings(MacSettingsSection.Home),
            panel =
            panel.copy(
                devices =
                panel.devices.mapIndexed { i, d ->
                    when (i) {
                        // Device states are set by position: with three devices, the first becomes
                        // Offline with no seen value, the second is kept as is, and the third
                        // becomes Offline with a Seen of Awake at a fixed Long value.
                        0 -> d.copy(state = MenuDeviceState.Offline)
                        1 -> d
                        else -> {
                            d.copy(
                                state = MenuDeviceState.Offline,
                                seen =
                                Seen(
                                    Presence.Awake,
                                    1_762_040_760_000L,
                                ),
                            )
                        }
                    }
                },
            ),
            offline =
            OfflineHomeUiState(
                nearby =
                OfflineNearby(
                    NearbySearch.Found(
                        listOf(Fingerprint("aa00000000000001")),
                    ),
                ),
                devices =
                mapOf(
                    "aa00000000000001" to
                        OfflineDevice(
                            id = "aa00000000000001",
                            name = panel.devices.first().name,
                            icon = Res.drawable.ic_device,
                        ),
                ),
            ),
        )
    }

    internal val macSettingsHomeSharedTv: @Composable () -> Unit = composableLambdaOf(
        -1744872586,
        false,
    ) @Composable {
        // Describes a shared TV that is connected over WiFi with a Local reach, using fixed
        // fingerprint and share id strings and a fixed owner name.
        val pc =
            SharedDeviceState(
                fingerprint = "00112233445566ff",
                shareId = ShareId("0123456789abcdef"),
                deviceName = "Living room TV",
                ownerName = "Alex Morgan",
                connected = true,
                connection =
                now.getlinked.link.domain.ConnectionLabel(
                    now.getlinked.link.domain.ConnectionMedium.WiFi,
                    now.getlinked.link.domain.ConnectionReach.Local,
                ),
            )
        // Clears the Mac's own devices and devicePage, so the shared TV is the only device in what
        // the preview receives.
        MacSettingsPreview(
            state =
                sampleMacSettings(MacSettingsSection.Home).copy(
                    devices = emptyList(),
                    devicePage = null,
                ),
            sharing = MacDeviceSharing(shared = listOf(pc)),
        )
    }

    internal val macSettingsSharedPhone: @Composable () -> Unit = composableLambdaOf(
        -473916624,
        false,
    ) @Composable {
        // Uses the default PhonePerms for the sample shared phone.
        val own =
            sampleSharedDevice(perms = PhonePerms())
        MacSettingsPreview(
            state = sampleMacSettings(MacSettingsSection.Devices),
            sharing = MacDeviceSharing(shared = listOf(own)),
        )
    }

    internal val macSettingsTerminal: @Composable () -> Unit = composableLambdaOf(
        1315112096,
        false,
    ) @Composable {
        // Selects the Terminal section and fills its terminal field with sampleTerminalPage.
        MacSettingsPreview(
            state = sampleMacSettings(MacSettingsSection.Terminal).copy(terminal = sampleTerminalPage),
        )
    }

    internal val macSettingsGeneral: @Composable () -> Unit = composableLambdaOf(
        2036306167,
        false,
    ) @Composable {
        // Delegates everything to MacSettingsSecondScreenPreview.
        MacSettingsSecondScreenPreview()
    }

    internal val macSettingsSharedTvPage: @Composable () -> Unit = composableLambdaOf(
        1994985117,
        false,
    ) @Composable {
        // Gives the sample device every permission through everythingShared and the same
        // fingerprint used by the shared-TV lambdas.
        MacSettingsTvPagePreview(
            device =
                sampleSharedDevice(
                    perms = everythingShared,
                ).copy(fingerprint = "00112233445566ff"),
        )
    }

    internal val macSettingsTvViewOnly: @Composable () -> Unit = composableLambdaOf(
        -324076525,
        false,
    ) @Composable {
        // The base is the Devices section; only devicePage is overridden, and the shared device
        // gets TvPerms with just view set to true.
        val base = sampleMacSettings(MacSettingsSection.Devices)

        // selected must equal the id set through copy below, or no shared device shows as
        // selected. The local selection and banner are cleared so only the shared TV page is
        // selected.
        MacSettingsPreview(
            state =
                base.copy(
                    devicePage = null,
                ),
            sharing =
                MacDeviceSharing(
                    shared =
                        listOf(
                            sampleSharedDevice(
                                perms = TvPerms(view = true),
                            ).copy(
                                fingerprint = "00112233445566ff",
                            ),
                        ),
                    selected = "00112233445566ff",
                ),
        )
    }
}
