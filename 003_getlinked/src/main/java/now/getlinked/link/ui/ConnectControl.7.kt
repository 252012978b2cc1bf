package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.account.ui.RemoveFromAccountButton
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The pill of a device that is gone: it offers the remove-from-account eject.
 * Once the user keeps the device (or nothing can remove it) only an empty
 * hero-pill-high band stays, so the layout below does not jump.
 */
@Composable
private fun DeadPill(name: String, onRemove: (() -> Unit)?) {
    // Keyed by name, so the keep choice survives recreation and resets to false when a different
    // device name arrives.
    var kept by rememberSaveable(name) { mutableStateOf(false) }
    if (kept || onRemove == null) {
        // Height comes from the theme density, so the empty band matches the pill it replaces at
        // Touch and Pointer alike.
        Spacer(Modifier.fillMaxWidth().height(LinkTheme.density.heroPill))
        return
    }
    // Cancelling sets kept, so the next composition draws only the band.
    RemoveFromAccountButton(name, onRemove) { busy, ask ->
        EjectLabel(busy = busy, onRemove = ask, onCancel = { kept = true })
    }
}

/** Shows [content] inside the link theme at the given [density]. */
@Composable
private fun PillBand(density: LinkDensity, content: @Composable () -> Unit) {
    LinkTheme(density) {
        // Full width lets each sample lay out as it would inside a real row.
        Box(Modifier.fillMaxWidth()) {
            content()
        }
    }
}

@Composable
private fun PillStates(density: LinkDensity) {
    PillBand(density) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            sampleDevices().forEach { DevicePill(it) }
            // A non-null no-op onRemove makes the preview show the eject label rather than the
            // empty band.
            DeadPill("grotto", onRemove = {})
        }
    }
}

@Composable
private fun PillStagesSheet(density: LinkDensity) {
    PillBand(density) {
        DevicePillStages()
    }
}

@Composable
private fun PillMenuOpen(density: LinkDensity) {
    PillBand(density) {
        DevicePill(sampleDevices().first(), menuOpen = true)
    }
}

@Composable
private fun PillIconSheet(density: LinkDensity) {
    PillBand(density) {
        DeviceIconSheet()
    }
}

/**
 * Each sheet is previewed at both densities; the icon sheet is previewed only at Touch.
 */
@Preview
@Composable private fun DevicePillStatesPreview() = PillStates(LinkDensity.Touch)

@Preview
@Composable private fun DevicePillStatesMacPreview() = PillStates(LinkDensity.Pointer)

@Preview
@Composable private fun DevicePillStagesPreview() = PillStagesSheet(LinkDensity.Touch)

@Preview
@Composable private fun DevicePillStagesMacPreview() = PillStagesSheet(LinkDensity.Pointer)

@Preview
@Composable private fun DevicePillMenuOpenPreview() = PillMenuOpen(LinkDensity.Touch)

@Preview
@Composable private fun DevicePillMenuOpenMacPreview() = PillMenuOpen(LinkDensity.Pointer)

@Preview
@Composable private fun DevicePillIconsPreview() = PillIconSheet(LinkDensity.Touch)
