package now.getlinked.display.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.platform.LocalInputModeManager
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.HeroPanel
import now.getlinked.designsystem.components.connectTimeout
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.link.ui.LinkStatus
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.continue_connect
import now.getlinked.ui.resources.detail_display_close
import now.getlinked.ui.resources.forget_pin
import now.getlinked.ui.resources.pair_extend
import now.getlinked.ui.resources.quit_disconnect
import now.getlinked.ui.resources.remember_pin_free_body
import now.getlinked.ui.resources.screen_may_if_needed
import now.getlinked.ui.resources.screening_in_progress
import now.getlinked.ui.resources.sharing_tv_using
import now.getlinked.ui.resources.waiting_body
import now.getlinked.ui.resources.waiting_body_connected
import now.getlinked.ui.resources.waiting_body_idle
import now.getlinked.ui.resources.waiting_body_looking
import now.getlinked.ui.resources.waiting_body_paused
import now.getlinked.ui.resources.waiting_control
import now.getlinked.ui.resources.waiting_terminal
import now.getlinked.ui.resources.waiting_title
import org.jetbrains.compose.resources.stringResource

/**
 * Hero card for the current link status. The title, body, actions and hints each branch on the
 * LinkStatus variant, and tv hides the terminal action.
 */
@Composable
private fun WaitingCard(state: WaitingUiState, modifier: Modifier, onExtend: () -> Unit, onClose: () -> Unit,
                        onConnect: () -> Unit, onControlMac: () -> Unit, onForgetPin: () -> Unit,
                        onConnectMac: (String) -> Unit, onExtendMac: (String) -> Unit,
                        onControlOtherMac: (String) -> Unit, onDisconnect: () -> Unit,
                        onDisconnectMac: (String) -> Unit, onTerminalMac: () -> Unit,
                        onTerminalOtherMac: (String) -> Unit, tv: Boolean) {
    val link = state.link
    val height = LinkTheme.density.largeControl
    // Each pending action resets whenever the link status changes.
    val extending = rememberPendingAction(link)
    val controlling = rememberPendingAction(link)
    val opening = rememberPendingAction(link)
    val disconnecting = rememberPendingAction(link)
    // Connecting settles after connectTimeout so presses are accepted again.
    val connecting = rememberPendingAction(link, timeout = connectTimeout)
    val pinFree = state.pinFreeMinutes
    // Looking while connecting is not connectable, so it falls through to no actions and shows the
    // screening hint in extra instead.
    val connectable = link is LinkStatus.Paused || (link is LinkStatus.Looking && !link.connecting)
    // Only a Connected link can be relayed; this drives the screen_may_if_needed hint.
    val relayed = link is LinkStatus.Connected && link.extend == ExtendAvailability.Relayed
    // Focus the primary hero button (Extend when available, else Connect), but only with a keyboard.
    val primaryFocus = remember { FocusRequester() }
    // These keys match the ids passed to HeroAction. Null when Connected but Extend is not
    // Available, so a disabled Extend button never takes focus; Looking while connecting also
    // yields null.
    val primary = when (link) {
        is LinkStatus.Connected -> "extend".takeIf { link.extend == ExtendAvailability.Available }
        else -> "connect".takeIf { connectable }
    }
    val keyboard = LocalInputModeManager.current.inputMode == InputMode.Keyboard
    // Keyed on both values, so focus is requested again when the primary action changes or input
    // switches to keyboard; in touch mode nothing is focused.
    LaunchedEffect(primary, keyboard) { if (primary != null && keyboard) primaryFocus.requestFocus() }
    HeroPanel(
        // The card title names the display being acted on, else the screen label.
        title = when (link) {
            is LinkStatus.Connected -> state.guestUsing?.deviceName ?: link.mac
            is LinkStatus.Looking -> link.mac
            is LinkStatus.Paused -> link.mac
            LinkStatus.NotLinked -> stringResource(Res.string.waiting_title)
        },
        modifier = modifier,
        body = when (link) {
            is LinkStatus.Connected -> {
                val guestUsing = state.guestUsing
                if (guestUsing != null) stringResource(
                    Res.string.sharing_tv_using,
                    guestUsing.guestName,
                    guestUsing.ownerFirstName
                ) else stringResource(Res.string.waiting_body_connected)
            }
            is LinkStatus.Looking -> stringResource(
                if (link.connecting) Res.string.waiting_body_looking else Res.string.waiting_body_idle
            )
            is LinkStatus.Paused -> stringResource(Res.string.waiting_body_paused)
            LinkStatus.NotLinked -> stringResource(Res.string.waiting_body)
        },
        icon = { WaitingIcon() },
        indicator = { StatusDot(link) },
        actions = when {
            link is LinkStatus.Connected -> {
                {
                    GhostButton(
                        stringResource(Res.string.detail_display_close),
                        onClose,
                        size = height
                    )
                    GhostButton(
                        stringResource(Res.string.quit_disconnect),
                        onDisconnect,
                        pending = disconnecting,
                        onPending = { disconnecting.act(onDisconnect) },
                        danger = true,
                        size = height
                    )
                    HeroAction(
                        "control",
                        stringResource(Res.string.waiting_control),
                        danger = false,
                        pending = controlling,
                        onThen = { controlling.act(onControlMac) },
                        size = height
                    )
                    // The terminal action is left out on TV.
                    if (!tv) {
                        HeroAction(
                            "terminal",
                            stringResource(Res.string.waiting_terminal),
                            danger = false,
                            pending = opening,
                            onThen = { opening.act(onTerminalMac) },
                            size = height
                        )
                    }
                    // Extend is always shown when connected but enabled only when Available; when
                    // Relayed it stays disabled and the relay hint explains why.
                    HeroAction(
                        "extend",
                        stringResource(Res.string.pair_extend),
                        danger = false,
                        pending = extending,
                        onThen = { extending.act(onExtend) },
                        focus = primaryFocus,
                        enabled = link.extend == ExtendAvailability.Available,
                        wide = true,
                        size = height
                    )
                }
            }
            connectable -> { // Paused / Looking-idle
                {
                    HeroAction(
                        "connect",
                        stringResource(Res.string.continue_connect),
                        danger = false,
                        pending = connecting,
                        onThen = { connecting.act(onConnect) },
                        focus = primaryFocus,
                        wide = true,
                        size = height
                    )
                }
            }
            else -> null
        },
        // Hints for the current link, then this machine's linked displays.
        extra = when {
            // && binds tighter than ||, so this is three alternatives. It must stay in step with
            // the three hints below plus the linked list; when none holds, extra is null and the
            // Forget PIN button is not shown either.
            link is LinkStatus.Looking && link.connecting ||
                link is LinkStatus.Connected && (pinFree != null || relayed) ||
                state.macs.isNotEmpty() -> {
                ({
                    if (link is LinkStatus.Looking && link.connecting) {
                        Text(stringResource(Res.string.screening_in_progress))
                    }
                    if (link is LinkStatus.Connected && pinFree != null) {
                        Text(stringResource(Res.string.remember_pin_free_body, pinFree))
                    }
                    if (link is LinkStatus.Connected && relayed) {
                        Text(stringResource(Res.string.screen_may_if_needed))
                    }
                    Column(
                        modifier = Modifier.padding(top = LinkTheme.space.small),
                        verticalArrangement = Arrangement.spacedBy(LinkTheme.space.xsmall)
                    ) {
                        state.macs.forEach { linkedMac ->
                            MacActionsRow(
                                mac = linkedMac,
                                name = state.displayNames[linkedMac],
                                connected = false,
                                guest = null,
                                onConnectNow = { onConnectMac(linkedMac) },
                                onSwitchHere = { onExtendMac(linkedMac) },
                                onControl = { onControlOtherMac(linkedMac) },
                                onDisconnect = { onDisconnectMac(linkedMac) }.takeIf { state.guestUsing == null },
                                onOpenTerminal = { onTerminalOtherMac(linkedMac) }
                            )
                        }
                        // Shown even without a pin-free window, but disabled while pinFreeMinutes
                        // is null.
                        GhostButton(stringResource(Res.string.forget_pin), onClick = onForgetPin, enabled = pinFree != null)
                    }
                })
            }

            else -> null
        })
}
