package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.link.application.UseState
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.presence.ui.rememberNow
import now.getlinked.store.ui.PaywallLead
import now.getlinked.store.ui.capabilityName
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.includedLead
import now.getlinked.tvremote.ui.DeviceShareEntry
import org.jetbrains.compose.resources.stringResource

/**
 * Maps one Control-row [AndroidAction] to its click callback.
 *
 *  - On a locked action only About stays reachable; anything else becomes a no-op.
 *  - A tap on Ring while the device is already ringing stops the ring instead.
 *  - Share and Show on TV are gated behind their paywall leads.
 *  - Any other action with a [AndroidAction.capability] is gated on that capability.
 */
@Composable
private fun act(
    device: AndroidDeviceUiState,
    action: AndroidAction,
    onEvent: (AndroidDeviceEvent) -> Unit,
): () -> Unit {
    // Checked before the Ring and paywall branches, so a locked Ring never stops a ring and a
    // locked action never reaches a paywall. A locked tap opens About when the device offers it,
    // otherwise it does nothing.
    if (action in device.locked) {
        return if (AndroidAction.About in device.actions) {
            { onEvent(AndroidDeviceEvent.Act(device.id, AndroidAction.About)) }
        } else {
            {}
        }
    }

    // Comes before the paywall branches, so stopping a ring is never gated.
    if (action == AndroidAction.Ring && device.ring.active) {
        return { onEvent(AndroidDeviceEvent.StopRing(device.id)) }
    }

    val press: () -> Unit = { onEvent(AndroidDeviceEvent.Act(device.id, action)) }
    // Share and Show on TV are matched before the capability lookup, so their own paywall leads
    // apply whatever their capability is.
    if (action == AndroidAction.Share) {
        return gated(PaywallLead.ShareDevices, press)
    }
    if (action == AndroidAction.ShowOnTv) {
        return gated(PaywallLead.ShowOnTv, press)
    }
    val capability = action.capability
    // An action without a capability is never gated.
    return if (capability == null) {
        press
    } else {
        gated(capability, includedLead(capabilityName(capability)), press)
    }
}

/** The Android device drill-down, built on the shared [DevicePageScaffold]. */
@Composable
fun AndroidDevicePage(
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    share: DeviceShareEntry? = null,
    onGetPro: (() -> Unit)? = {},
    onRemove: (() -> Unit)? = null,
) {
    // The handover retry state drives the busy spinner and holds both the overlay and the action
    // row.
    val retry = rememberRetryHandover(device.stage)
    DevicePageScaffold(
        id = device.id,
        name = device.name,
        art = { artModifier -> AndroidPhone(device, artModifier) },
        onBack = onBack,
        // A paused device shows no presence.
        presence = device.presence(rememberNow(), rememberInternet()).takeIf { !device.paused },
        modifier = modifier,
        preDetail = when {
            // Paused is checked before signed out, so a device that is both shows the paused
            // subtitle.
            device.paused -> {
                { Subtitle(AccentToken.Neutral, stringResource(Res.string.stage_updated_elsewhere)) }
            }
            device.signedOut -> {
                { Subtitle(AccentToken.Neutral, stringResource(Res.string.link_android_tied_body)) }
            }
            else -> null
        },
        statusTag = "e2e:device.status",
        // Busy while a stage is running, a connection is being made, a handover is retried or
        // the device reconnects.
        active = device.stage != null || device.use == UseState.Connecting ||
            retry.active || device.reconnecting,
        vitals = DeviceVitals(
            battery = device.battery,
            network = device.network,
            liveUpdate = device.liveUpdate,
            connectivity = device.connected,
            // The last-seen time is only shown for a signed-out device.
            freshness = device.seen?.atMs?.takeIf { device.signedOut },
        ),
        owner = device.owner,
        paused = device.paused,
        overlay = {
            DeviceOverlay(
                name = device.name,
                subtitle = deviceSliver(device.offline, device.color, device.version, device.authEra),
                dismissSubtitle = if (device.signedOut) {
                    stringResource(Res.string.m1_dismiss_subtitle)
                } else {
                    stringResource(Res.string.m1_display_subtitle)
                },
                dismissLabel = if (device.signedOut) {
                    // Only a signed-out device gets a dismiss label. Otherwise the label is null.
                    stringResource(Res.string.link_back_to_link)
                } else {
                    null
                },
                act = device.signedOut.thenNull { _, action ->
                    onEvent(AndroidDeviceEvent.Act(device.id, action))
                },
                hold = retry.active,
                teardown = (device.signedOut || device.filesRestricted).thenNull { _, _ ->
                    onRemove?.let { handed -> DeviceTeardown(device.name, handed) }
                },
                mirrorSurface = device.showsMirror(),
            )
        },
    ) {
        // Each click callback is built through act, so lock, ring and paywall rules apply to every
        // button.
        DeviceActionRow(
            actions = device.actions.map { action ->
                DeviceAction(
                    id = action.name,
                    label = stringResource(action.label),
                    state = DeviceActionState.forDevice(device, action.capability),
                    onClick = act(device, action, onEvent),
                )
            },
            hold = retry.active,
        )
        DeviceCapabilityStrip(device, onGetPro)
        share?.let { DeviceShareSection(device, it) }
        DeviceRing(device)
        // Without onRemove there is no remove row, and the overlay teardown gets no DeviceTeardown
        // either.
        onRemove?.let { RemoveDeviceRow(device.name, it) }
    }
}
