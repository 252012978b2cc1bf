package now.getlinked.tvremote.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.tv_remote_hint
import now.getlinked.ui.resources.tv_remote_title
import org.jetbrains.compose.resources.stringResource

// The remote card: title with power toggle, notes, d-pad, navigation keys,
// seek keys, volume, the play-on-TV button and the hint text.
@Composable
public fun TvRemoteCard(
    state: TvRemoteUiState,
    onEvent: (TvRemoteEvent) -> Unit,
    spacing: LinkSpacing,
    modifier: Modifier = Modifier,
) {
    /** Send one remote key as an event. */
    val press: (TvKey) -> Unit = { key -> onEvent(TvRemoteEvent.Key(key)) }
    TvCard(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight gives the title all leftover width, which pushes the power toggle to the
            // row's end.
            Text(
                text = stringResource(Res.string.tv_remote_title),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium,
            )
            // When canPower is false the toggle is left out entirely rather than shown disabled.
            if (state.canPower) TvPowerToggle(state.powerState, onEvent)
        }
        TvRemoteNotes(state, onEvent)

        // D-pad
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // The d-pad, Back and Home are enabled by keysWork, while Play/Pause, seek and volume
            // are enabled by connected, so the two groups can be enabled independently.
            TvDpad(size = LinkSizes.tvDpad, enabled = state.keysWork, onKey = press)
        }

        // Nav row: Back, Home, Play/Pause
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.s3, Alignment.CenterHorizontally),
        ) {
            TvBackKey(state.keysWork, press)
            TvHomeKey(state.keysWork, press)
            TvPlayKey(state.connected, press)
        }

        // Seek row
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.s3, Alignment.CenterHorizontally),
        ) {
            TvSeekKeys(state.connected, press)
        }

        // Volume
        TvVolume(state.connected, press, Modifier.align(Alignment.CenterHorizontally))

        // Like the power toggle, this button is omitted when canPlay is false. When shown, it is
        // still passed connected.
        if (state.canPlay) {
            TvPlayOnTvButton(
                connected = state.connected,
                onEvent = onEvent,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
        }

        Text(
            text = stringResource(Res.string.tv_remote_hint),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
