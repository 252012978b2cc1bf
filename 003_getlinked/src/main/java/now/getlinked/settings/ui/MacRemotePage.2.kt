/*
 * Renders a two-step PIN entry flow inside a card. PinCard wraps PinSteps in a themed surface and
 * turns its save and cancel callbacks into MacSettingsEvent values. PinSteps keeps local state for
 * the first PIN, the current input, visibility and a mismatch flag, and it derives the step from
 * whether the first PIN is null. When the step changes, a LaunchedEffect shifts the input column
 * with an Animatable offset, while AnimatedContent slides the title and hint. The confirm button
 * and the keyboard Done action share one next lambda, which acts only when the input is valid and
 * no save is running.
 */
package now.getlinked.settings.ui

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkIcons
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.remote.domain.RemotePin

/**
 * Card header for the PIN setup flow; it forwards page.pinSaving as the saving flag and passes
 * startStep straight through to PinSteps.
 */
@Composable
private fun PinCard(
    page: RemoteScreenPage,
    onEvent: (MacSettingsEvent) -> Unit,
    startStep: Int = 1,
) {
    val colors = LinkTheme.colors
    val spacing = LinkTheme.spacing
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = LinkTheme.shapes.xl,
        color = colors.primaryContainer,
        contentColor = colors.onPrimaryContainer,
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = spacing.s12, vertical = 14.dp), verticalArrangement = Arrangement.spacedBy(spacing.s8)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(LinkIcons.Remote, null, tint = colors.onPrimary, modifier = Modifier.size(LinkSpacing.s16))
                Spacer(Modifier.width(LinkSpacing.s8))
                Text("Choose your Remote PIN", style = LinkTheme.typography.headingMedium, color = colors.onPrimaryContainer, fontWeight = FontWeight.Medium)
            }
            Text("Save the PIN now so you can reuse it again. Tap away to revert.", style = LinkTheme.typography.labelSmall)
            // Only the typed PIN that matched the confirmation reaches SaveRemotePin; cancel
            // carries no data.
            PinSteps(saving = page.pinSaving, onSave = { onEvent(MacSettingsEvent.SaveRemotePin(it)) }, onCancel = { onEvent(MacSettingsEvent.CancelRemotePinSetup) }, startStep = startStep)
        }
    }
}

@Composable
fun PinSteps(saving: Boolean, onSave: (String) -> Unit, onCancel: () -> Unit, modifier: Modifier = Modifier, startStep: Int = 1) {
    val colors = LinkTheme.colors; val spacing = LinkTheme.spacing
    // A null first PIN means step 1. A startStep of 2 seeds an empty string, so the flow opens on
    // step 2, but next still treats that empty value as missing.
    var first by remember { mutableStateOf(if (startStep == 2) "" else null as String?) }; var typed by remember { mutableStateOf("") }; var shown by remember { mutableStateOf(false) }; var mismatch by remember { mutableStateOf(false) }
    val focus = remember { FocusRequester() }
    val step = if (first == null) 1 else 2
    // Offset in units of slidePx, resting at 0; the effect below sets it to plus or minus 1 and
    // animates it back.
    val slide = remember { androidx.compose.animation.core.Animatable(0f) }
    // Holds the last step the offset animated for, which lets the effect tell direction; starting
    // it at step means the first composition does not animate.
    var shownStep by remember { mutableStateOf(step) }
    LaunchedEffect(step) {
        if (step != shownStep) {
            // Going from step 1 to 2 snaps to 1f, so the column starts slidePx to the right and
            // glides back to 0 over 260 ms. A mismatch going from 2 to 1 starts from minus slidePx
            // instead.
            slide.snapTo(if (step > shownStep) 1f else -1f)
            shownStep = step
            slide.animateTo(0f, animationSpec = androidx.compose.animation.core.tween(durationMillis = 260, easing = androidx.compose.animation.core.FastOutSlowInEasing))
        }
        // Runs on the first launch and on every step change, so the Save button, which carries the
        // focus requester, takes focus. runCatching keeps a failed request from ending the effect.
        runCatching { focus.requestFocus() }
    }
    // The same flag enables the Save button, so a tap and the Done key are both ignored for an
    // invalid PIN or during a save.
    val ready = RemotePin.valid(typed) && !saving
    // Step 1, or a step 2 opened with no first PIN yet, keeps the PIN and clears the field. A match
    // in step 2 saves. A mismatch flags the error and clears both values, which sends the flow back
    // to step 1.
    val next = {
        if (ready) {
            // isNullOrEmpty covers both the null of step 1 and the empty seed from startStep 2.
            // With that seed, the first entry is stored and the step stays 2, so no slide plays
            // and a second entry is needed before saving.
            if (first.isNullOrEmpty()) { mismatch = false; first = typed; typed = "" }
            else if (typed == first) onSave(typed)
            else { mismatch = true; first = null; typed = "" }
        }
    }
    // Turns the s8 spacing into pixels, so an offset of 1f moves the column by that distance.
    val slidePx = with(LocalDensity.current) { LinkSpacing.s8.toPx() }
    Surface(
        modifier = modifier,
        shape = LinkTheme.shapes.lg,
        color = colors.window,
        contentColor = colors.onSurface,
    ) {
        Column(Modifier.padding(spacing.s8), verticalArrangement = Arrangement.spacedBy(spacing.s12)) {
            // The title animates on step. Moving forward slides the new text in from the right and
            // the old text out to the left, and moving back does the reverse.
            androidx.compose.animation.AnimatedContent(
                targetState = step,
                transitionSpec = {
                    val forward = targetState > initialState
                    (slideInHorizontally(androidx.compose.animation.core.tween(220)) { if (forward) it else -it } + fadeIn(androidx.compose.animation.core.tween(220))) togetherWith
                        (slideOutHorizontally(androidx.compose.animation.core.tween(220)) { if (forward) -it else it } + fadeOut(androidx.compose.animation.core.tween(220)))
                },
                label = "pin-step",
            ) { current ->
                Text(if (current == 1) "Choose a PIN" else "Confirm your PIN", style = LinkTheme.typography.labelRegular, color = colors.onSurface, fontWeight = FontWeight.Medium)
            }
            // Shifts the input sideways while the step change animates back to rest.
            Column(Modifier.graphicsLayer { translationX = slide.value * slidePx }, verticalArrangement = Arrangement.spacedBy(spacing.s8)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(spacing.s8)) {
                Box(Modifier.weight(1f)) {
                    // Any edit clears the mismatch flag, so the error text disappears as soon as
                    // the user types again.
                    LinkInputField(value = typed, onValueChange = { typed = it; mismatch = false },
                        placeholder = if (first == null) "Enter a PIN" else "Retype your PIN",
                        center = true,
                        error = mismatch,
                        errorText = if (mismatch) "Pin do not match. Please try again." else null,
                        obscure = !shown, numericOnly = true,
                        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(keyboardType = androidx.compose.ui.text.input.KeyboardType.NumberPassword, imeAction = androidx.compose.ui.text.input.ImeAction.Done),
                        keyboardActions = androidx.compose.foundation.text.KeyboardActions(onDone = { next() }),
                        trailing = {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // Flips the obscure flag on the field; the icon shows Close while
                                // the PIN is visible.
                                RemoteComponent { IconButton(onClick = { shown = !shown }) { Icon(if (shown) LinkIcons.Close else LinkIcons.Triangle, null, tint = colors.onSurfaceVariant) } }
                                // Shares next with the keyboard Done action. The focus requester
                                // attached here is the one the step effect calls.
                                RemoteComponent { Button(onClick = next, enabled = ready, loading = saving, modifier = Modifier.width(LinkSpacing.s64).focusRequester(focus)) {
                                    // The arrow shows while no first PIN is held, and the check
                                    // shows once one is, including the empty seed from startStep
                                    // 2.
                                    MorphIcon(!saving, label = "pin-next", fromContent = { Text("Save") }, toContent = {
                                        Icon(if (first == null) LinkIcons.Right else LinkIcons.Check, null, tint = colors.onPrimary, modifier = it)
                                    })
                                } }
                            }
                        })
                }
            }
            // The hint repeats the title's direction-aware slide and fade, keyed on the same step.
            androidx.compose.animation.AnimatedContent(
                targetState = step,
                transitionSpec = {
                    val forward = targetState > initialState
                    (slideInHorizontally(androidx.compose.animation.core.tween(220)) { if (forward) it else -it } + fadeIn(androidx.compose.animation.core.tween(220))) togetherWith
                        (slideOutHorizontally(androidx.compose.animation.core.tween(220)) { if (forward) -it else it } + fadeOut(androidx.compose.animation.core.tween(220)))
                },
                label = "pin-hint",
            ) { current ->
                Text(
                    when {
                        current == 1 -> "Choose a PIN you can remember"
                        else -> "Re-enter the same PIN"
                    },
                    style = LinkTheme.typography.labelSmall,
                    color = colors.onSurfaceVariant,
                )
            }
            }
            // Disabled while saving. It only calls onCancel and leaves the local PIN state as it
            // is.
            TextButton(onClick = onCancel, enabled = !saving) { Text("Cancel") }
        }
    }
}
