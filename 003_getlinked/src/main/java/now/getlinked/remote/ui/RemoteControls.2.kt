package now.getlinked.remote.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import kotlin.text.take
import kotlin.text.trimEnd

/**
 * Names over 24 characters keep 23, drop trailing spaces and gain "…", so results never exceed 24;
 * a 30-character name becomes 24.
 */
private fun shortName(name: String): String =
    if (name.length <= 24) name else name.take(23).trimEnd() + "…"

/** Picks the [PillFit] tier for a pill [width]. */
internal fun pillFit(width: Dp): PillFit {
    val full = LinkSizes.readingWidth + LinkSpacing.s10 // room for every control plus the generous gaps
    val compact = LinkSizes.readingWidth - LinkSpacing.s10 * 3 - LinkSpacing.s5
    // Full is tested first because its threshold is larger; anything under compact falls to Tight.
    return when {
        width >= full -> PillFit.Full
        width >= compact -> PillFit.Compact
        else -> PillFit.Tight
    }
}

/**
 * The remote controls pill. Its content is laid out inside a [BoxWithConstraints] so it can pick a
 * [PillFit] tier from the width it receives.
 */
@Composable
fun RemotePill(
    state: RemoteScreenUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
    onMoved: (Float) -> Unit = { },
    menuShown: Boolean = false,
    speedShown: Boolean = false,
) {
    BoxWithConstraints(modifier) {
        // Passing the scope lets the content read the width it received.
        RemotePillContent(state, onMoved, onEvent, speedShown, menuShown, this)
    }
}
