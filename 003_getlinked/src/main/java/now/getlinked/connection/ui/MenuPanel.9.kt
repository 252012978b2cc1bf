package now.getlinked.connection.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing
import now.getlinked.internet.domain.InternetState
import now.getlinked.link.domain.UntilTime
import now.getlinked.link.ui.shutdown.ShutDownPlace
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.presence.ui.LocalInternet
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Every CommandRow uses this height, so rows stay the same height whatever their label.
 */
private val CommandHeight = 44.dp

/** A full-width command affordance with an optional keyboard hint trailing it. */
@Composable
private fun CommandRow(
    label: String,
    shortcut: String? = null,
    tag: String? = null,
    onClick: () -> Unit,
) {
    val colors = LinkTheme.colors
    val pill = LinkTheme.shapes.pill
    // Modifier order matters: focusRing comes before clip, so the pill clip does not cut off the
    // ring. clip comes before pressable, so any press indication that pressable draws stays inside
    // the pill shape.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (tag != null) Modifier.testTag(tag) else Modifier)
            .height(CommandHeight)
            .focusRing(pill)
            .clip(pill)
            .pressable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the label only the width left after the unweighted shortcut is
        // measured, so a long label is cut short rather than pushing the shortcut out of the row.
        // maxLines = 1 keeps the text within the fixed CommandHeight.
        Text(text = label, style = MaterialTheme.typography.bodyMedium, maxLines = 1, modifier = Modifier.weight(1f))
        if (shortcut != null) {
            Text(text = shortcut, style = MaterialTheme.typography.bodySmall, color = colors.text3)
        }
    }
}

// Panel as seen without a paid entitlement.
@Preview
@Composable
private fun MenuPanelWithoutProPreview() {
    CompositionLocalProvider(LocalEntitlement provides Entitlement.Free) {
        MenuPanelPreviewFrame(samplePanel())
    }
}

@Preview
@Composable
fun MenuPanelPreview() {
    MenuPanelPreviewFrame(samplePanel())
}

@Preview
@Composable
private fun MenuPanelPowerButtonPreview() {
    // confirming is left at its default here, for contrast with the confirming previews that
    // follow.
    MenuPanelPreviewFrame(
        samplePanel(),
        shutDown = ShutDownUiState(place = ShutDownPlace.Mac),
    )
}

@Preview
@Composable
private fun MenuPanelShutDownPreview() {
    MenuPanelPreviewFrame(
        samplePanel(),
        shutDown = ShutDownUiState(confirming = true, place = ShutDownPlace.Mac),
    )
}

@Preview
@Composable
private fun MenuPanelShutDownUntilPreview() {
    MenuPanelPreviewFrame(
        samplePanel(),
        shutDown = ShutDownUiState(confirming = true, until = UntilTime(8, 0, true), place = ShutDownPlace.Mac),
    )
}

// Offline internet state with a fixed clock so the preview is stable.
@Preview
@Composable
private fun MenuPanelOfflinePreview() {
    CompositionLocalProvider(
        LocalInternet provides InternetState.Offline,
        LocalClock provides FixedClock(1762870000000L),
    ) {
        MenuPanelPreviewFrame(samplePanel())
    }
}

// Panel showing a keychain notice together with a device failure.
@Preview
@Composable
private fun MenuPanelNoticePreview() {
    MenuPanelPreviewFrame(
        samplePanel().copy(
            notice = MenuNotice.KeychainLocked,
            problem = MenuProblem(MenuFailure.Unknown, "Galaxy Tab A"),
        ),
    )
}
