package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.remote.domain.RemoteDisplay
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_display_auto
import now.getlinked.ui.resources.remote_display_picker
import now.getlinked.ui.resources.remote_display_picker_shown
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Pill that shows the chosen display and, when several exist, opens a menu to pick one.
 */
@Composable
fun DisplayPicker(
    state: RemoteScreenUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    chevron: Boolean = true,
    shown: Boolean = false,
    size: Dp = LinkSizes.touchTarget,
) {
    // Keyed on `shown`, so a new `shown` value resets the menu to that value, while dismissing
    // with the same `shown` keeps it closed.
    var open by remember(shown) { mutableStateOf(shown) }
    val canSwitch = state.displays.size > 1
    val colors = LinkTheme.colors
    val shownDisplay = state.shownDisplay
    // Names the current display when one is known, otherwise only the Mac.
    val contentDescription =
        if (shownDisplay != null) stringResource(Res.string.remote_display_picker_shown, state.macName, shownDisplay.name)
        else stringResource(Res.string.remote_display_picker, state.macName)
    Box(contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier.height(size).widthIn(min = size).clip(LinkTheme.shapes.pill).background(colors.surfaceHigh)
                .then(
                    if (canSwitch) {
                        // The pill is clickable only when there are at least two displays; opening
                        // it also asks for the display list to be reloaded.
                        Modifier.pressable(
                            role = Role.Button,
                            onClick = {
                                open = true
                                onEvent(RemoteScreenEvent.LoadDisplays)
                            },
                        )
                    } else {
                        Modifier
                    },
                )
                .semantics { this.contentDescription = contentDescription }
                .padding(
                    horizontal = if (canSwitch && chevron) LinkSpacing.s2 else LinkSpacing.s3,
                ),
            horizontalArrangement = Arrangement.spacedBy(
                space = LinkSpacing.s0_5,
                alignment = Alignment.CenterHorizontally,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(displayIcon(shownDisplay?.kind ?: RemoteDisplay.Kind.BuiltIn)),
                contentDescription = null,
                modifier = Modifier.size(pillIconSize(size)),
            )
            if (canSwitch && chevron) {
                Icon(
                    painter = painterResource(DesignRes.drawable.ic_expand_more),
                    contentDescription = null,
                    modifier = Modifier.size(LinkSpacing.s4),
                )
            }
        }
        // Also gated on canSwitch, so `shown = true` never opens a menu with zero or one display.
        if (open && canSwitch) {
            HoldsPill(onEvent)
            MenuPopup(onDismissRequest = { open = false }) {
                MenuRow(
                    iconRes = DrawablesUi.ic_display,
                    text = Res.string.remote_display_auto,
                    checked = state.autoSwitch,
                    onClick = { onEvent(RemoteScreenEvent.SetAutoSwitch(enabled = !state.autoSwitch)) },
                )
                Divider()
                state.displays.forEach { display ->
                    MenuRow(
                        iconRes = displayIcon(display.kind),
                        text = display.name,
                        checked = state.shownDisplayId == display.id,
                        onClick = { onEvent(RemoteScreenEvent.SelectDisplay(display.id)) },
                    )
                }
            }
        }
    }
}
