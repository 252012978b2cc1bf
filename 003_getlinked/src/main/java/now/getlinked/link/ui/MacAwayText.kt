/*
 * Turns a MacAway reason into a localised sentence, passing the Mac's name as the format argument
 * of the matching string resource. Because it is composable, the strings follow the current
 * locale, and it can only be called during composition.
 */
package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import now.getlinked.link.domain.MacAway
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mac_away_asleep
import now.getlinked.ui.resources.mac_away_away_from_home
import now.getlinked.ui.resources.mac_away_by_hand
import now.getlinked.ui.resources.mac_away_quit
import org.jetbrains.compose.resources.stringResource

@Composable
fun macAwayText(
    away: MacAway,
    macName: String,
): String =
    when (away) {
        MacAway.Asleep -> stringResource(Res.string.mac_away_asleep, macName)
        MacAway.Quit -> stringResource(Res.string.mac_away_quit, macName)
        MacAway.ByHand -> stringResource(Res.string.mac_away_by_hand, macName)
        MacAway.AwayFromHome -> stringResource(Res.string.mac_away_away_from_home, macName)
    }
