package now.getlinked.remotecamera.ui

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme

@Composable
private fun LookingOffCard(onChoose: () -> Unit, modifier: Modifier = Modifier) {
    val spacing = LinkTheme.spacing
    val colors = LinkTheme.colors
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .testTag("e2e:cameras.lookingOff"),
        shape = LinkTheme.shapes.card,
        color = colors.warningTint
    ) {
        lookingOffCardContent(spacing, colors, onChoose)
    }
}
@Composable
private fun TalkOnSpace(
    state: CamerasUiState,
    onEvent: (CamerasEvent) -> Unit,
    modifier: Modifier,
    content: @Composable () -> Unit
) {
    val focus = remember { FocusRequester() }
    val talking = state.talk
    // A null talk state counts as not live, so no key handling or focus is added.
    val isLive = talking?.space ?: false
    LaunchedEffect(isLive) {
        // requestFocus throws if the requester is not yet attached. The failure is swallowed,
        // leaving push-to-talk unfocused.
        if (isLive) try { focus.requestFocus() } catch (_: Throwable) {}
    }
    // Push-to-talk: spacebar down starts talking, spacebar up stops it.
    val keys = if (!isLive) Modifier else Modifier
        .focusRequester(focus)
        .onPreviewKeyEvent { event ->
            if (!(talking?.allowed == true) || event.key != Key.Spacebar) return@onPreviewKeyEvent false
            when (event.type) {
                // A held spacebar keeps sending KeyDown, so Talk(true) is sent only while not
                // already talking. `talking` is non-null here because `allowed == true` was
                // checked above.
                KeyEventType.KeyDown -> if (!talking.talking) onEvent(CamerasEvent.Talk(true))
                KeyEventType.KeyUp -> onEvent(CamerasEvent.Talk(false))
            }
            // Every spacebar event is consumed once talk is allowed, so children never see it as a
            // click.
            true
        }
        .focusable()
    Box(modifier = modifier.fillMaxSize().then(keys), contentAlignment = Alignment.TopStart) {
        content()
    }
}
