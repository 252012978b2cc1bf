package now.getlinked.codes.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper

@LightDarkPreview
@Composable
private fun CodeCardPreview() {
    // The 1300dp width fits all three cards side by side in one row.
    Wallpaper(
        modifier = Modifier.size(1300.dp, 300.dp).padding(LinkTheme.spacing.s10)
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s10)) {
            CodeCard(
                code = previewCode,
                onEvent = {}
            )

            // Same data with only copied set, so both states can be compared directly.
            CodeCard(
                code = previewCode.copy(copied = true),
                onEvent = {}
            )

            // Null code and sender, under another app name, show how the card handles missing
            // values.
            CodeCard(
                code = previewCode.copy(code = null, sender = null, app = "WhatsApp"),
                onEvent = {}
            )
        }
    }
}
