package now.getlinked.link.ui.shutdown

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.pressable

/** One radio choice row; the whole row is the press target. */
@Composable
private fun HowLong(text: String, chosen: Boolean, tag: String, onChoose: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            // Touch density keeps the full touch target; other densities use their own control height.
            .heightIn(
                min = if (LinkTheme.density == LinkDensity.Touch) LinkSizes.touchTarget else LinkTheme.density.control,
            )
            .pressable(role = Role.RadioButton, onClick = onChoose)
            .semantics { selected = chosen }
            .testTag(tag),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The radio has no click handler of its own, so the row's pressable is the single press
        // and focus target and the radio only shows the state.
        RadioButton(selected = chosen, onClick = null)
        Text(text, style = MaterialTheme.typography.bodyMedium)
    }
}

/** Raised card with a title, an optional body, extra content and a button row. */
@Composable
private fun PromptCard(
    title: String,
    body: String,
    modifier: Modifier,
    danger: Boolean,
    buttons: @Composable () -> Unit,
    content: @Composable () -> Unit = {},
) {
    val spacing = LinkTheme.spacing
    // The width cap comes before fillMaxWidth, so the card fills narrow screens but never grows
    // past the promptCard width. The title doubles as the card's accessibility description.
    TonalCard(
        modifier = modifier
            .widthIn(max = LinkSizes.promptCard)
            .fillMaxWidth()
            .semantics { contentDescription = title },
        tone = CardTone.Raised,
        contentPadding = PaddingValues(spacing.s6),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon is decorative because the title already describes the card. Danger prompts
            // tint it with the error color, and other prompts use tertiary.
            Icon(Icons.Rounded.Warning, contentDescription = null,
                tint = if (danger) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.tertiary)
            Text(title, style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(start = spacing.s2))
        }
        // An empty body is skipped entirely, so its vertical padding leaves no gap.
        if (body.isNotEmpty()) {
            Text(body, style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(vertical = spacing.s3))
        }
        // Extra content always sits between the text and the buttons.
        content()
        buttons()
    }
}
