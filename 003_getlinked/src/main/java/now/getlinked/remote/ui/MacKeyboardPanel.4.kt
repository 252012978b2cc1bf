package now.getlinked.remote.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_dock_bottom
import now.getlinked.designsystem.resources.ic_float_window
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mac_keyboard_docked
import now.getlinked.ui.resources.mac_keyboard_floating
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun KeyboardPlacement(
    state: MacKeyboardUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    floating: Boolean,
    landscape: Boolean,
    size: Dp = LinkSizes.keyboardHeaderControl,
) {
    PlacementToggle(floating, size) { value ->
        if (value == floating) return@PlacementToggle
        onEvent(
            RemoteScreenEvent.SetKeyboardFloating(
                floating = value,
                region = if (value) {
                    // A region is worked out only when switching to floating, from the metrics for
                    // the current orientation. Docking always sends a null region.
                    state.floatRegion(state.resolveMetrics(landscape))
                } else {
                    null
                }
            )
        )
    }
}

@Composable
private fun PlacementToggle(floating: Boolean, size: Dp, onFloating: (Boolean) -> Unit) {
    IconPairToggle(
        DesignRes.drawable.ic_dock_bottom to stringResource(Res.string.mac_keyboard_docked),
        DesignRes.drawable.ic_float_window to stringResource(Res.string.mac_keyboard_floating),
        floating,
        size,
        onFloating,
    )
}

/** Two icons that read as one segmented button: the outer corners are fully
 *  rounded, the corners facing each other use a small radius, with a narrow
 *  gap between the two blocks. */
@Composable
fun IconPairToggle(
    first: Pair<DrawableResource, String>,
    second: Pair<DrawableResource, String>,
    secondChosen: Boolean,
    size: Dp,
    onChoose: (Boolean) -> Unit,
) {
    // CornerSize(Int) is a percentage, so 50 rounds each outer end into a half circle whatever the
    // height.
    val full = CornerSize(50)
    val join = CornerSize(LinkSpacing.s1)
    // selectableGroup, together with Role.RadioButton on both icons, marks the pair as one choice
    // in which exactly one is selected.
    Row(
        Modifier.selectableGroup(),
        horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s0_5),
        verticalAlignment = Alignment.Top,
    ) {
        HeaderIcon(
            icon = painterResource(first.first),
            description = first.second,
            shape = RoundedCornerShape(full, join, join, full),
            selected = !secondChosen,
            size = size,
            role = Role.RadioButton,
        ) { onChoose(false) }
        HeaderIcon(
            icon = painterResource(second.first),
            description = second.second,
            shape = RoundedCornerShape(join, full, full, join),
            selected = secondChosen,
            size = size,
            role = Role.RadioButton,
        ) { onChoose(true) }
    }
}
