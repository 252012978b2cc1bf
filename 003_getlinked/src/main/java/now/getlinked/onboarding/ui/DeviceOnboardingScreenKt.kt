package now.getlinked.onboarding.ui

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.link.ui.macAwayText
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.device_onboarding_reconnecting_title
import now.getlinked.ui.resources.link_unreachable_title
import org.jetbrains.compose.resources.stringResource

@Composable
private fun ReconnectingStep(
    step: DeviceOnboardingStep.Reconnecting,
    phone: Boolean,
    actions: DeviceOnboardingActions,
    modifier: Modifier,
) {
    // With keyboard input, focus moves onto the waiting content.
    val requester = remember { FocusRequester() }
    val keyboard = LocalInputModeManager.current.inputMode == InputMode.Keyboard
    // Keyed on the input mode, so focus is requested again whenever the user switches to keyboard;
    // switching away leaves focus where it is.
    LaunchedEffect(keyboard) {
        if (keyboard) requester.requestFocus()
    }
    // Order sets precedence: an away state wins over unreachable, and the plain reconnecting title
    // shows only when neither applies.
    val title = when {
        step.away != null -> macAwayText(step.away, step.macName)
        step.unreachable -> stringResource(Res.string.link_unreachable_title, step.macName)
        else -> stringResource(Res.string.device_onboarding_reconnecting_title, step.macName)
    }
    StepPage(
        phone = phone,
        modifier = modifier,
        title = title,
        buttons = listOf(
            StepButton(
                stringResource(Res.string.action_cancel),
                onClick = actions.onCancelReconnecting,
                style = PillStyle.Tonal,
            ),
        ),
    ) {
        // The box must be focusable or requestFocus has no target, and focusRequester has to come
        // before focusable in the chain to attach to it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(180.dp)
                .focusRequester(requester)
                .focusable(),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator()
        }
    }
}

@Composable
private fun PeerChip(text: String) =
    Chip(text) {}
