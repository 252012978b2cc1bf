package now.getlinked.link.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.TonalCard

/**
 * Draws at most one hero's tiles, and extend reaches only the Mac feature row.
 */
@Composable
private fun HeroTiles(
    hero: HomeHero,
    onEvent: (PhoneHomeEvent) -> Unit,
    onAndroidDevice: (AndroidDeviceEvent) -> Unit,
    extend: ExtendTile,
) {
    when (hero) {
        is HomeHero.Device -> AndroidDeviceActions(hero.device, onAndroidDevice, compact = true)
        is HomeHero.Mac -> {
            // Features only make sense once the Mac is linked.
            if (hero.link != PhoneLinkStatus.NotLinked) {
                FeatureRow(hero, onEvent, extend)
            }
        }
        // While a Mac is watching, the mirroring card owns the hero.
        is HomeHero.Playing -> {}
    }
}

@Composable
private fun MirroringCard(watcher: String, onStop: () -> Unit) {
    val spacing = LinkTheme.spacing
    // UI tests can find the mirroring card by this test tag; renaming it breaks lookups that use
    // it.
    TonalCard(
        Modifier.fillMaxWidth().testTag("e2e:home.mirroring"),
        contentPadding = PaddingValues(spacing.s4),
    ) {
        MirroringCardContent(spacing, watcher, onStop)
    }
}

@Composable
private fun PausedNote(state: PhoneHomeUiState, onEvent: (PhoneHomeEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    // Nothing is drawn while state.paused is null, so the note appears only when a paused value
    // exists.
    state.paused?.let { paused ->
        TonalCard(
            Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(spacing.s4),
        ) {
            PausedNoteContent(spacing, paused, onEvent)
        }
    }
}
