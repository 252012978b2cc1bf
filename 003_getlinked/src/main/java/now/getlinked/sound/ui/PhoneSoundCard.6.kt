package now.getlinked.sound.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.dimmedUnless
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sound_rest_note
import org.jetbrains.compose.resources.stringResource

/**
 * The phone's sound card: two tonal cards for the sound's summary and controls, the
 * status row, the access prompt when needed, and the rest note.
 *
 * A null [state]`.sound` drops the whole card. The access prompt is shown only when
 * silent mode isn't allowed and the card isn't in guest mode.
 *
 * @param canAsk Passed on to the access prompt.
 */
@Composable
fun PhoneSoundCard(state: DeviceSoundUiState, onEvent: (SoundEvent) -> Unit, modifier: Modifier = Modifier, canAsk: Boolean = true, guest: Boolean = false) {
    // Returning here also skips the outer column, so no spacing or note is left behind.
    val sound = state.sound ?: return
    val spacing = LinkTheme.spacing
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
        // Both cards dim together unless the device's sound is enabled.
        Column(modifier = Modifier.dimmedUnless(state.enabled), verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
            // Empty padding lets the summary content run edge to edge; only the controls card
            // below gets the s4/s2 inset.
            TonalCard(modifier = Modifier.fillMaxWidth(), padding = PaddingValues()) { soundSummaryContent(sound, state, onEvent, this) }
            // guest also reaches the controls content, not just the access prompt check below.
            TonalCard(modifier = Modifier.fillMaxWidth(), padding = PaddingValues(horizontal = spacing.s4, vertical = spacing.s2)) { soundControlsContent(sound, guest, state, onEvent, this) }
        }

        // The status row, access prompt and note sit outside the dimmed column, so they keep full
        // emphasis while the sound is disabled.
        SoundStatus(state)
        if (!sound.silentAllowed && !guest) NeedsAccess(state.device, onEvent, canAsk)
        // Shown in every state that has a sound, guest mode included.
        Text(
            stringResource(Res.string.sound_rest_note),
            modifier = Modifier.padding(horizontal = spacing.s1),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
