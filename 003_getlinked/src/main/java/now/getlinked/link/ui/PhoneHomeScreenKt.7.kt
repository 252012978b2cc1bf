package now.getlinked.link.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkMotion
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.TextAction
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.notifications.ui.NotificationAccessLine
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.android_devices_get_mac
import org.jetbrains.compose.resources.stringResource

/**
 * The home page body: the hero carousel (or a skeleton while there are no heroes), the notification
 * access card, the to-finish card and the get-MAC action.
 */
@Composable
private fun HomeContentColumn(
    spacing: LinkSpacing,
    offline: Boolean,
    heroes: List<HomeHero>,
    anyShared: Boolean,
    onEvent: (PhoneHomeEvent) -> Unit,
    state: PhoneHomeUiState,
    onGetMac: (() -> Unit)?,
    onAndroidDevice: (AndroidDeviceEvent) -> Unit,
    onPlaying: (HomeHero.Playing) -> Unit,
    extend: Map<String, Boolean>,
    onExtend: (String) -> Unit,
    all: List<HomeHero>,
    modifier: Modifier,
) {
    // Lets the column grow and shrink smoothly as cards appear or vanish.
    Column(
        modifier.animateContentSize(LinkMotion.slowSpatial()),
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
    ) {
        // Offline is tested first, so no skeleton shows offline even when there are no heroes.
        when {
            // Offline: no hero strip.
            offline -> Unit
            // Keyed on onEvent so the same click lambda is kept across recompositions until
            // onEvent changes.
            heroes.isEmpty() -> SkeletonCard(anyShared, remember(onEvent) { { onEvent(PhoneHomeEvent.OpenConnectHelp) } })
            else -> {
                val carousel = rememberHomeCarousel(heroes)
                HomeCarousel(
                    heroes,
                    carousel,
                    { hero, cardModifier -> HeroCard(hero, onEvent, onAndroidDevice, cardModifier, onPlaying) },
                    { hero ->
                        // A player page shows the tiles of the hero it plays on, when that hero is known.
                        val device = (hero as? HomeHero.Playing)
                            ?.let { page -> all.firstOrNull { it.id == page.player.id } }
                            ?: hero
                        // If the played-on hero is not in the full list, the player page's own
                        // hero is used, for both tiles and the extend tile.
                        HeroTiles(device, onEvent, onAndroidDevice, ExtendTile.of(device, state.focus, extend, onExtend))
                    },
                ) { HeroFloor(anyShared) }
            }
        }
        if (state.notificationsNeedAccess) {
            TonalCard(Modifier.fillMaxWidth()) {
                NotificationAccessLine(remember(onEvent) { { onEvent(PhoneHomeEvent.OpenNotificationAccess) } })
            }
        }
        // Zero or a negative count hides the card.
        if (state.toFinish > 0) ToFinishCard(state, onEvent)
        // Needs all three, so a null callback hides the action. It does not check offline, so it
        // can show offline when heroes exist.
        if (heroes.isNotEmpty() && hasNoMac(state) && onGetMac != null) {
            TextAction(
                stringResource(Res.string.android_devices_get_mac),
                onGetMac,
                Modifier.align(Alignment.CenterHorizontally).testTag("e2e:home.getMac"),
            )
        }
    }
}
