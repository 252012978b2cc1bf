package now.getlinked.sound.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.TonalSwitch
import now.getlinked.designsystem.components.dimmedUnless
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.ic_moon
import now.getlinked.dnd.domain.DndSync
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.dnd_not_synced
import now.getlinked.ui.resources.dnd_synced_mac
import now.getlinked.ui.resources.dnd_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as DesignRes

// The do-not-disturb row with its title, status line and switch.
@Composable
private fun DoNotDisturbRow(state: DeviceSoundUiState, onEvent: (SoundEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    // The switch shows the other device's DND state. A click requests `!on`.
    val on = state.dnd.otherOn
    // This needs both a connection and a settable remote DND. Otherwise the row is dimmed and its
    // press handler is disabled.
    val enabled = state.connected && state.dnd.otherSettable

    // Fill-width so the whole row is the hit target (icon + label + switch
    // all toggle together).
    Row(
        modifier = Modifier
            .testTag("e2e:sound.dnd")
            .fillMaxWidth()
            .dimmedUnless(enabled)
            .clip(LinkTheme.shapes.sm)
            .pressable(
                enabled = enabled,
                role = Role.Switch,
                onClick = { onEvent(SoundEvent.DoNotDisturb(!on)) },
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(spacing.s2),
    ) {
        // The icon is decorative. The title text beside it names the row.
        Icon(
            painter = painterResource(DesignRes.drawable.ic_moon),
            contentDescription = null,
            modifier = Modifier.size(LinkSizes.soundRowIcon),
            tint = LinkTheme.colors.text2,
        )
        // Title in `labelMedium` over a status line in `labelSmall`.
        Column(
            modifier = Modifier.weight(1f),
        ) {
            Text(
                text = stringResource(Res.string.dnd_title),
                style = MaterialTheme.typography.labelMedium,
            )
            // The status line follows the sync setting, not the switch state. Any sync value other
            // than Off counts as synced, so the row can read "synced" while the switch is off.
            val nowOn = state.dnd.settings.sync != DndSync.Off
            val macText = stringResource(
                if (nowOn) Res.string.dnd_synced_mac else Res.string.dnd_not_synced
            )
            Text(
                text = macText,
                style = MaterialTheme.typography.labelSmall,
                color = LinkTheme.colors.text2,
            )
        }
        // Only `checked` is passed here, so toggling goes through the row's `pressable`, which
        // sends the inverse of `on`.
        TonalSwitch(
            checked = on,
        )
    }
}
