/*
 * Renders a titled card with a pointer row and a keyboard row, each showing a subtitle picked by
 * one flag of MouseKeyboardUiState and a trailing control built by Action. The card holds no state
 * of its own. After a callback runs, the row changes only when the caller passes in a new state
 * with that flag set.
 */
package now.getlinked.input.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CheckMark
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.input_card_title
import now.getlinked.ui.resources.input_choose
import now.getlinked.ui.resources.input_keyboard
import now.getlinked.ui.resources.input_keyboard_off
import now.getlinked.ui.resources.input_keyboard_on
import now.getlinked.ui.resources.input_pointer
import now.getlinked.ui.resources.input_pointer_off
import now.getlinked.ui.resources.input_pointer_on
import now.getlinked.ui.resources.input_turn_on
import org.jetbrains.compose.resources.stringResource

/** The mouse & keyboard card; [state] carries the on/off signals, each row offers an action until it is on. */
@Composable
fun MouseKeyboardCard(
    state: MouseKeyboardUiState,
    onTurnOnPointer: () -> Unit,
    onChooseKeyboard: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier applies to the whole column, which spaces the title and card 6dp
    // apart, while the inner card always fills the available width.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The 4dp start padding indents the title.
        SectionTitle(stringResource(Res.string.input_card_title), contentPadding = PaddingValues(start = 4.dp))
        TonalCard(modifier = Modifier.fillMaxWidth()) {
            ListRow(
                title = stringResource(Res.string.input_pointer),
                subtitle = stringResource(if (state.pointerOn) Res.string.input_pointer_on else Res.string.input_pointer_off),
                trailing = { Action(done = state.pointerOn, label = stringResource(Res.string.input_turn_on), onClick = onTurnOnPointer) },
            )
            // The divider sits only between the two rows.
            RowDivider()
            // This row mirrors the pointer row, but it reads keyboardOn, calls onChooseKeyboard
            // and labels its button with the input_choose text rather than input_turn_on.
            ListRow(
                title = stringResource(Res.string.input_keyboard),
                subtitle = stringResource(if (state.keyboardOn) Res.string.input_keyboard_on else Res.string.input_keyboard_off),
                trailing = { Action(done = state.keyboardOn, label = stringResource(Res.string.input_choose), onClick = onChooseKeyboard) },
            )
        }
    }
}

@Composable
private fun Action(done: Boolean, label: String, onClick: () -> Unit) {
    // With done false this draws a tonal pill button sized to the theme's smallControl height.
    // With done true it draws a CheckMark with no click handler, so the action cannot be triggered
    // again from here.
    if (done) CheckMark() else PillButton(text = label, onClick = onClick, style = PillStyle.Tonal, height = LinkTheme.density.smallControl)
}
