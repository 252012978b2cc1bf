/*
 * Shows a "more" icon that opens a popup menu holding an optional sound toggle and a disconnect
 * action, with every user choice reported through `onEvent`. Whether the popup is open is kept in
 * local state, seeded from `shown`.
 */
package now.getlinked.remote.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_controller
import now.getlinked.designsystem.resources.ic_more
import now.getlinked.designsystem.resources.ic_plug
import now.getlinked.ui.resources.Res as StringRes
import now.getlinked.ui.resources.remote_disconnect
import now.getlinked.ui.resources.remote_more
import now.getlinked.ui.resources.settings_sound
import now.getlinked.ui.resources.settings_sound_off
import now.getlinked.ui.resources.settings_sound_on
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// More-options menu: the trigger icon and the popup that opens from it.
@Composable
private fun MoreMenu(
    onEvent: (RemoteScreenEvent) -> Unit,
    sound: Boolean? = null,
    shown: Boolean = false,
    disconnect: Boolean = false,
    size: Dp = LinkSizes.touchTarget,
) {
    // The state is seeded from `shown` only on first composition, because `remember` has no key,
    // so later changes to `shown` do not open or close the menu.
    var open by remember { mutableStateOf(shown) }
    Box(Modifier, contentAlignment = Alignment.TopStart) {
        // A tap opens the menu and reports `InteractionDetected`. The lambda is re-created only
        // when `onEvent` changes.
        PillIcon(
            painterResource(Res.drawable.ic_more),
            stringResource(StringRes.string.remote_more), false,
            remember(onEvent) { { open = true; onEvent(RemoteScreenEvent.InteractionDetected) } },
            size = size,
        )

        if (open) {
            HoldsPill(onEvent)
            MenuPopup(remember { { open = false } }) {
                // A null `sound` hides both this row and its separator. Otherwise the value drives
                // the row's checked state and picks the on or off label.
                sound?.let {
                    val description = stringResource(StringRes.string.settings_sound)
                    val state = stringResource(if (it) StringRes.string.settings_sound_on else StringRes.string.settings_sound_off)
                    MenuRow(painterResource(Res.drawable.ic_controller), description, it, state) {
                        // The sound row leaves the menu open and sends `ToggleSound` before
                        // `InteractionDetected`.
                        onEvent(RemoteScreenEvent.ToggleSound)
                        onEvent(RemoteScreenEvent.InteractionDetected)
                    }
                    MenuSeparator()
                }
                MenuRow(painterResource(Res.drawable.ic_plug), stringResource(StringRes.string.remote_disconnect), false,
                    stringResource(StringRes.string.remote_more), warning = true, enabled = disconnect) {
                    // The disconnect row closes the menu before sending `DisconnectRequested`. It
                    // is only clickable when `disconnect` is true.
                    open = false
                    onEvent(RemoteScreenEvent.DisconnectRequested)
                }
            }
        }
    }
}
