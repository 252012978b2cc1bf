package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.Feature
import now.getlinked.store.domain.Capability
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mac_row_extend
import now.getlinked.ui.resources.phone_send_files
import now.getlinked.ui.resources.phone_sound
import now.getlinked.ui.resources.remote_screen
import now.getlinked.ui.resources.terminal_title
import org.jetbrains.compose.resources.stringResource

@Composable
private fun FeatureRow(mac: HomeHero.Mac, onEvent: (PhoneHomeEvent) -> Unit, extend: ExtendTile? = null) {
    // A searching Mac that is away on Free shows only the same-Wi-Fi row.
    val scan = mac.link as? PhoneLinkStatus.Searching
    val zombieScan = scan?.takeIf { awayOnFree(it) }
    // Returning here skips the whole button row for that Mac.
    if (zombieScan != null) { SameWifiRow(zombieScan.macName); return }
    val connected = mac.link as? PhoneLinkStatus.Connected
    // An empty id counts as no id.
    val macId = mac.id.takeIf { it.isNotEmpty() }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        // The Extend button appears only when the caller passes a tile.
        extend?.let {
            ProFeatureButton(Feature.Extend, stringResource(Res.string.mac_row_extend),
                Capability.Extend, connected, it.available, it.onClick)
        }
        val remoteLabel = stringResource(Res.string.remote_screen)
        // Without a connection the remote button is disabled.
        val remoteEnable = connected?.canControl ?: false
        // The lambda is rebuilt only when a key changes, so mac must stay a key or the focus check
        // goes stale. A non-focused Mac without an id falls back to ControlMac.
        val remoteOnClick = remember(onEvent, mac, macId) {
            {
                when {
                    !mac.focus && macId != null -> onEvent(PhoneHomeEvent.ControlOtherMac(macId))
                    else -> onEvent(PhoneHomeEvent.ControlMac)
                }
            }
        }
        ProFeatureButton(Feature.RemoteScreen, remoteLabel, Capability.Remote, connected, remoteEnable, remoteOnClick)
        // The terminal opens only for a Mac with an id.
        val terminalLabel = stringResource(Res.string.terminal_title)
        val terminalEnable = connected?.canTerminal ?: false
        // The button can be enabled by canTerminal yet do nothing on click while macId is null.
        val terminalOnClick = remember(onEvent, macId) {
            { if (macId != null) onEvent(PhoneHomeEvent.OpenTerminal(macId)) }
        }
        ProFeatureButton(Feature.Terminal, terminalLabel, Capability.Terminal, connected, terminalEnable, terminalOnClick)
        // The focused Mac (or one without an id) uses MacSound; other Macs open sound by id.
        val soundLabel = stringResource(Res.string.phone_sound)
        val soundOnClick = remember(onEvent, mac, macId) {
            {
                when {
                    mac.focus || macId == null -> onEvent(PhoneHomeEvent.MacSound)
                    else -> onEvent(PhoneHomeEvent.OpenSound(macId))
                }
            }
        }
        // Sound and send depend only on being connected, with no capability flag.
        FeatureButton(Feature.Sound, soundLabel, connected != null,
            onClick = soundOnClick)
        val sendLabel = stringResource(Res.string.phone_send_files)
        // macId may be null here, including when the id was empty. SendFiles receives it as is.
        val sendOnClick = remember(onEvent, macId) {
            { onEvent(PhoneHomeEvent.SendFiles(macId)) }
        }
        FeatureButton(Feature.SendFiles, sendLabel, connected != null,
            onClick = sendOnClick)
    }
}
