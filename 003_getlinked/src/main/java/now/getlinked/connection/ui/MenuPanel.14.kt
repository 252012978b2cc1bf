package now.getlinked.connection.ui

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.snap
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.IntSize
import now.getlinked.designsystem.LinkMotion
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.media.domain.MediaCommand

@Composable
private fun ColumnScope.MenuPanelColumn(
    off: Boolean,
    spacing: LinkSpacing,
    state: MenuPanelUiState,
    onAction: (MenuPanelAction) -> Unit,
    onDeviceAction: (String, MenuDeviceAction) -> Unit,
    fileDrop: (String) -> Unit,
    onPage: (String) -> Unit,
    listScroll: ScrollState,
    opened: MutableState<MenuPanelOpen>,
) {
    // weight(1f, fill = false) caps the list at the space left in the parent column without
    // stretching it to fill. When off, only the opacity drops to 45%.
    Column(
        modifier = Modifier
            .weight(1f, fill = false)
            .then(if (off) Modifier.alpha(0.45f) else Modifier),
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // Reading the value here makes this content recompose whenever the open page changes.
        val open = opened.value
        // Remembered without keys, so ListPage gets the same callback on every recomposition. It
        // writes through the state object captured on first composition.
        val onOpen = remember { { next: MenuPanelOpen -> opened.value = next } }
        ListPage(state, onAction, onDeviceAction, fileDrop, onPage, open, onOpen, listScroll)
    }
}

// Stores the measured height of the toast area.
private fun onToastsSize(toastsHeight: MutableState<Int>): (IntSize) -> Unit = { size ->
    toastsHeight.value = size.height
}

// Size transitions used when the panel page changes.
private val pageChangeSnap: (IntSize, IntSize) -> FiniteAnimationSpec<IntSize> = { _, _ -> snap() }
private val pageChangeSpatial: (IntSize, IntSize) -> FiniteAnimationSpec<IntSize> = { _, _ -> LinkMotion.spatial() }

// Sends device actions on behalf of a single card.
private fun deviceSender(
    onDeviceAction: (String, MenuDeviceAction) -> Unit,
    card: MenuDeviceCard,
): (MenuDeviceAction) -> Unit = { action ->
    onDeviceAction(card.id, action)
}

/**
 * Wraps media commands as device actions so they reach the same per-card sender.
 */
private fun mediaSender(send: (MenuDeviceAction) -> Unit): (MediaCommand) -> Unit = { command ->
    send(MenuDeviceAction.Media(command))
}

private fun outputSender(send: (MenuDeviceAction) -> Unit): (String) -> Unit = { output ->
    send(MenuDeviceAction.Output(output))
}
