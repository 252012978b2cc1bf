package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.designsystem.components.logged
import now.getlinked.designsystem.focusRing
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_keyboard_choose
import org.jetbrains.compose.resources.stringResource

// Panel listing every keyboard as a radio row; the chosen one is highlighted.
@Composable
fun KeyboardMenu(chosen: RemoteKeyboard, onChoose: (RemoteKeyboard) -> Unit) {
    TonalPanel {
        SectionTitle(title = stringResource(Res.string.remote_keyboard_choose))
        Column {
            // Rows follow enum declaration order, and since chosen is one entry, exactly one row
            // is selected.
            RemoteKeyboard.entries.forEach { keyboard ->
                val selected = keyboard == chosen
                // Shared by clip and focusRing so the highlight and the focus outline follow the
                // same corners.
                val rowShape = LinkTheme.shapes.md
                // Modifier order matters: clip comes before background and selectable so the
                // highlight and touch feedback stay inside rowShape, and padding comes last so the
                // whole row, not just its content, takes clicks. Rows are 0.7 of menuWidth, e.g.
                // 200.dp gives 140.dp.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s3),
                    modifier = Modifier
                        .width(LinkSizes.menuWidth * 0.7f)
                        .heightIn(min = LinkSizes.touchTarget)
                        .clip(rowShape)
                        .background(if (selected) LinkTheme.colors.primaryContainer else Color.Transparent)
                        .selectable(
                            selected = selected,
                            role = Role.RadioButton,
                            onClick = logged("radio") { onChoose(keyboard) },
                        )
                        .focusRing(rowShape)
                        .padding(horizontal = LinkSpacing.s3),
                ) {
                    BadgedKeyboard(keyboard)
                    // Text color switches with the background so the label stays readable on
                    // primaryContainer.
                    Text(
                        text = keyboardName(keyboard),
                        style = MaterialTheme.typography.bodyLarge,
                        color = if (selected) LinkTheme.colors.onPrimaryContainer else LinkTheme.colors.onSurface
                    )
                }
            }
        }
    }
}
