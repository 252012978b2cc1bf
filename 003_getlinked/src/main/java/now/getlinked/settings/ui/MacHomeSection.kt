/*
 * Builds the Home page of the Mac settings screen from settings state, menu-panel state and
 * optional offline, sharing and shut-down states, sending user actions back out through the given
 * callbacks. HomeSection picks one hero by precedence: shut down first, then offline, then the
 * normal header. It then always renders HomeDevices inside a provider that exposes the shut-down
 * flag, and adds the Find nearby card only when online and not shut down. HomeDevices chooses
 * between the first-device card, a list of shared computers and a flowing grid of device cards,
 * while HomeHeader derives its status line from device states.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import now.getlinked.connection.ui.DeviceCard
import now.getlinked.connection.ui.MenuAction
import now.getlinked.connection.ui.MenuDeviceAction
import now.getlinked.connection.ui.MenuPanelUiState
import now.getlinked.connection.ui.offlineReach
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.AppIcon
import now.getlinked.designsystem.components.CardFlow
import now.getlinked.designsystem.components.PrimaryCard
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.StatusDot
import now.getlinked.designsystem.components.StepMarker
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.devicesharing.ui.MacDeviceSharing
import now.getlinked.devicesharing.ui.MacDeviceSharingEvent
import now.getlinked.install.domain.InstallSource
import now.getlinked.install.ui.InstallQrCode
import now.getlinked.install.ui.InstallSourceSwitch
import now.getlinked.link.domain.OfflineReach
import now.getlinked.link.ui.shutdown.LocalLinkShutDown
import now.getlinked.link.ui.shutdown.ShutDownBanner
import now.getlinked.link.ui.shutdown.ShutDownEvent
import now.getlinked.link.ui.shutdown.ShutDownPowerButton
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.offline.ui.FindNearbyButton
import now.getlinked.offline.ui.FindNearbyOnline
import now.getlinked.offline.ui.OfflineEvent
import now.getlinked.offline.ui.OfflineHome
import now.getlinked.offline.ui.OfflineHomeUiState
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.presence.ui.rememberNow
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.app_name
import now.getlinked.ui.resources.home_connected_body
import now.getlinked.ui.resources.home_connected_many
import now.getlinked.ui.resources.home_connected_one
import now.getlinked.ui.resources.home_devices
import now.getlinked.ui.resources.home_extending_many
import now.getlinked.ui.resources.home_extending_one
import now.getlinked.ui.resources.home_first_step_get
import now.getlinked.ui.resources.home_first_step_open
import now.getlinked.ui.resources.home_first_title
import now.getlinked.ui.resources.home_no_devices
import now.getlinked.ui.resources.home_shut_down
import now.getlinked.ui.resources.home_shut_down_body
import now.getlinked.ui.resources.home_waiting
import now.getlinked.ui.resources.home_waiting_body
import now.getlinked.ui.resources.offline_footer
import org.jetbrains.compose.resources.stringResource

/**
 * The Home section of the Mac settings shell: the hero header, then the linked devices (or the
 * first-device card), and the Find nearby entry point. Offline, the offline home replaces the
 * hero; while shut down, a banner leads and the hero and device list are dimmed.
 */
@Composable
@Suppress("LongParameterList")
fun HomeSection(
    state: MacSettingsUiState,
    panel: MenuPanelUiState,
    onEvent: (MacSettingsEvent) -> Unit,
    onMenuAction: (MenuAction) -> Unit,
    onDeviceAction: (String, MenuDeviceAction) -> Unit,
    fileDrop: (String) -> Modifier,
    deviceSharing: MacDeviceSharing = MacDeviceSharing(),
    onSharing: (MacDeviceSharingEvent) -> Unit = {},
    offline: OfflineHomeUiState? = null,
    onOffline: (OfflineEvent) -> Unit = {},
    offlineWalkthrough: Boolean = false,
    onOfflineWalkthroughOpened: () -> Unit = {},
    shutDown: ShutDownUiState? = null,
    onShutDown: (ShutDownEvent) -> Unit = {},
    findNearby: OfflineHomeUiState? = null,
) {
    // While shut down: the banner on top, a dimmed hero and device list, and neither the
    // offline card nor Find nearby.
    val shutDownGone = shutDown?.off == true
    // A null shutDown counts as not shut down, because the safe call yields null and null == true
    // is false, so the banner needs both a state and off set. Shut down is tested before offline
    // in the when below, so a shut-down state hides the offline home even when offline state is
    // present.
    if (shutDownGone) shutDown?.let { ShutDownBanner(it, onShutDown) }
    when {
        // Shut down: a dimmed hero with the shut-down copy.
        shutDownGone -> HomeHeader(state, shut = true, modifier = Modifier.alpha(0.45f))

        // Offline: the offline home replaces the hero.
        offline != null -> OfflineHome(
            offline,
            onOffline,
            Modifier,
            offlineWalkthrough,
            onOfflineWalkthroughOpened,
        )

        else -> HomeHeader(
            state,
            shared = deviceSharing.shared.isNotEmpty(),
            // The power button sits in the hero while Shut Down is available.
            power = shutDown?.let { { ShutDownPowerButton(it, onShutDown, Modifier, false) } },
        )
    }
    // The device list is dimmed while shut down.
    val devicesDim = if (shutDownGone) {
        // Same 0.45 alpha as the shut-down hero, so the hero and the device list fade together.
        Modifier.alpha(0.45f)
    } else {
        Modifier
    }
    // Tell the device list whether Shut Down is on.
    CompositionLocalProvider(LocalLinkShutDown provides shutDownGone) {
        // HomeDevices gets offline as null while shut down, which hides its offline footer then.
        // It gets onFindNearby only when online and not shut down, and uses both values only when
        // there are linked devices.
        HomeDevices(
            state,
            panel,
            onEvent,
            onMenuAction,
            onDeviceAction,
            fileDrop,
            deviceSharing,
            onSharing,
            if (shutDownGone) null else offline,
            devicesDim,
            onFindNearby = if (offline == null && !shutDownGone) {
                // Keyed on onOffline, this keeps the same lambda across recompositions until
                // onOffline changes, so the button is handed an equal callback each time.
                remember(onOffline) {
                    { onOffline(OfflineEvent.FindNearby) }
                }
            } else {
                null
            },
        )
    }
    // Online and not shut down: the Find nearby card below the device list.
    if (offline == null && !shutDownGone) {
        // Same condition as onFindNearby, so with linked devices the title-row button and this
        // card appear together; findNearby may still be null here and is passed on unchanged.
        FindNearbyOnline(findNearby, onOffline)
    }
}

/**
 * Renders the device area. Emptiness is judged from state.devices, while the cards come from
 * panel.devices. dim, offline and onFindNearby are applied only in the non-empty branch, so the
 * first-device card and the shared list are never dimmed.
 */
@Composable
@Suppress("LongParameterList")
private fun HomeDevices(
    state: MacSettingsUiState,
    panel: MenuPanelUiState,
    onEvent: (MacSettingsEvent) -> Unit,
    onMenuAction: (MenuAction) -> Unit,
    onDeviceAction: (String, MenuDeviceAction) -> Unit,
    fileDrop: (String) -> Modifier,
    deviceSharing: MacDeviceSharing,
    onSharing: (MacDeviceSharingEvent) -> Unit,
    offline: OfflineHomeUiState?,
    dim: Modifier,
    onFindNearby: (() -> Unit)? = null,
) {
    val spacing = LinkTheme.spacing
    // Example: zero linked devices and zero shared computers give the first-device card; zero
    // linked and two shared give a titled list of two rows.
    if (state.devices.isEmpty()) {
        // No linked devices: list the shared computers if there are any, otherwise show the
        // first-device card.
        if (deviceSharing.shared.isEmpty()) {
            FirstDeviceCard(state, onEvent)
        } else {
            // One rememberNow value is read here and passed to every shared row, so all rows in a
            // composition get the same value.
            val now = rememberNow()
            Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
                SectionTitle(
                    stringResource(Res.string.home_devices),
                    Modifier,
                    PaddingValues(start = spacing.s1),
                )
                deviceSharing.shared.forEach { tv ->
                    val open = remember(tv, onSharing, onEvent) {
                        {
                            // The select event is sent before the section change, so the chosen
                            // fingerprint is dispatched first. Each row's lambda is remembered per
                            // tv, so each row stays bound to its own fingerprint.
                            onSharing(MacDeviceSharingEvent.Select(tv.fingerprint))
                            onEvent(MacSettingsEvent.SectionSelected(MacSettingsSection.Devices))
                        }
                    }
                    SharedDeviceRow(tv, now, false, open)
                }
            }
        }
    } else {
        // dim is the caller's 0.45 alpha while shut down, otherwise the plain Modifier.
        Column(modifier = dim, verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
            // The section title shares a row with the Find nearby button when it is offered.
            Row(verticalAlignment = Alignment.CenterVertically) {
                SectionTitle(
                    stringResource(Res.string.home_devices),
                    Modifier.weight(1f),
                    PaddingValues(start = spacing.s1),
                )
                // Weight 1f on the title pushes the button to the row's end. The button's
                // event-typed callback is adapted by ignoring the event and calling open, and
                // remember(open) keeps that adapter stable.
                onFindNearby?.let { open ->
                    val onFind = remember(open) { { _: OfflineEvent -> open() } }
                    FindNearbyButton(onFind)
                }
            }
            // internet is read once for the whole list and fed to offlineReach for each card.
            val internet = rememberInternet()
            // Cards for devices that need the internet to be reached are dimmed.
            val cards = panel.devices.map { card ->
                val away = offlineReach(card, internet) == OfflineReach.NeedsInternet
                // Each card becomes a composable that takes the Modifier CardFlow supplies, so the
                // flow handles layout while each card adds its own tag, drop target and dimming on
                // top.
                @Composable { modifier: Modifier ->
                    val select = remember(onDeviceAction, card) {
                        { action: MenuDeviceAction ->
                            onDeviceAction(card.id, action)
                        }
                    }
                    // Modifier order: the flow's modifier, then the test tag, then the drop
                    // modifier for this card's id, then 0.6 alpha when away. While shut down the
                    // column's 0.45 alpha also applies, so an away card ends near 0.45 × 0.6 ≈
                    // 0.27.
                    DeviceCard(
                        card,
                        onMenuAction,
                        select,
                        modifier
                            .testTag("e2e:home.deviceCard")
                            .then(fileDrop(card.id))
                            .then(if (away) Modifier.alpha(0.6f) else Modifier),
                    )
                }
            }
            CardFlow(cards, minCardWidth = 360.dp, gap = spacing.s3)
            // The footer shows only when offline state was passed, which HomeSection prevents
            // while shut down.
            if (offline != null) {
                Text(
                    stringResource(Res.string.offline_footer),
                    color = LinkTheme.colors.text2,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier
                        .padding(start = spacing.s1, top = spacing.s1)
                        .testTag("e2e:offline.footer"),
                )
            }
        }
    }
}

/**
 * The hero: the app icon and name, plus a status line for what is linked. A viewer with only
 * shared computers gets the waiting copy rather than the no-devices line.
 */
@Composable
private fun HomeHeader(
    state: MacSettingsUiState,
    shared: Boolean = false,
    shut: Boolean = false,
    modifier: Modifier = Modifier,
    power: (@Composable () -> Unit)? = null,
) {
    val spacing = LinkTheme.spacing
    // The two filters are independent, and extending is checked first in the status choice, so it
    // outranks online devices.
    val extending = state.devices.filter { it.state == DeviceState.Extending }
    val ready = state.devices.filter { it.online }
    // Branches are checked top to bottom. Example: one Extending device and two online ones gives
    // extending.size == 1, so the status names that device. No Extending and two online gives the
    // many-form with count 2. Three devices with none online and none Extending fall through to
    // the waiting copy.
    val (status, detail) = when {
        shut ->
            stringResource(Res.string.home_shut_down) to
                stringResource(Res.string.home_shut_down_body)

        extending.size == 1 -> stringResource(
            Res.string.home_extending_one,
            extending.single().name,
        ) to stringResource(Res.string.home_connected_body)

        extending.size > 1 -> stringResource(
            Res.string.home_extending_many,
            extending.size,
        ) to stringResource(Res.string.home_connected_body)

        ready.size == 1 -> stringResource(
            Res.string.home_connected_one,
            ready.single().name,
        ) to stringResource(Res.string.home_connected_body)

        ready.size > 1 -> stringResource(
            Res.string.home_connected_many,
            ready.size,
        ) to stringResource(Res.string.home_connected_body)

        // Only this branch leaves status null: with no devices and no shared computers, just the
        // no-devices detail shows and the status row is skipped. An empty list with shared
        // computers, or devices that are neither Extending nor online, reach the waiting copy.
        state.devices.isEmpty() && !shared -> null to
            stringResource(Res.string.home_no_devices)

        else -> stringResource(Res.string.home_waiting) to
            stringResource(Res.string.home_waiting_body)
    }
    // The caller's modifier comes first, so the shut-down alpha dims the whole card.
    PrimaryCard(
        modifier.fillMaxWidth().testTag("e2e:home.hero"),
        padding = PaddingValues(spacing.s6),
    ) {
        // The caption and the power control share one row.
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s6),
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Row(
                    modifier = Modifier.padding(bottom = spacing.s3),
                    horizontalArrangement = Arrangement.spacedBy(spacing.s4),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AppIcon(size = 64.dp)
                    Text(
                        stringResource(Res.string.app_name),
                        maxLines = 1,
                        style = MaterialTheme.typography.displaySmall,
                    )
                }
                status?.let {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The dot is left out while shut down even if devices are online; its last
                        // flag is true when any device is Extending.
                        if (ready.isNotEmpty() && !shut) {
                            StatusDot(true, Modifier, extending.isNotEmpty())
                        }
                        Text(
                            it,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.titleLarge,
                        )
                    }
                }
                Text(
                    detail,
                    color = LinkTheme.colors.onPrimaryContainer.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // power comes after the weighted column, so it sits at the row's trailing edge.
            // HomeSection passes it only from its normal branch, and only when a shut-down state
            // exists.
            power?.invoke()
        }
    }
}

/**
 * The get-the-app card shown before any device exists: the install QR and source switch
 * beside the steps to link a first device.
 */
@Composable
private fun FirstDeviceCard(state: MacSettingsUiState, onEvent: (MacSettingsEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    TonalCard(contentPadding = PaddingValues(spacing.s6)) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s6),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With no install state the QR column is left out and the weighted steps column takes
            // the full width.
            state.install?.let { install ->
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(spacing.s3),
                ) {
                    InstallQrCode(install, size = 176.dp)
                    // The switch's chosen source is wrapped into InstallSourceSelected, and
                    // remember(onEvent) keeps that wrapper stable.
                    InstallSourceSwitch(
                        install,
                        remember(onEvent) {
                            { source: InstallSource ->
                                onEvent(MacSettingsEvent.InstallSourceSelected(source))
                            }
                        },
                    )
                }
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(spacing.s4),
            ) {
                Text(
                    stringResource(Res.string.home_first_title),
                    style = MaterialTheme.typography.titleLarge,
                )
                val steps = listOf(
                    Res.string.home_first_step_get,
                    Res.string.home_first_step_open,
                )
                steps.forEachIndexed { index, step ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // index is zero-based, so the markers read 1 and 2 for the two steps.
                        StepMarker(index + 1, false)
                        Text(
                            stringResource(step),
                            color = LinkTheme.colors.text2,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
        }
    }
}
