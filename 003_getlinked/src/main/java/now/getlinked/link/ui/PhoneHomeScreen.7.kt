package now.getlinked.link.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import kotlinx.coroutines.delay
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkTheme
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.capabilityName
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.includedLead
import now.getlinked.store.ui.lacks
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.home_same_wifi_note
import now.getlinked.ui.resources.phone_send_files
import now.getlinked.ui.resources.phone_sound
import now.getlinked.ui.resources.remote_screen
import now.getlinked.ui.resources.terminal_title
import org.jetbrains.compose.resources.stringResource

@Composable
private fun SameWifiRow(macName: String) {
    var note by remember { mutableStateOf<String?>(null) }
    // Holds the last note text so it stays on screen while the fade-out runs after note returns to
    // null.
    var shown by remember { mutableStateOf("") }
    // Shows the latest note for four seconds, then clears it.
    LaunchedEffect(note) {
        // Clearing the note re-runs this effect, and the early return stops there.
        if (note == null) return@LaunchedEffect
        shown = note ?: ""
        delay(4000)
        note = null
    }
    val tiles = listOf(
        Triple(Feature.RemoteScreen, stringResource(Res.string.remote_screen), Capability.Remote),
        Triple(Feature.Terminal, stringResource(Res.string.terminal_title), Capability.Terminal),
        Triple(Feature.Sound, stringResource(Res.string.phone_sound), null),
        Triple(Feature.SendFiles, stringResource(Res.string.phone_send_files), null),
    )
    Column(
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
    ) {
        Row(
            Modifier.fillMaxWidth().testTag("e2e:home.sameWifi"),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            tiles.forEach { (feature, label, capability) ->
                val explain = stringResource(Res.string.home_same_wifi_note, label, macName)
                // One lambda per note text, so recomposition does not hand the button a new
                // handler.
                val tap = remember(explain) { { note = explain } }
                // Tiles without a capability are never locked and run tap directly. Capability
                // tiles go through gated.
                SameWifiButton(
                    feature,
                    label,
                    if (capability != null) lacks(capability) else false,
                    if (capability != null) gated(capability, includedLead(capabilityName(capability)), tap) else tap,
                )
            }
        }
        AnimatedVisibility(visible = note != null) {
            Text(
                text = shown,
                style = LinkTheme.type.label,
                color = LinkTheme.color.textQuaternary,
            )
        }
    }
}
