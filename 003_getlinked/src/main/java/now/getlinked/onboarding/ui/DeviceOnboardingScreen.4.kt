/*
 * Renders four onboarding step pages, each built on the shared StepPage layout with a title, body,
 * phone visual, button list and center content. The notification access and restricted settings
 * steps use an AppIconBadge as their visual. The all-set and without-Mac steps wrap their page in
 * AllSetFrame, which supplies the page modifier and the top visual passed on to StepPage. Buttons
 * are StepButton values that pair a label, a DeviceOnboardingActions callback, a PillStyle and an
 * optional test tag; optional buttons become null through takeIf and are dropped by listOfNotNull.
 * Every user action goes out through the DeviceOnboardingActions callbacks, and none of these
 * composables keeps state of its own.
 */
package now.getlinked.onboarding.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.device_onboarding_all_set_body
import now.getlinked.ui.resources.device_onboarding_all_set_link_account
import now.getlinked.ui.resources.device_onboarding_all_set_title
import now.getlinked.ui.resources.device_onboarding_enable_notifications
import now.getlinked.ui.resources.device_onboarding_notifications_body
import now.getlinked.ui.resources.device_onboarding_notifications_status_off
import now.getlinked.ui.resources.device_onboarding_notifications_title
import now.getlinked.ui.resources.device_onboarding_open_app_info
import now.getlinked.ui.resources.device_onboarding_restricted_body
import now.getlinked.ui.resources.device_onboarding_restricted_step_1
import now.getlinked.ui.resources.device_onboarding_restricted_step_2
import now.getlinked.ui.resources.device_onboarding_restricted_step_3
import now.getlinked.ui.resources.device_onboarding_restricted_step_4
import now.getlinked.ui.resources.device_onboarding_restricted_title
import now.getlinked.ui.resources.device_onboarding_skip
import now.getlinked.ui.resources.device_onboarding_turn_on
import now.getlinked.ui.resources.device_onboarding_very_iffy_warning_body
import now.getlinked.ui.resources.device_onboarding_without_mac_body
import now.getlinked.ui.resources.device_onboarding_without_mac_manual
import now.getlinked.ui.resources.device_onboarding_without_mac_pair
import now.getlinked.ui.resources.device_onboarding_without_mac_title
import org.jetbrains.compose.resources.stringResource

/**
 * Notification access step with two buttons: first a primary turn-on button carrying an end-to-end
 * test tag, then a ghost skip button. A notification preview card fills the center. The phone flag
 * is passed both to StepPage and to AppIconBadge.
 */
@Composable
private fun NotificationAccessStep(
    phone: Boolean,
    actions: DeviceOnboardingActions,
    modifier: Modifier,
) = StepPage(
    phone = phone,
    modifier = modifier,
    title = stringResource(Res.string.device_onboarding_notifications_title),
    body = stringResource(Res.string.device_onboarding_notifications_body),
    phoneVisual = { AppIconBadge(phone = phone) },
    buttons = listOf(
        StepButton(stringResource(Res.string.device_onboarding_turn_on), actions.onTurnOnNotifications, PillStyle.Primary, test = "e2e:onboarding.notificationAccess"),
        StepButton(stringResource(Res.string.device_onboarding_skip), actions.onSkipNotifications, PillStyle.Ghost),
    ),
    center = { NotificationPreviewCard() },
)

/**
 * "Restricted settings" step: lists what to do in "App info" before notification access can be granted.
 */
@Composable
private fun RestrictedSettingsStep(
    phone: Boolean,
    actions: DeviceOnboardingActions,
    modifier: Modifier,
) {
    // Resource ids are listed rather than strings, so each one is resolved with stringResource
    // inside the OrderedSteps item lambda. They are kept in step 1 to step 4 order as handed to
    // OrderedSteps.
    val steps = listOf(
        Res.string.device_onboarding_restricted_step_1,
        Res.string.device_onboarding_restricted_step_2,
        Res.string.device_onboarding_restricted_step_3,
        Res.string.device_onboarding_restricted_step_4,
    )
    // The page has a single button, which calls onOpenAppInfo, so it offers no skip. Its badge
    // gets a test tag instead of the phone flag.
    StepPage(
        phone = phone,
        modifier = modifier,
        title = stringResource(Res.string.device_onboarding_restricted_title),
        body = stringResource(Res.string.device_onboarding_restricted_body),
        phoneVisual = { AppIconBadge(test = "e2e:onboarding.restrictedSettingsVisual") },
        buttons = listOf(
            StepButton(stringResource(Res.string.device_onboarding_open_app_info), actions.onOpenAppInfo, PillStyle.Primary),
        ),
        center = {
            OrderedSteps(items = steps) { item -> Text(text = stringResource(item), color = NekoTheme.colors.text.primary) }
        },
    )
}

/**
 * Final step, whose content depends on three fields of the AllSet step. meetlinkedAvailable
 * decides whether the link-account button appears, while agentBrowserReady and agentCloudReady are
 * passed to visibleSuggestions.
 */
@Composable
private fun AllSetStep(
    step: DeviceOnboardingStep.AllSet,
    phone: Boolean,
    actions: DeviceOnboardingActions,
    modifier: Modifier,
) {
    // When meetlinkedSectionVisible returns false, takeIf yields null and listOfNotNull returns an
    // empty list, so the page has no buttons. When it returns true, the page gets the single ghost
    // link-account button.
    AllSetFrame(phone = phone, modifier = modifier) { pageModifier, top ->
        val buttons = listOfNotNull(
            StepButton(
                stringResource(Res.string.device_onboarding_all_set_link_account),
                actions.onLinkMeetLinked,
                PillStyle.Ghost,
                test = "e2e:onboarding.linkAccountPrompt"
            )
                .takeIf { meetlinkedSectionVisible(step.meetlinkedAvailable) },
        )
        // Uses the pageModifier and top visual provided by AllSetFrame instead of the outer
        // modifier. Each suggestion returned by visibleSuggestions is rendered with its key, its
        // resolved label and its state, and is handed the actions object.
        StepPage(
            phone = phone,
            modifier = pageModifier,
            title = stringResource(Res.string.device_onboarding_all_set_title),
            body = stringResource(Res.string.device_onboarding_all_set_body),
            phoneVisual = top,
            buttons = buttons,
            center = {
                OrderedSteps(
                    items = visibleSuggestions(
                        browserReady = step.agentBrowserReady,
                        cloudReady = step.agentCloudReady,
                    ),
                ) { suggestion ->
                    ContextSuggestion(
                        key = suggestion.key,
                        text = stringResource(suggestion.label),
                        state = suggestion.state,
                        actions = actions,
                    )
                }
            },
        )
    }
}

/** The step shown when setup continues without a Mac, framed like the all-set step. */
@Composable
private fun WithoutMacStep(
    step: DeviceOnboardingStep.WithoutMac,
    phone: Boolean,
    actions: DeviceOnboardingActions,
    modifier: Modifier,
) {
    // The pair and manual buttons are always present; only the link-account button can be dropped.
    // The list therefore has two or three entries, in primary-then-ghost order. For example, when
    // meetlinkedSectionVisible is false the result is [pair, manual].
    AllSetFrame(phone = phone, modifier = modifier) { pageModifier, top ->
        val buttons = listOfNotNull(
            StepButton(stringResource(Res.string.device_onboarding_without_mac_pair), actions.onWithoutMacPrimary, PillStyle.Primary, test = "e2e:onboarding.withoutMacPair"),
            StepButton(stringResource(Res.string.device_onboarding_without_mac_manual), actions.onPairLater, PillStyle.Ghost),
            StepButton(
                stringResource(Res.string.device_onboarding_all_set_link_account),
                actions.onLinkMeetLinked,
                PillStyle.Ghost,
                test = "e2e:onboarding.linkAccountPrompt"
            )
                .takeIf { meetlinkedSectionVisible(step.meetlinkedAvailable) },
        )
        // The center stacks a notice above a settings row, with x2 padding spacing between them.
        StepPage(
            phone = phone,
            modifier = pageModifier,
            title = stringResource(Res.string.device_onboarding_without_mac_title),
            body = stringResource(Res.string.device_onboarding_without_mac_body),
            phoneVisual = top,
            buttons = buttons,
            center = {
                Column(verticalArrangement = Arrangement.spacedBy(NekoTheme.spacing.padding.x2)) {
                    // Neutral notice stating that notification status is off.
                    NeNotice(
                        text = stringResource(Res.string.device_onboarding_notifications_status_off),
                        intent = NeNoticeIntent.Neutral,
                    )
                    // Tapping the row and toggling the switch both call onTurnOnNotifications. The
                    // switch is drawn with checked fixed at false, and onCheckedChange ignores the
                    // new value it receives. The switch's accessibility label reuses the row title
                    // string.
                    SettingsRow(
                        title = stringResource(Res.string.device_onboarding_enable_notifications),
                        supporting = stringResource(Res.string.device_onboarding_very_iffy_warning_body),
                        modifier = Modifier
                            .e2eTag("e2e:onboarding.enableNotifications")
                            .clickable { actions.onTurnOnNotifications() },
                        chevron = false,
                        leadingContent = {
                            NeSwitch(
                                checked = false,
                                onCheckedChange = { actions.onTurnOnNotifications() },
                                accessibilityLabel = stringResource(Res.string.device_onboarding_enable_notifications),
                            )
                        },
                    )
                }
            },
        )
    }
}
