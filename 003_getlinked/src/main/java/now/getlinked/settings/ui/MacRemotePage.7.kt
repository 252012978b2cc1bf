package now.getlinked.settings.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import now.getlinked.designsystem.LinkColors
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalTextField
import now.getlinked.remote.domain.RemotePin
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_pin_back
import now.getlinked.ui.resources.remote_pin_cancel
import now.getlinked.ui.resources.remote_pin_digits
import now.getlinked.ui.resources.remote_pin_mismatch
import now.getlinked.ui.resources.remote_pin_next
import now.getlinked.ui.resources.remote_pin_save
import org.jetbrains.compose.resources.stringResource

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
        PinStepMarkers(step)
        Column(
            Modifier.graphicsLayer {
                // Reading slide.value inside the graphicsLayer block moves the field at draw time
                // without recomposing. For example, slide 0.5 with travel 200 shifts it 100 px; at
                // 0 it sits in place.
                translationX = slide.value * travel
            },
            verticalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            // Only digits are kept, so pasting "12-34" stores "1234". Any edit also clears the
            // mismatch error.
            TonalTextField(
                value = typed.value,
                onValueChange = {
                    typed.value = it.filter(Char::isDigit)
                    mismatch.value = false
                },
                label = stringResource(Res.string.remote_pin_digits),
                modifier = Modifier.fillMaxWidth()
                    .focusRequester(focus)
                    .onPreviewKeyEvent { key ->
                        if (key.type == KeyEventType.KeyDown &&
                            (key.key == Key.Enter || key.key == Key.NumPadEnter)
                        ) {
                            // Only KeyDown triggers next, so a single Enter press advances once
                            // rather than again on KeyUp.
                            next()
                            // Consuming the event keeps the field from handling Enter itself.
                            true
                        } else {
                            false
                        }
                    },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.NumberPassword,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(onDone = { next() }),
                trailing = {
                    IconButton(onClick = { shown.value = !shown.value }) {
                        Icon(
                            if (shown.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                            contentDescription = null,
                        )
                    }
                },
                visualTransformation = if (shown.value) {
                    VisualTransformation.None
                } else {
                    // The digits stay masked unless the trailing icon has toggled shown on.
                    PasswordVisualTransformation()
                },
                fieldSize = LinkSizes.pinField,
                textStyle = MaterialTheme.typography.headlineSmall.copy(
                    letterSpacing = MaterialTheme.typography.labelSmall.letterSpacing * 4,
                ),
            )
            // The error stays visible until the next edit or a back press clears the flag.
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
            PillButton(
                label = stringResource(if (step == 1) Res.string.remote_pin_cancel else Res.string.remote_pin_back),
                onClick = {
                    if (step == 1) {
                        // On the first step there is no earlier entry to return to, so this button
                        // leaves the flow instead.
                        onCancel()
                    } else {
                        // Going back discards the first entry and the current text, so the PIN has
                        // to be typed fresh at both steps.
                        first.value = null
                        typed.value = ""
                        // The error is also cleared so it does not carry over to the re-entered
                        // PIN.
                        mismatch.value = false
                    }
                },
                style = PillStyle.Tonal,
            )
            // The enabled flag only gates this button. Enter and IME Done call next directly, so
            // next has to cope with a PIN that RemotePin.valid rejects.
            PillButton(
                label = stringResource(if (step == 1) Res.string.remote_pin_next else Res.string.remote_pin_save),
                onClick = next,
                style = PillStyle.Primary,
                enabled = RemotePin.valid(typed.value),
                loading = saving,
            )
        }
    }
}
