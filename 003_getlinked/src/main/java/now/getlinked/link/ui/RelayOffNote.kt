/*
 * Renders a full-width tonal card that tells the user the relay is off: centered hint text sits
 * above a small primary pill button, and tapping the button calls the caller's callback. Spacing
 * and button height are read from LinkTheme, which the preview supplies by wrapping the note.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.relay_off_hint
import now.getlinked.ui.resources.relay_turn_on
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Note shown while the relay is off: a centered hint that names the paired device
 * ([name]) and a primary button that calls [onTurnOn] to turn the relay on.
 */
@Composable
fun RelayOffNote(
    name: String,
    onTurnOn: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    // The caller's modifier goes on the card, with fillMaxWidth appended, so outside sizing and
    // placement apply to the whole note.
    TonalCard(modifier.fillMaxWidth()) {
        // Padding starts from a fresh Modifier because the caller's modifier is already on the
        // card, and reusing it would apply it twice.
        Column(
            modifier = Modifier.padding(spacing.s4),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(spacing.s3),
        ) {
            // The name is passed as the format argument of the hint string.
            Text(
                text = stringResource(Res.string.relay_off_hint, name),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            // The test tag lets end-to-end tests find the turn-on button.
            PillButton(
                text = stringResource(Res.string.relay_turn_on),
                onClick = onTurnOn,
                modifier = Modifier.testTag("e2e:relay.turnOn"),
                style = PillStyle.Primary,
                height = LinkTheme.density.smallControl,
            )
        }
    }
}

@Preview
@Composable
private fun RelayOffNotePreview() {
    // The preview shows the note at touch density, with a sample name and a no-op callback.
    LinkTheme(density = LinkDensity.Touch) {
        RelayOffNote(name = "Sample PC", onTurnOn = {})
    }
}
