/*
 * Draws the Link's shut-down interface: a power control, a banner shown while shut down, a card
 * for confirming a shut-down and picking its length, a card offering to turn back on when an
 * action is requested, and the dialogs that host both cards. Every piece reads a ShutDownUiState
 * and reports what the user did only as ShutDownEvent values through an onEvent callback. It never
 * changes that state itself. ShutDownDialogs opens the shut-down card while state.confirming is
 * true and the turn-on card while state.asking is non-null. Both cards are laid out by PromptCard
 * and promptCardBody. The previews wrap each piece in PiecePreview at touch or pointer density.
 */
package now.getlinked.link.ui.shutdown

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.shut_down_place_device
import now.getlinked.ui.resources.shut_down_place_mac
import now.getlinked.ui.resources.shut_down_place_phone
import now.getlinked.ui.resources.shut_down_place_tv
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.components.BarIcon
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_power
import now.getlinked.link.domain.UntilTime
import now.getlinked.ui.resources.shut_down_banner_body
import now.getlinked.ui.resources.shut_down_banner_compact
import now.getlinked.ui.resources.shut_down_banner_until
import now.getlinked.ui.resources.shut_down_banner_until_compact
import now.getlinked.ui.resources.shut_down_power
import now.getlinked.ui.resources.shut_down_power_lit
import now.getlinked.ui.resources.shut_down_until_tomorrow
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.components.pressable
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.link.domain.LinkAction
import now.getlinked.ui.resources.shut_down_body
import now.getlinked.ui.resources.shut_down_resume_body
import now.getlinked.ui.resources.shut_down_resume_title
import now.getlinked.ui.resources.shut_down_title
import now.getlinked.ui.resources.shut_down_to_browse
import now.getlinked.ui.resources.shut_down_to_browse_any
import now.getlinked.ui.resources.shut_down_to_camera
import now.getlinked.ui.resources.shut_down_to_camera_any
import now.getlinked.ui.resources.shut_down_to_connect
import now.getlinked.ui.resources.shut_down_to_connect_any
import now.getlinked.ui.resources.shut_down_to_extend
import now.getlinked.ui.resources.shut_down_to_extend_any
import now.getlinked.ui.resources.shut_down_to_finder
import now.getlinked.ui.resources.shut_down_to_finder_any
import now.getlinked.ui.resources.shut_down_to_mirror
import now.getlinked.ui.resources.shut_down_to_mirror_any
import now.getlinked.ui.resources.shut_down_to_open
import now.getlinked.ui.resources.shut_down_to_open_any
import now.getlinked.ui.resources.shut_down_to_remote
import now.getlinked.ui.resources.shut_down_to_remote_any
import now.getlinked.ui.resources.shut_down_to_ring
import now.getlinked.ui.resources.shut_down_to_ring_any
import now.getlinked.ui.resources.shut_down_to_send
import now.getlinked.ui.resources.shut_down_to_send_any
import now.getlinked.ui.resources.shut_down_to_sound
import now.getlinked.ui.resources.shut_down_to_sound_any
import now.getlinked.ui.resources.shut_down_to_terminal
import now.getlinked.ui.resources.shut_down_to_terminal_any
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.BottomSheetDefaults
import org.jetbrains.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.ui.resources.shut_down_banner_title
import now.getlinked.ui.resources.shut_down_banner_turn_on
import androidx.compose.foundation.selection.selectableGroup
import now.getlinked.designsystem.resources.ic_bluetooth
import now.getlinked.designsystem.resources.ic_cloud_sync
import now.getlinked.designsystem.resources.ic_usb
import now.getlinked.designsystem.resources.ic_wifi
import now.getlinked.link.domain.ShutDownFor
import now.getlinked.link.domain.ShutDownTimes
import now.getlinked.ui.resources.shut_down_for_hour
import now.getlinked.ui.resources.shut_down_how_long
import now.getlinked.ui.resources.shut_down_line_internet
import now.getlinked.ui.resources.shut_down_line_nearby
import now.getlinked.ui.resources.shut_down_line_usb
import now.getlinked.ui.resources.shut_down_line_wifi
import now.getlinked.ui.resources.shut_down_until_morning
import now.getlinked.ui.resources.shut_down_until_on
import androidx.compose.foundation.layout.width
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.ui.resources.shut_down_not_now
import now.getlinked.ui.resources.shut_down_turn_on
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.paneTitle
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.shut_down_confirm

/**
 * Gives the localized name of the place, which the two prompt cards put into their body text. The
 * when is used as an expression and has no else branch, so it must cover every ShutDownPlace case
 * to compile.
 */
@Composable
private fun ShutDownPlace.words(): String =
    stringResource(
        when (this) {
            ShutDownPlace.Phone -> Res.string.shut_down_place_phone
            ShutDownPlace.Device -> Res.string.shut_down_place_device
            ShutDownPlace.Tv -> Res.string.shut_down_place_tv
            ShutDownPlace.Mac -> Res.string.shut_down_place_mac
        },
    )

/**
 * One icon-and-label row in the shut-down card's list of connection routes. It is called once for
 * each route.
 */
@Composable
private fun RouteLine(icon: DrawableResource, text: StringResource) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
    ) {
        // The glyph is drawn at the action-tile icon size inside a badge of the small feature
        // size.
        IconAvatar(
            icon = painterResource(icon),
            size = LinkSizes.featureBadgeSmall,
            iconSize = LinkSizes.actionTileIcon,
        )
        Text(text = stringResource(text), style = MaterialTheme.typography.bodyMedium)
    }
}

const val SHUT_DOWN_ALPHA = 0.45f

/** Whether the Link is shut down. */
public val LocalLinkShutDown: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

/** The shut-down power control: a [BarIcon] or neutral pill at rest, a primary pill to switch back on. */
@Composable
fun ShutDownPowerButton(
    state: ShutDownUiState,
    onEvent: (ShutDownEvent) -> Unit,
    modifier: Modifier = Modifier,
    bar: Boolean = true,
) {
    // The power painter is loaded once and passed to whichever of the four branches below is
    // drawn.
    val power = painterResource(DesignRes.drawable.ic_power)
    // The tag depends only on state.off and not on bar, so the bar form and the pill form carry
    // the same tag for the same state.
    val taggedModifier = modifier.testTag(if (state.off) "e2e:shutdown.power.lit" else "e2e:shutdown.power")
    // There are four cases. Off in the bar, off elsewhere, on in the bar, and on elsewhere. Both
    // off branches send TurnOn and show busy while turningOn. Both on branches send Ask. For
    // example, state.off = true with the default bar = true takes this first branch and gives a
    // touch-target-sized primary pill.
    if (state.off && bar) {
        // In the bar, the pill takes the touch-target size and the action-tile icon size.
        IconPillButton(
            icon = power,
            contentDescription = stringResource(Res.string.shut_down_power_lit),
            onClick = { onEvent(ShutDownEvent.TurnOn) },
            modifier = taggedModifier,
            style = PillStyle.Primary,
            busy = state.turningOn,
            size = LinkSizes.touchTarget,
            iconSize = LinkSizes.actionTileIcon,
        )
    } else if (state.off) {
        // Off outside the bar: the same primary pill, sized by whatever modifier the caller
        // passes. ShutDownBanner passes 48.dp or 80.dp.
        IconPillButton(
            icon = power,
            contentDescription = stringResource(Res.string.shut_down_power_lit),
            onClick = { onEvent(ShutDownEvent.TurnOn) },
            modifier = taggedModifier,
            style = PillStyle.Primary,
            busy = state.turningOn,
        )
    } else if (bar) {
        // In the bar, a plain icon with no button chrome.
        BarIcon(
            icon = power,
            contentDescription = stringResource(Res.string.shut_down_power),
            onClick = { onEvent(ShutDownEvent.Ask) },
            modifier = taggedModifier,
        )
    } else {
        // On and outside the bar: a neutral pill that asks for a shut-down instead of turning on.
        IconPillButton(
            icon = power,
            contentDescription = stringResource(Res.string.shut_down_power),
            onClick = { onEvent(ShutDownEvent.Ask) },
            modifier = taggedModifier,
            style = PillStyle.Neutral,
        )
    }
}

/** The clock as-is, or the tomorrow form when it falls on the next day. */
@Composable
private fun UntilTime.words(): String =
    if (tomorrow) {
        // The clock is inserted into the tomorrow template, so the reader can tell the time falls
        // on the next day.
        stringResource(Res.string.shut_down_until_tomorrow, clock)
    } else {
        // A same-day time is shown exactly as the clock string holds it.
        clock
    }

/**
 * Banner shown while the Link is shut down. Its text names the end time when there is one, and it
 * always carries a turn-on control.
 */
@Composable
fun ShutDownBanner(
    state: ShutDownUiState,
    onEvent: (ShutDownEvent) -> Unit,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
) {
    val spacing = LinkTheme.spacing
    // This is null when state.until is null. In that case both forms below fall back to text
    // without a time.
    val clock = state.until?.words()
    // The first matching branch wins. For example, with compact = true and an until time of 07:00
    // marked tomorrow, clock becomes the tomorrow form and the body uses banner_until_compact.
    // With compact = false and no until time, the plain banner body is used.
    val body =
        when {
            compact && clock != null -> stringResource(Res.string.shut_down_banner_until_compact, clock)
            compact -> stringResource(Res.string.shut_down_banner_compact)
            clock != null -> stringResource(Res.string.shut_down_banner_until, clock)
            else -> stringResource(Res.string.shut_down_banner_body)
        }
    // The power button is passed as a size-taking lambda, so the compact and wide layouts can draw
    // the same button at different sizes. Because bar is false, it always renders as a pill.
    val turnOn: @Composable (Dp) -> Unit = {
        ShutDownPowerButton(state = state, onEvent = onEvent, modifier = Modifier.size(it), bar = false)
    }
    // The compact banner uses the smaller s3 inner padding. ShutDownBriefing then adds its own s2
    // padding.
    TonalCard(
        tone = CardTone.Raised,
        contentPadding = PaddingValues(if (compact) spacing.s3 else spacing.s4),
        modifier = modifier.fillMaxWidth().testTag("e2e:shutdown.banner"),
    ) {
        if (compact) {
            ShutDownBriefing(body, turnOn)
        } else {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(spacing.s4),
            ) {
                // weight(1f) lets the text take the width left over, so long text wraps instead of
                // squeezing the button.
                Text(
                    text = body,
                    style = MaterialTheme.typography.bodyMedium,
                    color = LinkTheme.colors.text2,
                    modifier = Modifier.weight(1f),
                )
                // In the wide layout the button is 48.dp square.
                turnOn(48.dp)
            }
        }
    }
}

/** The shut-down briefing on a compact width: the body text with the turn-on control beside it. */
@Composable
private fun ShutDownBriefing(
    body: String,
    turnOn: @Composable (Dp) -> Unit,
) {
    // Unlike the wide banner, this row pads itself by s2 and puts the body in titleSmall in the
    // onSurface color.
    val spacing = LinkTheme.spacing
    Row(
        modifier = Modifier.padding(spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
    ) {
        Text(text = body, style = MaterialTheme.typography.titleSmall, color = LinkTheme.colors.onSurface, modifier = Modifier.weight(1f))
        // In the compact layout the button is larger, at 80.dp.
        turnOn(80.dp)
    }
}

/** One radio choice row; the whole row is the press target. */
@Composable
private fun HowLong(text: String, chosen: Boolean, tag: String, onChoose: () -> Unit) {
    // The row, not the radio, handles the press. It also carries the selected semantics and the
    // test tag, so accessibility and tests treat the whole row as one choice.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            // Touch density keeps the full touch target; other densities use their own control height.
            .heightIn(
                min = if (LinkTheme.density == LinkDensity.Touch) LinkSizes.touchTarget else LinkTheme.density.control,
            )
            .pressable(role = Role.RadioButton, onClick = onChoose)
            .semantics { howLongSelected(chosen) }
            .testTag(tag),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The radio's onClick is null, so it takes no touches of its own. A tap anywhere on the
        // row reaches onChoose once, through pressable.
        RadioButton(selected = chosen, onClick = null)
        Text(text, style = MaterialTheme.typography.bodyMedium)
    }
}

/** Raised card with a title, an optional body, extra content and a button row. */
@Composable
private fun PromptCard(
    title: String,
    body: String,
    modifier: Modifier,
    danger: Boolean,
    buttons: @Composable () -> Unit,
    content: @Composable () -> Unit = {},
) {
    val spacing = LinkTheme.spacing
    // The width cap comes before fillMaxWidth, so the card fills narrow screens but never grows
    // past the promptCard width. The title doubles as the card's pane title.
    TonalCard(
        modifier = modifier
            .widthIn(max = LinkSizes.promptCard)
            .fillMaxWidth()
            .semantics { promptCardPaneTitle(title) },
        tone = CardTone.Raised,
        contentPadding = PaddingValues(spacing.s6),
    ) {
        // promptCardBody is a ColumnScope extension, so it runs with the card's column as
        // receiver. The title, body, content and buttons are passed through in that order.
        promptCardBody(spacing, danger, title, body, content, buttons)
    }
}

/**
 * The confirm-shut-down card. It is marked as danger, so its badge uses the error colors. Its body
 * names the place, its content lists the routes and the duration choices, and its buttons are
 * Cancel and Confirm.
 */
@Composable
fun ShutDownCard(
    state: ShutDownUiState,
    onEvent: (ShutDownEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Spacing is read here and handed to the content lambda rather than read again inside it.
    val spacing = LinkTheme.spacing
    PromptCard(
        title = stringResource(Res.string.shut_down_title),
        body = stringResource(Res.string.shut_down_body, state.place.words()),
        modifier = modifier.testTag("e2e:shutdown.dialog"),
        danger = true,
        buttons = { shutDownCardButtons(onEvent) },
        content = { shutDownCardContent(spacing, state, onEvent) },
    )
}

/** What this ask wants to do, naming the device when there is one. */
@Composable
private fun ResumeAsk.words(): String {
    // Each action maps to a pair. The first template takes the device name, and the second is
    // worded for any device.
    val (named, any) = when (action) {
        LinkAction.Connect -> Res.string.shut_down_to_connect to Res.string.shut_down_to_connect_any
        LinkAction.Open -> Res.string.shut_down_to_open to Res.string.shut_down_to_open_any
        LinkAction.Extend -> Res.string.shut_down_to_extend to Res.string.shut_down_to_extend_any
        LinkAction.Mirror -> Res.string.shut_down_to_mirror to Res.string.shut_down_to_mirror_any
        LinkAction.Camera -> Res.string.shut_down_to_camera to Res.string.shut_down_to_camera_any
        LinkAction.Finder -> Res.string.shut_down_to_finder to Res.string.shut_down_to_finder_any
        LinkAction.SendFiles -> Res.string.shut_down_to_send to Res.string.shut_down_to_send_any
        LinkAction.RemoteScreen -> Res.string.shut_down_to_remote to Res.string.shut_down_to_remote_any
        LinkAction.Terminal -> Res.string.shut_down_to_terminal to Res.string.shut_down_to_terminal_any
        LinkAction.Sound -> Res.string.shut_down_to_sound to Res.string.shut_down_to_sound_any
        LinkAction.Ring -> Res.string.shut_down_to_ring to Res.string.shut_down_to_ring_any
        LinkAction.BrowseFiles -> Res.string.shut_down_to_browse to Res.string.shut_down_to_browse_any
    }
    // When device is non-null, the named template is formatted with it. When it is null, the
    // generic form is used. For example, Connect with no device gives shut_down_to_connect_any.
    return device?.let { stringResource(named, it) } ?: stringResource(any)
}

@Composable
fun TurnOnCard(
    state: ShutDownUiState,
    ask: ResumeAsk,
    onEvent: (ShutDownEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The turn-on card is not a danger card, so it uses the primary badge colors. It has no extra
    // content. Its body combines the place name with the wording of the requested action.
    PromptCard(
        title = stringResource(Res.string.shut_down_resume_title),
        body = stringResource(Res.string.shut_down_resume_body, state.place.words(), ask.words()),
        modifier = modifier.testTag("e2e:shutdown.resume"),
        danger = false,
        buttons = { turnOnCardButtons(onEvent, state) },
    )
}

// ── dialogs ──────────────────────────────────────────────────────────────────

@Composable
fun ShutDownDialogs(
    state: ShutDownUiState,
    onEvent: (ShutDownEvent) -> Unit,
) {
    // The same padding modifier is passed as the card modifier to whichever dialog is open.
    val pad = Modifier.padding(LinkTheme.spacing.s5)

    // This dialog is shown only while a shut-down is being confirmed. Dismissing it counts as
    // Cancel.
    if (state.confirming) {
        // The lambda is remembered against onEvent, so the dialog gets the same dismiss callback
        // on each recomposition until onEvent changes.
        val cancel = remember(onEvent) { { onEvent(ShutDownEvent.Cancel) } }
        // Turning off the platform width lets PromptCard's own cap and fillMaxWidth decide the
        // card's width.
        Dialog(
            onDismissRequest = cancel,
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
            ),
        ) { shutDownDialogsCard(state, onEvent, pad) }
    }

    // This dialog is shown whenever a resume is being asked for. It does not depend on confirming,
    // so both dialogs appear if both conditions hold.
    state.asking?.let { ask ->
        // Dismissing does nothing while turning on.
        val dismiss = remember(state, onEvent) {
            {
                // The lambda is keyed on state as well as onEvent, so it reads the current
                // turningOn. Keyed on onEvent alone, it would keep the turningOn from when it was
                // first built. This matches the Not now button, which is disabled while turning
                // on.
                if (!state.turningOn) onEvent(ShutDownEvent.NotNow)
            }
        }
        // This dialog uses the same full-width setting as the confirm dialog, so the card sizes
        // itself.
        Dialog(
            onDismissRequest = dismiss,
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
            ),
        ) { shutDownDialogsTurnOn(state, ask, onEvent, pad) }
    }
}

/** State shared by the previews below; only the first flag is set, the rest keep their defaults. */
internal val previewOff = ShutDownUiState(true)

/**
 * A scrim for previews that fills its parent Box in the bottom-sheet scrim color. Because it uses
 * matchParentSize, it does not change the Box's size.
 */
@Composable
fun BoxScope.ShutDownPreviewScrim() {
    Box(modifier = Modifier.matchParentSize().background(BottomSheetDefaults.ScrimColor))
}

/** Wraps a preview piece in the app theme at the given density. */
@Composable
private fun PiecePreview(density: LinkDensity, content: @Composable () -> Unit) {
    // The theme is set up first, so the frame and the piece inside it read the spacing and sizes
    // for the chosen density.
    LinkTheme(density) {
        piecePreviewContent(density, content)
    }
}

/**
 * The confirm card at touch density, inside a phone-width frame.
 */
@Preview
@Composable
private fun ShutDownCardPreview() {
    PiecePreview(LinkDensity.Touch) {
        ShutDownCard(state = previewOff, onEvent = {})
    }
}

/**
 * The confirm card at pointer density. Here the frame is the prompt-card width plus s10.
 */
@Preview
@Composable
private fun ShutDownCardMacPreview() {
    PiecePreview(LinkDensity.Pointer) {
        ShutDownCard(state = previewOff, onEvent = {}, modifier = Modifier)
    }
}

/**
 * The turn-on card for a Connect ask with no device, so the body uses the generic wording.
 */
@Preview
@Composable
private fun TurnOnCardPreview() {
    PiecePreview(LinkDensity.Touch) {
        TurnOnCard(state = previewOff, ask = ResumeAsk(LinkAction.Connect), onEvent = {})
    }
}

/**
 * The busy state: Not now is disabled, and Turn on shows its loading state.
 */
@Preview
@Composable
private fun TurnOnCardBusyPreview() {
    PiecePreview(LinkDensity.Pointer) {
        TurnOnCard(
            state = previewOff.copy(turningOn = true),
            ask = ResumeAsk(LinkAction.Connect),
            onEvent = {},
            modifier = Modifier,
        )
    }
}

/**
 * The wide banner. previewOff leaves until at its default, which the banner treats as having no
 * end time.
 */
@Preview
@Composable
private fun ShutDownBannerPreview() {
    PiecePreview(LinkDensity.Touch) {
        ShutDownBanner(state = previewOff, onEvent = {})
    }
}

/**
 * The compact banner, with the 80.dp button beside titleSmall text.
 */
@Preview
@Composable
private fun ShutDownBannerCompactPreview() {
    PiecePreview(LinkDensity.Pointer) {
        ShutDownBanner(state = previewOff, onEvent = {}, compact = true)
    }
}

/**
 * previewOff has off set, and bar defaults to true, so this shows the first branch: the primary
 * lit pill at touch-target size.
 */
@Preview
@Composable
private fun ShutDownPowerButtonPreview() {
    PiecePreview(LinkDensity.Touch) {
        ShutDownPowerButton(state = previewOff, onEvent = {})
    }
}

/**
 * Extra content for the shut-down card: the list of routes, a heading, and the three duration
 * choices.
 */
@Composable
private fun shutDownCardContent(
    spacing: LinkSpacing,
    state: ShutDownUiState,
    onEvent: (ShutDownEvent) -> Unit,
) {
    // The outer column keeps the tight s1 gap between its groups. The route list and the choice
    // list each set their own spacing.
    Column(
        modifier = Modifier.padding(horizontal = spacing.s3).fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1),
        horizontalAlignment = Alignment.Start,
    ) {
        // Four fixed route lines, in this order: USB, Wi-Fi, nearby, and internet.
        Column(
            verticalArrangement = Arrangement.spacedBy(spacing.s2),
            horizontalAlignment = Alignment.Start,
        ) {
            RouteLine(DesignRes.drawable.ic_usb, Res.string.shut_down_line_usb)
            RouteLine(DesignRes.drawable.ic_wifi, Res.string.shut_down_line_wifi)
            RouteLine(DesignRes.drawable.ic_bluetooth, Res.string.shut_down_line_nearby)
            RouteLine(DesignRes.drawable.ic_cloud_sync, Res.string.shut_down_line_internet)
        }
        Text(
            text = stringResource(Res.string.shut_down_how_long),
            modifier = Modifier.padding(top = spacing.s1),
            style = MaterialTheme.typography.titleSmall,
        )
        // selectableGroup marks the rows as one radio group for accessibility. Each row still sets
        // its own selected flag.
        Column(modifier = Modifier.selectableGroup(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Each row is chosen only when state.choice equals its own ShutDownFor value. If the
            // choice matches none of the three, no row shows as selected.
            HowLong(
                text = stringResource(Res.string.shut_down_for_hour),
                chosen = state.choice == ShutDownFor.OneHour,
                tag = "e2e:shutdown.for.hour",
                onChoose = remember(onEvent) { { onEvent(ShutDownEvent.Choose(ShutDownFor.OneHour)) } },
            )
            // The morning label is formatted with ShutDownTimes.morning, so the row shows the
            // actual wake time.
            HowLong(
                text = stringResource(Res.string.shut_down_until_morning, ShutDownTimes.morning),
                chosen = state.choice == ShutDownFor.UntilMorning,
                tag = "e2e:shutdown.for.morning",
                onChoose = remember(onEvent) { { onEvent(ShutDownEvent.Choose(ShutDownFor.UntilMorning)) } },
            )
            // The last option keeps the Link off until it is turned on again.
            HowLong(
                text = stringResource(Res.string.shut_down_until_on),
                chosen = state.choice == ShutDownFor.UntilTurnedOn,
                tag = "e2e:shutdown.for.on",
                onChoose = remember(onEvent) { { onEvent(ShutDownEvent.Choose(ShutDownFor.UntilTurnedOn)) } },
            )
        }
    }
}

// --- Cards ---------------------------------------------------------------------------------

/** The turn-on card's buttons: a quiet "not now" pill (disabled while turning on) and a
 *  primary "turn on" pill with the power glyph that shows its loading state while turning on. */
@Composable
private fun turnOnCardButtons(
    onEvent: (ShutDownEvent) -> Unit,
    state: ShutDownUiState,
) {
    // The Not now pill is disabled while turning on, which matches the dismiss guard in
    // ShutDownDialogs. While a turn-on runs, neither the button nor a dismiss can send NotNow.
    PillButton(
        text = stringResource(Res.string.shut_down_not_now),
        onClick = remember(onEvent) { { onEvent(ShutDownEvent.NotNow) } },
        modifier = Modifier.testTag("e2e:shutdown.resume.notNow"),
        style = PillStyle.Quiet,
        enabled = !state.turningOn,
    )
    // The Turn on pill sends Resume. Its loading state follows turningOn.
    PillButton(
        text = stringResource(Res.string.shut_down_turn_on),
        onClick = remember(onEvent) { { onEvent(ShutDownEvent.Resume) } },
        modifier = Modifier.testTag("e2e:shutdown.resume.turnOn"),
        style = PillStyle.Primary,
        icon = painterResource(DesignRes.drawable.ic_power),
        loading = state.turningOn,
    )
}

/** Dialog body showing [ShutDownCard] with the given padding modifier. */
@Composable
private fun shutDownDialogsCard(
    state: ShutDownUiState,
    onEvent: (ShutDownEvent) -> Unit,
    padding: Modifier,
) = ShutDownCard(state, onEvent, padding)

/** Dialog body showing [TurnOnCard] with the given padding modifier. */
@Composable
private fun shutDownDialogsTurnOn(
    state: ShutDownUiState,
    ask: ResumeAsk,
    onEvent: (ShutDownEvent) -> Unit,
    padding: Modifier,
) = TurnOnCard(state, ask, onEvent, padding)

// --- Component Previews ---------------------------------------------------------------------

/** Frame for a component preview: the phone width for touch density, otherwise the
 *  prompt-card width plus an s10 margin. */
@Composable
private fun piecePreviewContent(
    density: LinkDensity,
    content: @Composable () -> Unit,
) {
    // Touch density uses the phone width. Any other density uses the prompt-card width plus s10,
    // which gives a capped card some margin.
    val phoneWidth = if (density == LinkDensity.Touch) {
        LinkSizes.phoneWidth
    } else {
        LinkSizes.promptCard + LinkTheme.spacing.s10
    }
    // Wallpaper's content takes a BoxScope receiver, which is why piecePreviewWallpaper is a
    // BoxScope extension.
    Wallpaper(
        modifier = Modifier.width(phoneWidth),
        content = { piecePreviewWallpaper(content) },
    )
}

/**
 * Stacks the preview content inside the wallpaper with s4 padding and s4 gaps, aligned to the
 * start.
 */
@Composable
private fun BoxScope.piecePreviewWallpaper(content: @Composable () -> Unit) =
    Column(
        modifier = Modifier.padding(LinkTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) { content() }

/** Marks a duration row as selected when it is the chosen one. */
private fun SemanticsPropertyReceiver.howLongSelected(chosen: Boolean) {
    // Sets the selected flag that screen readers announce for the row.
    selected = chosen
}

/** Gives the prompt card a pane title of [title]. */
private fun SemanticsPropertyReceiver.promptCardPaneTitle(title: String) {
    // Sets the pane title, so accessibility services can announce the card by its title.
    paneTitle = title
}

/** The scrollable prompt-card body: icon, title, body text, extra content and a right-aligned row of buttons. */
@Composable
private fun ColumnScope.promptCardBody(
    spacing: LinkSpacing,
    danger: Boolean,
    title: String,
    body: String,
    content: @Composable () -> Unit,
    buttons: @Composable () -> Unit,
) {
    // Scrolling keeps the buttons reachable when the content is taller than the dialog, as it can
    // be for the route list plus the duration choices.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
    ) {
        // danger picks the error container and glyph colors. Otherwise the primary container
        // colors are used.
        IconAvatar(
            icon = painterResource(DesignRes.drawable.ic_power),
            container = if (danger) MaterialTheme.colorScheme.errorContainer else LinkTheme.colors.primaryContainer,
            tint = if (danger) MaterialTheme.colorScheme.onErrorContainer else LinkTheme.colors.onPrimaryContainer,
            size = LinkSizes.featureBadgeSmall,
        )
        Text(text = title, style = MaterialTheme.typography.headlineSmall)
        Text(text = body, style = MaterialTheme.typography.bodyMedium, color = LinkTheme.colors.text2)
        content()
        // FlowRow moves the buttons onto a new row when the card is too narrow for them. They stay
        // aligned to the end with s2 gaps.
        FlowRow(
            modifier = Modifier.fillMaxWidth().padding(top = spacing.s2),
            horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.End),
            verticalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            buttons()
        }
    }
}

/** The shut-down prompt's buttons: Cancel and Confirm, each reported through [onEvent]. */
@Composable
private fun shutDownCardButtons(
    onEvent: (ShutDownEvent) -> Unit,
) {
    // Cancel sends the same event as dismissing the confirm dialog.
    PillButton(
        text = stringResource(Res.string.action_cancel),
        onClick = { onEvent(ShutDownEvent.Cancel) },
        modifier = Modifier.testTag("e2e:shutdown.cancel"),
        style = PillStyle.Quiet,
    )
    // Confirm uses the disconnect pill style with the power glyph.
    PillButton(
        text = stringResource(Res.string.shut_down_confirm),
        onClick = { onEvent(ShutDownEvent.Confirm) },
        modifier = Modifier.testTag("e2e:shutdown.confirm"),
        style = PillStyle.Disconnect,
        icon = painterResource(DesignRes.drawable.ic_power),
    )
}
