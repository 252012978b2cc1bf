/*
 * Renders the waiting card's action panel in one of two layouts: a connected layout with a status
 * chip and a row of pill buttons, or a disconnected layout with a single connect button. Each
 * button starts its own pending-action holder before calling the caller's callback, and that
 * holder's active flag drives the button's loading state. Paid actions are wrapped by capability
 * or paywall gates, and lacks supplies the locked look. One focus requester is attached to
 * whichever primary button is composed, and focus is requested again on every change of link.
 */
package now.getlinked.display.ui

import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.TokenContract
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.link.ui.LinkStatus
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.PaywallLead
import now.getlinked.store.ui.capabilityName
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.includedLead
import now.getlinked.store.ui.lacks
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_connect
import now.getlinked.ui.resources.action_close
import now.getlinked.ui.resources.device_disconnect
import now.getlinked.ui.resources.terminal_open
import now.getlinked.ui.resources.waiting_control
import now.getlinked.ui.resources.waiting_extend
import org.jetbrains.compose.resources.stringResource

/**
 * A null disconnect, control or terminal callback leaves that button out. Close and extend always
 * appear when connected, and connect always appears otherwise. tv only changes how the extend
 * press is gated.
 */
@Composable
internal fun WaitingCard(
    link: LinkStatus,
    onDisconnect: (() -> Unit)?,
    onControlMac: (() -> Unit)?,
    onTerminalMac: (() -> Unit)?,
    onClose: () -> Unit,
    onExtend: () -> Unit,
    onConnect: () -> Unit,
    tv: Boolean = false,
) {
    // Focus the primary action whenever the link changes.
    val primaryFocus = remember { FocusRequester() }
    // The effect is keyed on link, so it runs again for each new status value. Both branches
    // attach primaryFocus to their primary button, so the request lands on extend when connected
    // and on connect otherwise.
    LaunchedEffect(link) { primaryFocus.requestFocus() }
    val connecting = rememberPendingAction()
    val controlling = rememberPendingAction()
    val extending = rememberPendingAction()
    val opening = rememberPendingAction()
    val disconnecting = rememberPendingAction()
    val height = TokenContract.Size.md
    // Any status other than Connected falls through to the connect-only panel.
    if (link is LinkStatus.Connected) {
        HeroPanel(chip = { LinkChip(link) }) {
            PillButton(
                text = stringResource(Res.string.action_close),
                onClick = onClose,
                style = PillStyle.Ghost,
                height = height,
            )
            // Disconnect is not gated: it starts its holder and calls onDisconnect directly.
            if (onDisconnect != null) {
                PillButton(
                    text = stringResource(Res.string.device_disconnect),
                    onClick = {
                        disconnecting.start()
                        onDisconnect()
                    },
                    style = PillStyle.Disconnect,
                    height = height,
                    loading = disconnecting.active,
                )
            }
            if (onControlMac != null) {
                PillButton(
                    text = stringResource(Res.string.waiting_control),
                    onClick = gated(Capability.Remote, includedLead(capabilityName(Capability.Remote))) {
                        // Start and callback sit inside the block handed to gated, so they run
                        // only if gated invokes that block.
                        controlling.start()
                        onControlMac()
                    },
                    style = PillStyle.Tonal,
                    height = height,
                    loading = controlling.active,
                    locked = lacks(Capability.Remote),
                )
            }
            // This follows the same pattern as control, but is gated on Capability.Terminal and
            // uses the separate opening holder.
            if (onTerminalMac != null) {
                PillButton(
                    text = stringResource(Res.string.terminal_open),
                    onClick = gated(Capability.Terminal, includedLead(capabilityName(Capability.Terminal))) {
                        opening.start()
                        onTerminalMac()
                    },
                    style = PillStyle.Tonal,
                    height = height,
                    loading = opening.active,
                    locked = lacks(Capability.Terminal),
                )
            }
            // The button is enabled only while link.extend equals Available; any other
            // ExtendAvailability value leaves it shown but disabled.
            PillButton(
                text = stringResource(Res.string.waiting_extend),
                // On TV the extend action goes through the Mac-on-TV paywall lead
                // instead of the Extend capability gate.
                onClick = if (tv) {
                    // In both the TV and non-TV cases, the locked flag below comes from
                    // lacks(Capability.Extend).
                    PaywallLead.MacOnTv.gated {
                        extending.start()
                        onExtend()
                    }
                } else {
                    gated(Capability.Extend, includedLead(capabilityName(Capability.Extend))) {
                        extending.start()
                        onExtend()
                    }
                },
                style = PillStyle.Primary,
                height = height,
                loading = extending.active,
                locked = lacks(Capability.Extend),
                modifier = Modifier
                    .widthIn(min = 160.dp)
                    .focusRequester(primaryFocus),
                enabled = link.extend == ExtendAvailability.Available,
            )
        }
    } else {
        // No chip is passed here. The connect button carries primaryFocus, so the effect above
        // focuses it.
        HeroPanel {
            PillButton(
                text = stringResource(Res.string.account_connect),
                onClick = {
                    connecting.start()
                    onConnect()
                },
                style = PillStyle.Primary,
                height = height,
                loading = connecting.active,
                modifier = Modifier
                    .widthIn(min = 160.dp)
                    .focusRequester(primaryFocus),
            )
        }
    }
}
