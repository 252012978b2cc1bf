/*
 * Composes the device's waiting home screen. A row of chrome buttons is pinned to the top end.
 * Below it sits either a paused-device card or a scrolling column holding the shut-down banner or
 * the offline home, followed by the waiting card. WaitingScreen turns each nullable callback into
 * a no-op and publishes the shut-down flag through LocalLinkShutDown. WaitingCard then reads the
 * LinkStatus in WaitingUiState to choose the title, body, status chip and action buttons, and the
 * ColumnScope waitingCardContent adds the hints and the Mac rows. Each action button owns a
 * PendingAction keyed on the link, so a press shows busy until the status moves on. The remaining
 * functions are previews that build sample states and render them on fixed-size wallpaper or
 * preview screens.
 */
package now.getlinked.display.ui

import androidx.compose.foundation.layout.fillMaxWidth
import now.getlinked.connection.ui.ExtendRelayNote
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.StatusDot
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.link.ui.MacRowsCard
import now.getlinked.link.ui.RunningArt
import now.getlinked.remote.ui.PinSkipRow
import now.getlinked.designsystem.components.PendingAction
import androidx.compose.ui.platform.testTag
import androidx.compose.material3.Icon
import now.getlinked.designsystem.resources.ic_monitor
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
import androidx.compose.ui.unit.Dp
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
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.draw.alpha
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.devicesharing.ui.TvGuestUsing
import now.getlinked.store.ui.KeptDeviceRow
import now.getlinked.store.ui.PausedDeviceNote
import androidx.compose.ui.focus.focusRequester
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
    // Read once here and shared by the outer padding, the content's top offset and the paused
    // card's padding.
    val spacing = LinkTheme.spacing
    // A null shutDown counts as on. The display is treated as off only when a state is given and
    // its off flag is true.
    val shutDownOff = shutDown?.off == true
    // Outer padding is safe-area insets plus s6. The chrome row and the content both sit inside
    // it, so they share the same edges.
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
            // The power button appears only when a shut-down state is supplied. A null onShutDown
            // still produces a button, with a handler that does nothing.
            shutDown?.let { ShutDownPowerButton(it, onShutDown ?: {}) }
            // Settings is always shown. Its callback is non-null, so it is passed straight
            // through.
            PillButton(
                stringResource(Res.string.action_settings),
                onClick = onSettings,
                style = PillStyle.Elevated,
                icon = painterResource(DesignRes.drawable.ic_settings),
            )
            // The cameras launcher, only when one is provided.
            onCameras?.let {
                // Icon-only pill whose label string is the cameras title. The button presses the
                // provider's own callback.
                IconPillButton(
                    painterResource(DesignRes.drawable.ic_camera),
                    stringResource(Res.string.cameras_title),
                    onClick = it,
                    style = PillStyle.Elevated,
                )
            }
            // About is always the last button in the row, after cameras when cameras are present.
            IconPillButton(
                painterResource(DesignRes.drawable.ic_info),
                stringResource(Res.string.action_about),
                onClick = onAbout,
                style = PillStyle.Elevated,
            )
        }
        // Paused wins over everything else. When set, neither the shut-down banner, the offline
        // home nor the waiting card is composed.
        if (paused != null) {
            // Centered paused notice.
            TonalCard(
                modifier = Modifier
                    .align(Alignment.Center)
                    .widthIn(max = LinkSizes.dialogWidth),
                contentPadding = PaddingValues(spacing.s5),
            ) {
                // The TonalCard's own ColumnScope is handed in as the last argument. A null
                // onChoose becomes a press that does nothing.
                pausedDeviceCardContent(spacing, paused, onChoose ?: {}, this)
            }
        } else {
            // Scrollable content, starting below the top chrome.
            val contentModifier = Modifier
                .fillMaxSize()
                .padding(top = LinkTheme.density.control + spacing.s2)
                .wrapContentHeight(Alignment.CenterVertically)
                .verticalScroll(rememberScrollState())
                .padding(spacing.s4)
            // Modifier order matters here. The top padding clears the chrome row (control height
            // plus s2). wrapContentHeight centers a short column in the space left, verticalScroll
            // lets a tall one scroll, and the inner s4 padding sits inside the scrolled area.
            Column(modifier = contentModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                // shutDownOff already implies shutDown is non-null. The explicit check is there so
                // shutDown smart-casts to non-null for the banner call.
                if (shutDownOff && shutDown != null) {
                    // Capped at the dialog width with s4 below, the same as the offline home, so
                    // swapping one for the other keeps the layout stable.
                    ShutDownBanner(shutDown, onShutDown ?: {}, Modifier.widthIn(max = LinkSizes.dialogWidth).padding(bottom = spacing.s4))
                }
                // While the display is off the shut-down banner takes the offline home's place.
                if (!shutDownOff) OfflineHome(offline, onOffline ?: {}, Modifier.widthIn(max = LinkSizes.dialogWidth).padding(bottom = spacing.s4))
                // Descendants such as the Mac rows can read the off flag from the composition
                // without it being threaded through every parameter list.
                CompositionLocalProvider(
                    LocalLinkShutDown provides shutDownOff,
                ) {
                    // A null callback reaches the card as one that does nothing.
                    waitingCardContent(
                        state = state,
                        off = shutDownOff,
                        onExtend = onExtend ?: {},
                        onClose = onClose ?: {},
                        onConnect = onConnect ?: {},
                        onControlMac = onControlMac ?: {},
                        onForgetPin = onForgetPin ?: {},
                        onConnectMac = onConnectMac ?: {},
                        onExtendMac = onExtendMac ?: {},
                        onControlOtherMac = onControlOtherMac ?: {},
                        onDisconnect = onDisconnect ?: {},
                        onDisconnectMac = onDisconnectMac ?: {},
                        onTerminalMac = onTerminalMac ?: {},
                        onTerminalOtherMac = onTerminalOtherMac ?: {},
                        tv = tv,
                    )
                }
            }
        }
    }
}

/**
 * Builds the hero panel for the current link. The title, body, chip and action set are each chosen
 * by a when over LinkStatus. NotLinked, and Looking while connecting, get no action row at all.
 */
@Composable
private fun WaitingCard(state: WaitingUiState, modifier: Modifier, onExtend: () -> Unit, onClose: () -> Unit,
                        onConnect: () -> Unit, onControlMac: () -> Unit, onForgetPin: () -> Unit,
                        onConnectMac: (String) -> Unit, onExtendMac: (String) -> Unit,
                        onControlOtherMac: (String) -> Unit, onDisconnect: () -> Unit,
                        onDisconnectMac: (String) -> Unit, onTerminalMac: () -> Unit,
                        onTerminalOtherMac: (String) -> Unit, tv: Boolean) {
    // Every branch below switches on this value. It is also the key that resets the pending
    // actions.
    val link = state.link
    // All hero and ghost buttons on the card share this large-control height.
    val height = LinkTheme.density.largeControl
    // Each pending action resets whenever the link status changes.
    val extending = rememberPendingAction(link)
    // Separate pending actions per button mean a busy Control does not spin Terminal or Extend.
    val controlling = rememberPendingAction(link)
    val opening = rememberPendingAction(link)
    val disconnecting = rememberPendingAction(link)
    // Connecting settles after connectTimeout so presses are accepted again.
    val connecting = rememberPendingAction(link, timeout = connectTimeout)
    // Null means no free-pin count is known. In that case the pin-skip row is not shown.
    val pinFree = state.pinFreeMinutes
    // Example: Paused gives true. Looking with connecting=false gives true, but Looking with
    // connecting=true gives false. Connected and NotLinked give false.
    val connectable = link is LinkStatus.Paused || (link is LinkStatus.Looking && !link.connecting)
    // True only on a Connected link whose extend is Relayed. It adds the relay note in the card
    // content.
    val relayed = link is LinkStatus.Connected && link.extend == ExtendAvailability.Relayed
    // Focus the primary hero button (Extend when available, else Connect), but only with a keyboard.
    val primaryFocus = remember { FocusRequester() }
    // Example: Connected with extend Available gives "extend", and Connected with any other extend
    // gives null. A connectable link gives "connect". Looking while connecting, or NotLinked,
    // gives null.
    val primary = when (link) {
        is LinkStatus.Connected -> "extend".takeIf { link.extend == ExtendAvailability.Available }
        else -> "connect".takeIf { connectable }
    }
    // Re-read on recomposition, so switching between touch and keyboard re-triggers the effect
    // below.
    val keyboard = LocalInputModeManager.current.inputMode == InputMode.Keyboard
    // When primary is non-null, the button carrying primaryFocus is always in the same branch of
    // actions. That is Extend for Connected and Connect for connectable, so the requester is
    // attached when focus is requested.
    LaunchedEffect(primary, keyboard) { if (primary != null && keyboard) primaryFocus.requestFocus() }
    HeroPanel(
        // The card title names the display being acted on, else the screen label.
        title = when (link) {
            is LinkStatus.Connected -> state.guestUsing?.deviceName ?: link.mac
            is LinkStatus.Looking -> link.mac
            is LinkStatus.Paused -> link.mac
            // Only NotLinked uses the generic screen label. Every linked state shows a device
            // name.
            LinkStatus.NotLinked -> stringResource(Res.string.waiting_title)
        },
        modifier = modifier,
        body = when (link) {
            is LinkStatus.Connected -> {
                // Guest details apply only on a Connected link. In the other states guestUsing is
                // ignored.
                val guestUsing = state.guestUsing
                // Fills the sharing text with the guest's name, then the owner's first name, in
                // that order.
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
            // NotLinked has the plain waiting body, with no chip and no actions.
            LinkStatus.NotLinked -> stringResource(Res.string.waiting_body)
        },
        top = { WaitingIcon() },
        status = { LinkChip(link) },
        actions = when {
            // Connected shows, in order: Close, Disconnect, Control, Terminal unless on TV, and
            // then Extend.
            link is LinkStatus.Connected -> {
                {
                    // Close has no pending state. It never shows busy and calls onClose directly.
                    GhostButton(
                        stringResource(Res.string.detail_display_close),
                        onClose,
                        size = height
                    )
                    // Because pending is given, the button's press runs onPending. That marks
                    // Disconnect busy before onDisconnect is called, and danger gives it the
                    // Disconnect style.
                    GhostButton(
                        stringResource(Res.string.quit_disconnect),
                        onDisconnect,
                        pending = disconnecting,
                        onPending = { disconnecting.act(onDisconnect) },
                        danger = true,
                        size = height
                    )
                    // Control is shown on every Connected link. A null onControlMac from the
                    // caller arrives here as a no-op, so the button does not disappear.
                    HeroAction(
                        "control",
                        stringResource(Res.string.waiting_control),
                        danger = false,
                        pending = controlling,
                        onThen = { controlling.act(onControlMac) },
                        size = height
                    )
                    // On TV the Terminal button is left out entirely, not disabled.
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
                    // Extend is always composed on a Connected link but is enabled only when
                    // extend is Available. Being wide makes it the Primary style with a 160dp
                    // minimum width.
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
            // Paused, or Looking while idle, offers a single Connect action. Its pending action
            // times out after connectTimeout.
            connectable -> { // Paused / Looking-idle
                {
                    // The only button in this branch. It takes primaryFocus, so keyboard users
                    // land on it.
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
        content = { waitingCardContent(link, relayed, pinFree, state, onConnectMac, onExtendMac, onControlOtherMac, onDisconnectMac, onTerminalOtherMac, onForgetPin) },
    )
}

/** Starts this pending action, then runs [action]; the busy state clears when the link moves on. */
private fun PendingAction.act(action: () -> Unit) {
    // Busy is marked before the caller's callback runs, so the spinner is set even if the callback
    // does its work right away.
    start()
    // The callback runs after start(). The busy state is not cleared here and lasts until the
    // PendingAction resets.
    action()
}

/** A quiet pill; with [pending] it shows busy and a press runs [onPending]. */
@Composable
private fun GhostButton(
    text: String,
    onClick: () -> Unit,
    size: Dp = LinkTheme.density.control,
    pending: PendingAction? = null,
    onPending: () -> Unit = onClick,
    danger: Boolean = false,
) {
    // With a pending action the press runs onPending, otherwise onClick. The spinner shows only
    // while that pending action is active.
    PillButton(
        text = text,
        onClick = if (pending != null) onPending else onClick,
        style = if (danger) PillStyle.Disconnect else PillStyle.Ghost,
        height = size,
        loading = pending?.active == true,
    )
}

/** One of the card's actions, tagged by [id]: busy while [pending] runs; the [wide] one leads. */
@Composable
private fun HeroAction(
    id: String,
    text: String,
    danger: Boolean,
    pending: PendingAction,
    onThen: () -> Unit,
    size: Dp,
    focus: FocusRequester? = null,
    enabled: Boolean = true,
    wide: Boolean = false,
) {
    // The test tag is built from id. For example, the extend button is tagged
    // "e2e:waiting.extend".
    PillButton(
        text = text,
        onClick = onThen,
        modifier = Modifier
            .testTag("e2e:waiting.$id")
            .then(if (wide) Modifier.widthIn(min = 160.dp) else Modifier)
            .then(if (focus != null) Modifier.focusRequester(focus) else Modifier),
        style = if (danger) PillStyle.Danger else if (wide) PillStyle.Primary else PillStyle.Tonal,
        enabled = enabled,
        height = size,
        loading = pending.active,
    )
}

/** The card's mark: this screen, waiting to show a Mac. */
@Composable
private fun WaitingIcon() {
    // contentDescription is null, so the mark is decorative and skipped by accessibility services.
    Icon(
        painterResource(DesignRes.drawable.ic_monitor),
        contentDescription = null,
        modifier = Modifier.size(LinkSizes.avatar),
        tint = LinkTheme.colors.primary,
    )
}

/**
 * Maps the link to a status chip. The label and style come from the when, and the dot reflects
 * whether the link is connected.
 */
@Composable
private fun LinkChip(link: LinkStatus) {
    // The pair is destructured into the string resource and the chip style. NotLinked leaves the
    // function before any chip is composed.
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
    // Only Connected turns the dot on. Looking and Paused show it off.
    val connected = link is LinkStatus.Connected
    // The trailing lambda supplies the chip's leading dot.
    Chip(
        text = stringResource(labelRes),
        style = style,
    ) { linkChipDot(connected) }
}

/**
 * TV-sized preview of an active connection attempt, with no control callback.
 */
@Preview
@Composable
private fun WaitingTvLookingPreview() {
    // Because size is the TV screen, tv defaults to true and the Terminal button would be hidden.
    WaitingPreview(
        WaitingUiState(LinkStatus.Looking(mac = "Sam's MacBook Pro", connecting = true)),
        canControl = false,
        size = LinkSizes.tvScreen,
    )
}

@Preview
@Composable
private fun WaitingTvConnectedPreview() = ComposableSingletonsWaitingScreenKt.waitingTvConnected()

/**
 * The link is Looking, but paused is set, so only the centered paused card is shown.
 */
@Preview
@Composable
private fun WaitingTvPausedPreview() {
    // ThisDevicePaused(tv = true) passes tv on to the kept-device row inside the paused card.
    WaitingPreview(
        state = WaitingUiState(LinkStatus.Looking(mac = "Sam's MacBook Pro")),
        canControl = false,
        size = LinkSizes.tvScreen,
        paused = ThisDevicePaused(tv = true),
    )
}

@Preview
@Composable
private fun WaitingTvNearbyFoundPreview() = ComposableSingletonsWaitingScreenKt.waitingTvNearbyFound()

/** The free (unentitled) waiting screen. */
@Preview
@Composable
private fun WaitingTvConnectedFreePreview() {
    // Entitlement-aware pieces below read the free entitlement. Opening the store does nothing in
    // this preview.
    CompositionLocalProvider(
        LocalEntitlement provides Entitlement.free,
        LocalOpenStore provides { },
    ) { WaitingTvConnectedPreview() }
}

@Preview
@Composable
private fun WaitingTvNotLinkedPreview() {
    // No chip and no action row. The title falls back to the screen label.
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
    // Anything below that reads LocalInternet sees Offline while rendering the TV looking preview.
    CompositionLocalProvider(LocalInternet provides InternetState.Offline) { WaitingTvLookingPreview() }
}

/**
 * Renders [WaitingScreen] with no platform internals so each state previews
 * in isolation.
 *
 * [paused] is only passed by the paused preview.
 */
@Composable
internal fun WaitingPreview(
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
    // Every preview routed through WaitingPreview is themed at Touch density.
    LinkTheme(LinkDensity.Touch) {
        // Parameters are passed on by position, so their order must match
        // waitingPreviewWallpaper's signature.
        waitingPreviewWallpaper(size, canControl, canDisconnect, canTerminal, state, paused, tv, offline)
    }
}

/**
 * Fixed Mac row identifiers for previews. In the previews here, PREVIEW_MAC always keys a
 * connected row.
 */
private const val PREVIEW_MAC = "bb00000000000001"
/**
 * OTHER_MAC always keys a not-connected row, and its value differs from PREVIEW_MAC.
 */
private const val OTHER_MAC = "bb00000000000002"

/**
 * Default 1280x800 size, so tv is false. The paused card replaces the Looking content.
 */
@Preview
@Composable
private fun WaitingPausedPreview() = WaitingPreview(
    state = WaitingUiState(LinkStatus.Looking("Sam's MacBook Air")),
    paused = ThisDevicePaused(),
)

@Preview
@Composable
private fun WaitingPausedOnDevicePortraitPreview() =
    PreviewOnScreen(PreviewScreen.DevicePortrait, false, content = ComposableSingletonsWaitingScreenKt.pausedScreen)

@Preview
@Composable
private fun WaitingScreenPreview() = WaitingPreview(
    state = WaitingUiState(LinkStatus.Looking("Sam's MacBook Air")),
)

@Preview
@Composable
private fun WaitingConnectedPreview() = ComposableSingletonsWaitingScreenKt.waitingConnected()

/**
 * Current link connected plus a second Mac row. canControl defaults to true, so a control callback
 * is passed.
 */
@Preview
@Composable
private fun WaitingTwoMacsPreview() = WaitingPreview(
    state = WaitingUiState(
        link = LinkStatus.Connected("Sam's MacBook Air"),
        macs = listOf(MacRow(OTHER_MAC, "Studio iMac", MacRowStatus.NotConnected)),
    ),
)

/**
 * canDisconnect = true supplies both the card's Disconnect callback and the per-row disconnect
 * callback.
 */
@Preview
@Composable
private fun WaitingDisconnectPreview() = WaitingPreview(
    state = WaitingUiState(
        link = LinkStatus.Connected("Sam's MacBook Air"),
        macs = listOf(
            MacRow(PREVIEW_MAC, "Alex Morgan's MacBook Pro", MacRowStatus.Connected),
            MacRow(OTHER_MAC, "Studio iMac", MacRowStatus.NotConnected),
        ),
    ),
    canDisconnect = true,
)

/**
 * Only this preview is themed at LinkDensity.Touch, and it is the only one on a relayed link.
 */
@Preview
@Composable
private fun WaitingConnectedRelayPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsWaitingScreenKt.connectedRelayOnTablet)

/**
 * NotLinked with the display off: the banner replaces the offline home, and the card is drawn at
 * 0.45 alpha with no chip or actions.
 */
@Preview
@Composable
private fun WaitingShutDownOnTvPreview() = PreviewOnScreen(PreviewScreen.Tv, false) {
    // The display is shut down, so the banner takes the offline home's place.
    WaitingScreen(WaitingUiState(LinkStatus.NotLinked), {}, {}, Modifier.fillMaxSize(), tv = true, shutDown = ShutDownUiState(off = true))
}

@Preview
@Composable
private fun WaitingShutDownLookingOnTvPreview() = PreviewOnScreen(PreviewScreen.Tv, false, content = ComposableSingletonsWaitingScreenKt.shutDownLookingScreen)

@Preview
@Composable
private fun WaitingShutDownUntilOnTvPreview() = PreviewOnScreen(PreviewScreen.Tv, false, content = ComposableSingletonsWaitingScreenKt.shutDownUntilScreen)

/**
 * Shows the power button alone at 96dp with a default shut-down state.
 */
@Preview
@Composable
private fun WaitingPowerButtonOnTvPreview() = PreviewOnScreen(PreviewScreen.Tv, false) {
    ShutDownPowerButton(ShutDownUiState(), onEvent = {}, modifier = Modifier.size(96.dp))
}

/**
 * Puts a long Mac name into the card title.
 */
@Preview
@Composable
private fun WaitingConnectedLongNamePreview() = WaitingPreview(
    state = WaitingUiState(LinkStatus.Connected("Alex Morgan's 14-inch MacBook Pro")),
)

// Terminal state with the only Mac row connected, selected and active.
@Preview
@Composable
private fun WaitingTerminalPreview() = WaitingPreview(
    state = WaitingUiState(
        link = LinkStatus.Connected("Sam's MacBook Air"),
        macs = listOf(
            MacRow(
                PREVIEW_MAC, "Studio iMac", MacRowStatus.Connected,
                canControl = true, canTerminal = true,
            ),
        ),
    ),
    canTerminal = true,
)

/**
 * Same free-entitlement setup as the TV version, wrapped around the connected preview.
 */
@Preview
@Composable
private fun WaitingConnectedFreePreview() = CompositionLocalProvider(
    LocalEntitlement provides Entitlement.free,
    LocalOpenStore provides {},
    content = { WaitingConnectedPreview() },
)

@Preview
@Composable
private fun WaitingConnectedNoControlPreview() {
    // The second positional argument is canControl = false. onControlMac arrives as null and
    // becomes a no-op, but the Control button is still shown.
    WaitingPreview(WaitingUiState(LinkStatus.Connected("Sam's MacBook Air")), false)
}

/**
 * Each of these ignores its one argument and returns Unit.
 */
private fun noOpFirstString(@Suppress("UNUSED_PARAMETER") it: String) = Unit
private fun noOpSecondString(@Suppress("UNUSED_PARAMETER") it: String) = Unit
private fun noOpOfflineEvent(@Suppress("UNUSED_PARAMETER") it: OfflineEvent) = Unit
private fun noOpShutDownEvent(@Suppress("UNUSED_PARAMETER") it: ShutDownEvent) = Unit

/**
 * Stacks the paused note above the kept-device row, spaced by s3 and aligned to the start.
 */
@Composable
// Content of the tonal card shown while this device is paused.
private fun pausedDeviceCardContent(spacing: LinkSpacing, paused: ThisDevicePaused, onChoose: () -> Unit, tonalCard: ColumnScope) {
    Column(verticalArrangement = Arrangement.spacedBy(spacing.s3), horizontalAlignment = Alignment.Start) {
        PausedDeviceNote()
        // nextOn and tv are read from the paused state. onChoose is already non-null at this
        // point.
        KeptDeviceRow(false, paused.nextOn, onChoose, tv = paused.tv)
    }
}

/**
 * Shares its name with the ColumnScope overload further down. Kotlin picks between them by
 * receiver and parameter types.
 */
@Composable
// The waiting card, dimmed while off.
private fun waitingCardContent(state: WaitingUiState, off: Boolean, onExtend: () -> Unit, onClose: () -> Unit, onConnect: () -> Unit, onControlMac: () -> Unit, onForgetPin: () -> Unit, onConnectMac: (String) -> Unit, onExtendMac: (String) -> Unit, onControlOtherMac: (String) -> Unit, onDisconnect: () -> Unit, onDisconnectMac: (String) -> Unit, onTerminalMac: () -> Unit, onTerminalOtherMac: (String) -> Unit, tv: Boolean) {
    // At 0.45 alpha the whole card, buttons included, is drawn dimmed. The callbacks are still
    // passed in as given.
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
 * connecting = true shows the running art and the looking chip. There are no actions, because the
 * link is not connectable.
 */
@Preview
@Composable
private fun WaitingConnectingPreview() = WaitingPreview(WaitingUiState(link = LinkStatus.Looking("Robin's MacBook Air", true)))

@Preview
@Composable
private fun WaitingNotLinkedPreview() = WaitingPreview(WaitingUiState(link = LinkStatus.NotLinked))

/**
 * Unlike the other PreviewOnScreen calls here, this one passes only the screen and the content.
 */
@Composable
// Renders the waiting preview inside the given preview screen frame.
private fun WaitingOn(screen: PreviewScreen) = PreviewOnScreen(screen) { waitingOnLambda0(screen) }

@Preview
@Composable
private fun WaitingOnDevicePortraitPreview() = WaitingOn(PreviewScreen.DevicePortrait)

@Preview
@Composable
private fun WaitingOnDevicePreview() = WaitingOn(PreviewScreen.Device)

@Preview
@Composable
private fun WaitingOnTvPreview() = WaitingOn(PreviewScreen.Tv)

/**
 * The title becomes the guest's device name instead of the Mac name. The body takes the guest name
 * and the owner's first name.
 */
@Preview
@Composable
// TV home while a guest is using it.
private fun TvHomeGuestUsingPreview() = WaitingPreview(
    WaitingUiState(
        link = LinkStatus.Connected("Casey's MacBook Pro"),
        guestUsing = TvGuestUsing("Robin's Pixel 8", "Robin Lee", "Casey"),
    ),
    false,
    LinkSizes.tvScreen,
)


/**
 * Turns the boolean flags into callbacks. Each set flag yields a remembered no-op, and each
 * cleared flag yields null.
 */
@Composable
private fun BoxScope.waitingPreviewLambda00(
  canControl: Boolean,
  canDisconnect: Boolean,
  canTerminal: Boolean,
  state: WaitingUiState,
  paused: ThisDevicePaused?,
  tv: Boolean,
  offline: OfflineHomeUiState?,
) {
  // On Connected links a null onControlMac still shows the Control button, because WaitingScreen
  // replaces null with a no-op.
  val onControl = if (canControl) remember { { } } else null
  val onDisconnect = if (canDisconnect) remember { {} } else null
  // canDisconnect also gates the per-row disconnect callback passed as onDisconnectMac.
  val onRename = if (canDisconnect) remember<(String) -> Unit> { {} } else null
  val onOpenTerminal = if (canTerminal) remember { { } } else null
  // canTerminal gates both the card's terminal callback and the per-row terminal callback.
  val onTerminalCommand = if (canTerminal) remember<(String) -> Unit> { {} } else null
  // Every callback not named here keeps WaitingScreen's default.
  WaitingScreen(
      state = state,
      onSettings = remember { {} },
      onAbout = remember { {} },
      onControlMac = onControl,
      onDisconnect = onDisconnect,
      onDisconnectMac = onRename,
      onTerminalMac = onOpenTerminal,
      onTerminalOtherMac = onTerminalCommand,
      paused = paused,
      tv = tv,
      offline = offline,
  )
}

/**
 * Passes its arguments to WaitingPreview by position. wallpaper fills the size slot.
 */
@Composable
private fun waitingPreviewLambda1(
  state: WaitingUiState,
  canControl: Boolean,
  wallpaper: DpSize,
  canDisconnect: Boolean,
  canTerminal: Boolean,
  paused: ThisDevicePaused?,
  tv: Boolean,
  offline: OfflineHomeUiState?,
) {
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

/**
 * This function and the similar ones after it each just call the preview named in their body.
 */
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
 * Takes a store request and does nothing with it.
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
  // Looking for a Mac without a connecting flag passed, using the same state on every preview
  // screen.
  val state = WaitingUiState(LinkStatus.Looking(mac = "Sam's MacBook Pro"))
  val onSettings = remember { {} }
  val onAbout = remember { {} }
  // The TV gets a null control callback. On a Looking link this makes no visible difference, since
  // Control appears only when Connected.
  val onControl = if (screen == PreviewScreen.Tv) null else remember { {} }

  // Only state and the three callbacks are set. paused, offline and shutDown stay null, so the
  // plain waiting card shows.
  WaitingScreen(
      state = state,
      onSettings = onSettings,
      onAbout = onAbout,
      onControlMac = onControl,
  )

}

/**
 * Calls WaitingOn with the given screen and nothing else.
 */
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

/**
 * Adds, in this order: the running art, the relay note, the pin-skip card and the Mac rows card.
 * The Mac rows card is always composed.
 */
@Composable
private fun ColumnScope.waitingCardContent(
    link: LinkStatus,
    relayed: Boolean,
    pinFree: Int?,
    state: WaitingUiState,
    onConnectMac: (String) -> Unit,
    onExtendMac: (String) -> Unit,
    onControlOtherMac: (String) -> Unit,
    onDisconnectMac: (String) -> Unit,
    onTerminalOtherMac: (String) -> Unit,
    onForgetPin: () -> Unit,
) {
    // Running art only while a connection attempt is in progress.
    if (link is LinkStatus.Looking && link.connecting) RunningArt(Modifier.width(LinkSizes.runningArt))
    // relayed is only ever true on a Connected link, so the note never appears while looking or
    // paused.
    if (relayed) ExtendRelayNote()
    // The pin-skip row shows only when connected and a free-pin count is known.
    if (link is LinkStatus.Connected && pinFree != null) {
        // A sunken card with the large shape keeps the pin-skip row apart from the Mac rows.
        TonalCard(modifier = Modifier.fillMaxWidth(), tone = CardTone.Sunken, shape = LinkTheme.shapes.lg) {
            PinSkipRow(pinFree, onForgetPin, Modifier.padding(vertical = LinkTheme.spacing.s1))
        }
    }
    // Each per-row callback takes a String argument and is passed through unchanged.
    MacRowsCard(
        rows = state.macs,
        onConnect = onConnectMac,
        modifier = Modifier.fillMaxWidth(),
        onExtend = onExtendMac,
        onControl = onControlOtherMac,
        onDisconnect = onDisconnectMac,
        onTerminal = onTerminalOtherMac,
    )
}

@Composable
private fun linkChipDot(connected: Boolean) {
    // Connected uses the success color. Otherwise color is null and StatusDot's own handling of a
    // null color applies. Pulse is always off here.
    StatusDot(connected, pulse = false, color = if (connected) LinkTheme.colors.success else null)
}

/**
 * [waitingPreviewLambda00] on a wallpaper of a fixed size.
 */
@Composable
private fun waitingPreviewWallpaper(
    size: DpSize,
    canControl: Boolean,
    canDisconnect: Boolean,
    canTerminal: Boolean,
    state: WaitingUiState,
    paused: ThisDevicePaused?,
    tv: Boolean,
    offline: OfflineHomeUiState?,
) {
    // The wallpaper is sized to the preview's DpSize, so the screen lays out as it would on that
    // display.
    Wallpaper(Modifier.size(size)) {
        // Receives the Wallpaper's BoxScope as the receiver for the screen's own Box.
        waitingPreviewLambda00(
            canControl = canControl,
            canDisconnect = canDisconnect,
            canTerminal = canTerminal,
            state = state,
            paused = paused,
            tv = tv,
            offline = offline,
        )
    }
}

/**
 * Accepts a store request and ignores it.
 */
private fun onStoreRequestIgnored(@Suppress("UNUSED_PARAMETER") request: StoreRequest) {
    // intentional no-op
}
