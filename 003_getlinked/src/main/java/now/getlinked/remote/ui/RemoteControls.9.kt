package now.getlinked.remote.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.remote.domain.RemoteKeyboard

/** Menu of keyboards to pick from, shown in a tonal panel no wider than a floating card. */
@Composable
fun KeyboardMenuPanel(
    chosen: RemoteKeyboard,
    onChoose: (RemoteKeyboard) -> Unit,
    modifier: Modifier = Modifier,
) {
    // widthIn only caps the width, so a narrower screen or a short list still lets the panel
    // shrink to fit. The shape and inner padding are passed by position, so their order must match
    // the parameter order of TonalPanel.
    TonalPanel(
        modifier.widthIn(max = LinkSizes.floatingCard),
        LinkTheme.shapes.lg,
        PaddingValues(LinkSpacing.s2),
    ) {
        // One row per keyboard; the chosen one is marked selected.
        RemoteKeyboard.entries.forEach { option ->
            BasicText(
                text = option.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(selected = option == chosen, onClick = { onChoose(option) })
                    .padding(LinkSpacing.s2),
            )
        }
    }
}
