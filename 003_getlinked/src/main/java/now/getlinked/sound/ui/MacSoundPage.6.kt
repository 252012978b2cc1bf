/*
 * Renders the Mac sound page from a single MacSoundUiState and sends every user action upward
 * through one onEvent callback, so the page keeps no state of its own and the caller must supply a
 * new state for any change to show. Shared Bluetooth and Do Not Disturb cards emit their own event
 * types. Two private mapping functions turn those into MacSoundEvent values before forwarding
 * them. The tonal-card helper passes the card's ColumnScope along explicitly so scoped content can
 * run from a plain function.
 */
package now.getlinked.sound.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.bluetooth.ui.BluetoothCard
import now.getlinked.bluetooth.ui.BluetoothEvent
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.dnd.ui.DndCards
import now.getlinked.dnd.ui.DndEvent
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.dnd_title
import now.getlinked.ui.resources.sound_not_connected
import org.jetbrains.compose.resources.stringResource

/**
 * The full Mac Sound / Bluetooth page, stateless.
 *
 * A header with the Mac name, a notice when the Mac is not connected, then the Sound and
 * Alerts cards, the Bluetooth card, the Focus and Keys cards, a tonal card and the
 * Do Not Disturb cards. Sections whose state is missing are left out.
 *
 * @param state the [MacSoundUiState] to render.
 * @param onEvent receives every [MacSoundEvent] the page produces.
 * @param modifier applied to the root surface.
 */
@Composable
fun MacSoundPage(
    state: MacSoundUiState,
    onEvent: (MacSoundEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once and reused for the column padding, the gaps between sections and the extra top
    // padding on the Do Not Disturb heading.
    val spacing = LinkTheme.spacing
    Scaffold(
        modifier = modifier.fillMaxSize(),
        containerColor = LinkTheme.colors.background,
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopCenter,
        ) {
            // Centred and width capped.
            Column(
                modifier = Modifier
                    .widthIn(max = LinkSizes.phonePageMax)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(spacing.s4),
                verticalArrangement = Arrangement.spacedBy(spacing.s3),
                horizontalAlignment = Alignment.Start,
            ) {
                // The name is capped at one line with an ellipsis, so a long Mac name is cut off
                // rather than wrapping and pushing the badge out of line.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(spacing.s3),
                ) {
                    FeatureBadge(feature = Feature.Sound, size = LinkSizes.featureBadgeSmall)
                    Text(
                        text = state.name,
                        style = MaterialTheme.typography.titleMedium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                // This only adds a notice. Nothing below checks connected, so the cards still
                // render, and still emit events, when the Mac is disconnected.
                if (!state.connected) {
                    Text(
                        text = stringResource(Res.string.sound_not_connected),
                        color = LinkTheme.colors.text2,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }

                // Both cards receive the same non-null sound value along with the full state. When
                // sound is null, neither card is shown.
                state.sound?.let { sound ->
                    MacSoundCard(state, sound, onEvent)
                    MacAlertsCard(state, sound, onEvent)
                }

                // BluetoothCard only knows BluetoothEvent, so its events are translated here
                // before reaching onEvent.
                state.bluetooth?.let { bluetooth ->
                    BluetoothCard(
                        state = bluetooth,
                        onEvent = { event -> macSoundPageBluetoothEvent(onEvent, event) },
                    )
                }

                // Focus controls only show when focus on the Mac can be changed.
                if (state.dnd.canChangeOther) {
                    MacFocusCard(state, onEvent)
                }

                // Unlike the sections around it, the keys card has no null or flag check and is
                // always shown.
                KeysCard(state, onEvent)

                TonalCard(modifier = Modifier.fillMaxWidth()) {
                    // Inside TonalCard's content lambda, this is the ColumnScope handed to the
                    // helper.
                    macSoundPageTonalContent(state, onEvent, this)
                }

                // The s2 top padding is added to the column's s3 spacing, which opens a wider gap
                // before the Do Not Disturb group than between the other sections.
                Row(
                    modifier = Modifier.padding(top = spacing.s2),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(spacing.s3),
                ) {
                    FeatureBadge(feature = Feature.DoNotDisturb, size = LinkSizes.featureBadgeSmall)
                    Text(
                        text = stringResource(Res.string.dnd_title),
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                // The Do Not Disturb cards are always shown, even when the focus card above is
                // hidden by state.dnd.canChangeOther.
                DndCards(
                    state = state.dnd,
                    onEvent = { event -> macSoundPageDndEvent(onEvent, event) },
                )
            }
        }
    }
}

/**
 * Uses with(scope) to make the given ColumnScope the receiver, so MacPersonalTonalContent is
 * called as if written directly inside the tonal card's column.
 */
@Composable
private fun macSoundPageTonalContent(
    state: MacSoundUiState,
    onEvent: (MacSoundEvent) -> Unit,
    scope: ColumnScope,
) = with(scope) { MacPersonalTonalContent(state, onEvent) }

/**
 * Each BluetoothEvent becomes one MacSoundEvent carrying the same payload, either the on flag or
 * the device. The when is the expression body and has no else branch, so the compiler requires a
 * branch for every BluetoothEvent case.
 */
private fun macSoundPageBluetoothEvent(
    onEvent: (MacSoundEvent) -> Unit,
    event: BluetoothEvent,
) = when (event) {
    is BluetoothEvent.PowerChanged -> onEvent(MacSoundEvent.BluetoothPowerChanged(event.on))
    is BluetoothEvent.Connect -> onEvent(MacSoundEvent.BluetoothConnect(event.device))
    is BluetoothEvent.Disconnect -> onEvent(MacSoundEvent.BluetoothDisconnect(event.device))
    is BluetoothEvent.Ignore -> onEvent(MacSoundEvent.BluetoothIgnore(event.device))
    is BluetoothEvent.BlockAutoConnect ->
        onEvent(MacSoundEvent.BluetoothBlockAutoConnect(event.device))
    is BluetoothEvent.AllowAutoConnect ->
        onEvent(MacSoundEvent.BluetoothAllowAutoConnect(event.device))
    // EnsureLinked is matched by value without is, and it maps to a page-level event that does not
    // belong to the Bluetooth family.
    BluetoothEvent.EnsureLinked -> onEvent(MacSoundEvent.EnsureLinked)
}

/**
 * Values pass through unchanged and nothing is checked here. For example, SetSlotStart with index
 * 2 and minute 540 is forwarded as MacSoundEvent.SetSlotStart(2, 540), and any range check on the
 * index or minute is left to whoever handles the event.
 */
private fun macSoundPageDndEvent(
    onEvent: (MacSoundEvent) -> Unit,
    event: DndEvent,
) = when (event) {
    is DndEvent.ToggleBlockNotifications -> onEvent(MacSoundEvent.ToggleBlockNotificationsPlay)
    is DndEvent.ToggleHideWhileInMeeting -> onEvent(MacSoundEvent.ToggleHideWhileAway)
    is DndEvent.ToggleContacts -> onEvent(MacSoundEvent.ToggleContacts)
    is DndEvent.ToggleFavorites -> onEvent(MacSoundEvent.ToggleFavorites)
    is DndEvent.ToggleRecents -> onEvent(MacSoundEvent.ToggleRecents)
    is DndEvent.AddContact -> onEvent(MacSoundEvent.AddContact(event.value))
    is DndEvent.RemoveContact -> onEvent(MacSoundEvent.RemoveContact(event.value))
    is DndEvent.ClearContacts -> onEvent(MacSoundEvent.ClearContacts)
    is DndEvent.AddDaySlot -> onEvent(MacSoundEvent.AddDaySlot(event.day))
    is DndEvent.RemoveDaySlot -> onEvent(MacSoundEvent.RemoveDaySlot(event.index))
    is DndEvent.SetSlotStart -> onEvent(MacSoundEvent.SetSlotStart(event.index, event.minute))
    is DndEvent.SetSlotEnd -> onEvent(MacSoundEvent.SetSlotEnd(event.index, event.minute))
}
