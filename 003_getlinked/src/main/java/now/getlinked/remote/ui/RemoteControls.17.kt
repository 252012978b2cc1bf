package now.getlinked.remote.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.Popup
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.designsystem.resources.ic_speed
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_keyboard_android
import now.getlinked.ui.resources.remote_keyboard_android_body
import now.getlinked.ui.resources.remote_keyboard_choose
import now.getlinked.ui.resources.remote_keyboard_mac
import now.getlinked.ui.resources.remote_keyboard_mac_body
import now.getlinked.ui.resources.remote_keyboard_note
import now.getlinked.ui.resources.remote_tile_keyboard
import now.getlinked.ui.resources.trackpad_speed
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as DsRes

@Composable
private fun SpeedButton(
    state: RemoteScreenUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    size: Dp,
    shown: Boolean = true,
) {
    PillDropdown(
        shown = shown,
        anchor = { open ->
            Box(modifier = Modifier.testTag("e2e:input.trackpadSpeedButton")) {
                PillIcon(
                    icon = painterResource(DsRes.drawable.ic_speed),
                    description = stringResource(Res.string.trackpad_speed),
                    selected = false,
                    onClick = remember(open, onEvent) {
                        {
                            // The dropdown opens before the tap is reported, so whatever handles
                            // PillTapped runs with the menu already requested open.
                            open()
                            onEvent(RemoteScreenEvent.PillTapped)
                        }
                    },
                    size = size,
                )
            }
        },
    ) {
        HoldsPill(onEvent)
    }
}

@Composable
private fun KeyboardSplit(
    state: RemoteScreenUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    compact: Boolean,
    tight: Boolean = false,
) {
    // Menu visibility is plain remembered state. It starts closed again after a configuration
    // change or when this leaves composition.
    var open by remember { mutableStateOf(false) }
    val label = stringResource(Res.string.remote_tile_keyboard)
    val choose = stringResource(Res.string.remote_keyboard_choose)
    Box {
        Row {
            Text(
                text = label,
                modifier = Modifier.semantics { contentDescription = label },
            )
            Box(
                modifier = Modifier
                    .clickable(
                        onClick = remember(onEvent) {
                            {
                                // The click handler is remembered on onEvent alone. Because `open`
                                // is a delegated state, writing it here still updates the state
                                // the popup reads.
                                open = true
                                onEvent(RemoteScreenEvent.PillTapped)
                            }
                        },
                    )
                    .semantics { contentDescription = choose },
            ) {
                Text(text = choose)
            }
        }
        if (open) {
            // Tapping outside or pressing back clears `open`, which removes the popup from
            // composition. The same flag is cleared after a choice below.
            Popup(onDismissRequest = { open = false }) {
                // picking a keyboard closes the menu; the choice persists on the role state
                KeyboardMenuPanel(
                    chosen = state.keyboardChoice,
                    onChoose = remember(onEvent) {
                        { keyboard ->
                            open = false
                            // The popup is closed before the choice is sent, so the menu goes away
                            // even if handling the event recomposes the parent.
                            onEvent(RemoteScreenEvent.ChooseKeyboard(keyboard))
                        }
                    },
                )
            }
        }
    }
}

@Composable
fun KeyboardMenuPanel(chosen: RemoteKeyboard, onChoose: (RemoteKeyboard) -> Unit, modifier: Modifier = Modifier) {
    TonalPanel(modifier = modifier) {
        SectionTitle(
            title = stringResource(Res.string.remote_keyboard_choose),
            contentPadding = PaddingValues(start = LinkSpacing.s3, top = LinkSpacing.s2, bottom = LinkSpacing.s1),
        )
        KeyboardOption(
            keyboard = RemoteKeyboard.Android,
            chosen = chosen,
            title = Res.string.remote_keyboard_android,
            body = Res.string.remote_keyboard_android_body,
            glyph = null,
            onChoose = onChoose,
        )
        KeyboardOption(
            keyboard = RemoteKeyboard.Mac,
            chosen = chosen,
            title = Res.string.remote_keyboard_mac,
            body = Res.string.remote_keyboard_mac_body,
            // the Command-key glyph as the illustration
            glyph = "\u2318",
            onChoose = onChoose,
        )
        Text(
            text = stringResource(Res.string.remote_keyboard_note),
            modifier = Modifier.padding(horizontal = LinkSpacing.s3, vertical = LinkSpacing.s2),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
