package now.getlinked.onboarding.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.platform.LocalInputModeManager
import now.getlinked.access.ui.FeatureSetupScreen
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.link.domain.AndroidKind
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_done
import now.getlinked.ui.resources.device_onboarding_continue
import now.getlinked.ui.resources.device_onboarding_extend_body
import now.getlinked.ui.resources.device_onboarding_extend_title
import now.getlinked.ui.resources.device_onboarding_name_body
import now.getlinked.ui.resources.device_onboarding_name_body_no_mac
import now.getlinked.ui.resources.device_onboarding_name_title_device
import now.getlinked.ui.resources.device_onboarding_name_title_phone
import org.jetbrains.compose.resources.stringResource

// Builds the name-device, setup and extending-starts steps on the shared step page.
@Composable
private fun NameDeviceStep(
    step: DeviceOnboardingStep.NameDevice,
    phone: Boolean,
    thisDevice: AndroidKind,
    actions: DeviceOnboardingActions,
    modifier: Modifier,
) {
    // This is true only while the input mode is Keyboard; in touch mode it stays false, so focus
    // is never forced. The same flag is passed to the header content.
    val keyboard = LocalInputModeManager.current.inputMode == InputMode.Keyboard
    // remember keeps one FocusRequester across recompositions, so the effect below reaches the
    // done button it is attached to.
    val focusRequester = remember { FocusRequester() }
    // With a hardware keyboard, focus goes straight to the done button.
    LaunchedEffect(keyboard) { if (keyboard) focusRequester.requestFocus() }
    // The title and button label follow phone, while the body follows step.withMac.
    StepPage(
        phone = phone,
        modifier = modifier,
        title = stringResource(
            if (phone) Res.string.device_onboarding_name_title_phone
            else Res.string.device_onboarding_name_title_device,
        ),
        body = stringResource(
            if (step.withMac) Res.string.device_onboarding_name_body
            else Res.string.device_onboarding_name_body_no_mac,
        ),
        illustration = { nameDeviceStepBody(thisDevice, phone, step) },
        primary = listOf(
            StepButton(
                label = stringResource(
                    if (phone) Res.string.device_onboarding_continue else Res.string.action_done,
                ),
                onClick = actions.onNameDone,
                style = PillStyle.Primary,
                focusRequester = focusRequester,
                testTag = "e2e:onboarding.nameDone",
            ),
        ),
        content = { nameDeviceStepHeader(step, actions, keyboard, this) },
    )
}

@Composable
private fun SetupStep(step: DeviceOnboardingStep.Setup, phone: Boolean, actions: DeviceOnboardingActions, modifier: Modifier) {
    val spacing = LinkTheme.spacing
    // The scroll lets setup content taller than the page scroll instead of being cut off. Phones
    // get s5 padding and top alignment; other devices get s10 and centering.
    Box(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(if (phone) spacing.s5 else spacing.s10),
        contentAlignment = if (phone) Alignment.TopCenter else Alignment.Center,
    ) {
        // FeatureSetupScreen's step-done callback goes straight to actions.onSetup.
        FeatureSetupScreen(step = step.setup, onStepDone = actions.onSetup)
    }
}

@Composable
private fun ExtendingStartsStep(step: DeviceOnboardingStep.ExtendingStarts, phone: Boolean, modifier: Modifier) {
    // step.macName fills the title's format argument. Unlike the name step, no primary buttons are
    // passed.
    StepPage(
        phone = phone,
        modifier = modifier,
        title = stringResource(Res.string.device_onboarding_extend_title, step.macName),
        body = stringResource(Res.string.device_onboarding_extend_body),
        illustration = { WebBrowserCanvasArt(modifier = Modifier.fillMaxWidth()) },
        content = { extendingStartsStepBody(phone, this) },
    )
}
