package now.getlinked.link.ui.shutdown

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.link.domain.LinkAction
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.shut_down_body
import now.getlinked.ui.resources.shut_down_resume_body
import now.getlinked.ui.resources.shut_down_resume_title
import now.getlinked.ui.resources.shut_down_title
import now.getlinked.ui.resources.shut_down_to_browse
import now.getlinked.ui.resources.shut_down_to_browse_any
import now.getlinked.ui.resources.shut_down_to_camera
import now.getlinked.ui.resources.shut_down_to_camera_any
import now.getlinked.ui.resources.shut_down_to_connect
import now.getlinked.ui.resources.shut_down_to_connect_any
import now.getlinked.ui.resources.shut_down_to_extend
import now.getlinked.ui.resources.shut_down_to_extend_any
import now.getlinked.ui.resources.shut_down_to_finder
import now.getlinked.ui.resources.shut_down_to_finder_any
import now.getlinked.ui.resources.shut_down_to_mirror
import now.getlinked.ui.resources.shut_down_to_mirror_any
import now.getlinked.ui.resources.shut_down_to_open
import now.getlinked.ui.resources.shut_down_to_open_any
import now.getlinked.ui.resources.shut_down_to_remote
import now.getlinked.ui.resources.shut_down_to_remote_any
import now.getlinked.ui.resources.shut_down_to_ring
import now.getlinked.ui.resources.shut_down_to_ring_any
import now.getlinked.ui.resources.shut_down_to_send
import now.getlinked.ui.resources.shut_down_to_send_any
import now.getlinked.ui.resources.shut_down_to_sound
import now.getlinked.ui.resources.shut_down_to_sound_any
import now.getlinked.ui.resources.shut_down_to_terminal
import now.getlinked.ui.resources.shut_down_to_terminal_any
import org.jetbrains.compose.resources.stringResource

// This part of the file holds the shutdown card, the turn-on card, the dialogs and the
// word helpers for the shutdown prompts. Members declared in other parts that this part uses:
//   private fun ShutDownPlace.words(): String
//   private fun PromptCard(title: String, body: String, modifier: Modifier, danger: Boolean, buttons: @Composable () -> Unit, content: (@Composable () -> Unit)?)
//   private fun shutDownCardButtons(onEvent: (ShutDownEvent) -> Unit)
//   private fun shutDownCardContent(spacing: LinkSpacing, state: ShutDownUiState, onEvent: (ShutDownEvent) -> Unit)
//   private fun turnOnCardButtons(onEvent: (ShutDownEvent) -> Unit, state: ShutDownUiState)
//   private fun shutDownDialogsConfirm(state: ShutDownUiState, onEvent: (ShutDownEvent) -> Unit, padding: Modifier)
//   private fun shutDownDialogsAsking(state: ShutDownUiState, ask: ResumeAsk, onEvent: (ShutDownEvent) -> Unit, padding: Modifier)
@Composable
fun ShutDownCard(
    state: ShutDownUiState,
    onEvent: (ShutDownEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    // The test tag is set on top of the caller's modifier so that tests can find the card whatever
    // modifier is passed in.
    PromptCard(
        title = stringResource(Res.string.shut_down_title),
        body = stringResource(Res.string.shut_down_body, state.place.words()),
        modifier = modifier.testTag("e2e:shutdown.dialog"),
        danger = true,
        buttons = { shutDownCardButtons(onEvent) },
        content = { shutDownCardContent(spacing, state, onEvent) },
    )
}

/** What this ask wants to do, naming the device when there is one. */
@Composable
private fun ResumeAsk.words(): String {
    // There is no else branch, so adding a LinkAction stops this from compiling until its pair of
    // strings is added here.
    val (named, any) = when (action) {
        LinkAction.Connect -> Res.string.shut_down_to_connect to Res.string.shut_down_to_connect_any
        LinkAction.Open -> Res.string.shut_down_to_open to Res.string.shut_down_to_open_any
        LinkAction.Extend -> Res.string.shut_down_to_extend to Res.string.shut_down_to_extend_any
        LinkAction.Mirror -> Res.string.shut_down_to_mirror to Res.string.shut_down_to_mirror_any
        LinkAction.Camera -> Res.string.shut_down_to_camera to Res.string.shut_down_to_camera_any
        LinkAction.Finder -> Res.string.shut_down_to_finder to Res.string.shut_down_to_finder_any
        LinkAction.SendFiles -> Res.string.shut_down_to_send to Res.string.shut_down_to_send_any
        LinkAction.RemoteScreen -> Res.string.shut_down_to_remote to Res.string.shut_down_to_remote_any
        LinkAction.Terminal -> Res.string.shut_down_to_terminal to Res.string.shut_down_to_terminal_any
        LinkAction.Sound -> Res.string.shut_down_to_sound to Res.string.shut_down_to_sound_any
        LinkAction.Ring -> Res.string.shut_down_to_ring to Res.string.shut_down_to_ring_any
        LinkAction.BrowseFiles -> Res.string.shut_down_to_browse to Res.string.shut_down_to_browse_any
    }
    // A missing device selects the "_any" string, which takes no argument, so the string with a
    // device slot is never shown without its device filled in.
    return device?.let { stringResource(named, it) } ?: stringResource(any)
}

@Composable
fun TurnOnCard(
    state: ShutDownUiState,
    ask: ResumeAsk,
    onEvent: (ShutDownEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The body formats the place and the ask together, and this card passes no content block,
    // unlike the shutdown card.
    PromptCard(
        title = stringResource(Res.string.shut_down_resume_title),
        body = stringResource(Res.string.shut_down_resume_body, state.place.words(), ask.words()),
        modifier = modifier.testTag("e2e:shutdown.resume"),
        danger = false,
        buttons = { turnOnCardButtons(onEvent, state) },
    )
}

// ── dialogs ──────────────────────────────────────────────────────────────────

@Composable
fun ShutDownDialogs(
    state: ShutDownUiState,
    onEvent: (ShutDownEvent) -> Unit,
) {
    // This padding is built once and shared by both dialogs so their insets match.
    val pad = Modifier.padding(LinkTheme.spacing.s5)

    if (state.confirming) {
        // Keying on onEvent keeps the dismiss lambda stable across recompositions, yet still picks
        // up a new callback when one is passed in.
        val cancel = remember(onEvent) { { onEvent(ShutDownEvent.Cancel) } }
        // Turning off the platform default width lets the content size itself, with its margin
        // coming from pad.
        Dialog(
            onDismissRequest = cancel,
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
            ),
        ) { shutDownDialogsConfirm(state, onEvent, pad) }
    }

    // This check is separate from the confirming check, so both dialogs show if confirming is true
    // while asking is set.
    state.asking?.let { ask ->
        // Dismissing does nothing while turning on.
        val dismiss = remember(state, onEvent) {
            {
                // This reads turningOn from the state captured when the lambda was remembered, and
                // keying remember on state rebuilds it when that state changes.
                if (!state.turningOn) onEvent(ShutDownEvent.NotNow)
            }
        }
        Dialog(
            onDismissRequest = dismiss,
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
            ),
        ) { shutDownDialogsAsking(state, ask, onEvent, pad) }
    }
}
