package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.NoteCard
import now.getlinked.designsystem.resources.ic_wifi
import now.getlinked.store.ui.KeptDeviceRow
import now.getlinked.store.ui.PausedDeviceNote
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.home_mirroring_stop
import now.getlinked.ui.resources.home_mirroring_to
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun MirroringCardContent(spacing: LinkSpacing, watcher: String, onStop: () -> Unit) {
    // FlowRow lets the badge, text and stop button wrap onto another line on narrow widths. Items
    // sit s3 apart and wrapped lines s2 apart.
    FlowRow(
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        itemVerticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth(),
    ) {
        FeatureBadge(feature = Feature.Mirror, size = LinkSizes.featureBadgeSmall)
        // The weight makes the text fill whatever row width the badge and button leave, which
        // keeps the stop button at the row's end.
        Text(
            stringResource(Res.string.home_mirroring_to, watcher),
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.weight(1f),
        )
        PillButton(
            stringResource(Res.string.home_mirroring_stop),
            onStop,
            style = PillStyle.Tonal,
            density = LinkTheme.density.smallControl,
        )
    }
}

@Composable
private fun PausedNoteContent(spacing: LinkSpacing, paused: ThisDevicePaused, onEvent: (PhoneHomeEvent) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
        PausedDeviceNote()
        // Any change on the row only asks to choose devices again. The next device's name comes
        // straight from the paused state.
        KeptDeviceRow(false, nextName = paused.nextOn, onChange = { onEvent(PhoneHomeEvent.ChooseDevices) })
    }
}

@Composable
private fun SameWifiNoteCard(shown: String) {
    // The Wi-Fi icon comes from the design system's own resources, not the UI module's.
    NoteCard(text = shown, icon = painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_wifi))
}
