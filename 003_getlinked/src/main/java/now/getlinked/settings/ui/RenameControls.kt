/*
 * Shows an editable device-name field whose text comes from the caller's draft; edits go out
 * through onChange, the keyboard's Done action calls onSave, and a remembered focus requester lets
 * a one-time effect focus the field when it first appears.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization

import now.getlinked.designsystem.components.TonalTextField

/**
 * Inline device-name editor. The device's own name is the placeholder,
 * Done on the keyboard saves, and the field takes focus when shown
 * unless [focusOnShow] is false.
 */
@Composable
fun DeviceNameField(
    draft: String,
    ownName: String,
    onChange: (String) -> Unit,
    onSave: () -> Unit,
    focusOnShow: Boolean = true,
) {
    // remember keeps one FocusRequester across recompositions, so the effect below focuses the
    // same requester the modifier attached.
    val focus = remember { FocusRequester() }
    // The text shown is draft, so the caller must feed onChange values back into draft for typing
    // to appear.
    TonalTextField(
        value = draft,
        onValueChange = onChange,
        placeholder = ownName,
        modifier = Modifier.fillMaxWidth().focusRequester(focus),
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Words,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(onDone = { onSave() }),
    )
    // Keyed on Unit, this runs once per entry into composition, so a later change to focusOnShow
    // does not request focus again.
    LaunchedEffect(Unit) { if (focusOnShow) focus.requestFocus() }
}
