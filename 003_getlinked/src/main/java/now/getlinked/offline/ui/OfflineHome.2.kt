package now.getlinked.offline.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_bluetooth
import now.getlinked.offline.domain.NearbySearch
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.offline_find_nearby
import now.getlinked.ui.resources.offline_find_nearby_label
import now.getlinked.ui.resources.offline_walk_try_again
import now.getlinked.ui.resources.offline_walk_turn_on
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The home screen's compact "Find nearby" card. Tapping anywhere on it fires
 * [OfflineEvent.FindNearby].
 *
 * @param state The aggregate MVI state ([OfflineHomeUiState]).
 * @param modifier Applied to the [TonalCard] (default [Modifier]).
 * @param onEvent Sink for the card's [OfflineEvent]s.
 */
@Composable
fun OfflineMenuCard(
    state: OfflineHomeUiState,
    modifier: Modifier = Modifier,
    onEvent: (OfflineEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    val nearby = state.nearby
    val search = nearby.search
    // One string serves as both the content description and the pressable label, so screen readers
    // give the whole tappable card a single name.
    val label = stringResource(Res.string.offline_find_nearby_label)
    // remember(onEvent) keeps one click lambda while the sink stays the same, so recomposition
    // does not hand pressable a new callback each time.
    TonalCard(
        modifier = modifier
            .fillMaxWidth()
            .testTag("e2e:offline.menuCard")
            .semantics { contentDescription = label }
            .pressable(role = Role.Button, label = label, onClick = remember(onEvent) {
                { onEvent(OfflineEvent.FindNearby) }
            }),
        tone = CardTone.Raised,
        shape = LinkTheme.shapes.lg,
        contentPadding = PaddingValues(spacing.s3),
    ) {
        offlineMenuCardContent(spacing, state, onEvent, search, this)
    }
}

/**
 * The embedded nearby scanner card. Tapping anywhere on it fires [OfflineEvent.FindNearby].
 *
 * @param state The aggregate MVI state ([OfflineHomeUiState]).
 * @param modifier Applied to the [TonalCard] (default [Modifier]).
 * @param beside Lay the copy beside the scanner glyph instead of the default layout.
 * @param onEvent Sink for the card's [OfflineEvent]s.
 */
@Composable
fun OfflineScannerCard(
    state: OfflineHomeUiState,
    modifier: Modifier = Modifier,
    beside: Boolean = false,
    onEvent: (OfflineEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    val nearby = state.nearby
    val search = nearby.search
    val label = stringResource(Res.string.offline_find_nearby_label)
    // Same wiring as OfflineMenuCard, but with its own test tag, the default shape, and s5 padding
    // instead of s3.
    TonalCard(
        modifier = modifier
            .fillMaxWidth()
            .testTag("e2e:offline.card")
            .semantics { contentDescription = label }
            .pressable(role = Role.Button, label = label, onClick = remember(onEvent) {
                { onEvent(OfflineEvent.FindNearby) }
            }),
        tone = CardTone.Raised,
        contentPadding = PaddingValues(spacing.s5),
    ) {
        offlineScannerCardContent(beside, search, spacing, state, onEvent, this)
    }
}

/**
 * The action under a card's copy, chosen by the current nearby search: the access fix when a
 * permission is missing, a turn-on pill when nearby search is off, and a find pill otherwise.
 */
@Composable
private fun CardAction(
    state: OfflineHomeUiState,
    onEvent: (OfflineEvent) -> Unit,
) {
    // Branch order sets precedence: a missing permission is shown before any other search state,
    // and every state not listed here falls through to the tonal find pill.
    when (val search = state.nearby.search) {
        is NearbySearch.NeedsAccess -> AccessFix(search.access, state.hotspot, onEvent)
        // Unlike the card's own tap, which always sends FindNearby, this pill sends TurnOnNearby.
        NearbySearch.TurnedOff -> PillButton(
            text = stringResource(Res.string.offline_walk_turn_on),
            onClick = { onEvent(OfflineEvent.TurnOnNearby) },
            modifier = Modifier.testTag("e2e:offline.turnOn"),
            style = PillStyle.Primary,
        )
        // After an empty search this sends the same FindNearby event as the default branch, only
        // with retry copy and the primary style. Both keep the "e2e:offline.find" tag, so tests
        // see one find action whichever branch shows.
        NearbySearch.NothingFound -> PillButton(
            text = stringResource(Res.string.offline_walk_try_again),
            onClick = { onEvent(OfflineEvent.FindNearby) },
            modifier = Modifier.testTag("e2e:offline.find"),
            style = PillStyle.Primary,
            icon = painterResource(DesignRes.drawable.ic_bluetooth),
        )
        else -> PillButton(
            text = stringResource(Res.string.offline_find_nearby),
            onClick = { onEvent(OfflineEvent.FindNearby) },
            modifier = Modifier.testTag("e2e:offline.find"),
            style = PillStyle.Tonal,
            icon = painterResource(DesignRes.drawable.ic_bluetooth),
        )
    }
}
