/*
 * Renders the remote control settings page: a header, a switch that turns remote control on or
 * off, a PIN card and, while remote control is on, the devices that have used the PIN. The page
 * keeps no settings state; each settings action (switch, choose, save, cancel, allow, forget)
 * leaves through the single onEvent callback as a MacSettingsEvent. Only the PIN entry flow,
 * PinSteps, holds remembered state. Step 1 takes a PIN and step 2 asks for it again, and only a
 * matching pair reaches onSave, which PinCard turns into SavePin. Step markers and a sideways
 * slide animate each change of step, and the previews render the page for several RemoteScreenPage
 * values.
 */
package now.getlinked.settings.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import kotlin.collections.setOf
import kotlin.math.abs
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.connection.ui.KindIcon
import now.getlinked.designsystem.LinkColors
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardGroup
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.TonalTextField
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.designsystem.resources.ic_eye
import now.getlinked.designsystem.resources.ic_eye_off
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.remote.domain.RemotePin
import now.getlinked.remote.ui.countdown
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.LocalProPaused
import now.getlinked.store.ui.pausedSubtitle
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_page_subtitle
import now.getlinked.ui.resources.remote_pin
import now.getlinked.ui.resources.remote_pin_again
import now.getlinked.ui.resources.remote_pin_allow
import now.getlinked.ui.resources.remote_pin_back
import now.getlinked.ui.resources.remote_pin_body
import now.getlinked.ui.resources.remote_pin_cancel
import now.getlinked.ui.resources.remote_pin_change
import now.getlinked.ui.resources.remote_pin_choose
import now.getlinked.ui.resources.remote_pin_devices
import now.getlinked.ui.resources.remote_pin_digits
import now.getlinked.ui.resources.remote_pin_forget
import now.getlinked.ui.resources.remote_pin_forget_all
import now.getlinked.ui.resources.remote_pin_hide
import now.getlinked.ui.resources.remote_pin_minutes
import now.getlinked.ui.resources.remote_pin_mismatch
import now.getlinked.ui.resources.remote_pin_new
import now.getlinked.ui.resources.remote_pin_next
import now.getlinked.ui.resources.remote_pin_no_devices
import now.getlinked.ui.resources.remote_pin_save
import now.getlinked.ui.resources.remote_pin_show
import now.getlinked.ui.resources.remote_pin_skips
import now.getlinked.ui.resources.remote_pin_status_asks
import now.getlinked.ui.resources.remote_pin_status_locked
import now.getlinked.ui.resources.remote_pin_status_remembered
import now.getlinked.ui.resources.remote_pin_step
import now.getlinked.ui.resources.remote_screen
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Lays out the header, the remote control card and the pin card, then the device list only while
 * page.enabled is set. startStep is passed on to PinCard unchanged.
 */
@Composable
fun RemoteSection(
    page: RemoteScreenPage,
    onEvent: (MacSettingsEvent) -> Unit,
    startStep: Int = 1,
) {
    val spacing = LinkTheme.spacing
    // The outer column spaces the header, switch group, PIN card and device group by s5, while the
    // inner header column uses the tighter s1.
    Column(verticalArrangement = Arrangement.spacedBy(spacing.s5)) {
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s1)) {
            Text(stringResource(Res.string.remote_screen), style = MaterialTheme.typography.headlineSmall)
            Text(
                stringResource(Res.string.remote_page_subtitle),
                color = LinkTheme.colors.text2,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        CardGroup(title = stringResource(Res.string.remote_screen)) {
            // Sends the switch's new checked value as RemoteControlChanged, and the switch itself
            // displays page.enabled.
            SwitchRow(
                title = stringResource(Res.string.remote_screen),
                subtitle = Capability.Remote.pausedSubtitle(stringResource(Res.string.remote_pin_body)),
                checked = page.enabled,
                onCheckedChange = { onEvent(MacSettingsEvent.RemoteControlChanged(it)) },
            )
        }
        TonalCard(modifier = Modifier.fillMaxWidth()) {
            // startStep only matters once page.editing is true, since PinCard builds PinSteps only
            // in that case.
            PinCard(spacing, page, onEvent, startStep, LinkTheme.colors)
        }
        if (page.enabled) {
            CardGroup(title = stringResource(Res.string.remote_pin_devices)) {
                RemoteSectionContent(page, onEvent)
            }
        }
    }
}

// Composable content of the remote PIN section and of the forget-all row.
@Composable
private fun RemoteSectionContent(
    page: RemoteScreenPage,
    onEvent: (MacSettingsEvent) -> Unit,
) {
    // An empty list yields one placeholder row. The loop below then draws nothing and the
    // remembered count is 0, so no forget-all row follows.
    if (page.devices.isEmpty()) {
        ListRow(
            title = stringResource(Res.string.remote_pin_no_devices),
        )
    }
    // Dividers go only between rows: with three devices, indices 1 and 2 each get one above them,
    // giving two dividers.
    page.devices.forEachIndexed { index, device ->
        if (index > 0) RowDivider()
        PinDeviceRow(device, onEvent)
    }
    // Counts only Remembered statuses, so Locked and Asks devices are ignored. In samplePage this
    // is 1, so there is no forget-all row; the forget-all preview adds a second Remembered device
    // to reach 2.
    val rememberedCount = page.devices.count { it.status is RemotePinStatus.Remembered }
    // Offer a single forget-all action only when more than one device is remembered.
    if (rememberedCount > 1) {
        RowDivider()
        ForgetAllRow(rememberedCount, onForget = { onEvent(MacSettingsEvent.ForgetAllPins) })
    }
}

@Composable
private fun ForgetAllRow(count: Int, onForget: () -> Unit) {
    // count both picks the plural form and is the format argument, so a count of 2 selects the
    // plural form and prints 2.
    ListRow(
        title = pluralStringResource(Res.plurals.remote_pin_skips, count, count),
    ) {
        ForgetAllRowContent(onForget)
    }
}

@Composable
private fun ForgetAllRowContent(
    onForget: () -> Unit,
) {
    PillButton(
        stringResource(Res.string.remote_pin_forget_all),
        onForget,
        style = PillStyle.Tonal,
    )
}

/** The PIN card: a lock row with a choose/change button, and the PIN steps while editing. */
@Composable
private fun PinCard(
    spacing: LinkSpacing,
    page: RemoteScreenPage,
    onEvent: (MacSettingsEvent) -> Unit,
    startStep: Int,
    colors: LinkColors,
) {
    Column(
        modifier = Modifier.padding(spacing.s5),
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing.s4),
        ) {
            // A circular avatar-sized badge in the lowest surface color holds the lock glyph. Its
            // contentDescription is null, so screen readers take the section from the title text
            // beside it.
            Box(
                modifier = Modifier.size(LinkSizes.avatar).background(colors.lowest, LinkTheme.shapes.pill),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(DesignRes.drawable.ic_lock),
                    contentDescription = null,
                    modifier = Modifier.size(LinkSpacing.s5),
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
            // weight(1f) gives the text the leftover width, which pushes the choose/change button
            // to the row's end.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(LinkSpacing.s0_5)) {
                Text(stringResource(Res.string.remote_pin), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(Res.string.remote_pin_body), style = MaterialTheme.typography.bodyMedium)
            }
            // Hidden while editing.
            if (!page.editing) PillButton(
                text = stringResource(if (page.set) Res.string.remote_pin_change else Res.string.remote_pin_choose),
                style = if (page.set) PillStyle.Tonal else PillStyle.Primary,
                onClick = remember(onEvent) { { onEvent(MacSettingsEvent.ChoosePin) } },
            )
        }
        // PinSteps and all of its remembered state exist only inside this branch. When editing
        // ends that state leaves composition, so reopening the editor starts again from an empty
        // field and from startStep.
        if (page.editing) {
            val saving = page.saving
            // remember(onEvent) keeps the same lambda instances while onEvent is unchanged, so
            // PinSteps receives stable callbacks across recompositions. SavePin carries the
            // confirmed code.
            val onSave = remember(onEvent) { { code: String -> onEvent(MacSettingsEvent.SavePin(code)) } }
            val onCancel = remember(onEvent) { { onEvent(MacSettingsEvent.CancelPin) } }
            PinSteps(
                saving = saving,
                onSave = onSave,
                onCancel = onCancel,
                // The step stack's own width, centred under the card's text.
                modifier = Modifier.align(Alignment.CenterHorizontally).widthIn(max = LinkSizes.pinPanel)
                    .fillMaxWidth(),
                startStep = startStep,
            )
        }
    }
}

/**
 * Two-step PIN entry: step 1 takes a PIN, step 2 asks for it again, and onSave receives the code
 * only when both agree. saving blocks advancing through ready and drives the save button's loading
 * state. onCancel is called from the cancel button in step 1, and startStep 2 opens on the
 * confirmation step with an empty first PIN.
 */
@Composable
fun PinSteps(saving: Boolean, onSave: (String) -> Unit, onCancel: () -> Unit, modifier: Modifier = Modifier, startStep: Int = 1) {
    val colors = LinkTheme.colors; val spacing = LinkTheme.spacing
    // first holds the PIN from step 1, where null means step 1 and any string means step 2.
    // startStep 2 seeds it with an empty string, which puts the flow on step 2 while next still
    // treats it as having no first PIN. typed is the field text, shown toggles masking and
    // mismatch drives the error line.
    val first = remember { mutableStateOf(if (startStep == 2) "" else null as String?) }; val typed = remember { mutableStateOf("") }; val shown = remember { mutableStateOf(false) }; val mismatch = remember { mutableStateOf(false) }
    val focus = remember { FocusRequester() }
    // The step is derived from first rather than stored, so every write to first, from next or
    // from the back button, moves the flow between steps.
    val step = if (first.value == null) 1 else 2
    // slide runs between -1 and 1, with 0 as the resting position. shownStep records the last step
    // the slide ran for, so the direction of the next slide can be worked out.
    val slide = remember { Animatable(0f) }
    var shownStep by remember { mutableStateOf(step) }
    LaunchedEffect(step) {
        if (step != shownStep) {
            // Moving forward starts the content one travel to the right and fully transparent, and
            // moving back starts it to the left. For example, step 1 to 2 snaps to 1f and then
            // tweens to 0f in 260 ms, so the field slides in from the right while fading in.
            slide.snapTo(if (step > shownStep) 1f else -1f)
            shownStep = step
            slide.animateTo(0f, animationSpec = tween(durationMillis = 260, easing = FastOutSlowInEasing))
        }
        // requestFocus throws if the requester is not yet attached to the field. runCatching
        // keeps the effect from failing, and it still runs on first entry and on every step
        // change.
        runCatching { focus.requestFocus() }
    }
    // ready gates next: the typed text must pass RemotePin.valid and no save may be running, so a
    // second Enter during saving does nothing.
    val ready = RemotePin.valid(typed.value) && !saving
    // Step 1, or a step 2 opened with no first PIN yet, keeps the PIN and clears the field. A match
    // in step 2 saves. A mismatch flags the error and clears both values, which sends the flow back
    // to step 1.
    val next = {
        if (ready) {
            // Trace, if RemotePin.valid accepts 1234: in step 1 the user types 1234, first becomes
            // 1234, the field empties and step turns to 2. Typing 1234 again calls onSave with
            // 1234. Typing 1243 instead sets mismatch, and first becoming null returns the flow to
            // step 1.
            if (first.value.isNullOrEmpty()) { mismatch.value = false; first.value = typed.value; typed.value = "" }
            else if (typed.value == first.value) onSave(typed.value)
            else { mismatch.value = true; first.value = null; typed.value = "" }
        }
    }
    // This converts one s8 to pixels for the translationX in the slide layer.
    val slidePx = with(LocalDensity.current) { LinkSpacing.s8.toPx() }
    // The panel draws on the window color with the lg shape. All state and callbacks pass down to
    // PinStepsContent, which reads and writes them in place.
    Surface(
        modifier = modifier,
        shape = LinkTheme.shapes.lg,
        color = colors.window,
        contentColor = colors.onSurface,
    ) {
        PinStepsContent(spacing, step, slide, slidePx, focus, next, colors, typed, shown, mismatch, onCancel, saving, first)
    }
}

/**
 * Content of the PIN steps: the step markers, the sliding PIN field with its mismatch error,
 * and the cancel/back and next/save buttons.
 */
@Composable
private fun PinStepsContent(
    spacing: LinkSpacing,
    step: Int,
    slide: Animatable<Float, AnimationVector1D>,
    travel: Float,
    focus: FocusRequester,
    next: () -> Unit,
    colors: LinkColors,
    typed: MutableState<String>,
    shown: MutableState<Boolean>,
    mismatch: MutableState<Boolean>,
    onCancel: () -> Unit,
    saving: Boolean,
    first: MutableState<String?>,
) {
    Column(
        Modifier.padding(spacing.s5),
        verticalArrangement = Arrangement.spacedBy(spacing.s5),
    ) {
        // The markers get the derived step, so they change the moment first changes, while the
        // field's slide runs on its own animation.
        PinStepMarkers(step)
        // Only the field and its error line slide; the markers and buttons stay in place.
        Column(
            pinStepsSlideLayer(slide, travel),
            verticalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            // The raw input is never written directly, because pinStepsTypedChange keeps only
            // digits and caps the length.
            TonalTextField(
                value = typed.value,
                onValueChange = pinStepsTypedChange(typed, mismatch),
                placeholder = stringResource(Res.string.remote_pin_digits),
                modifier = Modifier.fillMaxWidth()
                    .focusRequester(focus)
                    .onPreviewKeyEvent { key ->
                        if (key.type == KeyEventType.KeyDown &&
                            (key.key == Key.Enter || key.key == Key.NumPadEnter)
                        ) {
                            // A key-down of Enter or numpad Enter runs next and is consumed, so
                            // the field never receives it, while the key-up and all other keys
                            // pass through. The soft keyboard's Done action reaches next through
                            // keyboardActions instead.
                            next()
                            true
                        } else {
                            false
                        }
                    },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.NumberPassword,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(onDone = pinStepsNextAction(next)),
                trailing = { pinStepsToggleIcon(shown) },
                visualTransformation = if (shown.value) {
                    // Masking only changes the display; typed.value holds the plain digits either
                    // way.
                    VisualTransformation.None
                } else {
                    PasswordVisualTransformation()
                },
                height = LinkSizes.pinField,
                textStyle = MaterialTheme.typography.headlineSmall.copy(
                    letterSpacing = MaterialTheme.typography.labelSmall.letterSpacing * 4,
                ),
            )
            // After a mismatch the error stays visible until the user types a non-empty value,
            // because clearing the field inside next does not go through onValueChange.
            if (mismatch.value) {
                Text(
                    stringResource(Res.string.remote_pin_mismatch),
                    color = colors.danger,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.End),
        ) {
            // In step 1 this button calls onCancel. In step 2 it goes back by clearing first,
            // which sets step to 1 and slides the field back from the left, and it also drops the
            // typed text and any mismatch error.
            PillButton(
                text = stringResource(if (step == 1) Res.string.remote_pin_cancel else Res.string.remote_pin_back),
                onClick = {
                    if (step == 1) {
                        onCancel()
                    } else {
                        first.value = null
                        typed.value = ""
                        mismatch.value = false
                    }
                },
                style = PillStyle.Tonal,
            )
            // enabled checks only RemotePin.valid and not saving. While saving, the button shows
            // loading and next ignores presses because ready is false. Its label is next in step 1
            // and save in step 2.
            PillButton(
                text = stringResource(if (step == 1) Res.string.remote_pin_next else Res.string.remote_pin_save),
                onClick = next,
                style = PillStyle.Primary,
                enabled = RemotePin.valid(typed.value),
                loading = saving,
            )
        }
    }
}

// Slides the PIN step sideways and fades it out as it leaves the centre.
private fun pinStepsSlideLayer(slide: Animatable<Float, AnimationVector1D>, travel: Float): Modifier {
    // slide.value is read inside the layer block, so each animation frame updates translation and
    // alpha without recomposing. Worked values: slide 1 gives one full travel to the right with
    // alpha 0, slide 0.5 gives half the travel with alpha 0.5, and slide 0 rests with alpha 1.
    return Modifier.graphicsLayer {
        translationX = slide.value * travel
        alpha = 1f - abs(slide.value)
    }
}

/**
 * Adapts next to the KeyboardActionScope receiver that KeyboardActions expects for onDone.
 */
private fun pinStepsNextAction(next: () -> Unit): KeyboardActionScope.() -> Unit = {
    next()
}

/**
 * Example: pasting 12a-34 stores 1234, and a 15-digit paste keeps only the first 12 digits. Any
 * non-empty result clears the mismatch flag, while an empty result leaves it unchanged.
 */
private fun pinStepsTypedChange(
    typed: MutableState<String>,
    mismatch: MutableState<Boolean>,
): (String) -> Unit = { value ->
    typed.value = value.filter { it in '0'..'9' }.take(12)
    if (typed.value.length > 0) mismatch.value = false
}

@Composable
private fun pinStepsToggleIcon(shown: MutableState<Boolean>) {
    // Tapping flips shown. While the digits are shown the button uses ic_eye_off with the hide
    // description, and otherwise ic_eye with the show description.
    IconPillButton(
        icon = painterResource(
            if (shown.value) DesignRes.drawable.ic_eye_off else DesignRes.drawable.ic_eye,
        ),
        contentDescription = stringResource(
            if (shown.value) Res.string.remote_pin_hide else Res.string.remote_pin_show,
        ),
        style = PillStyle.Quiet,
        size = LinkTheme.density.smallControl,
        onClick = { shown.value = !shown.value },
    )
}

/**
 * Two markers are joined by a connector track. step must be 1 or 2, because it indexes labels as
 * step - 1.
 */
@Composable
private fun PinStepMarkers(step: Int) {
    val spacing = LinkTheme.spacing
    val labels = listOf(
        stringResource(Res.string.remote_pin_new),
        stringResource(Res.string.remote_pin_again),
    )
    // Screen readers get one combined announcement of the current step
    // instead of the individual markers.
    val said = stringResource(Res.string.remote_pin_step, step) + ", " + labels[step - 1]
    Row(
        Modifier
            .fillMaxWidth()
            .then(pinStepMarkersIn(said)),
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PinStepMarker(1, labels[0], step)
        // The connector fraction tweens from 0 to 1 over 360 ms once step passes 1, and back to 0
        // on returning to step 1.
        val connector = animateFloatAsState(
            targetValue = if (step > 1) 1f else 0f,
            animationSpec = tween(durationMillis = 360, easing = FastOutSlowInEasing),
        )
        Box(
            Modifier
                .weight(1f)
                .height(LinkSpacing.s0_5)
                .background(LinkTheme.colors.stroke, LinkTheme.shapes.pill),
        ) {
            // fillMaxWidth takes the animated fraction, so at 0.5 the primary bar covers half of
            // the stroke-colored track.
            Box(
                Modifier
                    .fillMaxWidth(pinStepMarkersFilled(connector))
                    .height(LinkSpacing.s0_5)
                    .background(MaterialTheme.colorScheme.primary, LinkTheme.shapes.pill),
            )
        }
        PinStepMarker(2, labels[1], step)
    }
}

/**
 * clearAndSetSemantics drops the markers' own texts and replaces them with the single combined
 * description.
 */
private fun pinStepMarkersIn(said: String): Modifier {
    return Modifier.clearAndSetSemantics { contentDescription = said }
}

/**
 * Reading the animated value during composition means each frame of the connector tween recomposes
 * the inner bar's width.
 */
private fun pinStepMarkersFilled(filled: State<Float>): Float = filled.value

// Draws one numbered step marker with its label, animating the fill and a pop
// effect when the step becomes current.
@Composable
private fun PinStepMarker(number: Int, label: String, step: Int) {
    val colors = LinkTheme.colors
    val scheme = MaterialTheme.colorScheme
    // For step 2, marker 1 is done (primary fill, check icon) and marker 2 is current (primary
    // fill, title label, pop). For step 1, marker 1 is current and marker 2 is neither, so marker
    // 2 fills with surfaceHighest and shows its number in text2.
    val done = number < step
    val current = number == step
    val fill = animateColorAsState(
        targetValue = if (done || current) scheme.primary else colors.surfaceHighest,
        animationSpec = tween(360),
    )
    val pop = remember { Animatable(1f) }
    // The effect is keyed on current, so the pop runs whenever a marker becomes current, including
    // on its first composition, but marker 1 never pops. Starting from 0.7, the spring with
    // damping 0.5 overshoots past 1 before settling.
    LaunchedEffect(current) {
        if (current && number > 1) {
            pop.snapTo(0.7f)
            pop.animateTo(1f, spring(dampingRatio = 0.5f))
        }
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The scale is applied before the background so the filled circle itself grows, and
        // graphicsLayer scales around the centre by default.
        Box(
            modifier = Modifier
                .size(LinkSpacing.s8)
                .then(pinStepMarkerScale(pop))
                .background(pinStepMarkerFill(fill), LinkTheme.shapes.pill),
            contentAlignment = Alignment.Center,
        ) {
            // Content switches when done changes: the check icon scales and fades in while the
            // number fades out, and the reverse happens when going back.
            AnimatedContent(
                targetState = done,
                transitionSpec = pinStepMarkerTransition(),
            ) { targetDone -> pinStepMarkerContent(targetDone, current, scheme, colors, this, number) }
        }
        Text(
            text = label,
            color = if (current) colors.onSurface else colors.text2,
            maxLines = 1,
            style = if (current) MaterialTheme.typography.titleSmall else MaterialTheme.typography.bodyMedium,
        )
    }
}

private fun pinStepMarkerFill(fill: State<Color>): Color = fill.value

private fun pinStepMarkerScale(pop: Animatable<Float, AnimationVector1D>): Modifier {
    return Modifier.graphicsLayer { scaleX = pop.value; scaleY = pop.value }
}

private fun pinStepMarkerTransition(): AnimatedContentTransitionScope<Boolean>.() -> ContentTransform = {
    scaleIn() + fadeIn() togetherWith fadeOut()
}

@Composable
private fun pinStepMarkerContent(
    ticked: Boolean, current: Boolean, scheme: ColorScheme,
    colors: LinkColors, animatedContent: AnimatedContentScope,
    number: Int,
) {
    // ticked is the done value handed in by AnimatedContent, so during a transition the old and
    // new contents each render with their own value.
    if (ticked) {
        Icon(painter = painterResource(DesignRes.drawable.ic_check), contentDescription = null, modifier = Modifier.size(LinkSpacing.s4_5), tint = scheme.onPrimary)
    } else {
        Text(
            text = number.toString(), style = MaterialTheme.typography.titleSmall,
            color = if (current) scheme.onPrimary else colors.text2,
        )
    }
}

/** One device that has used the PIN: its kind, name, PIN status and the action that status allows. */
@Composable
private fun PinDeviceRow(device: RemotePinDevice, onEvent: (MacSettingsEvent) -> Unit) {
    // The device name is the title, the leading slot holds the kind icon, and the trailing slot
    // holds the status chip with its action.
    ListRow(
        title = device.name,
        leading = { pinDeviceRowIcon(device) },
        trailing = { pinDeviceRowContent(device, onEvent) },
    )
}

/** Kind glyph shown in a pairable-device row. */
@Composable
private fun pinDeviceRowIcon(device: RemotePinDevice) {
    KindIcon(device.kind)
}

@Composable
private fun pinDeviceRowContent(
    device: RemotePinDevice,
    onEvent: (MacSettingsEvent) -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
    ) {
        // Each status maps to one chip and at most one action. Locked gets a danger chip with the
        // remaining time and an allow button, Remembered gets a success chip with minutes and a
        // forget button, and Asks gets a plain chip with no button.
        when (val status = device.status) {
            is RemotePinStatus.Locked -> {
                Chip(
                    text =
                        stringResource(
                            Res.string.remote_pin_status_locked,
                            countdown(status.seconds),
                        ),
                    style = ChipStyle.Danger,
                )
                // The lambda is keyed on device as well as onEvent, so it is rebuilt when a row's
                // device changes and always sends that device's id.
                val onAllow = remember(onEvent, device) { { onEvent(MacSettingsEvent.AllowPin(device.id)) } }
                PillButton(
                    text = stringResource(Res.string.remote_pin_allow),
                    onClick = onAllow,
                    style = PillStyle.Tonal,
                )
            }
            is RemotePinStatus.Remembered -> {
                // The minutes string is formatted first and is then placed into the
                // remembered-status string.
                Chip(
                    text =
                        stringResource(
                            Res.string.remote_pin_status_remembered,
                            stringResource(Res.string.remote_pin_minutes, status.minutes),
                        ),
                    style = ChipStyle.Success,
                )
                val onForget = remember(onEvent, device) { { onEvent(MacSettingsEvent.ForgetPin(device.id)) } }
                PillButton(
                    text = stringResource(Res.string.remote_pin_forget),
                    onClick = onForget,
                    style = PillStyle.Tonal,
                )
            }
            RemotePinStatus.Asks -> {
                Chip(text = stringResource(Res.string.remote_pin_status_asks))
            }
        }
    }
}

/**
 * Preview data covers each status once. Only one device is Remembered, so the forget-all row stays
 * hidden with this page.
 */
internal val samplePage = RemoteScreenPage(
    enabled = true,
    set = true,
    devices = listOf(
        RemotePinDevice("tab", "Galaxy Tab A", DeviceKind.Device, RemotePinStatus.Remembered(52)),
        RemotePinDevice("pixel", "Pixel 10 Pro Fold", DeviceKind.Phone, RemotePinStatus.Locked(51)),
        RemotePinDevice("s7", "Galaxy Tab S7", DeviceKind.Device, RemotePinStatus.Asks),
    ),
)

@Composable
internal fun RemotePagePreview(
        page: RemoteScreenPage,
        dark: Boolean = false,
        startStep: Int = 1
) {
    // Previews use the Pointer density and the requested light or dark scheme.
    LinkTheme(density = LinkDensity.Pointer, dark = dark) {
        RemotePagePreviewContent(page, startStep)
    }
}

@Composable
private fun RemotePagePreviewContent(
    page: RemoteScreenPage,
    startStep: Int,
) {
    // onEvent is a no-op, so preview controls change nothing. startStep lets a preview open the
    // PIN steps on step 2.
    Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s6)) {
        RemoteSection(page = page, onEvent = {}, startStep = startStep)
    }
}

@Preview
@Composable
private fun RemotePagePinSetPreview() {
    RemotePagePreview(samplePage)
}

@Preview
@Composable
private fun RemotePageForgetAllPreview() {
    // The added Remembered(12) device makes two remembered devices, so the forget-all row shows.
    RemotePagePreview(
        samplePage.copy(
            devices =
                samplePage.devices +
                    RemotePinDevice(
                        "fold",
                        "Sam's Pixel 10 Pro Fold",
                        DeviceKind.Phone,
                        RemotePinStatus.Remembered(12),
                    ),
        ),
    )
}

@Preview
@Composable
private fun RemotePageOffPreview() {
    // With enabled false, the device group is hidden while the switch and PIN card remain.
    RemotePagePreview(samplePage.copy(enabled = false))
}

@Preview
@Composable
private fun RemotePagePausedPreview() {
    // Provides a LocalProPaused set holding Capability.Remote around the whole page.
    CompositionLocalProvider(LocalProPaused provides setOf(Capability.Remote)) { RemotePagePreview(samplePage) }
}

@Preview
@Composable
private fun RemotePageOffNoPinPreview() {
    // With set false and no editing, the PIN card shows the primary choose button.
    RemotePagePreview(samplePage.copy(set = false, enabled = false))
}

@Preview
@Composable
private fun RemotePageChoosingPreview() {
    // With editing true, PinSteps appears on step 1 in the dark scheme.
    RemotePagePreview(samplePage.copy(set = false, editing = true), dark = true)
}

@Preview
@Composable
private fun RemotePageSecondStepPreview() {
    // startStep 2 seeds first with an empty string, so the steps open on the confirmation step and
    // the next valid PIN is kept as the first one.
    RemotePagePreview(samplePage.copy(set = false, editing = true), startStep = 2)
}

@Preview
@Composable
private fun RemotePageOffDarkPreview() = ComposableSingletonsMacRemotePageKt.disabledRemotePageDark()
