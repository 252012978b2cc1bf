package now.getlinked.onboarding.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.account.ui.AccountDeviceKind
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountDeviceStatus
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.HeroPanel
import now.getlinked.designsystem.components.safeUi
import now.getlinked.link.domain.AndroidKind
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_deleted_note
import now.getlinked.ui.resources.account_device_removed
import now.getlinked.ui.resources.device_onboarding_account_body
import now.getlinked.ui.resources.device_onboarding_looking_title
import org.jetbrains.compose.resources.stringResource

private val ShortBarWidth = 160.dp
private val LongBarWidth = 240.dp

/**
 * The device-onboarding flow: shows the page for the current step.
 */
@Composable
fun DeviceOnboardingScreen(
    state: DeviceOnboardingUiState,
    actions: DeviceOnboardingActions,
    modifier: Modifier = Modifier,
) {
    // Only DeviceKind.Phone counts as compact. Every other kind gets the larger-surface layouts
    // below.
    val isCompactSurface = state.kind == DeviceKind.Phone
    // Steps are inset with the design system's shared safe-area padding, except where noted below.
    val stepModifier = modifier.windowInsetsPadding(WindowInsets.safeUi)
    // Every step except AllSet and WithoutMac always receives the inset `stepModifier`, so a step
    // must not add the safe-area padding again.
    when (val step = state.step) {
        is DeviceOnboardingStep.Account -> AccountStep(step, isCompactSurface, state.thisDevice, actions, stepModifier)
        is DeviceOnboardingStep.NameDevice -> NameDeviceStep(step, isCompactSurface, state.thisDevice, actions, stepModifier)
        is DeviceOnboardingStep.Setup -> SetupStep(step, isCompactSurface, actions, stepModifier)
        is DeviceOnboardingStep.ExtendingStarts -> ExtendingStartsStep(step, isCompactSurface, stepModifier)
        DeviceOnboardingStep.NotificationAccess -> NotificationAccessStep(isCompactSurface, actions, stepModifier)
        // Inset once here, like notification access.
        DeviceOnboardingStep.RestrictedSettings -> RestrictedSettingsStep(isCompactSurface, actions, stepModifier)
        // On a phone this step takes `modifier` without the safe-area inset; other surfaces are inset here.
        is DeviceOnboardingStep.AllSet -> AllSetStep(step, isCompactSurface, actions, if (isCompactSurface) modifier else stepModifier)
        // Like AllSetStep: a phone takes `modifier` unchanged, other surfaces are inset here.
        is DeviceOnboardingStep.WithoutMac -> WithoutMacStep(step, isCompactSurface, actions, if (isCompactSurface) modifier else stepModifier)
        is DeviceOnboardingStep.Reconnecting -> ReconnectingStep(step, isCompactSurface, actions, stepModifier)
    }
}

/**
 * Sign in to link — the entry state of the whole flow:
 *
 *   - a phone that isn't signed in gets the [WelcomeStep];
 *   - a phone, or any signed-in device, gets a looking [StepPage];
 *   - otherwise a [HeroPanel] centred in the window, with a footnote when the sign-in failed, the account was
 *     deleted or this device was removed.
 */
@Composable
private fun AccountStep(
    step: DeviceOnboardingStep.Account,
    isCompactSurface: Boolean,
    thisDevice: AndroidKind,
    actions: DeviceOnboardingActions,
    modifier: Modifier,
) {
    val account = step.account
    // Fresh phone install, not signed in: the welcome page comes first.
    if (isCompactSurface && account.signedInAs == null) {
        WelcomeStep(account, thisDevice, actions, modifier)
        // Needed: a compact surface also satisfies the next condition, so without this return the
        // StepPage would be composed below the welcome page.
        return
    }
    // Phones and signed-in devices stay on a looking page.
    if (isCompactSurface || account.signedInAs != null) {
        StepPage(
            isCompactSurface = isCompactSurface,
            modifier = modifier,
            title = stringResource(Res.string.device_onboarding_looking_title),
            body = stringResource(Res.string.device_onboarding_account_body),
            artwork = { AccountStepArtwork(isCompactSurface) },
            content = { AccountStepContent(account, actions, this) },
        )
        // Past this return, only a non-compact surface with no signed-in account remains.
        return
    }
    // Not signed in on a larger surface: a sign-in panel centred in the window.
    val spacing = LinkTheme.spacing
    val buttonMetrics = LinkTheme.density.largeControl
    // A non-null failure always wins, even while signing in. Otherwise signing in hides any note,
    // and deleted is checked before removed, so a device that is both gets the deleted note.
    val signOutNote = account.failure ?: when {
        account.signingIn -> null
        account.deleted -> stringResource(Res.string.account_deleted_note)
        account.removed -> stringResource(Res.string.account_device_removed)
        else -> null
    }
    // The s6 padding is added inside the safe-area inset already on `modifier`. fillMaxSize lets
    // the panel centre against the whole window rather than its own size.
    Box(modifier.fillMaxSize().padding(spacing.s6), contentAlignment = Alignment.Center) {
        HeroPanel(
            title = stringResource(Res.string.device_onboarding_looking_title),
            body = stringResource(Res.string.device_onboarding_account_body),
            icon = { AccountStepIcon() },
            actions = {
                AccountStepActions(account, actions, buttonMetrics, this)
            },
            topStart = { AccountStepTopStart() },
            footer = if (signOutNote == null) null else {
                { AccountStepNote(account, signOutNote, this) }
            },
        )
    }
}

// -- Previews ------------------------------------------------------------------------------------------------------

private val PreviewMac = "Taylor's MacBook Pro"

private val PreviewDevices = listOf(
    AccountDeviceRow("1", "Robin's Pixel 9", AccountDeviceStatus.Linked, kind = AccountDeviceKind.Phone),
    AccountDeviceRow("2", "Galaxy Tab S9", AccountDeviceStatus.Linked, kind = AccountDeviceKind.Device),
)
