package now.getlinked.connection.ui

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

/**
 * Reads outside a provider get null; being static, a changed value recomposes everything beneath
 * the provider.
 */
private val LocalMenuMorph = staticCompositionLocalOf<MenuMorph?> { null }

private val MenuWidth = 340.dp
/**
 * Half a full turn, in degrees.
 */
private const val HalfTurn = 180f
// Number of button slots in the panel's title row.
const val ButtonSlots = 5
// Size of the small avatar shown beside a message line.
private val MessageAvatarSize = 20.dp
private val CommandHeight = 30.dp

// Morph progress from which the card takes its destination colour.
const val FullFrom = 0.9f
// Brightness of an entry the user sent themselves.
const val OwnBrightness = .5f
private const val PREVIEW_OFFLINE_NOW = 1_762_870_000_000L
private const val RING_PREVIEW_NOW = 1_762_041_600_000L
