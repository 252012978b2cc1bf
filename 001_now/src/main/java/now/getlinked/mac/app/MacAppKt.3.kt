/*
 * Holds the main window's default and minimum sizes and small helpers for the desktop app's
 * windows. A Cmd plus digit key press is mapped to a settings section, and a camera tile's name is
 * looked up by its id. It also shows a dialog window for the included-device access note. That
 * note's wording switches to a follow-up set once its capability appears in
 * LocalPermissionNotedCapabilities. MacAppWindows is the composable entry point: it opens the
 * app's windows inside the AppLocals wrapper.
 */
package now.getlinked.mac.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindow
import androidx.compose.ui.window.rememberDialogState
import now.getlinked.remotecamera.ui.CamerasUiState
import now.getlinked.settings.ui.MacSettingsSection
import now.getlinked.store.domain.Capability
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.app_name
import now.getlinked.ui.resources.common_ok
import now.getlinked.ui.resources.permission_included_body_mic
import now.getlinked.ui.resources.permission_included_body_webcam
import now.getlinked.ui.resources.permission_included_followup_body
import now.getlinked.ui.resources.permission_included_followup_hint
import now.getlinked.ui.resources.permission_included_followup_title
import now.getlinked.ui.resources.permission_included_title
import org.jetbrains.compose.resources.stringResource

val MainWindowSize = DpSize(1180.dp, 720.dp)

/**
 * Smaller than MainWindowSize on both axes (960 < 1180 dp, 720 > 600 dp), so the default size sits
 * above this floor.
 */
val MainWindowMinimumSize = DpSize(960.dp, 600.dp)

/** The shown name of the camera tile with [id], or an empty string when no tile matches. */
private fun shownName(cameras: CamerasUiState, id: String): String =
    cameras.tiles.firstOrNull { it.id == id }?.name ?: ""

/** Cmd-1/2/3/4 jump to the settings section for Home/Calls/Messages/Audio. */
private fun windowShortcut(event: KeyEvent): MacSettingsSection? {
    // Only a key-down with Command held and neither Shift nor Alt counts, so Cmd+Shift+1 and any
    // key-up give null. Control is not checked, so Cmd+Ctrl+1 still maps to Home.
    if (event.type != KeyEventType.KeyDown || !event.isMetaPressed || event.isShiftPressed || event.isAltPressed) return null
    // Any key besides One to Four falls to null; for example, Cmd+5 picks no section.
    return when (event.key) {
        Key.One -> MacSettingsSection.Home
        Key.Two -> MacSettingsSection.Calls
        Key.Three -> MacSettingsSection.Messages
        Key.Four -> MacSettingsSection.Audio
        else -> null
    }
}

/**
 * The included-device access note, as its own small window.
 *
 * [capability] is the permission it is about; [webcam] picks the camera wording over the
 * microphone one.
 */
@Composable
private fun IncludedNoteWindow(capability: Capability, webcam: Boolean, onClose: () -> Unit) {
    // The dialog opens at 420 by 240 dp. Closing it from the title bar calls the same onClose as
    // the OK button. The window stays only while the caller keeps composing it.
    DialogWindow(
        onCloseRequest = onClose,
        state = rememberDialogState(size = DpSize(420.dp, 240.dp)),
        title = stringResource(Res.string.app_name),
    ) {
        // Theme darkness comes from LocalDarkTheme through resolveDarkTheme, so the note follows
        // the same dark setting the app provides.
        GetLinkedTheme(resolveDarkTheme(LocalDarkTheme.current)) {
            Surface(color = GetLinkedColors.surface) {
                Column(Modifier.fillMaxSize().padding(28.dp)) {
                    // Once the grant has been asked for, the note shows the follow-up text.
                    val asked = capability in LocalPermissionNotedCapabilities.current
                    Text(
                        text = if (asked) {
                            stringResource(Res.string.permission_included_followup_title)
                        } else {
                            stringResource(Res.string.permission_included_title)
                        },
                        style = MaterialTheme.typography.titleLarge,
                        color = GetLinkedColors.onSurface,
                    )
                    Spacer(Modifier.height(10.dp))
                    // After the grant has been asked for, the body is the single follow-up text
                    // whatever webcam is. webcam only chooses between the camera and microphone
                    // wording before that.
                    Text(
                        text =
                            if (asked) {
                                stringResource(Res.string.permission_included_followup_body)
                            } else {
                                stringResource(
                                    if (webcam) {
                                        Res.string.permission_included_body_webcam
                                    } else {
                                        Res.string.permission_included_body_mic
                                    },
                                )
                            },
                        style = MaterialTheme.typography.bodyMedium,
                        color = GetLinkedColors.onSurfaceVariant,
                    )
                    // The extra hint line and its 8 dp gap appear only in the follow-up state, so
                    // the column grows by one line once asked.
                    if (asked) {
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = stringResource(Res.string.permission_included_followup_hint),
                            style = MaterialTheme.typography.bodySmall,
                            color = GetLinkedColors.onSurfaceVariant,
                        )
                    }
                    // The weighted spacer takes all leftover height, which pins the OK row to the
                    // bottom of the padded column whichever texts are shown.
                    Spacer(Modifier.weight(1f))
                    Row(
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // OK does nothing but call onClose. Whether the window goes away depends
                        // on the caller dropping it from composition.
                        TextButton(onClick = onClose) { Text(stringResource(Res.string.common_ok)) }
                    }
                }
            }
        }
    }
}

@Composable
fun MacAppWindows(app: MacApp) {
    // OpenWindows is called inside the AppLocals content lambda, so whatever AppLocals provides is
    // in scope for every window it composes.
    AppLocals(app) {
        OpenWindows(app)
    }
}
