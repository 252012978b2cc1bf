/*
 * Renders the Do Not Disturb settings from one DndUiState and turns each user action into a
 * DndEvent for onEvent, keeping no state of its own. DndCards stacks the sync card, the override
 * card, a not-connected line and an optional note banner. Both cards branch on state.side to pick
 * Mac or phone strings, and the sync card also picks its direction control that way. The shared
 * Directions list fixes the order of the sync choices, so an index from either direction control
 * maps back to a DndSync value. Switching sync on passes through an entitlement gate first, while
 * every other switch sends its value straight to onEvent.
 */
package now.getlinked.dnd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.components.CollapsibleSection
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.dimmedUnless
import now.getlinked.designsystem.components.pressable
import now.getlinked.dnd.domain.DndSettings
import now.getlinked.dnd.domain.DndSide
import now.getlinked.dnd.domain.DndSync
import now.getlinked.store.domain.Capability
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.capabilityName
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.includedLead
import now.getlinked.store.ui.lacks
import now.getlinked.store.ui.ProBadgeFor
import now.getlinked.store.ui.pausedSubtitle
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.dnd_access_allow
import now.getlinked.ui.resources.dnd_access_note
import now.getlinked.ui.resources.dnd_add_shortcuts
import now.getlinked.ui.resources.dnd_add_shortcuts_note
import now.getlinked.ui.resources.dnd_allow_focus
import now.getlinked.ui.resources.dnd_allow_focus_note
import now.getlinked.ui.resources.dnd_both_ways
import now.getlinked.ui.resources.dnd_change_mac
import now.getlinked.ui.resources.dnd_change_mac_body
import now.getlinked.ui.resources.dnd_change_phone
import now.getlinked.ui.resources.dnd_change_phone_body
import now.getlinked.ui.resources.dnd_focus_denied_note
import now.getlinked.ui.resources.dnd_let_mac
import now.getlinked.ui.resources.dnd_let_mac_body
import now.getlinked.ui.resources.dnd_let_phone
import now.getlinked.ui.resources.dnd_let_phone_body
import now.getlinked.ui.resources.dnd_mac_to_phone
import now.getlinked.ui.resources.dnd_mac_to_this_phone
import now.getlinked.ui.resources.dnd_open_settings
import now.getlinked.ui.resources.dnd_phone_to_mac
import now.getlinked.ui.resources.dnd_sync_mac
import now.getlinked.ui.resources.dnd_sync_mac_body
import now.getlinked.ui.resources.dnd_sync_note
import now.getlinked.ui.resources.dnd_sync_phone
import now.getlinked.ui.resources.dnd_this_phone_to_mac
import now.getlinked.ui.resources.sound_not_connected

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

// The Do Not Disturb settings as two cards: *sync* — whether, and in which direction, a DND
// change is carried to the other device — and the *override* — whether each device may
// change the other's DND. This only shows this device's view and reports changes via onEvent.

private val Directions = listOf(DndSync.Both, DndSync.MacToPhone, DndSync.PhoneToMac)

/**
 * The caller owns the state and must supply a new DndUiState after each event, because nothing
 * here changes what is shown on its own.
 */
@Composable
fun DndCards(
    state: DndUiState,
    onEvent: (DndEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    // The not-connected text and the note banner sit outside the dimmed inner column, so they stay
    // at full strength while the pair is disconnected.
    Column(modifier.fillMaxWidth(), Arrangement.spacedBy(spacing.s3)) {
        // Both cards are greyed out while the pair is not connected.
        Column(Modifier.dimmedUnless(state.connected), Arrangement.spacedBy(spacing.s3)) {
            DndSyncCard(state, onEvent)
            DndOverrideCard(state, onEvent)
        }
        // Shown only while disconnected; the switches also receive enabled = state.connected, so
        // the dimming is not the only thing blocking input.
        if (!state.connected) {
            Text(
                stringResource(Res.string.sound_not_connected),
                style = MaterialTheme.typography.bodySmall, color = LinkTheme.colors.text2,
            )
        }
        // A note, if any, comes last with a button to fix it.
        state.note?.let { note -> DndNoteBanner(note) { onEvent(DndEvent.FixNote(note)) } }
    }
}

// The sync card: the on/off switch and, once on, the direction — a Segmented row on the Mac,
// a radio list on the phone.
@Composable
private fun DndSyncCard(state: DndUiState, onEvent: (DndEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    // Any side other than Mac falls to the phone layout in both cards.
    val onMac = state.side == DndSide.Mac
    // startSync is what gated returns for Capability.Dnd, given the lead text built from the
    // capability's name; it is called only when the switch turns on, while turning off sends
    // SyncChanged(false) directly without the gate.
    val startSync = gated(Capability.Dnd, includedLead(capabilityName(Capability.Dnd))) {
        onEvent(DndEvent.SyncChanged(true))
    }
    TonalCard(Modifier.fillMaxWidth(), contentPadding = PaddingValues(bottom = spacing.s3)) {
        // The badge is added above the switch row inside the card only when lacks reports the
        // capability as missing.
        if (lacks(Capability.Dnd)) {
            ProBadgeFor(Capability.Dnd, Modifier.padding(start = spacing.s4, top = spacing.s3))
        }
        // On the phone the title is formatted with state.other, and takeIf yields null, so
        // pausedSubtitle receives null instead of the Mac body text.
        SwitchRow(
            title = if (onMac) stringResource(Res.string.dnd_sync_mac)
                    else stringResource(Res.string.dnd_sync_phone, state.other),
            subtitle = Capability.Dnd.pausedSubtitle(
                stringResource(Res.string.dnd_sync_mac_body).takeIf { onMac },
            ),
            checked = state.synced,
            onCheckedChange = { if (it) startSync() else onEvent(DndEvent.SyncChanged(it)) },
            enabled = state.connected,
        )
        // The direction picker and its note appear only while state.synced is true, so a direction
        // cannot be picked with sync off.
        CollapsibleSection(state.synced) {
            Column(
                Modifier.padding(horizontal = spacing.s4),
                verticalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                if (onMac) DirectionRow(state, onEvent) else DirectionList(state, onEvent)
                Text(
                    stringResource(Res.string.dnd_sync_note),
                    style = MaterialTheme.typography.bodySmall, color = LinkTheme.colors.text2,
                )
            }
        }
    }
}

// Mac: one Segmented row.
@Composable
private fun DirectionRow(state: DndUiState, onEvent: (DndEvent) -> Unit) {
    // Example: settings.sync = MacToPhone gives indexOf 1, so the middle segment is selected; a
    // value outside Directions, such as DndSync.Off, gives -1 and no segment matches.
    Segmented(
        options = listOf(
            stringResource(Res.string.dnd_both_ways),
            stringResource(Res.string.dnd_mac_to_phone),
            stringResource(Res.string.dnd_phone_to_mac),
        ),
        selectedIndex = Directions.indexOf(state.settings.sync),
        onSelect = { if (state.connected) onEvent(DndEvent.DirectionPicked(Directions[it])) },
        stretch = true,
    )
}

// Phone: a radio list; the selected row gets the primary container fill.
@Composable
private fun DirectionList(state: DndUiState, onEvent: (DndEvent) -> Unit) {
    // The labels are read by index against Directions, so their order must match it: index 1 pairs
    // MacToPhone with the "Mac to this phone" text.
    val labels = listOf(
        stringResource(Res.string.dnd_both_ways),
        stringResource(Res.string.dnd_mac_to_this_phone),
        stringResource(Res.string.dnd_this_phone_to_mac),
    )
    Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1)) {
        // Selection compares each entry with settings.sync directly, so when sync is Off no row
        // gets the fill.
        Directions.forEachIndexed { index, direction ->
            val selected = direction == state.settings.sync
            // focusRing comes before clip, so whatever it draws is not cut by the rounded clip.
            // The background follows the clip so the fill keeps the shape, and padding comes last
            // so the filled, pressable area spans the full row.
            Box(
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = LinkTheme.density.control)
                    .focusRing(LinkTheme.shapes.md)
                    .clip(LinkTheme.shapes.md)
                    .background(if (selected) LinkTheme.colors.primaryContainer else Color.Transparent)
                    .pressable(
                        enabled = state.connected,
                        onClick = { onEvent(DndEvent.DirectionPicked(direction)) },
                        role = Role.RadioButton,
                    )
                    .padding(horizontal = LinkTheme.spacing.s4),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The text colour switches together with the fill, onPrimaryContainer on
                // primaryContainer, and otherwise onSurface on a transparent row.
                Text(
                    labels[index],
                    style = MaterialTheme.typography.labelLarge,
                    color = if (selected) LinkTheme.colors.onPrimaryContainer
                            else LinkTheme.colors.onSurface,
                )
            }
        }
    }
}

// The override card: whether the other device may change this one, and whether this one may
// change the other.
@Composable
private fun DndOverrideCard(state: DndUiState, onEvent: (DndEvent) -> Unit) {
    val onMac = state.side == DndSide.Mac
    TonalCard(Modifier.fillMaxWidth()) {
        // The first switch is about the other device acting on this one: on the Mac it reads the
        // "let phone" strings, on the phone the "let Mac" ones. It sends LetOther with the new
        // checked value, with no entitlement gate.
        SwitchRow(
            title = stringResource(if (onMac) Res.string.dnd_let_phone else Res.string.dnd_let_mac),
            subtitle = stringResource(if (onMac) Res.string.dnd_let_phone_body else Res.string.dnd_let_mac_body),
            checked = state.otherCanChangeThis,
            onCheckedChange = { onEvent(DndEvent.LetOther(it)) },
            enabled = state.connected,
        )
        RowDivider()
        // The mirror switch, about this device acting on the other, reads canChangeOther and sends
        // ChangeOther with the new checked value.
        SwitchRow(
            title = stringResource(if (onMac) Res.string.dnd_change_phone else Res.string.dnd_change_mac),
            subtitle = stringResource(if (onMac) Res.string.dnd_change_phone_body else Res.string.dnd_change_mac_body),
            checked = state.canChangeOther,
            onCheckedChange = { onEvent(DndEvent.ChangeOther(it)) },
            enabled = state.connected,
        )
    }
}

// A warning banner for a note: what it says, and one button to clear it.
@Composable
private fun DndNoteBanner(note: DndNote, onFix: () -> Unit) {
    val spacing = LinkTheme.spacing
    // The when is used as an expression with no else, so the compiler rejects it if a DndNote case
    // lacks a branch. Each note maps to a (message, button) pair; for example, FocusDenied shows
    // its note with the open-settings button.
    val (text, button) = when (note) {
        DndNote.AddShortcuts -> Res.string.dnd_add_shortcuts_note to Res.string.dnd_add_shortcuts
        DndNote.AllowFocus -> Res.string.dnd_allow_focus_note to Res.string.dnd_allow_focus
        DndNote.FocusDenied -> Res.string.dnd_focus_denied_note to Res.string.dnd_open_settings
        DndNote.AllowAccess -> Res.string.dnd_access_note to Res.string.dnd_access_allow
    }
    Row(
        Modifier.fillMaxWidth()
            .background(LinkTheme.colors.warningTint, LinkTheme.shapes.md)
            .padding(spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
    ) {
        // weight(1f) gives the message all width the button leaves, so long text wraps while the
        // button keeps its size.
        Text(
            stringResource(text), Modifier.weight(1f),
            style = MaterialTheme.typography.bodySmall,
        )
        // onFix is the lambda DndCards builds, which sends FixNote carrying the same note the
        // banner shows.
        PillButton(
            stringResource(button), onFix, style = PillStyle.Primary,
            height = LinkTheme.density.smallControl,
        )
    }
}

// -- Previews -----------------------------------------------------------------------------
// One per note, plus sync off, one way and disconnected; the Mac cards at reading width,
// the phone ones at phone width.

internal val SampleDndMac = DndUiState(
    side = DndSide.Mac, other = "Pixel 9 Pro", settings = DndSettings(), connected = true,
)
/**
 * Both samples start connected with default DndSettings; each preview varies them through copy.
 */
internal val SampleDndPhone = DndUiState(
    side = DndSide.Phone, other = "MacBook Pro", settings = DndSettings(), connected = true,
)

/**
 * Width follows the side: reading width for the Mac, phone width otherwise. onEvent is a no-op, so
 * interacting with a preview never changes what it shows.
 */
@Composable
private fun DndPreviewFrame(density: LinkDensity, state: DndUiState) {
    LinkTheme(density) {
        Wallpaper(Modifier.padding(LinkTheme.spacing.s4)) {
            DndCards(
                state, {},
                Modifier.width(if (state.side == DndSide.Mac) LinkSizes.readingWidth else LinkSizes.phoneWidth),
            )
        }
    }
}

/**
 * Internal rather than private because the free-entitlement preview below renders it again.
 */
@Preview @Composable internal fun DndCardsMacPreview() = DndPreviewFrame(
    LinkDensity.Pointer, SampleDndMac.copy(note = DndNote.AddShortcuts),
)

@Preview @Composable private fun DndCardsMacAllowFocusPreview() = DndPreviewFrame(
    LinkDensity.Pointer, SampleDndMac.copy(note = DndNote.AllowFocus),
)

@Preview @Composable private fun DndCardsMacFocusDeniedPreview() = DndPreviewFrame(
    LinkDensity.Pointer, SampleDndMac.copy(note = DndNote.FocusDenied),
)

@Preview @Composable private fun DndCardsMacAllOffPreview() = DndPreviewFrame(
    LinkDensity.Pointer,
    SampleDndMac.copy(settings = DndSettings(DndSync.Off, false, false)),
)

@Preview @Composable private fun DndCardsMacNotConnectedPreview() = DndPreviewFrame(
    LinkDensity.Pointer, SampleDndMac.copy(connected = false),
)

@Preview @Composable private fun DndCardsPhonePreview() = DndPreviewFrame(
    LinkDensity.Touch, SampleDndPhone.copy(note = DndNote.AllowAccess),
)

/**
 * On the phone, MacToPhone selects the second row, labelled with the "Mac to this phone" string.
 */
@Preview @Composable private fun DndCardsPhoneOneWayPreview() = DndPreviewFrame(
    LinkDensity.Touch, SampleDndPhone.copy(settings = DndSettings(sync = DndSync.MacToPhone)),
)

@Preview @Composable private fun DndCardsPhoneNotConnectedPreview() = DndPreviewFrame(
    LinkDensity.Touch, SampleDndPhone.copy(connected = false),
)

// The Mac preview with a free entitlement.
@Preview @Composable private fun DndCardsWithoutProPreview() = CompositionLocalProvider(
    LocalEntitlement provides Entitlement.free,
) { DndCardsMacPreview() }
