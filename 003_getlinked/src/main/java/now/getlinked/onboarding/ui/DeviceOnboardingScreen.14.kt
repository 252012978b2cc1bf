package now.getlinked.onboarding.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.StepMarker
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_done
import now.getlinked.ui.resources.device_onboarding_all_set_background_location_on
import now.getlinked.ui.resources.device_onboarding_all_set_body
import now.getlinked.ui.resources.device_onboarding_all_set_high_accuracy_on
import now.getlinked.ui.resources.device_onboarding_all_set_notifications
import now.getlinked.ui.resources.device_onboarding_all_set_notifications_off
import now.getlinked.ui.resources.device_onboarding_all_set_notifications_on
import now.getlinked.ui.resources.device_onboarding_all_set_title
import now.getlinked.ui.resources.device_onboarding_get_mac
import now.getlinked.ui.resources.device_onboarding_row_background_location
import now.getlinked.ui.resources.device_onboarding_row_high_accuracy
import now.getlinked.ui.resources.device_onboarding_without_mac_body
import now.getlinked.ui.resources.device_onboarding_without_mac_body_shared
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

// Step-content helpers for the restricted settings, all set and without-MAC onboarding steps.

@Composable
private fun ColumnScope.restrictedSettingsStepContent(steps: List<StringResource>) {
    // One numbered row per instruction.
    SegmentedList {
        // StepMarker numbers are 1-based, so the first instruction shows 1. An empty list gives an
        // empty SegmentedList.
        steps.forEachIndexed { index, textRes ->
            item { shape ->
                SegmentRow(
                    shape = shape,
                    title = stringResource(textRes),
                    leading = { StepMarker(number = index + 1, false) },
                )
            }
        }
    }
}

/**
 * The all-set page offers a single Done button.
 */
@Composable
private fun allSetStepScreen(
    phone: Boolean,
    step: DeviceOnboardingStep.AllSet,
    actions: DeviceOnboardingActions,
    page: Modifier,
    top: @Composable () -> Unit,
) {
    // The body string is formatted with step.macName, so it needs one argument slot.
    StepPage(phone, page, stringResource(Res.string.device_onboarding_all_set_title),
        stringResource(Res.string.device_onboarding_all_set_body, step.macName),
        top = top, listOf(
        StepButton(
            stringResource(Res.string.action_done),
            actions.onDone,
            PillStyle.Primary,
            testTag = "e2e:onboarding.done",
        ),
    )) { allSetStepContent(step) }
}

@Composable
private fun ColumnScope.allSetStepContent(step: DeviceOnboardingStep.AllSet) {
    SegmentedList {
        // The status text and the on flag both come from notificationsOn, so the label and the
        // indicator always agree.
        item { shape ->
            ServiceRow(
                shape,
                stringResource(Res.string.device_onboarding_all_set_notifications),
                stringResource(
                    if (step.notificationsOn) Res.string.device_onboarding_all_set_notifications_on
                    else Res.string.device_onboarding_all_set_notifications_off,
                ),
                on = step.notificationsOn,
            )
        }
        // The background-location and high-accuracy rows are always drawn as on. Only the
        // notifications row reads the step's state.
        item { shape ->
            ServiceRow(shape, stringResource(Res.string.device_onboarding_row_background_location), stringResource(Res.string.device_onboarding_all_set_background_location_on), on = true)
        }
        item { shape ->
            ServiceRow(shape, stringResource(Res.string.device_onboarding_row_high_accuracy), stringResource(Res.string.device_onboarding_all_set_high_accuracy_on), on = true)
        }
    }
}

@Composable
private fun withoutMacStepScreen(
    phone: Boolean,
    step: DeviceOnboardingStep.WithoutMac,
    actions: DeviceOnboardingActions,
    page: Modifier,
    top: @Composable () -> Unit,
) {
    // This screen reuses the all-set title. The body text depends on step.shared.
    StepPage(phone, page, stringResource(Res.string.device_onboarding_all_set_title),
        stringResource(if (step.shared) Res.string.device_onboarding_without_mac_body_shared else Res.string.device_onboarding_without_mac_body),
        top = top, listOfNotNull(
        StepButton(
            stringResource(Res.string.action_done),
            actions.onDone, PillStyle.Primary, testTag = "e2e:onboarding.done",
        ),
        // The "get a Mac" button only shows when an action for it is provided.
        actions.onGetMac?.let {
            // listOfNotNull drops this entry when onGetMac is null. Done then stays the only
            // button and is always first.
            StepButton(
                stringResource(Res.string.device_onboarding_get_mac),
                it,
                PillStyle.Tonal,
                testTag = "e2e:onboarding.getMac",
            )
        },
    )) { withoutMacStepPage(step, actions) }
}
