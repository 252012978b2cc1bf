/*
 * Draws a full-width card bar with a text label, optionally built from macName, beside a quiet
 * pill button for switching keyboards. The label takes the row's spare width, and the button sits
 * at the row's end and only forwards clicks to the caller, so the bar holds no state of its own.
 */
package now.getlinked.input.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.input_bar
import now.getlinked.ui.resources.input_bar_from
import now.getlinked.ui.resources.input_bar_switch

import org.jetbrains.compose.resources.stringResource

@Composable
fun KeyboardBar(
    macName: String?,
    onSwitchKeyboard: () -> Unit,
    modifier: Modifier = Modifier,
) {
    TonalCard(
        modifier = modifier.fillMaxWidth(),
        shape = LinkTheme.shapes.lg,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = LinkTheme.spacing.s4, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // A non-null macName becomes the argument of input_bar_from, while null falls through
            // the elvis to the plain input_bar text.
            val label = macName?.let { stringResource(Res.string.input_bar_from, it) }
                ?: stringResource(Res.string.input_bar)
            // Weight 1f gives the label all the width the button leaves, so a long name narrows
            // the text rather than the button.
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                color = LinkTheme.colors.text2,
                style = MaterialTheme.typography.bodyMedium,
            )
            // Clicking does not change the label here; it only changes when the caller passes a
            // new macName.
            PillButton(
                text = stringResource(Res.string.input_bar_switch),
                onClick = onSwitchKeyboard,
                style = PillStyle.Quiet,
                height = LinkTheme.density.smallControl,
            )
        }
    }
}
