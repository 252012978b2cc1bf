/*
 * Renders the Mac sound settings page in Compose as a scaffolded, scrollable, width-capped column
 * of cards for volume, alerts, Bluetooth, focus, volume keys, a bubble switch and Do Not Disturb.
 * The only UI state it keeps is the output-picker flag remembered in MacSoundCard; everything else
 * comes from MacSoundUiState. Every user action becomes a MacSoundEvent sent to one onEvent
 * callback, and Bluetooth and DnD card events are wrapped into MacSoundEvent.Bluetooth and
 * MacSoundEvent.Dnd on the way. Slider callbacks turn a 0..1 fraction into an integer percentage
 * and emit only when it differs from the level already in state, while an output pick in the sheet
 * emits an Output change and then closes the sheet. The remaining functions are previews that
 * render sample states in a touch-density phone frame or on named preview screens.
 */
package now.getlinked.sound.ui

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.dimmedUnless
import now.getlinked.designsystem.resources.ic_mic_off
import now.getlinked.designsystem.resources.ic_microphone
import now.getlinked.sound.domain.MacSound
import now.getlinked.sound.domain.MacSoundChange
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mac_sound_mic_mute
import now.getlinked.ui.resources.mac_sound_mic_unmute
import now.getlinked.ui.resources.mac_sound_title
import now.getlinked.ui.resources.sound_mic
import now.getlinked.ui.resources.sound_mic_on
import now.getlinked.ui.resources.sound_muted
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.ModalSheet
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.sound.domain.SoundOutput
import now.getlinked.ui.resources.mac_sound_output
import now.getlinked.designsystem.resources.Res as DesignRes
import androidx.compose.foundation.layout.Column
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.MoreOrLess
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.TextAction
import now.getlinked.designsystem.components.rememberRecent
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.mac_sound_outputs
import androidx.compose.foundation.layout.Box
import now.getlinked.designsystem.LinkDensity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import now.getlinked.bluetooth.ui.BluetoothCard
import now.getlinked.bluetooth.ui.BluetoothEvent
import now.getlinked.dnd.ui.DndCards
import now.getlinked.dnd.ui.DndEvent
import now.getlinked.ui.resources.dnd_title
import now.getlinked.ui.resources.sound_not_connected
import now.getlinked.designsystem.components.TonalSlider
import now.getlinked.designsystem.resources.ic_volume_mute
import now.getlinked.designsystem.resources.ic_volume_up
import now.getlinked.ui.resources.mac_sound_mute
import now.getlinked.ui.resources.mac_sound_not_settable
import now.getlinked.ui.resources.mac_sound_unmute
import now.getlinked.ui.resources.sound_percent
import now.getlinked.ui.resources.sound_title
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import now.getlinked.designsystem.components.CheckMark
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.components.RecentFold
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedListScope
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.designsystem.resources.ic_bell_off
import now.getlinked.ui.resources.mac_sound_alerts
import now.getlinked.ui.resources.mac_sound_alerts_body
import now.getlinked.ui.resources.mac_sound_alerts_muted_body
import now.getlinked.ui.resources.mac_sound_mute_alerts
import now.getlinked.ui.resources.mac_sound_unmute_alerts
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.width
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.ui.resources.mac_sound_bubble
import now.getlinked.ui.resources.mac_sound_bubble_body
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DoNotDisturbOn
import kotlin.enums.EnumEntries
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.ui.resources.mac_sound_focus
import now.getlinked.ui.resources.mac_sound_keys
import now.getlinked.ui.resources.mac_sound_keys_body
import now.getlinked.ui.resources.mac_sound_keys_mac
import now.getlinked.ui.resources.mac_sound_keys_phone
import now.getlinked.designsystem.components.ModalSheetOn
import now.getlinked.designsystem.components.PreviewScreen
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.components.PreviewOnScreen

/**
 * Public entry point. PageScaffold supplies the title and back action, and its content padding is
 * passed down so the body stays inside the scaffold's insets. Spacing is read from the theme once
 * here and threaded through the content functions instead of being looked up again.
 */
@Composable
fun MacSoundPage(state: MacSoundUiState, onEvent: (MacSoundEvent) -> Unit, onBack: () -> Unit, modifier: Modifier = Modifier){
	val spacing = LinkTheme.spacing
	PageScaffold(title = stringResource(Res.string.mac_sound_title), onBack = onBack, modifier = modifier){ padding -> MacSoundPageContent(spacing, state, onEvent, padding) }
}

/**
 * Draws the Mac's volume card and owns the output picker. The picking flag lives in this
 * composable's remembered state. The output chip sets it to true, and any dismissal of the sheet
 * sets it back to false, so at most one sheet is open per card.
 */
@Composable
fun MacSoundCard(state: MacSoundUiState, sound: MacSound, onEvent: (MacSoundEvent) -> Unit, modifier: Modifier = Modifier){
	val spacing = LinkTheme.spacing
	// Whether the output picker sheet is shown
	val picking = remember { mutableStateOf(false) }
	// The card is dimmed when state.enabled is false. The mute and mic buttons inside also receive
	// state.enabled. The volume slider gets no enabled flag, and its changes are filtered by
	// onLevelChange on state.levelEnabled instead.
	TonalCard(modifier = modifier.fillMaxWidth().dimmedUnless(state.enabled), contentPadding = PaddingValues(spacing.s4)){ MacSoundCardContent(spacing, sound, state, onEvent, picking) }
	// The sheet is composed beside the card, not inside it, and only while picking is true. A pick
	// goes through onOutputPick and emits MacSoundChange.Output with the chosen id. Cancel, a pick
	// or the sheet's own dismissal all run the lambda that clears picking.
	if (picking.value) MacOutputSheet(sound, { uid -> onOutputPick(onEvent, uid) }, { picking.value = false })
}

/**
 * Shown only when sound.hasMic is true. The icon and label describe the action a tap performs, so
 * a muted mic shows the unmute label. The Primary style highlights the muted state.
 */
@Composable
private fun MacMicRow(state: MacSoundUiState, sound: MacSound, onEvent: (MacSoundEvent) -> Unit){
	Row(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2), verticalAlignment = Alignment.CenterVertically){
		val micIcon = painterResource(if (sound.micMuted) DesignRes.drawable.ic_mic_off else DesignRes.drawable.ic_microphone)
		val micLabel = stringResource(if (sound.micMuted) Res.string.mac_sound_mic_unmute else Res.string.mac_sound_mic_mute)
		// The tap sends the negation of the current micMuted value and changes nothing locally.
		// The row only flips once a new MacSound with the new value arrives in state.
		IconPillButton(icon = micIcon, contentDescription = micLabel, onClick = { onEvent(MacSoundEvent.Change(MacSoundChange.MicMuted(!sound.micMuted))) }, style = if (sound.micMuted) PillStyle.Primary else PillStyle.Neutral, enabled = state.enabled)
		// weight(1f) takes the free width, which pushes the on/muted status text to the row's end.
		Text(text = stringResource(Res.string.sound_mic), modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
		Text(text = stringResource(if (sound.micMuted) Res.string.sound_muted else Res.string.sound_mic_on), style = MaterialTheme.typography.bodyMedium, color = LinkTheme.colors.text2)
	}
}

/**
 * The body of the Mac Sound / Bluetooth page inside the scaffold's [padding].
 *
 * A header with the Mac name, a notice when the Mac is not connected, then the Sound and
 * Alerts cards, the Bluetooth card, the Focus and Keys cards, a tonal card and the
 * Do Not Disturb cards. Sections whose state is missing are left out.
 *
 * @param state the [MacSoundUiState] to render.
 * @param onEvent receives every [MacSoundEvent] the page produces.
 * @param padding the scaffold's insets.
 */
@Composable
private fun MacSoundPageContent(
    spacing: LinkSpacing,
    state: MacSoundUiState,
    onEvent: (MacSoundEvent) -> Unit,
    padding: PaddingValues,
) {
        // The Box fills the scaffold area minus its padding, and TopCenter centres the capped
        // column horizontally on screens wider than phonePageMax.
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
                // Page header: a small Sound badge followed by the Mac's name.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(spacing.s3),
                ) {
                    FeatureBadge(feature = Feature.Sound, size = LinkSizes.featureBadgeSmall)
                    // The Mac name is limited to one line and ellipsised, so a long name cannot
                    // push the header onto a second line.
                    Text(
                        text = state.name,
                        style = MaterialTheme.typography.titleMedium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                // Only adds a notice. The cards below still render when the Mac is disconnected,
                // and they are dimmed or gated through their own enabled flags.
                if (!state.connected) {
                    Text(
                        text = stringResource(Res.string.sound_not_connected),
                        color = LinkTheme.colors.text2,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }

                // The Sound and Alerts cards both read from the same MacSound. When state.sound is
                // null, both cards are left out together.
                state.sound?.let { sound ->
                    MacSoundCard(state, sound, onEvent)
                    MacAlertsCard(state, sound, onEvent)
                }

                // When state.bluetooth is null, the Bluetooth card is skipped. Its events are
                // re-wrapped so the page's caller only ever handles MacSoundEvent.
                state.bluetooth?.let { bluetooth ->
                    BluetoothCard(
                        state = bluetooth,
                        onEvent = { event -> forwardBluetoothEvent(onEvent, event) },
                    )
                }

                // Focus controls only show when focus on the Mac can be changed.
                if (state.dnd.canChangeOther) {
                    // Visibility depends on dnd.canChangeOther, but the switch inside is enabled
                    // only when the Mac is connected and dnd.otherSettable is true. A shown card
                    // can therefore still be disabled.
                    MacFocusCard(state, onEvent)
                }

                // The volume-keys card has no condition and shows whether or not the Mac is
                // connected.
                KeysCard(state, onEvent)

                // Unlike the Sound, Alerts and Keys cards, this card passes no contentPadding and
                // no dimming.
                TonalCard(modifier = Modifier.fillMaxWidth()) {
                    // The lambda's ColumnScope receiver is passed explicitly as scope, so
                    // bubbleRow's column-scoped receiver is this card's column.
                    macSoundPageTonalContent(state, onEvent, this)
                }

                // Section header for Do Not Disturb. The extra top padding adds to the column's s3
                // spacing to set this section apart from the cards above.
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
                // DndCards gets the page's dnd sub-state. Its events are wrapped into
                // MacSoundEvent.Dnd by forwardDndEvent.
                DndCards(
                    state = state.dnd,
                    onEvent = { event -> forwardDndEvent(onEvent, event) },
                )
            }
        }
}

/**
 * Runs bubbleRow with the TonalCard's ColumnScope as receiver, so any column-scoped
 * modifiers it uses apply to that card's column rather than the page column.
 */
@Composable
private fun macSoundPageTonalContent(
    state: MacSoundUiState,
    onEvent: (MacSoundEvent) -> Unit,
    scope: ColumnScope,
) = with(scope) { bubbleRow(state, onEvent) }

/**
 * The Mac's sound card: title and level, the mute button with the volume slider, the
 * not-settable note, the output chip and the microphone row.
 */
@Composable
private fun ColumnScope.MacSoundCardContent(
    spacing: LinkSpacing,
    sound: MacSound,
    state: MacSoundUiState,
    onEvent: (MacSoundEvent) -> Unit,
    picking: MutableState<Boolean>,
) {
        // Lays out the sound card's rows in order: title, mute and slider, optional note, optional
        // output chip, optional mic row.
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
            // Title with the current level, or the muted state
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(Res.string.sound_title),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleSmall,
                )
                // While muted, this shows the muted text instead of a percentage, so the stored
                // level is hidden until the Mac is unmuted.
                Text(
                    text = if (sound.muted) {
                        stringResource(Res.string.sound_muted)
                    } else {
                        // sound.level is passed as the format argument. For example, a level of 42
                        // is formatted into sound_percent with 42.
                        stringResource(Res.string.sound_percent, sound.level)
                    },
                    style = MaterialTheme.typography.titleMedium,
                )
            }

            Row(horizontalArrangement = Arrangement.spacedBy(spacing.s2), verticalAlignment = Alignment.CenterVertically) {
                // Volume mute toggle. It follows the same pattern as the mic button: the label
                // names the action, Primary means muted, and the tap emits the negation of
                // sound.muted.
                IconPillButton(
                    icon = painterResource(
                        if (sound.muted) DesignRes.drawable.ic_volume_mute else DesignRes.drawable.ic_volume_up,
                    ),
                    contentDescription = stringResource(if (sound.muted) Res.string.mac_sound_unmute else Res.string.mac_sound_mute),
                    onClick = { onEvent(MacSoundEvent.Change(MacSoundChange.Muted(!sound.muted))) },
                    enabled = state.enabled,
                    style = if (sound.muted) PillStyle.Primary else PillStyle.Neutral,
                )
                // The slider works in the range 0..1. A level of 65 gives 0.65, and a muted Mac
                // shows 0 whatever its level. Dragging while muted emits only Level changes,
                // because no Muted change is sent from this slider.
                TonalSlider(
                    value = if (sound.muted) 0f else sound.level / 100f,
                    onValueChange = { fraction: Float -> onLevelChange(state, sound, onEvent, fraction) },
                    modifier = Modifier.weight(1f),
                    track = LinkSizes.soundTrackLarge,
                )
            }

            // Only adds an explanatory note when sound.settable is false. The mute button and
            // slider are still composed.
            if (!sound.settable) {
                Text(
                    text = stringResource(Res.string.mac_sound_not_settable),
                    style = MaterialTheme.typography.bodySmall,
                    color = LinkTheme.colors.text2,
                )
            }

            // The chip appears only when sound.current is non-null. Tapping it opens the picker by
            // setting the card's picking flag.
            sound.current?.let { output ->
                OutputChip(output = output, enabled = state.enabled, onClick = { picking.value = true })
            }

            // The mic row is left out entirely for Macs that report no microphone.
            if (sound.hasMic) {
                MacMicRow(state = state, sound = sound, onEvent = onEvent)
            }
        }
}

/**
 * Output chip: a single pressable row acting as a button that opens the output picker. It shows
 * the current output's kind icon, its name and an expand-more arrow.
 */
@Composable
private fun OutputChip(output: SoundOutput, enabled: Boolean, onClick: () -> Unit) {
  val spacing = LinkTheme.spacing
  val outputLabel = stringResource(Res.string.mac_sound_output)
  // focusRing sits before clip in the modifier chain, so what it draws is not cut to the shape.
  // The min height uses the theme density's smallControl. The semantics description combines the
  // label and the output name, for example "Output: Speakers".
  Row(
    modifier = Modifier
      .heightIn(min = LinkTheme.density.smallControl)
      .focusRing(LinkTheme.shapes.sm)
      .clip(LinkTheme.shapes.sm)
      .background(LinkTheme.colors.surfaceHigh)
      .pressable(enabled = enabled, role = Role.Button, onClick = onClick)
      .semantics { contentDescription = "$outputLabel: ${output.name}" }
      .padding(horizontal = spacing.s3),
    horizontalArrangement = Arrangement.spacedBy(spacing.s2),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The kind icon is decorative (null description) because the row's semantics already carry the
    // label and the output name.
    Icon(
      painter = painterResource(output.kind.icon),
      contentDescription = null,
      modifier = Modifier.size(LinkSizes.soundRowIcon),
    )
    Text(
      text = output.name,
      style = MaterialTheme.typography.labelLarge,
      maxLines = 1,
      overflow = TextOverflow.Ellipsis,
    )
    // The trailing arrow is also decorative and only hints that tapping opens a list.
    Icon(
      painter = painterResource(DesignRes.drawable.ic_expand_more),
      contentDescription = null,
      modifier = Modifier.size(LinkSizes.soundRowIcon),
    )
  }
}
/**
 * Public sheet wrapper around the output list. The value that ModalSheet passes to its content
 * lambda is forwarded as outputSheetContent's visible argument.
 */
@Composable
fun MacOutputSheet(
  sound: MacSound,
  onPick: (String) -> Unit,
  onDismiss: () -> Unit,
) = ModalSheet(onDismiss = onDismiss) {
  // Forwards onDismiss as well, so a pick inside the list can close the sheet after reporting the
  // choice.
  outputSheetContent(sound, onPick, onDismiss, it)
}

// Sound output picker: a title row, the recent-output list and a cancel action.
@Composable
internal fun OutputList(
    sound: MacSound,
    onPick: (String) -> Unit,
    onCancel: () -> Unit = remember { { } },
    startOpen: Boolean = false,
) {
    // Layout for the sheet body: a header row, the folded output list, the more/less toggle and a
    // right-aligned cancel action.
    val sp = LinkTheme.spacing
    Column(
        Modifier.fillMaxWidth().padding(sp.s4),
        verticalArrangement = Arrangement.spacedBy(sp.s3),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(sp.s3), verticalAlignment = Alignment.CenterVertically) {
            FeatureBadge(Feature.Sound, size = LinkSizes.featureBadgeSmall)
            Text(
                stringResource(Res.string.mac_sound_outputs),
                style = MaterialTheme.typography.titleMedium,
            )
        }
        val outputs = sound.outputs
        // The predicate is remembered with sound as its key, so a new MacSound gives a new
        // predicate that tests against the new current output id. rememberRecent receives it as
        // the pinned criterion.
        val outputIsCurrent = remember(sound) { { o: SoundOutput -> isCurrent(sound, o) } }
        // startOpen only sets how the fold starts. The previews use it to show the list both
        // folded and open.
        val list = rememberRecent(outputs, pinned = outputIsCurrent, startOpen = startOpen)
        // Only the outputs in list.shown get rows, so folded-away outputs stay hidden until
        // MoreOrLess opens the fold.
        SegmentedList { addOutputItems(list, onPick, sound) }
        // MoreOrLess toggles the same RecentFold. The moreTag string identifies the toggle for
        // end-to-end tests.
        MoreOrLess(list, moreTag = "e2e:sound.macOutputs.more")
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            // Cancel calls onCancel. When the caller passes nothing, the default is a remembered
            // no-op lambda.
            TextAction(
                text = stringResource(Res.string.action_cancel),
                onClick = onCancel,
            )
        }
    }
}

/**
 * Alerts card. Like the sound card, it is dimmed when state.enabled is false and uses s4 content
 * padding.
 */
@Composable
private fun MacAlertsCard(state: MacSoundUiState, sound: MacSound, onEvent: (MacSoundEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    TonalCard(modifier = Modifier.fillMaxWidth().dimmedUnless(state.enabled), contentPadding = PaddingValues(spacing.s4)) {
        MacAlertsCardContent(spacing, sound, onEvent, state)
    }
}

/**
 * Focus card. It passes no dimming and no contentPadding; the switch's own enabled flag handles
 * the disconnected case.
 */
@Composable
private fun MacFocusCard(state: MacSoundUiState, onEvent: (MacSoundEvent) -> Unit) {
    TonalCard(modifier = Modifier.fillMaxWidth()) {
        MacFocusCardContent(state, onEvent)
    }
}

/**
 * Keys card. It always renders, and the VolumeKeys entries are passed down so the segment index
 * can be turned back into an enum value.
 */
@Composable
private fun KeysCard(state: MacSoundUiState, onEvent: (MacSoundEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    // The entry order must match the option labels in KeysCardContent: index 0 is the Mac label
    // and index 1 is the Phone label.
    val keys = VolumeKeys.entries
    TonalCard(modifier = Modifier.fillMaxWidth(), contentPadding = PaddingValues(spacing.s4)) {
        KeysCardContent(spacing, keys, state, onEvent)
    }
}

// Shows preview content with the touch density theme.
@Composable
private fun PhoneFrame(content: @Composable () -> Unit) {
    // Previews render with touch density, so control sizes match a phone instead of the default
    // density.
    LinkTheme(density = LinkDensity.Touch) {
        PhoneFrameContent(content)
    }
}

/**
 * Slider level change: converts the fraction to a percentage and emits it
 * only when the level is enabled and the value actually differs.
 */
private fun onLevelChange(state: MacSoundUiState, sound: MacSound, onEvent: (MacSoundEvent) -> Unit, v: Float) {
    // toInt truncates toward zero. A fraction of 0.657 becomes 65.7 and then 65, so only a
    // fraction of exactly 1.0 reaches 100.
    val level = (v * 100).toInt()
    // Emission is gated on levelEnabled, not on enabled. The comparison is with the level already
    // in state, so dragging within the same percent produces no event.
    if (state.levelEnabled && (level != sound.level)) {
        onEvent(MacSoundEvent.Change(MacSoundChange.Level(level)))
    }
}

/**
 * Output pick — emits the chosen output id as a change event.
 */
private fun onOutputPick(onEvent: (MacSoundEvent) -> Unit, id: String) {
    // Forwards the picked output id unchanged as MacSoundChange.Output.
    onEvent(MacSoundEvent.Change(MacSoundChange.Output(id)))
}

/**
 * Chip content description: label followed by the current output name.
 */
private fun setChipDescription(label: String, output: SoundOutput, semantics: SemanticsPropertyReceiver) {
    // Builds the same "label: name" form as the chip's inline semantics. For example, label
    // "Output" and name "Speakers" give "Output: Speakers".
    semantics.contentDescription = label + ": " + output.name
}

/**
 * Sheet content: the output list, dismissing the sheet after a pick.
 */
@Composable
private fun outputSheetContent(sound: MacSound, onPick: (String) -> Unit, onDismiss: () -> Unit, visible: Boolean) {
    // A pick goes through outputPicked, which reports and then dismisses. Cancel calls onDismiss
    // directly without reporting anything.
    OutputList(
        sound = sound,
        onPick = { outputPicked(onPick, onDismiss, it) },
        onCancel = onDismiss,
    )
}

/**
 * Order matters: the choice is reported before the sheet closes. In MacSoundCard the close sets
 * picking to false and removes the sheet.
 */
private fun outputPicked(onPick: (String) -> Unit, onDismiss: () -> Unit, id: String) {
    onPick(id)
    onDismiss()
}

/**
 * sound.output holds the current output's id. The same id comparison decides the check mark in
 * outputRow.
 */
private fun isCurrent(sound: MacSound, output: SoundOutput): Boolean = output.id == sound.output

/**
 * Adds one selectable row per shown output to the segmented list.
 */
private fun SegmentedListScope.addOutputItems(fold: RecentFold<SoundOutput>, onPick: (String) -> Unit, sound: MacSound) {
    // One item per output in fold.shown. Each item's row receives the shape the segmented list
    // hands it.
    fold.shown.forEach { output ->
        item { shape ->
            outputRow(output, onPick, sound, shape)
        }
    }
}

@Composable
private fun outputRow(output: SoundOutput, onPick: (String) -> Unit, sound: MacSound, shape: Shape) {
    // A tap passes the output's id, not the object, to onPick. The check mark appears only on the
    // row whose id equals sound.output.
    SegmentRow(
        shape = shape,
        title = output.name,
        onClick = { onPick(output.id) },
        leading = { IconTile(painterResource(output.kind.icon)) },
        trailing = { if (output.id == sound.output) CheckMark() },
    )
}

@Composable
private fun ColumnScope.MacAlertsCardContent(
    spacing: LinkSpacing,
    sound: MacSound,
    onEvent: (MacSoundEvent) -> Unit,
    state: MacSoundUiState,
) {
    // The alerts card mirrors the sound card: a title with status, then a mute toggle and slider,
    // then a note.
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(Res.string.mac_sound_alerts),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleSmall,
            )
            // While muted, the status shows the muted text; otherwise it formats alertLevel as a
            // percentage, so 30 becomes sound_percent with 30.
            val status =
                if (sound.alertMuted) {
                    stringResource(Res.string.sound_muted)
                } else {
                    stringResource(Res.string.sound_percent, sound.alertLevel)
                }
            Text(
                text = status,
                color = LinkTheme.colors.text2,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // Mute toggle next to the level slider; a muted alert shows the slider at zero.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(spacing.s2)) {
            // Alert mute toggle. The icon and label describe the action, and Primary style marks
            // the muted state.
            IconPillButton(
                icon =
                    painterResource(
                        if (sound.alertMuted) DesignRes.drawable.ic_bell_off else DesignRes.drawable.ic_bell,
                    ),
                contentDescription =
                    stringResource(
                        if (sound.alertMuted) Res.string.mac_sound_unmute_alerts else Res.string.mac_sound_mute_alerts,
                    ),
                onClick =
                    remember(onEvent, sound) {
                        {
                            // The remember is keyed on onEvent and sound, so the captured
                            // alertMuted is refreshed whenever a new MacSound arrives. Without
                            // that key, the toggle would keep sending the old negation.
                            onEvent(
                                MacSoundEvent
                                    .Change(MacSoundChange.AlertMuted(!sound.alertMuted)),
                            )
                        }
                    },
                style = if (sound.alertMuted) PillStyle.Primary else PillStyle.Neutral,
                enabled = state.enabled,
            )
            // Muted shows 0; otherwise alertLevel/100, so 30 gives 0.3. No track argument is
            // passed, so this slider uses TonalSlider's default track, unlike the volume slider.
            TonalSlider(
                value = if (sound.alertMuted) 0f else sound.alertLevel / 100f,
                onValueChange =
                    remember(state, sound, onEvent) {
                        { value: Float ->
                            onAlertLevel(state, sound, onEvent, value)
                        }
                    },
                modifier = Modifier.weight(1f),
            )
        }
        // When muted, alertLevel is passed into the muted text while the slider above sits at 0,
        // so the note still reports the stored level.
        val alertNote =
            if (sound.alertMuted) {
                stringResource(Res.string.mac_sound_alerts_muted_body, sound.alertLevel)
            } else {
                stringResource(Res.string.mac_sound_alerts_body)
            }
        Text(
            text = alertNote,
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

// Draws the content inside the phone frame, sized to the phone width and top-aligned.
@Composable
private fun BoxScope.phoneFrameBox(content: @Composable () -> Unit) =
    Box(Modifier.width(LinkSizes.phoneWidth), contentAlignment = Alignment.TopStart) { content() }

// Wraps a Bluetooth card event into a sound page event.
private fun forwardBluetoothEvent(onEvent: (MacSoundEvent) -> Unit, event: BluetoothEvent) {
    onEvent(MacSoundEvent.Bluetooth(event))
}

// Wraps a DnD card event into a sound page event.
private fun forwardDndEvent(onEvent: (MacSoundEvent) -> Unit, event: DndEvent) {
    onEvent(MacSoundEvent.Dnd(event))
}

/**
 * Bubble switch row. It reads state.bubble and reports toggles as MacSoundEvent.BubbleChanged.
 */
@Composable
private fun ColumnScope.bubbleRow(
    state: MacSoundUiState,
    onEvent: (MacSoundEvent) -> Unit,
) {
    val title = stringResource(Res.string.mac_sound_bubble)
    val summary = stringResource(Res.string.mac_sound_bubble_body)
    val checked = state.bubble
    // The callback is remembered per onEvent, so SwitchRow gets a stable lambda across
    // recompositions. The switch shows the new value only after state.bubble changes.
    val onCheckedChange = remember(onEvent) {
        { value: Boolean -> onEvent(MacSoundEvent.BubbleChanged(value)) }
    }
    SwitchRow(
        title = title,
        subtitle = summary,
        checked = checked,
        onCheckedChange = onCheckedChange,
    )
}

/** Alert slider callback: turns the slider [fraction] into a percentage and reports it only
 *  while the page is enabled and the level actually changed. */
private fun onAlertLevel(state: MacSoundUiState, sound: MacSound, onEvent: (MacSoundEvent) -> Unit, fraction: Float) {
	// Truncates like onLevelChange: 0.999 becomes 99. Emission is gated on state.enabled, not on
	// levelEnabled.
	val level = (fraction * 100).toInt()
	if (state.enabled && level != sound.alertLevel) {
		// Reports the level as MacSoundChange.Alert. Muting is a separate AlertMuted change, sent
		// only by the bell button.
		onEvent(MacSoundEvent.Change(MacSoundChange.Alert(level)))
	}
}

/** The Focus card — a switch mirroring the Mac's focus state, usable only while connected and
 *  when the focus setting can be changed. */
@Composable
private fun ColumnScope.MacFocusCardContent(state: MacSoundUiState, onEvent: (MacSoundEvent) -> Unit) = SwitchRow(
	stringResource(Res.string.mac_sound_focus),
	null,
	state.focusOn,
	remember(onEvent) { { on: Boolean -> onEvent(MacSoundEvent.Focus(on)) } },
	enabled = state.connected && state.dnd.otherSettable,
) {
	// The icon slot of SwitchRow has a null description because the row's title already labels the
	// switch.
	Icon(Icons.Outlined.DoNotDisturbOn, contentDescription = null)
}

/** The Keys card — a Mac / Phone selector for the volume keys. */
@Composable
private fun ColumnScope.KeysCardContent(spacing: LinkSpacing, keys: EnumEntries<VolumeKeys>, state: MacSoundUiState, onEvent: (MacSoundEvent) -> Unit) = Column(verticalArrangement = Arrangement.spacedBy(spacing.s3), horizontalAlignment = Alignment.Start) {
	// Card title; the Mac/Phone segments and a short explanation follow below it.
	Text(
		stringResource(Res.string.mac_sound_keys),
		style = MaterialTheme.typography.titleSmall,
	)
	// Selection is found by position: the index of state.volumeKeys in the entries selects the
	// matching label. onSelect maps the tapped index back through keys[i] to the enum value it
	// emits.
	Segmented(
		options = listOf(
			stringResource(Res.string.mac_sound_keys_mac),
			stringResource(Res.string.mac_sound_keys_phone),
		),
		selectedIndex = keys.indexOf(state.volumeKeys),
		onSelect = remember(onEvent, keys) { { i: Int -> onEvent((MacSoundEvent.KeysPicked(keys[i]))) } },
		stretch = true,
	)
	// Secondary-colour explanation under the selector.
	Text(
		stringResource(Res.string.mac_sound_keys_body),
		style = MaterialTheme.typography.bodySmall,
		color = LinkTheme.colors.text2,
	)
}

/** Wallpaper backdrop hosting the phone frame's [content]. */
@Composable
private fun PhoneFrameContent(content: @Composable () -> Unit) = Wallpaper {
	// phoneFrameBox is a BoxScope extension, so it runs in the BoxScope that the Wallpaper content
	// lambda provides, at phone width and top-start aligned.
	phoneFrameBox(content)
}

@Preview
@Composable
private fun MacSoundPagePreview() {
    PhoneFrame(ComposableSingletonsMacSoundPageKt.macSoundPage)
}

@Preview
@Composable
private fun MacSoundPageMutedPreview() {
    // Copies the sample page with a muted MacSound. The header shows the muted text and the slider
    // sits at 0.
    PhoneFrame { MacSoundPage(SoundSamples.macPage.copy(sound = SoundSamples.mac.copy(muted = true)), {}, {}) }
}

@Preview
@Composable
private fun MacSoundPageFixedOutputPreview() {
    PhoneFrame(ComposableSingletonsMacSoundPageKt.macPageFixedOutput)
}

@Preview
@Composable
private fun MacSoundPageNotConnectedPreview() {
    // Copies the sample page with connected set to false, so the not-connected notice appears
    // under the header.
    PhoneFrame { MacSoundPage(SoundSamples.macPage.copy(connected = false), {}, {}) }
}

@Preview
@Composable
private fun MacOutputSheetPreview() {
    PhoneFrame(ComposableSingletonsMacSoundPageKt.macOutputList)
}

@Preview
@Composable
private fun MacOutputSheetFoldedPreview() {
    PhoneFrame(ComposableSingletonsMacSoundPageKt.manyOutputsList)
}

@Preview
@Composable
private fun MacOutputSheetOpenPreview() {
    PhoneFrame(ComposableSingletonsMacSoundPageKt.manyOutputsListOpen)
}

@Preview
@Composable
private fun MacSoundCardPreview() {
    PhoneFrame(ComposableSingletonsMacSoundPageKt.macCard)
}

@Preview
@Composable
private fun MacOutputSheetOnPhoneLandscapePreview() {
    // Places the whole output-sheet preview, including its phone frame, inside a landscape-phone
    // sheet host.
    ModalSheetOn(screen = PreviewScreen.PhoneLandscape) {
        MacOutputSheetPreview()
    }
}

@Preview
@Composable
private fun MacOutputSheetOnSmallPhonePreview() {
    ModalSheetOn(PreviewScreen.SmallPhone, ComposableSingletonsMacSoundPageKt.outputSheetSlot)
}

/**
 * These card previews share the sample page and Mac, so each differs from the others only in the
 * field it changes.
 */
@Preview
@Composable
private fun MacSoundCardMicMutedPreview() {
    // The desktop microphone is muted.
    PhoneFrame(ComposableSingletonsMacSoundPageKt.macCardMicMuted)
}

@Preview
@Composable
private fun MacSoundCardNoMicPreview() {
    // The device has no microphone of its own.
    PhoneFrame(ComposableSingletonsMacSoundPageKt.macCardNoMic)
}

@Preview
@Composable
private fun MacSoundCardNoOverridePreview() {
    // The Mac is not connected, so the card is dimmed.
    PhoneFrame(ComposableSingletonsMacSoundPageKt.macCardNotConnected)
}

/**
 * Shared helper: renders the sample page content on the given PreviewScreen, so each one-line
 * preview below differs only in the screen.
 */
@Composable
private fun MacSoundOn(screen: PreviewScreen) {
    PreviewOnScreen(screen, content = ComposableSingletonsMacSoundPageKt.macPageOnPreviewScreen)
}

/**
 * Each of the following one-line previews calls MacSoundOn with a different PreviewScreen value.
 */
@Preview @Composable private fun MacSoundOnSmallPhonePreview() = MacSoundOn(PreviewScreen.SmallPhone)
@Preview @Composable private fun MacSoundOnFoldCoverPreview() = MacSoundOn(PreviewScreen.FoldCover)
@Preview @Composable private fun MacSoundOnFoldInnerPreview() = MacSoundOn(PreviewScreen.FoldInner)
@Preview @Composable private fun MacSoundOnPhoneLandscapePreview() = MacSoundOn(PreviewScreen.PhoneLandscape)
@Preview @Composable private fun MacSoundOnDevicePortraitPreview() = MacSoundOn(PreviewScreen.DevicePortrait)
@Preview @Composable private fun MacSoundOnDevicePreview() = MacSoundOn(PreviewScreen.Device)
@Preview @Composable private fun MacSoundOnTvPreview() = MacSoundOn(PreviewScreen.Tv)
