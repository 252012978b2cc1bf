package now.getlinked.display.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.SmallFilledButton
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.safeUi
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_info
import now.getlinked.designsystem.resources.ic_settings
import now.getlinked.link.ui.ThisDevicePaused
import now.getlinked.link.ui.shutdown.LocalLinkShutDown
import now.getlinked.link.ui.shutdown.ShutDownBanner
import now.getlinked.link.ui.shutdown.ShutDownEvent
import now.getlinked.link.ui.shutdown.ShutDownPowerButton
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.offline.ui.OfflineEvent
import now.getlinked.offline.ui.OfflineHome
import now.getlinked.offline.ui.OfflineHomeUiState
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_settings
import now.getlinked.ui.resources.action_about
import now.getlinked.ui.resources.cameras_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.platform.LocalInputModeManager
import now.getlinked.designsystem.components.HeroPanel
import now.getlinked.designsystem.components.connectTimeout
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.link.ui.LinkStatus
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
import androidx.compose.foundation.layout.width
import androidx.compose.ui.unit.DpSize
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.internet.domain.InternetState
import now.getlinked.presence.ui.LocalInternet
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.ui.resources.waiting_status_connected
import now.getlinked.ui.resources.waiting_status_idle
import now.getlinked.ui.resources.waiting_status_looking
import org.jetbrains.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.size
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.link.ui.MacRow
import now.getlinked.link.ui.MacRowStatus
import now.getlinked.store.ui.localEntitlement
import now.getlinked.store.ui.localOpenStore
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.draw.alpha
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.devicesharing.ui.TvGuestUsing
import now.getlinked.store.ui.KeptDeviceRow
import now.getlinked.store.ui.PausedDeviceNote
import androidx.compose.ui.focus.focusRequester
import now.getlinked.designsystem.TokenContract
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.PaywallLead
import now.getlinked.store.ui.capabilityName
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.includedLead
import now.getlinked.store.ui.lacks
import now.getlinked.ui.resources.account_connect
import now.getlinked.ui.resources.action_close
import now.getlinked.ui.resources.device_disconnect
import now.getlinked.ui.resources.terminal_open
import now.getlinked.ui.resources.waiting_extend
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.graphics.Color
import now.getlinked.store.ui.StoreRequest

/**
 * The device's home screen: the power / settings / cameras / about chrome pinned to the top end,
 * and below it either the paused notice or the scrolling content (the shut-down banner while the
 * display is off, otherwise the offline home, followed by the state's sections).
 *
 * @param paused When set, a centered paused notice card is shown instead of the scrolling content.
 * Null when not paused.
 * @param onChoose Action of the paused notice; used only when [paused] is set.
 * @param tv Passed on to the state's sections.
 * @param onCameras When null, no cameras button is shown.
 */
@Composable
fun WaitingScreen(
    state: WaitingUiState,
    onSettings: () -> Unit,
    onAbout: () -> Unit,
    modifier: Modifier = Modifier,
    onExtend: (() -> Unit)? = {},
    onClose: (() -> Unit)? = {},
    onConnect: (() -> Unit)? = {},
    onControlMac: (() -> Unit)? = null,
    onConnectMac: ((String) -> Unit)? = { _ -> },
    onExtendMac: ((String) -> Unit)? = {_ -> },
    onControlOtherMac: ((String) -> Unit)? = null,
    onForgetPin: (() -> Unit)? = {},
    onDisconnect: (() -> Unit)? = null,
    onDisconnectMac: ((String) -> Unit)? = null,
    onCameras: (() -> Unit)? = null,
    onTerminalMac: (() -> Unit)? = null,
    onTerminalOtherMac: ((String) -> Unit)? = null,
    paused: ThisDevicePaused? = null,
    onChoose: (() -> Unit)? = {},
    tv: Boolean = false,
    offline: OfflineHomeUiState? = null,
    onOffline: ((OfflineEvent) -> Unit)? = { e -> },
    shutDown: ShutDownUiState? = null,
    onShutDown: ((ShutDownEvent) -> Unit)? = { e -> },
) {
    val spacing = LinkTheme.spacing
    // True only when a shut-down state is given and reports off; a null shutDown counts as on, so
    // the offline home shows and the banner does not.
    val shutDownOff = shutDown?.off == true
    // The chrome row and the content share this Box, so the content below has to keep clear of the
    // row by its own top padding.
    Box(
        modifier = modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeUi)
            .padding(spacing.s6),
    ) {
        // Chrome pinned to the top end: power button, settings, cameras and about.
        Row(
            modifier = Modifier.align(Alignment.TopEnd),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The power button appears whenever a shut-down state exists, whether or not the
            // display is off, and comes first so it sits furthest from the top end.
            shutDown?.let { ShutDownPowerButton(it, onShutDown, darkIcons = false) }
            PillButton(
                stringResource(Res.string.action_settings),
                onClick = onSettings,
                style = PillStyle.Elevated,
                icon = painterResource(DesignRes.drawable.ic_settings),
            )
            // The cameras launcher, only when one is provided.
            onCameras?.let {
                IconPillButton(
                    painterResource(DesignRes.drawable.ic_camera),
                    stringResource(Res.string.cameras_title),
                    onClick = it,
                    style = PillStyle.Elevated,
                )
            }
            IconPillButton(
                painterResource(DesignRes.drawable.ic_info),
                stringResource(Res.string.action_about),
                onClick = onAbout,
                style = PillStyle.Elevated,
            )
        }
        // The paused notice takes precedence over everything below the chrome: while paused,
        // neither the shut-down banner, the offline home nor the state's sections are composed,
        // but the chrome stays usable.
        if (paused != null) {
            // Centered paused notice.
            TonalCard(
                modifier = Modifier
                    .align(Alignment.Center)
                    .widthIn(max = LinkSizes.dialogWidth),
                contentPadding = PaddingValues(spacing.s5),
            ) {
                Spacer(Modifier.height(spacing.s4))
                Text(
                    stringResource(paused.title),
                    style = LinkTheme.typography.titleLarge,
                    color = LinkTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                )
                val sub = paused.subtitle
                // A null or empty subtitle drops both the text and its spacer, so no stray gap is
                // left above the error or actions.
                if (!sub.isNullOrEmpty()) {
                    Spacer(Modifier.height(spacing.s2))
                    Text(
                        sub,
                        style = LinkTheme.typography.labelLarge,
                        color = LinkTheme.colors.textSecondary,
                        textAlign = TextAlign.Center,
                    )
                }
                val err = paused.error
                // Same rule as the subtitle; the error uses the error colour to set it apart.
                if (!err.isNullOrEmpty()) {
                    Spacer(Modifier.height(spacing.s2))
                    Text(
                        err,
                        style = LinkTheme.typography.labelLarge,
                        color = LinkTheme.colors.error,
                        textAlign = TextAlign.Center,
                    )
                }
                // With no actions, the row and its leading spacer are left out entirely.
                if (paused.actions.isNotEmpty()) {
                    Spacer(Modifier.height(spacing.s4))
                    Row(horizontalArrangement = Arrangement.spacedBy(spacing.s2)) {
                        // A null onChoose leaves every action button with an empty click.
                        paused.actions.forEach { action ->
                            SmallFilledButton(
                                label = stringResource(action.label),
                                onClick = onChoose ?: {},
                            )
                        }
                    }
                }
            }
        } else {
            // Scrollable content, starting below the top chrome.
            val contentModifier = Modifier
                .fillMaxSize()
                .padding(top = LinkTheme.density.control + spacing.s2)
                .wrapContentHeight(Alignment.CenterVertically)
                .verticalScroll(rememberScrollState())
                .padding(spacing.s4)
            // The top padding of control height plus s2 keeps the content below the chrome row;
            // wrapContentHeight centers short content, and once it grows past the space the scroll
            // state takes over.
            Column(modifier = contentModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                // shutDownOff already implies shutDown is non-null; the extra check gives the
                // compiler a non-null shutDown for the banner call.
                if (shutDownOff && shutDown != null) {
                    ShutDownBanner(shutDown, onShutDown, Modifier.widthIn(max = LinkSizes.dialogWidth).padding(bottom = spacing.s4))
                }
                // While the display is off the shut-down banner takes the offline home's place.
                if (!shutDownOff) OfflineHome(offline, onOffline, Modifier.widthIn(max = LinkSizes.dialogWidth).padding(bottom = spacing.s4))
                // Descendants of the state's sections read the off flag from this local instead of
                // having it threaded through every call.
                CompositionLocalProvider(
                    LocalLinkShutDown provides shutDownOff,
                ) {
                    // The callbacks are passed on as nullable as received, so a null one reaches
                    // the sections unchanged.
                    WaitingContent(
                        state = state,
                        off = shutDownOff,
                        onExtend = onExtend,
                        onClose = onClose,
                        onConnect = onConnect,
                        onControlMac = onControlMac,
                        onForgetPin = onForgetPin,
                        onConnectMac = onConnectMac,
                        onExtendMac = onExtendMac,
                        onControlOtherMac = onControlOtherMac,
                        onDisconnect = onDisconnect,
                        onDisconnectMac = onDisconnectMac,
                        onTerminalMac = onTerminalMac,
                        onTerminalOtherMac = onTerminalOtherMac,
                        tv = tv,
                    )
                }
            }
        }
    }
}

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

/**
 * The two ids differ so that previews listing both rows never repeat an id.
 */
private const val PREVIEW_MAC = "bb00000000000001"
private const val OTHER_MAC = "bb00000000000002"

@Preview
@Composable
private fun WaitingPausedPreview() = WaitingPreview(
    uiState = WaitingUiState(LinkStatus.Looking("Sam's MacBook Air")),
    thisDevicePaused = ThisDevicePaused(),
)

@Preview
@Composable
private fun WaitingPausedOnDevicePortraitPreview() =
    PreviewOnScreen(PreviewScreen.DevicePortrait, false) {
        WaitingPaused(onResume = {}, modifier = Modifier.fillMaxSize())
    }

@Preview
@Composable
private fun WaitingScreenPreview() = WaitingPreview(
    uiState = WaitingUiState(LinkStatus.Looking("Sam's MacBook Air")),
)

@Preview
@Composable
private fun WaitingConnectedPreview() = WaitingPreview(
    uiState = WaitingUiState(LinkStatus.Connected("Sam's MacBook Air")),
)

@Preview
@Composable
private fun WaitingTwoMacsPreview() = WaitingPreview(
    uiState = WaitingUiState(
        status = LinkStatus.Connected("Sam's MacBook Air"),
        macs = listOf(MacRow(OTHER_MAC, "Studio iMac", MacRowStatus.NotConnected)),
    ),
)

/**
 * isDisconnected is set while one row is still Connected and the other is NotConnected.
 */
@Preview
@Composable
private fun WaitingDisconnectPreview() = WaitingPreview(
    uiState = WaitingUiState(
        status = LinkStatus.Connected("Sam's MacBook Air"),
        macs = listOf(
            MacRow(PREVIEW_MAC, "Alex Morgan's MacBook Pro", MacRowStatus.Connected),
            MacRow(OTHER_MAC, "Studio iMac", MacRowStatus.NotConnected),
        ),
    ),
    isDisconnected = true,
)

/**
 * Only this preview is themed at LinkDensity.Touch, and it is the only one with isRelay set.
 */
@Preview
@Composable
private fun WaitingConnectedRelayPreview() = LinkTheme(LinkDensity.Touch) {
    WaitingPreview(
        uiState = WaitingUiState(LinkStatus.Connected("Sam's MacBook Air")),
        isRelay = true,
    )
}

@Preview
@Composable
private fun WaitingShutDownOnTvPreview() = PreviewOnScreen(PreviewScreen.Tv, false) {
    // Each composition builds its own SettingsRepository, so this preview shares no settings state
    // with other previews.
    WaitingShutDown(SettingsRepository(InMemorySettings()), modifier = Modifier.fillMaxSize())
}

@Preview
@Composable
private fun WaitingPowerButtonOnTvPreview() = PreviewOnScreen(PreviewScreen.Tv, false) {
    // The theme state gets its own repository, separate from the one in the shut-down preview.
    WaitingPowerButton(
        theme = ThemeState(repository = SettingsRepository(InMemorySettings())),
        modifier = Modifier.size(96.dp),
    )
}

@Preview
@Composable
private fun WaitingConnectedLongNamePreview() = WaitingPreview(
    uiState = WaitingUiState(LinkStatus.Connected("Alex Morgan's 14-inch MacBook Pro")),
)

// Terminal state with the only Mac row connected, selected and active.
@Preview
@Composable
private fun WaitingTerminalPreview() = WaitingPreview(
    uiState = WaitingUiState(
        status = LinkStatus.Connected("Sam's MacBook Air"),
        macs = listOf(
            MacRow(
                PREVIEW_MAC, "Studio iMac", MacRowStatus.Connected,
                isSelected = true, isActive = true,
            ),
        ),
    ),
    isTerminal = true,
)

/**
 * Wraps the connected preview with a free entitlement. The store opener is a no-op, so any store
 * action does nothing in the preview.
 */
@Preview
@Composable
private fun WaitingConnectedFreePreview() = CompositionLocalProvider(
    localEntitlement provides Entitlement.free,
    localOpenStore provides {},
    content = { WaitingConnectedPreview() },
)

@Preview
@Composable
private fun WaitingConnectedNoControlPreview() {
    // Same state as WaitingConnectedPreview, but the second positional argument of WaitingPreview
    // is false.
    WaitingPreview(WaitingUiState(LinkStatus.Connected("Sam's MacBook Air")), false)
}

private fun noOpFirstString(@Suppress("UNUSED_PARAMETER") it: String) = Unit
private fun noOpSecondString(@Suppress("UNUSED_PARAMETER") it: String) = Unit
private fun noOpOfflineEvent(@Suppress("UNUSED_PARAMETER") it: OfflineEvent) = Unit
private fun noOpShutDownEvent(@Suppress("UNUSED_PARAMETER") it: ShutDownEvent) = Unit

@Composable
// Content of the tonal card shown while this device is paused.
private fun pausedDeviceCardContent(spacing: LinkSpacing, paused: ThisDevicePaused, onChoose: () -> Unit, tonalCard: ColumnScope) {
    Column(verticalArrangement = Arrangement.spacedBy(spacing.s3), horizontalAlignment = Alignment.Start) {
        PausedDeviceNote()
        // Passes nextOn and tv straight from the paused state. onChoose is the only action this
        // card exposes, and the row receives it.
        KeptDeviceRow(false, paused.nextOn, onChoose, tv = paused.tv)
    }
}

@Composable
// The waiting card, dimmed while off.
private fun waitingCardContent(state: WaitingUiState, off: Boolean, onExtend: () -> Unit, onClose: () -> Unit, onConnect: () -> Unit, onControlMac: () -> Unit, onForgetPin: () -> Unit, onConnectMac: (String) -> Unit, onExtendMac: (String) -> Unit, onControlOtherMac: (String) -> Unit, onDisconnect: () -> Unit, onDisconnectMac: (String) -> Unit, onTerminalMac: () -> Unit, onTerminalOtherMac: (String) -> Unit, tv: Boolean) {
    // Alpha only changes how the card is drawn. Every callback stays wired while off, so the
    // dimmed card still responds to input.
    WaitingCard(
        state = state,
        modifier = if (off) Modifier.alpha(0.45f) else Modifier,
        onConnect = onConnect,
        onControlMac = onControlMac,
        onForgetPin = onForgetPin,
        onConnectMac = onConnectMac,
        onExtendMac = onExtendMac,
        onControlOtherMac = onControlOtherMac,
        onDisconnect = onDisconnect,
        onDisconnectMac = onDisconnectMac,
        onTerminalMac = onTerminalMac,
        onTerminalOtherMac = onTerminalOtherMac,
        onExtend = onExtend,
        onClose = onClose,
        tv = tv,
    )
}

/**
 * Only the status is set here, so every other WaitingUiState field keeps its default.
 */
@Preview
@Composable
private fun WaitingConnectingPreview() = WaitingPreview(WaitingUiState(status = LinkStatus.Looking("Robin's MacBook Air", true)))

@Preview
@Composable
private fun WaitingNotLinkedPreview() = WaitingPreview(WaitingUiState(status = LinkStatus.NotLinked))

@Composable
// Renders the waiting preview inside the given preview screen frame.
private fun WaitingOn(screen: PreviewScreen) = PreviewOnScreen(screen) { WaitingPreview(waitingPreviewState()) }

/**
 * Each of these previews frames the same waitingPreviewState() on a different preview screen, so
 * any difference between them comes only from the screen.
 */
@Preview
@Composable
private fun WaitingOnDevicePortraitPreview() = WaitingOn(PreviewScreen.DevicePortrait)

@Preview
@Composable
private fun WaitingOnDevicePreview() = WaitingOn(PreviewScreen.Device)

@Preview
@Composable
private fun WaitingOnTvPreview() = WaitingOn(PreviewScreen.Tv)

@Preview
@Composable
// TV home while a guest is using it.
private fun TvHomeGuestUsingPreview() = WaitingPreview(
    WaitingUiState(
        status = LinkStatus.Connected("Casey's MacBook Pro"),
        guestUsing = TvGuestUsing("Robin's Pixel 8", "Robin Lee", "Casey"),
    ),
    false,
    LinkSizes.tvScreen,
)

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
    // Rerun on each new link value. Both branches attach primaryFocus to exactly one button,
    // Extend when connected and Connect otherwise, so the request always has a target.
    LaunchedEffect(link) { primaryFocus.requestFocus() }
    // Each action gets its own pending state so only the pressed button shows loading. Close has
    // none because its button never shows loading.
    val connecting = rememberPendingAction()
    val controlling = rememberPendingAction()
    val extending = rememberPendingAction()
    val opening = rememberPendingAction()
    val disconnecting = rememberPendingAction()
    // All pills share one height so the row stays aligned.
    val height = TokenContract.Size.md
    if (link is LinkStatus.Connected) {
        HeroPanel(chip = { LinkChip(link) }) {
            PillButton(
                text = stringResource(Res.string.action_close),
                onClick = onClose,
                style = PillStyle.Ghost,
                height = height,
            )
            // A null callback hides the button instead of disabling it. The same holds for Control
            // and Terminal.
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
                        // start() sits inside the gated block, so the spinner appears only when
                        // the gated action actually runs.
                        controlling.start()
                        onControlMac()
                    },
                    style = PillStyle.Tonal,
                    height = height,
                    loading = controlling.active,
                    locked = lacks(Capability.Remote),
                )
            }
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
            // Extend is enabled only when link.extend is Available; any other availability value
            // leaves the button visible but disabled.
            PillButton(
                text = stringResource(Res.string.waiting_extend),
                // On TV the extend action goes through the Mac-on-TV paywall lead
                // instead of the Extend capability gate.
                onClick = if (tv) {
                    // Only the click path differs on TV; the lock badge and the enabled check
                    // still follow the Extend capability and the link's extend state.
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

@Composable
private fun BoxScope.waitingPreviewLambda00(
  canControl: Boolean,
  canDisconnect: Boolean,
  canTerminal: Boolean,
  state: WaitingUiState,
  paused: ThisDevicePaused,
  tv: Boolean,
  offline: OfflineHomeUiState,
) {
  // remember keeps each no-op lambda the same instance across recompositions; when an action's
  // flag is false, null is passed instead.
  val onControl = if (canControl) remember { { } } else null
  val onDisconnect = if (canDisconnect) remember { {} } else null
  // Rename shares the canDisconnect flag, so rename and disconnect are either both present or both
  // null. The explicit (String) -> Unit type is needed because a bare {} would be inferred as ()
  // -> Unit.
  val onRename = if (canDisconnect) remember<(String) -> Unit> { {} } else null
  val onOpenTerminal = if (canTerminal) remember { { } } else null
  val onTerminalCommand = if (canTerminal) remember<(String) -> Unit> { {} } else null
  // onPower and onForgetMac are always non-null here; only the five flag-gated callbacks vary.
  WaitingScreen(
      state = state,
      onPower = remember { {} },
      onForgetMac = remember { {} },
      onControl = onControl,
      onDisconnect = onDisconnect,
      onRenameMac = onRename,
      onOpenTerminal = onOpenTerminal,
      onRunTerminalCommand = onTerminalCommand,
      thisDevicePaused = paused,
      isTv = tv,
      offline = offline,
  )
}

@Composable
private fun waitingPreviewLambda1(
  state: WaitingUiState,
  canControl: Boolean,
  wallpaper: Color,
  canDisconnect: Boolean,
  canTerminal: Boolean,
  paused: ThisDevicePaused,
  tv: Boolean,
  offline: OfflineHomeUiState,
) {
  // Arguments are positional, and three of them are Booleans. If WaitingPreview reorders its
  // parameters, the flags would be swapped with no compile error.
  WaitingPreview(
      state,
      canControl,
      wallpaper,
      canDisconnect,
      canTerminal,
      paused,
      tv,
      offline,
  )
}

@Composable
private fun WaitingPausedPreviewLambda0() {
  WaitingPausedPreview()
}

@Composable
private fun WaitingPausedOnDevicePortraitPreviewLambda0() {
  WaitingPausedOnDevicePortraitPreview()
}

@Composable
private fun WaitingScreenPreviewLambda0() {
  WaitingScreenPreview()

}

@Composable
private fun WaitingConnectedPreviewLambda0() {
  WaitingConnectedPreview()

}

@Composable
private fun WaitingTwoMacsPreviewLambda0() {
  WaitingTwoMacsPreview()

}

@Composable
private fun WaitingDisconnectPreviewLambda0() {
  WaitingDisconnectPreview()

}

@Composable
private fun WaitingConnectedRelayPreviewLambda0() {
  WaitingConnectedRelayPreview()

}

@Composable
private fun WaitingShutDownOnTvPreviewLambda0() {
  WaitingShutDownOnTvPreview()

}

@Composable
private fun WaitingPowerButtonOnTvPreviewLambda0() {
  WaitingPowerButtonOnTvPreview()

}

@Composable
private fun WaitingConnectedLongNamePreviewLambda0() {
  WaitingConnectedLongNamePreview()

}

@Composable
private fun WaitingTerminalPreviewLambda0() {
  WaitingTerminalPreview()

}

/**
 * Accepts a store request and does nothing with it.
 */
private fun WaitingConnectedFreePreviewLambda00(it: StoreRequest) {

}

@Composable
private fun WaitingConnectedFreePreviewLambda1() {
  WaitingConnectedFreePreview()

}

@Composable
private fun WaitingConnectedNoControlPreviewLambda0() {
  WaitingConnectedNoControlPreview()

}

@Composable
private fun WaitingConnectingPreviewLambda0() {
  WaitingConnectingPreview()

}

@Composable
private fun WaitingNotLinkedPreviewLambda0() {
  WaitingNotLinkedPreview()

}

/** Looking for a Mac on the given screen; the TV gets no control action. */
@Composable
private fun BoxScope.waitingOnLambda0(screen: PreviewScreen) {
  val state = WaitingUiState(LinkStatus.Looking(macName = "Sam's MacBook Pro"))
  val onPower = remember { {} }
  val onForgetMac = remember { {} }
  val onControl = if (screen == PreviewScreen.Tv) null else remember { {} }

  WaitingScreen(
      state = state,
      onPower = onPower,
      onForgetMac = onForgetMac,
      onControl = onControl,
  )

}

@Composable
private fun waitingOnLambda1(screen: PreviewScreen) {
  WaitingOn(screen=screen)
}

@Composable
private fun WaitingOnDevicePortraitPreviewLambda0() {
  WaitingOnDevicePortraitPreview()

}

@Composable
private fun WaitingOnDevicePreviewLambda0() {
  WaitingOnDevicePreview()
}

@Composable
private fun WaitingOnTvPreviewLambda0() {
  WaitingOnTvPreview()
}

@Composable
private fun TvHomeGuestUsingPreviewLambda0() {
  TvHomeGuestUsingPreview()
}
