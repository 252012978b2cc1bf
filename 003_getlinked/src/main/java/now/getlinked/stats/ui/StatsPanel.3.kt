package now.getlinked.stats.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing

@Composable
private fun DetailRow(key: String, value: String) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = LinkSpacing.S2),
        horizontalArrangement = Arrangement.spacedBy(LinkSpacing.S3),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = key,
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodySmall
        )

        // Key keeps its natural width and the value fills the rest, wrapping right-aligned. Top
        // alignment keeps first lines level when it wraps.
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

@Composable
private fun Quiet(text: String) {
    Text(
        text,
        Modifier.fillMaxWidth().padding(vertical = LinkSpacing.S6),
        color = LinkTheme.colors.text2,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium
    )
}

@Composable
private fun CommandRow(
    label: String,
    shortcut: String?,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    val colors = LinkTheme.colors
    // focusRing sits before clip, so what it draws is not cut to the pill. Clip precedes pressable
    // to keep press feedback inside the pill, and padding comes after so the padded area still
    // takes clicks.
    Row(
        modifier = Modifier.fillMaxWidth().height(30.dp).focusRing(LinkTheme.shapes.pill).clip(LinkTheme.shapes.pill)
            .pressable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(horizontal = LinkSpacing.S3_5),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted single-line label shrinks first, so a long label cannot push the shortcut
        // out of the fixed 30.dp row. Unspecified color keeps the style's default when enabled.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = if (enabled) Color.Unspecified else colors.text3,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )

        if (shortcut != null) {
            Text(text = shortcut, color = colors.text3, style = MaterialTheme.typography.bodySmall)
        }
    }
}
