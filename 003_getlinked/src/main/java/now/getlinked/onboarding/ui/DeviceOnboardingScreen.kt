/*
 * Renders the device-onboarding flow in Compose. DeviceOnboardingScreen reads the current
 * DeviceOnboardingStep from the UI state and hands it to one private step composable, together
 * with a phone flag and a modifier that carries the safe-area inset. Most steps are laid out by
 * StepPage, which has two layouts. On phones it shows a scrolling hero column with the buttons
 * pinned below it. On larger surfaces it shows a width-capped, top-anchored column with a spacer
 * that pushes the buttons down. The all-set and without-Mac steps go through AllSetFrame, which
 * adds a top band or side art and a confetti overlay. User input is passed out through the
 * callbacks of DeviceOnboardingActions. The rest of the file is small content builders, plus
 * previews that feed fixed states into the same entry point.
 */
package now.getlinked.onboarding.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.SetupPermission
import now.getlinked.access.presenters.FeatureSetupPresenter
import now.getlinked.access.ui.FeatureSetupScreen
import now.getlinked.access.ui.FeatureSetupUiState
import now.getlinked.access.ui.PermissionRow
import now.getlinked.account.ui.AccountDeviceKind
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountDeviceStatus
import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountPage
import now.getlinked.account.ui.AccountUiState
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.AppIcon
import now.getlinked.designsystem.components.CheckMark
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.HeroPanel
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.ProgressBar
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.StepMarker
import now.getlinked.designsystem.components.TextAction
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.safeUi
import now.getlinked.legal.ui.LegalNote
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.MacKind
import now.getlinked.link.ui.AndroidArt
import now.getlinked.link.ui.DuoTopBand
import now.getlinked.link.ui.MacArt
import now.getlinked.link.ui.icon
import now.getlinked.link.ui.macAwayText
import now.getlinked.settings.ui.DeviceNameField
import now.getlinked.settings.ui.RelaySwitchRow
import now.getlinked.settings.ui.icon
import now.getlinked.store.ui.ConfettiBurst
import now.getlinked.store.ui.LinkedPausedNote
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_deleted_note
import now.getlinked.ui.resources.account_device_removed
import now.getlinked.ui.resources.account_sign_in
import now.getlinked.ui.resources.account_signing_in
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.action_done
import now.getlinked.ui.resources.device_onboarding_account_body
import now.getlinked.ui.resources.device_onboarding_all_set_background_location_on
import now.getlinked.ui.resources.device_onboarding_all_set_body
import now.getlinked.ui.resources.device_onboarding_all_set_high_accuracy_on
import now.getlinked.ui.resources.device_onboarding_all_set_link_account
import now.getlinked.ui.resources.device_onboarding_all_set_notifications
import now.getlinked.ui.resources.device_onboarding_all_set_notifications_off
import now.getlinked.ui.resources.device_onboarding_all_set_notifications_on
import now.getlinked.ui.resources.device_onboarding_all_set_title
import now.getlinked.ui.resources.device_onboarding_continue
import now.getlinked.ui.resources.device_onboarding_enable_notifications
import now.getlinked.ui.resources.device_onboarding_extend_body
import now.getlinked.ui.resources.device_onboarding_extend_title
import now.getlinked.ui.resources.device_onboarding_get_mac
import now.getlinked.ui.resources.device_onboarding_linked
import now.getlinked.ui.resources.device_onboarding_looking_title
import now.getlinked.ui.resources.device_onboarding_name_body
import now.getlinked.ui.resources.device_onboarding_name_body_no_mac
import now.getlinked.ui.resources.device_onboarding_name_label
import now.getlinked.ui.resources.device_onboarding_name_title_device
import now.getlinked.ui.resources.device_onboarding_name_title_phone
import now.getlinked.ui.resources.device_onboarding_notifications_body
import now.getlinked.ui.resources.device_onboarding_notifications_status_off
import now.getlinked.ui.resources.device_onboarding_notifications_title
import now.getlinked.ui.resources.device_onboarding_open_app_info
import now.getlinked.ui.resources.device_onboarding_reconnecting_tips
import now.getlinked.ui.resources.device_onboarding_reconnecting_title
import now.getlinked.ui.resources.device_onboarding_restricted_body
import now.getlinked.ui.resources.device_onboarding_restricted_step_1
import now.getlinked.ui.resources.device_onboarding_restricted_step_2
import now.getlinked.ui.resources.device_onboarding_restricted_step_3
import now.getlinked.ui.resources.device_onboarding_restricted_step_4
import now.getlinked.ui.resources.device_onboarding_restricted_title
import now.getlinked.ui.resources.device_onboarding_row_background_location
import now.getlinked.ui.resources.device_onboarding_row_high_accuracy
import now.getlinked.ui.resources.device_onboarding_signed_in
import now.getlinked.ui.resources.device_onboarding_skip
import now.getlinked.ui.resources.device_onboarding_turn_on
import now.getlinked.ui.resources.device_onboarding_very_iffy_warning_body
import now.getlinked.ui.resources.device_onboarding_without_mac_body
import now.getlinked.ui.resources.device_onboarding_without_mac_body_shared
import now.getlinked.ui.resources.device_onboarding_without_mac_manual
import now.getlinked.ui.resources.device_onboarding_without_mac_none
import now.getlinked.ui.resources.device_onboarding_without_mac_pair
import now.getlinked.ui.resources.device_onboarding_without_mac_title
import now.getlinked.ui.resources.device_onboarding_your_devices
import now.getlinked.ui.resources.link_unreachable_body
import now.getlinked.ui.resources.link_unreachable_title
import now.getlinked.ui.resources.mac_away_body
import now.getlinked.ui.resources.welcome_body
import now.getlinked.ui.resources.welcome_continue
import now.getlinked.ui.resources.welcome_title
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Width of the progress bar in ReconnectingStepContent. It is used on every surface, phones
 * included.
 */
private val ShortBarWidth = 160.dp
/**
 * Width of the extending-starts progress bar on larger surfaces. On phones that bar fills the
 * width instead.
 */
private val LongBarWidth = 240.dp

/**
 * The device-onboarding flow: shows the page for the current step.
 */
@Composable
internal fun DeviceOnboardingScreen(
    state: DeviceOnboardingUiState,
    actions: DeviceOnboardingActions,
    modifier: Modifier = Modifier,
) {
    // Only DeviceKind.Phone counts as compact. Every other kind gets the larger-surface layouts,
    // including the TV previews, which pass DeviceKind.Device.
    val isCompactSurface = state.kind == DeviceKind.Phone
    // Steps are inset with the design system's shared safe-area padding, except where noted below.
    val stepModifier = modifier.windowInsetsPadding(WindowInsets.safeUi)
    // Only the Account and NameDevice branches receive state.thisDevice, because they are the only
    // steps that draw the device art. The other branches get just the phone flag, the actions and
    // a modifier.
    when (val step = state.step) {
        is DeviceOnboardingStep.Account -> AccountStep(step, isCompactSurface, state.thisDevice, actions, stepModifier)
        is DeviceOnboardingStep.NameDevice -> NameDeviceStep(step, isCompactSurface, state.thisDevice, actions, stepModifier)
        is DeviceOnboardingStep.Setup -> SetupStep(step, isCompactSurface, actions, stepModifier)
        is DeviceOnboardingStep.ExtendingStarts -> ExtendingStartsStep(step, isCompactSurface, stepModifier)
        // NotificationAccess and RestrictedSettings are matched by equality rather than by type,
        // so they carry no data of their own and the step itself isn't passed on.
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
    // Three layouts come from two fields of this account state: whether the phone flag is set and
    // whether signedInAs is null.
    val account = step.account
    // Fresh phone install, not signed in: the welcome page comes first.
    if (isCompactSurface && account.signedInAs == null) {
        // The return is needed so that the welcome page is the only thing emitted for this
        // composition, and the looking page or hero panel below is skipped.
        WelcomeStep(account, thisDevice, actions, modifier)
        return
    }
    // Phones and signed-in devices stay on a looking page.
    if (isCompactSurface || account.signedInAs != null) {
        // For example, a signed-in tablet lands here with phone = false and gets the wide StepPage
        // layout, with the AccountPage list as its content.
        StepPage(
            phone = isCompactSurface,
            modifier = modifier,
            title = stringResource(Res.string.device_onboarding_looking_title),
            body = stringResource(Res.string.device_onboarding_account_body),
            top = { AccountStepIcon(isCompactSurface) },
            content = { accountPageContent(account, actions) },
        )
        return
    }
    // Not signed in on a larger surface: a sign-in panel centred in the window.
    val spacing = LinkTheme.spacing
    // The hero buttons use the design system's large-control height, so they match the height
    // StepPage uses for its buttons.
    val buttonMetrics = LinkTheme.density.largeControl
    // The failure text wins whenever it is set. Otherwise an ongoing sign-in hides the deleted and
    // removed notes, and deleted is checked before removed. For example, with no failure,
    // signingIn false, deleted true and removed true, the deleted note shows.
    val signOutNote = account.failure ?: when {
        account.signingIn -> null
        account.deleted -> stringResource(Res.string.account_deleted_note)
        account.removed -> stringResource(Res.string.account_device_removed)
        else -> null
    }
    // A full-size box with s6 padding centres the panel both ways, whatever the window size.
    Box(modifier.fillMaxSize().padding(spacing.s6), contentAlignment = Alignment.Center) {
        // The footer is passed as null rather than as an empty lambda when there is no note, so
        // the panel has no footer slot at all.
        HeroPanel(
            title = stringResource(Res.string.device_onboarding_looking_title),
            body = stringResource(Res.string.device_onboarding_account_body),
            top = { AccountStepIcon(isCompactSurface) },
            actions = {
                accountHeroActions(account, actions, buttonMetrics)
            },
            footer = if (signOutNote == null) null else {
                { accountMessage(account, signOutNote) }
            },
        )
    }
}

// -- Previews ------------------------------------------------------------------------------------------------------

private val PreviewMac = "Taylor's MacBook Pro"

/**
 * Two linked rows, one of phone kind and one of device kind, with no form given. The without-Mac
 * previews therefore draw each row with its kind icon.
 */
private val PreviewDevices = listOf(
    AccountDeviceRow("1", "Robin's Pixel 9", AccountDeviceStatus.Linked, kind = AccountDeviceKind.Phone),
    AccountDeviceRow("2", "Galaxy Tab S9", AccountDeviceStatus.Linked, kind = AccountDeviceKind.Device),
)

/**
 * Waiting page shown while the link to the Mac is being restored. Its title and body change with
 * the away and unreachable fields of the step.
 */
@Composable
private fun ReconnectingStep(
    step: DeviceOnboardingStep.Reconnecting,
    phone: Boolean,
    actions: DeviceOnboardingActions,
    modifier: Modifier,
) {
    // With keyboard input, focus moves onto the waiting content.
    val requester = remember { FocusRequester() }
    // True only while the input mode manager reports keyboard input. Touch input leaves focus
    // alone.
    val keyboard = LocalInputModeManager.current.inputMode == InputMode.Keyboard
    // Keyed on the input mode, the effect runs again each time the mode changes. Focus is
    // requested only on a change to keyboard, and switching back to touch does not clear it.
    LaunchedEffect(keyboard) {
        if (keyboard) requester.requestFocus()
    }
    // The title follows a precedence. An away state wins over unreachable, and unreachable wins
    // over the plain reconnecting title. The Mac name is formatted into the unreachable and
    // reconnecting titles and passed to macAwayText for the away case.
    val title = when {
        step.away != null -> macAwayText(step.away, step.macName)
        step.unreachable -> stringResource(Res.string.link_unreachable_title, step.macName)
        else -> stringResource(Res.string.device_onboarding_reconnecting_title, step.macName)
    }
    // StepPage draws every non-primary button as a TextAction, on both layouts, so this cancel
    // button shows as a text action. Its Tonal style only marks it as not primary.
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
        // The requester is handed to the content so that the focusable column inside it, not the
        // cancel button, is what gets keyboard focus.
        ReconnectingStepContent(step, requester, phone)
    }
}

/**
 * A chip whose click handler does nothing, so it acts as a status label.
 */
@Composable
internal fun PeerChip(text: String) =
    Chip(text) {}

    /** Welcome, registration progress, and the terminal removed/deleted states. */
    @Composable
    private fun WelcomeStep(
        account: AccountUiState,
        thisDevice: AndroidKind,
        actions: DeviceOnboardingActions,
        modifier: Modifier,
    ) {
        // Welcome page for a phone that is not signed in: art, title, body and an optional note
        // scroll above a fixed sign-in area.
        val spacing = LinkTheme.spacing
        // Same precedence as on the account hero panel. A failure text wins, an ongoing sign-in
        // hides the deleted and removed notes, and deleted beats removed.
        val note =
            account.failure
                ?: when {
                    account.signingIn -> null
                    account.deleted -> stringResource(Res.string.account_deleted_note)
                    account.removed -> stringResource(Res.string.account_device_removed)
                    else -> null
                }
        // The outer column splits the page into the weighted, scrolling hero part and the button
        // area, which stays at the bottom.
        Column(
            modifier = modifier.fillMaxSize().padding(horizontal = spacing.s4).padding(top = spacing.s6, bottom = spacing.s4),
        ) {
            // weight(1f) gives the hero all the height the buttons leave over. verticalScroll lets
            // it grow past that on small screens. spacedBy with CenterVertically centres the block
            // when it fits.
            Column(
                modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(spacing.s4, Alignment.CenterVertically),
            ) {
                // The hero surface uses the design system's device-hero shape and the primary
                // container colours, which tint the art inside it.
                Surface(
                    shape = LinkTheme.shapes.deviceHero,
                    color = LinkTheme.colors.primaryContainer,
                    contentColor = LinkTheme.colors.onPrimaryContainer,
                ) {
                    // The art row is drawn inside the surface, so its padding sets the surface's
                    // size.
                    welcomeArt(spacing, thisDevice)
                }
                // Welcome title, centred to match the art.
                Text(
                    stringResource(Res.string.welcome_title),
                    style = MaterialTheme.typography.headlineSmall,
                    textAlign = TextAlign.Center,
                )
                // Body text in the secondary text colour.
                Text(
                    stringResource(Res.string.welcome_body),
                    color = LinkTheme.colors.text2,
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Center,
                )
                // The note line is left out entirely when the precedence above yields null, so
                // there is no blank gap.
                if (note != null) {
                    // Only a sign-in failure is shown in the danger colour. The deleted and
                    // removed notes use the secondary text colour.
                    Text(
                        note,
                        color = if (account.failure != null) LinkTheme.colors.danger else LinkTheme.colors.text2,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            // Button area below the scrolling hero. It is not weighted, so it keeps its natural
            // height at the bottom of the page.
            Column(
                modifier = Modifier.fillMaxWidth().padding(top = spacing.s4),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                // While a sign-in is pending, the button label changes to the signing-in text, and
                // the button also shows its loading state.
                val label =
                    stringResource(
                        if (account.signingIn) Res.string.account_signing_in else Res.string.welcome_continue,
                    )
                // Dispatches AccountEvent.SignIn through the account callback. The e2e tag lets
                // end-to-end tests find this button.
                PillButton(
                    label,
                    onClick = { actions.onAccount(AccountEvent.SignIn) },
                    modifier = Modifier.fillMaxWidth().testTag("e2e:onboarding.signIn"),
                    style = PillStyle.Primary,
                    height = LinkTheme.density.largeControl,
                    loading = account.signingIn,
                )
                // While signing in this row offers cancel; otherwise it shows the legal note.
                Box(Modifier.fillMaxWidth().heightIn(min = LinkSizes.touchTarget), contentAlignment = Alignment.Center) {
                    // This row has a minimum touch-target height, so swapping cancel for the legal
                    // note does not shift the button above it.
                    if (account.signingIn) {
                        // The cancel label is resolved here, inside the branch, because it is only
                        // needed while signing in.
                        val cancel = stringResource(Res.string.action_cancel)
                        // Cancelling sends AccountEvent.CancelSignIn through the same account
                        // callback as sign-in.
                        TextAction(cancel, onClick = { actions.onAccount(AccountEvent.CancelSignIn) })
                    } else {
                        // When no sign-in is running, the legal note takes the cancel row's place,
                        // centred.
                        LegalNote(textAlign = TextAlign.Center)
                    }
                }
            }
        }
    }

// Builds the name-device, setup and extending-starts steps on the shared step page.
@Composable
private fun NameDeviceStep(
    step: DeviceOnboardingStep.NameDevice,
    phone: Boolean,
    thisDevice: AndroidKind,
    actions: DeviceOnboardingActions,
    modifier: Modifier,
) {
    // The input mode is read once, and the value is shared by the focus effect below and the name
    // field's focusOnShow flag.
    val keyboard = LocalInputModeManager.current.inputMode == InputMode.Keyboard
    // remember keeps one requester across recompositions, so it stays attached to the same done
    // button.
    val focusRequester = remember { FocusRequester() }
    // With a hardware keyboard, focus goes straight to the done button.
    LaunchedEffect(keyboard) { if (keyboard) focusRequester.requestFocus() }
    // The title depends on the phone flag and the body on withMac. The done button reads
    // "continue" on phones and "done" elsewhere, and both call onNameDone.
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
        top = { NameDeviceIllustration(thisDevice, phone, step) },
        buttons = listOf(
            StepButton(
                text = stringResource(
                    if (phone) Res.string.device_onboarding_continue else Res.string.action_done,
                ),
                onClick = actions.onNameDone,
                style = PillStyle.Primary,
                focus = focusRequester,
                tag = "e2e:onboarding.nameDone",
            ),
        ),
        content = { NameDeviceFields(step, actions, keyboard) },
    )
}

@Composable
private fun SetupStep(step: DeviceOnboardingStep.Setup, phone: Boolean, actions: DeviceOnboardingActions, modifier: Modifier) {
    // The setup step does not use StepPage. FeatureSetupScreen draws its own content, and its
    // events go straight to actions.onSetup.
    val spacing = LinkTheme.spacing
    // padding comes after verticalScroll, so the padding scrolls with the content. Phones get s5
    // padding with the content anchored to the top. Larger surfaces get s10 padding with the
    // content centred.
    Box(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(if (phone) spacing.s5 else spacing.s10),
        contentAlignment = if (phone) Alignment.TopCenter else Alignment.Center,
    ) {
        // Receives the whole FeatureSetupUiState carried by the step.
        FeatureSetupScreen(state = step.setup, onEvent = actions.onSetup)
    }
}

@Composable
private fun ExtendingStartsStep(step: DeviceOnboardingStep.ExtendingStarts, phone: Boolean, modifier: Modifier) {
    // The Mac name is formatted into the title. The top slot shows the link chip, and the content
    // shows a progress bar with no value. This page has no buttons.
    StepPage(
        phone = phone,
        modifier = modifier,
        title = stringResource(Res.string.device_onboarding_extend_title, step.macName),
        body = stringResource(Res.string.device_onboarding_extend_body),
        top = extendLinkChip,
        content = { ExtendingStartsContent(phone) },
    )
}

/**
 * The notifications step offers two buttons: a primary "turn on" carrying the e2e tag, and a ghost
 * "skip". The content always shows the notifications row.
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
    top = { NotificationAccessContent(phone) },
    buttons = listOf(
        StepButton(stringResource(Res.string.device_onboarding_turn_on), actions.onTurnOnNotifications, PillStyle.Primary, tag = "e2e:onboarding.notificationAccess"),
        StepButton(stringResource(Res.string.device_onboarding_skip), actions.onSkipNotifications, PillStyle.Ghost),
    ),
    content = notificationsStepContent,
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
    // List order is the order of the numbered instructions. Strings are resolved per item, not
    // here.
    val steps = listOf(
        Res.string.device_onboarding_restricted_step_1,
        Res.string.device_onboarding_restricted_step_2,
        Res.string.device_onboarding_restricted_step_3,
        Res.string.device_onboarding_restricted_step_4,
    )
    // The page's only button is the primary "open app info" action. The numbered instructions are
    // passed as string resources and resolved by the content builder.
    StepPage(
        phone = phone,
        modifier = modifier,
        title = stringResource(Res.string.device_onboarding_restricted_title),
        body = stringResource(Res.string.device_onboarding_restricted_body),
        top = appIconContent,
        buttons = listOf(
            StepButton(stringResource(Res.string.device_onboarding_open_app_info), actions.onOpenAppInfo, PillStyle.Primary),
        ),
        content = { restrictedSettingsStepContent(steps) },
    )
}

/**
 * All-set page, inside the frame shared with the without-Mac step.
 */
@Composable
private fun AllSetStep(
    step: DeviceOnboardingStep.AllSet,
    phone: Boolean,
    actions: DeviceOnboardingActions,
    modifier: Modifier,
) {
    // The frame decides the page modifier and whether the page gets a top slot. allSetStepScreen
    // just forwards both into StepPage.
    AllSetFrame(phone = phone, modifier = modifier) { pageModifier, top ->
        allSetStepScreen(phone, step, actions, pageModifier, top)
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
    // Uses the same frame as the all-set step, so both end pages get the same band or side art and
    // the same confetti.
    AllSetFrame(phone = phone, modifier = modifier) { pageModifier, top ->
        withoutMacStepScreen(phone, step, actions, pageModifier, top)
    }
}

// On phones the page sits below a top band; on larger screens it gets a side story instead.
@Composable
private fun AllSetFrame(phone: Boolean, modifier: Modifier, page: @Composable (Modifier, @Composable (() -> Unit)?) -> Unit) {
    // The confetti is drawn after the page, so it sits on top of the page.
    Box(modifier) {
        // On phones the band is stacked above the page instead of being passed as its top slot.
        if (phone) {
            // fillMaxSize gives the column a fixed height, which lets the weighted page below take
            // what the band leaves over.
            Column(Modifier.fillMaxSize()) {
                // The band holds the high-five art at the top edge. It isn't inset here, because a
                // phone caller passes this frame a modifier without the safe-area inset.
                DuoTopBand(art = highFiveArtContent)
                // The page gets only the horizontal and bottom safe-area insets, since the band
                // covers the top edge. Its top slot is null because the band already shows the
                // art.
                page(Modifier.weight(1f).windowInsetsPadding(WindowInsets.safeUi.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)), null)
            }
        } else page(Modifier, macHighFiveArt)
        // matchParentSize lets the confetti cover the box without taking part in sizing it.
        ConfettiBurst(Modifier.matchParentSize())
    }
}

/**
 * A segmented row with a title and a subtitle, plus a trailing check mark when the service is on.
 */
@Composable
internal fun ServiceRow(shape: Shape, title: String, subtitle: String, on: Boolean) =
    SegmentRow(
        shape = shape,
        title = title,
        subtitle = subtitle,
        trailing = { ServiceRowContent(on) }
    )

// Lays out the title, optional body, content and buttons of one onboarding step, for phone and larger screens.
@Composable
private fun StepPage(
    phone: Boolean,
    modifier: Modifier,
    title: String,
    body: String? = null,
    top: (@Composable () -> Unit)? = null,
    buttons: List<StepButton> = emptyList(),
    footer: (@Composable () -> Unit)? = null,
    content: (@Composable ColumnScope.() -> Unit)? = null,
) {
    // Both layouts use the theme spacing scale. Only the padding and gap values differ between
    // phone and larger screens.
    val spacing = LinkTheme.spacing
    // Every primary button on the page uses the large-control height.
    val height = LinkTheme.density.largeControl
    // The phone layout keeps the buttons pinned below a scrolling hero. The other layout
    // top-anchors everything in a width-capped column.
    if (phone) {
        // The outer column splits the page into the weighted hero, the optional footer and the
        // button column.
        Column(modifier = modifier.fillMaxSize().padding(horizontal = spacing.s4).padding(top = spacing.s6, bottom = spacing.s4)) {
            // The whole hero block scrolls, so on small screens it never crushes the heading off the top of the page.
            Column(
                modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(spacing.s3, Alignment.CenterVertically),
            ) {
                // The optional top slot comes first, above the title.
                top?.invoke()
                Text(title, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
                body?.let { Text(it, color = LinkTheme.colors.text2, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center) }
                // Content gets its own full-width column with s4 gaps, so content items space
                // differently from the hero's s3 gaps.
                content?.let { Column(Modifier.fillMaxWidth().padding(top = spacing.s3), verticalArrangement = Arrangement.spacedBy(spacing.s4), content = it) }
            }
            // On phones the footer sits outside the scrolling hero, just above the buttons.
            footer?.invoke()
            // Buttons are centred with a small s1 gap between them, in the order given.
            Column(Modifier.fillMaxWidth().padding(top = spacing.s4), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(spacing.s1)) {
                buttons.forEach {
                    // Only a Primary button is drawn as a full-width pill, and only it gets the
                    // focus requester. Any other style becomes a TextAction, without the focus
                    // requester.
                    if (it.style == PillStyle.Primary) PillButton(it.text, it.onClick, it.modifier.fillMaxWidth().then(if (it.focus != null) Modifier.focusRequester(it.focus) else Modifier), style = it.style, enabled = it.enabled, height = height)
                    else TextAction(it.text, it.onClick, it.modifier, it.enabled)
                }
            }
        }
    } else {
        // The keyboard counts as open when the bottom IME inset is above zero pixels at the
        // current density.
        val imeOpen = WindowInsets.ime.getBottom(LocalDensity.current) > 0
        // imePadding shrinks the box by the keyboard height, so the constraints below are the
        // space left above the keyboard.
        BoxWithConstraints(modifier = modifier.fillMaxSize().imePadding()) {
            // The column is capped at 540dp. For example, a 1280dp-wide window gives 540dp and a
            // 400dp-wide one gives 400dp.
            val contentWidth = minOf(maxWidth, 540.dp)
            // Top-anchored, so the hero stays put as content grows. When the keyboard is open the step scrolls
            // as one so the input above stays reachable.
            Column(
                modifier = Modifier.align(Alignment.TopCenter).widthIn(max = contentWidth).fillMaxHeight()
                    .then(if (imeOpen) Modifier.verticalScroll(rememberScrollState()) else Modifier)
                    .padding(spacing.s6),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(spacing.s5),
            ) {
                // Same order as on phones: top slot, title, body, content. The gaps here are a
                // larger s5.
                top?.invoke()
                Text(title, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
                body?.let { Text(it, color = LinkTheme.colors.text2, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center) }
                // Content gets only s1 of extra top padding here, against s3 on phones, because
                // the column's s5 gap already separates it.
                content?.let { Column(Modifier.fillMaxWidth().padding(top = spacing.s1), verticalArrangement = Arrangement.spacedBy(spacing.s4), content = it) }
                // The weighted spacer takes the leftover height, which pushes the button column
                // down to the bottom.
                Spacer(Modifier.weight(1f))
                // Button column, drawn under the spacer and centred within the capped width.
                Column(
                    Modifier.fillMaxWidth().padding(top = spacing.s1),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(spacing.s1),
                ) {
                    buttons.forEach {
                        // Same button rules as the phone branch: a focusable full-width pill for
                        // Primary and a TextAction for the rest.
                        if (it.style == PillStyle.Primary) PillButton(it.text, it.onClick, it.modifier.fillMaxWidth().then(if (it.focus != null) Modifier.focusRequester(it.focus) else Modifier), style = it.style, enabled = it.enabled, height = height)
                        else TextAction(it.text, it.onClick, it.modifier, it.enabled)
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun DeviceNameDevicePreview() {
    // Tablet naming step in its default state.
    DevicePreview(DeviceOnboardingStep.NameDevice("Galaxy Tab A", "Galaxy Tab A"))
}

@Preview
@Composable
private fun DeviceNameDeviceWithoutMacPreview() {
    // Same step as DeviceNameDevicePreview with withMac set to false, to render the
    // no-paired-Mac variant.
    DevicePreview(DeviceOnboardingStep.NameDevice("Galaxy Tab A", "Galaxy Tab A", withMac = false))
}

@Preview
@Composable
private fun TvNameDeviceWithoutMacPreview() {
    TvPreview(DeviceOnboardingStep.NameDevice("Living room TV", "Living room TV", withMac = false))
}

@Preview
@Composable
private fun DeviceNameDeviceOverLimitPreview() {
    // overLimit = true adds the LinkedPausedNote below the name field.
    DevicePreview(DeviceOnboardingStep.NameDevice("Galaxy Tab A", "Galaxy Tab A", overLimit = true))
}

@Preview
@Composable
private fun TvAccountPreview() {
    // TV account step with a default account state.
    TvPreview(DeviceOnboardingStep.Account(AccountUiState()))
}

@Preview
@Composable
private fun TvNameDevicePreview() {
    TvPreview(DeviceOnboardingStep.NameDevice("Living room TV", "Living room TV"))
}

@Preview
@Composable
private fun TvExtendingPreview() {
    // TV extending step, showing the progress bar without a value.
    TvPreview(DeviceOnboardingStep.ExtendingStarts("Sam's MacBook Pro"))
}

@Preview
@Composable
private fun TvReconnectingPreview() {
    // The 0.4f fraction fills part of the bar. Because progress is not null, the tips text stays
    // hidden.
    TvPreview(DeviceOnboardingStep.Reconnecting("Sam's MacBook Pro", 0.4f, null))
}

@Preview
@Composable
private fun DeviceExtendingPreview() {
    DevicePreview(DeviceOnboardingStep.ExtendingStarts("Sam's MacBook Pro"))
}

@Preview
@Composable
private fun DeviceReconnectingPreview() {
    // With no progress value, the reconnecting tips text shows below the bar.
    DevicePreview(DeviceOnboardingStep.Reconnecting("Sam's MacBook Pro", null, null))
}

// =====================================================================================================
// Previews.

@Preview @Composable private fun PhoneNameDevicePreview() =
    PhonePreview(DeviceOnboardingStep.NameDevice("Pixel 9", "Pixel 9"))

// Naming step with the device limit reached.
@Preview @Composable private fun PhoneNameDeviceOverLimitPreview() =
    PhonePreview(DeviceOnboardingStep.NameDevice("Pixel 9", "Pixel 9", true))

/**
 * Phone notification step, where the top slot shows the large notifications badge.
 */
@Preview @Composable private fun PhoneNotificationsPreview() =
    PhonePreview(DeviceOnboardingStep.NotificationAccess)
/**
 * Phone restricted-settings step with four numbered instructions.
 */
@Preview @Composable private fun PhoneRestrictedSettingsPreview() =
    PhonePreview(DeviceOnboardingStep.RestrictedSettings)

// The "no Mac to link" step in its variants; each wires a single no-op action.
@Preview @Composable private fun PhoneWithoutMacPreview() =
    PhonePreview(DeviceOnboardingStep.WithoutMac(PreviewDevices), DeviceOnboardingActions(onGetMac = {}))

/**
 * With no devices, the centred "none" note replaces the device list.
 */
@Preview @Composable private fun PhoneWithoutMacNoDevicesPreview() =
    PhonePreview(DeviceOnboardingStep.WithoutMac(), DeviceOnboardingActions(onGetMac = {}))

/**
 * A single linked TV row combined with shared = true. The first argument is a 16-character hex
 * id.
 */
@Preview @Composable private fun PhoneWithoutMacOnlySharedPreview() =
    PhonePreview(DeviceOnboardingStep.WithoutMac(
        listOf(AccountDeviceRow(
            "0011223344556677",
            "Living room TV",
            AccountDeviceStatus.Linked,
            form = AndroidKind.Tv,
        )),
        shared = true,
    ), DeviceOnboardingActions(onGetMac = {}))

/**
 * Without-Mac step with the demo devices and true passed as the second step argument.
 */
@Preview @Composable private fun PhoneWithoutMacRelayOnPreview() =
    PhonePreview(
        DeviceOnboardingStep.WithoutMac(PreviewDevices, true),
        DeviceOnboardingActions(onGetMac = {}),
    )

/**
 * Tablet account step with a default account state.
 */
@Preview @Composable
private fun DeviceAccountPreview() = DevicePreview(DeviceOnboardingStep.Account(AccountUiState()))

@Preview @Composable
private fun DeviceAccountSigningInPreview() {
    // signingIn = true shows the signing-in label, the loading button and the ghost cancel button.
    DevicePreview(
        DeviceOnboardingStep.Account(AccountUiState(signingIn = true)),
    )
}

@Preview @Composable
private fun DeviceAccountRemovedPreview() {
    // removed = true, with no failure and no sign-in in progress, shows the device-removed
    // footnote.
    DevicePreview(
        DeviceOnboardingStep.Account(AccountUiState(removed = true)),
    )
}

@Preview @Composable
private fun DeviceAccountDeletedPreview() {
    // deleted = true shows the account-deleted footnote.
    DevicePreview(
        DeviceOnboardingStep.Account(AccountUiState(deleted = true)),
    )
}

/**
 * Tablet notification step, where the top slot shows the app icon instead of the badge.
 */
@Preview @Composable
private fun DeviceNotificationsPreview() = DevicePreview(DeviceOnboardingStep.NotificationAccess)

/**
 * Only onDone is set in the actions passed to this preview.
 */
@Preview @Composable
private fun DeviceWithoutMacPreview() =
    DevicePreview(DeviceOnboardingStep.WithoutMac(PreviewDevices), DeviceOnboardingActions(onDone = {}))

/**
 * Tablet all-set page with the side art and the confetti.
 */
@Preview @Composable private fun DeviceAllSetPreview() =
    DevicePreview(DeviceOnboardingStep.AllSet("Sam's MacBook Pro"))

/**
 * TV without-Mac step, using default actions.
 */
@Preview @Composable private fun TvWithoutMacPreview() =
    TvPreview(DeviceOnboardingStep.WithoutMac(PreviewDevices))

/**
 * Phone account step with a default account state.
 */
@Preview @Composable private fun PhoneAccountPreview() =
    PhonePreview(DeviceOnboardingStep.Account(AccountUiState()))

/**
 * Same as the phone account preview, with foldable art.
 */
@Preview @Composable private fun PhoneAccountFoldablePreview() =
    PhonePreview(DeviceOnboardingStep.Account(AccountUiState()), thisDevice = AndroidKind.Foldable)

/**
 * Phone account step with deleted = true.
 */
@Preview @Composable private fun PhoneAccountDeletedPreview() =
    PhonePreview(
        DeviceOnboardingStep.Account(AccountUiState(deleted = true)),
    )

/**
 * The phone naming step with withMac = false, which shows the signed-in chip and the no-Mac body.
 */
@Preview @Composable private fun PhoneNameDeviceWithoutMacPreview() =
    PhonePreview(DeviceOnboardingStep.NameDevice("Pixel 9", "Pixel 9", withMac = false))

/**
 * Phone all-set page below the top band.
 */
@Preview @Composable private fun PhoneAllSetPreview() =
    PhonePreview(DeviceOnboardingStep.AllSet("Sam's MacBook Pro"))

@Preview
@Composable
private fun PhoneAccountLargePhonePreview() {
    // Phone account step with large-phone device art.
    PhonePreview(DeviceOnboardingStep.Account(AccountUiState()), thisDevice = AndroidKind.LargePhone)
}

@Preview
@Composable
private fun PhoneAccountSigningInPreview() {
    // signingIn = true shows the account step mid sign-in; thisDevice is left to PhonePreview's
    // default.
    PhonePreview(DeviceOnboardingStep.Account(AccountUiState(signingIn = true)))
}

// Android device kind that a preview screen stands for.
private val PreviewScreen.thisDevice: AndroidKind
    get() = when (this) {
        // Maps each preview screen to the device art that stands for it. Both fold screens map to
        // Foldable, and both tablet screens map to Tablet.
        PreviewScreen.SmallPhone -> AndroidKind.SmallPhone
        PreviewScreen.FoldCover, PreviewScreen.FoldInner -> AndroidKind.Foldable
        PreviewScreen.PhoneLandscape -> AndroidKind.LargePhone
        PreviewScreen.DevicePortrait, PreviewScreen.Device -> AndroidKind.Tablet
        PreviewScreen.Tv -> AndroidKind.Tv
    }

/**
 * The account step on each preview screen, through OnboardingOn.
 */
@Preview
@Composable
private fun OnboardingOnSmallPhonePreview() = OnboardingOn(PreviewScreen.SmallPhone)

@Preview
@Composable
private fun OnboardingOnFoldCoverPreview() = OnboardingOn(PreviewScreen.FoldCover)

@Preview
@Composable
private fun OnboardingOnFoldInnerPreview() = OnboardingOn(PreviewScreen.FoldInner)

@Preview
@Composable
private fun OnboardingOnPhoneLandscapePreview() = OnboardingOn(PreviewScreen.PhoneLandscape)

@Preview
@Composable
private fun OnboardingOnDevicePortraitPreview() = OnboardingOn(PreviewScreen.DevicePortrait)

@Preview
@Composable
private fun OnboardingOnDevicePreview() = OnboardingOn(PreviewScreen.Device)

@Preview
@Composable
private fun OnboardingOnTvPreview() = OnboardingOn(PreviewScreen.Tv)

/**
 * Setup step on each preview screen, through SetupOn.
 */
@Preview
@Composable
private fun SetupPermissionsOnFoldCoverPreview() = SetupOn(PreviewScreen.FoldCover, FeatureSetupUiState.Step.Permissions)

@Preview
@Composable
private fun SetupPermissionsOnSmallPhonePreview() = SetupOn(PreviewScreen.SmallPhone, FeatureSetupUiState.Step.Permissions)

@Preview
@Composable
private fun SetupPermissionsOnPhoneLandscapePreview() = SetupOn(PreviewScreen.PhoneLandscape, FeatureSetupUiState.Step.Permissions)

@Preview
@Composable
private fun SetupPermissionsOnDevicePreview() {
    SetupOn(PreviewScreen.Device, FeatureSetupUiState.Step.Permissions)
}

@Preview
@Composable
private fun SetupChooseOnFoldCoverPreview() {
    SetupOn(PreviewScreen.FoldCover, FeatureSetupUiState.Step.Choose)
}

@Preview
@Composable
private fun SetupChooseWithoutCameraOnDevicePreview() {
    // hasCamera = false drops the camera permission row and is also passed to the choices.
    SetupOn(PreviewScreen.Device, FeatureSetupUiState.Step.Choose, hasCamera = false)
}

@Preview
@Composable
private fun SetupPermissionsWithoutCameraOnDevicePreview() {
    SetupOn(PreviewScreen.Device, FeatureSetupUiState.Step.Permissions, hasCamera = false)
}

@Preview
@Composable
private fun StepNameDeviceOnSmallPhonePreview() {
    // StepOn always uses DeviceKind.Phone, so even the landscape previews use the phone layout of
    // StepPage.
    StepOn(PreviewScreen.SmallPhone, DeviceOnboardingStep.NameDevice("Pixel 9", "Pixel 9"))
}

@Preview
@Composable
private fun StepNameDeviceOnPhoneLandscapePreview() {
    StepOn(PreviewScreen.PhoneLandscape, DeviceOnboardingStep.NameDevice("Pixel 9", "Pixel 9"))
}

@Preview
@Composable
private fun StepNotificationsOnSmallPhonePreview() {
    StepOn(PreviewScreen.SmallPhone, DeviceOnboardingStep.NotificationAccess)
}

@Preview
@Composable
private fun StepNotificationsOnPhoneLandscapePreview() {
    StepOn(PreviewScreen.PhoneLandscape, DeviceOnboardingStep.NotificationAccess)
}

@Preview
@Composable
private fun StepRestrictedSettingsOnSmallPhonePreview() {
    StepOn(PreviewScreen.SmallPhone, DeviceOnboardingStep.RestrictedSettings)
}

@Preview
@Composable
private fun StepRestrictedSettingsOnPhoneLandscapePreview() {
    StepOn(PreviewScreen.PhoneLandscape, DeviceOnboardingStep.RestrictedSettings)
}

@Preview
@Composable
private fun StepAllSetOnSmallPhonePreview() {
    StepOn(PreviewScreen.SmallPhone, DeviceOnboardingStep.AllSet("Sam's MacBook Pro"))
}

@Preview
@Composable
private fun StepAllSetOnPhoneLandscapePreview() {
    StepOn(PreviewScreen.PhoneLandscape, DeviceOnboardingStep.AllSet("Sam's MacBook Pro"))
}

/**
 * App icon shown in the account step's top slot.
 */
@Composable
private fun AccountStepIcon(phone: Boolean) {
    // App icon at the top of the account step; smaller on phones.
    AppIcon(size = if (phone) 64.dp else 88.dp)
}

/**
 * The account list inside a phone or signed-in StepPage, capped at 560dp wide. Its events go to
 * actions.onAccount.
 */
@Composable
private fun ColumnScope.accountPageContent(
    account: AccountUiState,
    actions: DeviceOnboardingActions,
) {
    AccountPage(state = account, onEvent = actions.onAccount, modifier = Modifier.widthIn(max = 560.dp))
}

/**
 * Footnote on the hero panel. The danger colour marks a real failure, and the secondary colour
 * marks the deleted and removed notes.
 */
@Composable
private fun accountMessage(account: AccountUiState, text: String) {
    Text(
        text,
        style = MaterialTheme.typography.bodyMedium,
        color = if (account.failure != null) LinkTheme.colors.danger else LinkTheme.colors.text2,
        textAlign = TextAlign.Center,
    )
}

/**
 * Sign-in actions on the hero panel; a ghost cancel button is shown while
 * sign-in is in progress.
 */
@Composable
private fun FlowRowScope.accountHeroActions(
    account: AccountUiState,
    actions: DeviceOnboardingActions,
    height: Dp,
) {
    // The cancel button is emitted before the primary one, so in the flow row it comes first.
    if (account.signingIn) {
        // remember(actions) keeps the same click lambda until a different actions object arrives.
        PillButton(stringResource(Res.string.action_cancel), onClick = remember(actions) { { actions.onAccount(AccountEvent.CancelSignIn) } }, style = PillStyle.Ghost, height = height)
    }
    // The primary sign-in button has a minimum width of 240dp, so swapping its label during
    // sign-in doesn't make it narrower than that.
    PillButton(
        stringResource(
            if (account.signingIn) {
                Res.string.account_signing_in
            } else {
                Res.string.account_sign_in
            },
        ),
        onClick = remember(actions) { { actions.onAccount(AccountEvent.SignIn) } },
        modifier = Modifier.widthIn(min = 240.dp),
        style = PillStyle.Primary,
        height = height,
        loading = account.signingIn,
    )
}

/** Mac → app → Android row. */
@Composable
private fun welcomeArt(spacing: LinkSpacing, thisDevice: AndroidKind) {
    // Mac art, then the app icon, then this device's art, spaced s4 apart and centred vertically.
    // The two devices share the same width.
    Row(
        Modifier.padding(spacing.s6),
        horizontalArrangement = Arrangement.spacedBy(spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        MacArt(MacKind.Laptop, Modifier.width(LinkSizes.macArtMin))
        AppIcon(size = LinkSizes.featureBadge)
        AndroidArt(thisDevice, Modifier.width(LinkSizes.macArtMin))
    }
}

// Private content builders of the onboarding device steps: the device illustration,
// the name field section, the progress bar and the notification access badge or icon.

@Composable
private fun NameDeviceIllustration(thisDevice: AndroidKind, phone: Boolean, step: DeviceOnboardingStep.NameDevice) {
    // Device art stacked above a status chip. The chip reads "linked" when withMac is set and
    // "signed in" otherwise.
    Column(
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Phones use the larger art width, and other surfaces the smaller one.
        AndroidArt(
            kind = thisDevice,
            modifier = Modifier.width(if (phone) LinkSizes.macArtMax else LinkSizes.macArtMin),
        )
        // The chip's text follows step.withMac, not the phone flag.
        PeerChip(
            stringResource(
                if (step.withMac) Res.string.device_onboarding_linked else Res.string.device_onboarding_signed_in,
            ),
        )
    }
}

@Composable
private fun ColumnScope.NameDeviceFields(
    step: DeviceOnboardingStep.NameDevice,
    actions: DeviceOnboardingActions,
    keys: Boolean,
) {
    // The label sits 6dp above the field, start-aligned.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The zero content padding lines the label up with the field's left edge.
        SectionTitle(stringResource(Res.string.device_onboarding_name_label), contentPadding = PaddingValues(0.dp))
        // Focus on show is turned off when keys is true, so the field does not grab focus on its own
        // in that case.
        DeviceNameField(
            draft = step.name,
            ownName = step.ownName,
            onChange = actions.onNameChange,
            onSave = actions.onNameDone,
            focusOnShow = !keys,
        )
    }
    // The paused note is added only when the step is over the limit.
    if (step.overLimit) {
        LinkedPausedNote(Modifier.fillMaxWidth())
    }
}

@Composable
private fun ColumnScope.ExtendingStartsContent(phone: Boolean) {
    // A null progress value; phones stretch the bar to full width and other surfaces use
    // LongBarWidth.
    ProgressBar(
        null,
        modifier = if (phone) Modifier.fillMaxWidth() else Modifier.width(LongBarWidth),
    )
}

@Composable
private fun NotificationAccessContent(phone: Boolean) {
    // Top slot of the notification step: the large notifications badge on phones and an 88dp app
    // icon elsewhere.
    if (phone) {
        FeatureBadge(feature = Feature.Notifications, size = LinkSizes.featureBadgeLarge)
    } else {
        AppIcon(size = 88.dp)
    }
}

// Step-content helpers for the restricted settings, all set and without-MAC onboarding steps.

@Composable
private fun ColumnScope.restrictedSettingsStepContent(steps: List<StringResource>) {
    // One numbered row per instruction.
    SegmentedList {
        // The index is shifted by one for the marker, so the first instruction shows 1 and the
        // fourth shows 4.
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
 * Fills the all-set StepPage. The Mac name goes into the body, and the one primary done button
 * carries the e2e tag.
 */
@Composable
private fun allSetStepScreen(
    phone: Boolean,
    step: DeviceOnboardingStep.AllSet,
    actions: DeviceOnboardingActions,
    page: Modifier,
    top: (@Composable () -> Unit)?,
) {
    // The arguments are positional: phone flag, page modifier, title, body, then named top, then
    // the button list. The trailing lambda is the content.
    StepPage(phone, page, stringResource(Res.string.device_onboarding_all_set_title),
        stringResource(Res.string.device_onboarding_all_set_body, step.macName),
        top = top, listOf(
        StepButton(
            stringResource(Res.string.action_done),
            actions.onDone,
            PillStyle.Primary,
            tag = "e2e:onboarding.done",
        ),
    )) { allSetStepContent(step) }
}

/**
 * Three service rows in one segmented list.
 */
@Composable
private fun ColumnScope.allSetStepContent(step: DeviceOnboardingStep.AllSet) {
    SegmentedList {
        // The notifications row shows its on or off subtitle and its check mark from
        // step.notificationsOn.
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
        // The background-location row is always drawn as on.
        item { shape ->
            ServiceRow(shape, stringResource(Res.string.device_onboarding_row_background_location), stringResource(Res.string.device_onboarding_all_set_background_location_on), on = true)
        }
        // The high-accuracy row is also always drawn as on.
        item { shape ->
            ServiceRow(shape, stringResource(Res.string.device_onboarding_row_high_accuracy), stringResource(Res.string.device_onboarding_all_set_high_accuracy_on), on = true)
        }
    }
}

/**
 * Fills the without-Mac StepPage. It reuses the all-set title, and the body changes with
 * step.shared.
 */
@Composable
private fun withoutMacStepScreen(
    phone: Boolean,
    step: DeviceOnboardingStep.WithoutMac,
    actions: DeviceOnboardingActions,
    page: Modifier,
    top: (@Composable () -> Unit)?,
) {
    // listOfNotNull drops the "get a Mac" entry when onGetMac is null, leaving a single done
    // button.
    StepPage(phone, page, stringResource(Res.string.device_onboarding_all_set_title),
        stringResource(if (step.shared) Res.string.device_onboarding_without_mac_body_shared else Res.string.device_onboarding_without_mac_body),
        top = top, listOfNotNull(
        StepButton(
            stringResource(Res.string.action_done),
            actions.onDone, PillStyle.Primary, tag = "e2e:onboarding.done",
        ),
        // The "get a Mac" button only shows when an action for it is provided.
        actions.onGetMac?.let {
            // A Tonal style, so StepPage draws it as a TextAction under the done pill.
            StepButton(
                stringResource(Res.string.device_onboarding_get_mac),
                it,
                PillStyle.Tonal,
                tag = "e2e:onboarding.getMac",
            )
        },
    )) { WithoutMacStepContent(step, actions) }
}

// Page content of the without-Mac step: the relay switch card, then the devices of the account
// (or a centred note when there are none).
@Composable
private fun ColumnScope.WithoutMacStepContent(
    step: DeviceOnboardingStep.WithoutMac,
    actions: DeviceOnboardingActions,
) {
    // The relay switch always shows first, in a tonal card, whether or not there are devices.
    TonalCard(Modifier.fillMaxWidth()) {
        // The switch reflects step.useRelay, and toggling it calls actions.onUseRelay.
        RelaySwitchRow(
            step.useRelay,
            Modifier.padding(start = LinkTheme.spacing.s4, top = LinkTheme.spacing.s3),
            actions.onUseRelay,
        )
    }
    // An empty device list gets a centred note instead of an empty list.
    if (step.devices.isEmpty()) {
        Text(
            stringResource(Res.string.device_onboarding_without_mac_none),
            Modifier.fillMaxWidth(),
            LinkTheme.colors.text2,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    } else {
        // When step.shared is set, the list has no "your devices" header.
        SegmentedList(
            header = if (step.shared) null else stringResource(Res.string.device_onboarding_your_devices),
        ) {
            // One row per device, in list order.
            step.devices.forEach { device ->
                item { shape ->
                    SegmentRow(
                        shape,
                        device.name,
                        leading = {
                            // Android devices use the art of their form, others the icon of their kind.
                            IconTile(painterResource(device.form?.icon ?: device.kind.icon))
                        },
                    )
                }
            }
        }
    }
}

// Trailing content of a service row: a check mark when the service is on, else an empty 20dp space.
@Composable
private fun ServiceRowContent(on: Boolean) {
    // Only the on state gets a check mark.
    if (on) {
        CheckMark()
    } else {
        // The off state keeps a fixed 20dp trailing slot instead of leaving the trailing area
        // empty.
        Spacer(Modifier.size(20.dp))
    }
}

@Composable
private fun ColumnScope.ReconnectingStepContent(step: DeviceOnboardingStep.Reconnecting, wait: FocusRequester, phone: Boolean) {
    // Quiet means neither away nor unreachable, the plain reconnecting case.
    val quiet = step.away == null && !step.unreachable

    // The column itself is the focus target for [wait]; the bar and text inside it aren't focusable.
    Column(
        modifier = Modifier.focusRequester(wait).focusable(),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The bar shows only in the quiet case. For example, quiet with progress 0.4 shows the bar
        // alone, and unreachable with null progress shows only the unreachable text.
        if (quiet) {
            // A null progress passes straight through to the bar.
            ProgressBar(step.progress, Modifier.width(ShortBarWidth))
        }

        // The text shows only when there is no progress to report; the away and unreachable
        // messages take the place of the tips.
        if (step.progress == null) {
            // This precedence matches the title's: away, then unreachable, then tips.
            Text(
                text = stringResource(
                    when {
                        step.away != null -> Res.string.mac_away_body

                        step.unreachable -> Res.string.link_unreachable_body

                        else -> Res.string.device_onboarding_reconnecting_tips
                    },
                ),
                style = MaterialTheme.typography.bodyLarge,
                color = LinkTheme.colors.text2,
                textAlign = if (phone) TextAlign.Start else TextAlign.Center,
            )
        }
    }
}

/** One page of the flow: a [HeroPanel] centred in a scrolling box; [height] is the height of its buttons. */
@Composable
private fun BoxWithConstraintsScope.StepPageContent(
    spacing: LinkSpacing,
    title: String,
    body: String?,
    top: (@Composable () -> Unit)?,
    buttons: List<StepButton>,
    footer: (@Composable () -> Unit)?,
    content: (@Composable ColumnScope.() -> Unit)?,
    typing: Boolean,
    height: Dp,
) {
    // The page scrolls rather than shrinks, and centres its panel when it fits.
    //
    // heightIn(min) rather than fillMaxHeight: inside verticalScroll the height is unbounded, so the
    // box takes at least the viewport's height but may grow past it to scroll.
    Box(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).heightIn(min = maxHeight).padding(spacing.s6), contentAlignment = Alignment.Center) {
        // While typing, the body and the top content are left out.
        HeroPanel(
            title = title,
            body = if (!typing) body else null,
            top = if (!typing) top else null,
            actions = if (buttons.isEmpty()) {
                // With no buttons, null is passed, so the panel has no action row at all.
                null
            } else {
                { StepButtonRow(buttons, height) }
            },
            footer = footer,
            content = content,
        )
    }
}

/**
 * The [buttons] in reverse order. A primary button is at least 160dp wide, and a button with a
 * focus requester gets it attached.
 */
@Composable
private fun FlowRowScope.StepButtonRow(buttons: List<StepButton>, height: Dp) {
    // Reversed order: for example, a list of [done primary, get Mac tonal] is shown with get Mac
    // first and done last.
    for (button in buttons.asReversed()) {
        // Any button with a requester gets it attached, whatever its style.
        val focusModifier = button.focus?.let { Modifier.focusRequester(it) } ?: Modifier
        // Every button is drawn as a pill here, including Tonal and Ghost ones, unlike StepPage.
        // Primary pills are at least 160dp wide.
        PillButton(
            text = button.text,
            onClick = button.onClick,
            modifier = (if (button.style == PillStyle.Primary) button.modifier.widthIn(min = 160.dp) else button.modifier).then(focusModifier),
            style = button.style,
            enabled = button.enabled,
            height = height,
        )
    }
}

/**
 * Account step on a given preview screen. The phone flag of the screen picks the kind, and the
 * screen mapping picks the art.
 */
@Composable
private fun OnboardingOn(screen: PreviewScreen) {
    PreviewOnScreen(screen) {
        DeviceOnboardingScreen(
            state = DeviceOnboardingUiState(
                kind = if (screen.phone) DeviceKind.Phone else DeviceKind.Device,
                step = DeviceOnboardingStep.Account(AccountUiState()),
                thisDevice = screen.thisDevice,
            ),
            actions = DeviceOnboardingActions(),
        )
    }
}

/**
 * Phone-sized wallpaper at 390 by 844dp. The small-phone art is the default.
 */
@Composable
private fun PhonePreview(
    step: DeviceOnboardingStep,
    actions: DeviceOnboardingActions = DeviceOnboardingActions(),
    thisDevice: AndroidKind = AndroidKind.SmallPhone,
) {
    Wallpaper(modifier = Modifier.size(width = 390.dp, height = 844.dp)) {
        DeviceOnboardingScreen(
            DeviceOnboardingUiState(
                kind = DeviceKind.Phone,
                step = step,
                thisDevice = thisDevice,
            ),
            actions,
        )
    }
}

/**
 * Tablet-sized wallpaper at 1280 by 800dp, using the larger-surface layouts.
 */
@Composable
private fun DevicePreview(
    step: DeviceOnboardingStep,
    actions: DeviceOnboardingActions = DeviceOnboardingActions(),
) {
    Wallpaper(modifier = Modifier.size(width = 1280.dp, height = 800.dp)) {
        DeviceOnboardingScreen(
            DeviceOnboardingUiState(
                kind = DeviceKind.Device,
                step = step,
                thisDevice = AndroidKind.Tablet,
            ),
            actions,
        )
    }
}

/**
 * The TV uses DeviceKind.Device with TV art, so it gets the larger-surface layouts.
 */
@Composable
private fun TvPreview(step: DeviceOnboardingStep) {
    Wallpaper(modifier = Modifier.size(LinkSizes.tvScreen)) {
        DeviceOnboardingScreen(
            DeviceOnboardingUiState(
                kind = DeviceKind.Device,
                step = step,
                thisDevice = AndroidKind.Tv,
            ),
            DeviceOnboardingActions(),
        )
    }
}

@Composable
private fun SetupOn(
    screen: PreviewScreen,
    step: FeatureSetupUiState.Step,
    hasCamera: Boolean = true,
) {
    PreviewOnScreen(screen) {
        // The phone flag of the screen picks the kind, which both the choices and the setup state
        // use.
        val kind = if (screen.phone) DeviceKind.Phone else DeviceKind.Device
        // The feature choices come from the presenter for the kind and camera flag.
        val choices = FeatureSetupPresenter.choices(kind, hasCamera)
        // Camera rows only appear with a camera, phone rows only on a phone screen.
        val rows = listOfNotNull(
            PermissionRow(SetupPermission.ScreenCapture, true, listOf(DeviceFeature.Mirror)),
            PermissionRow(SetupPermission.Camera, true, listOf(DeviceFeature.Camera)).takeIf { hasCamera },
            PermissionRow(SetupPermission.AllFiles, true, listOf(DeviceFeature.Files)),
            PermissionRow(
                SetupPermission.NotificationAccess,
                false,
                listOf(DeviceFeature.Notifications, DeviceFeature.Media),
            ),
            PermissionRow(SetupPermission.Accessibility, false, listOf(DeviceFeature.Input)),
            PermissionRow(SetupPermission.Phone, false, listOf(DeviceFeature.Calls)).takeIf { screen.phone },
            PermissionRow(SetupPermission.DoNotDisturb, false, listOf(DeviceFeature.DoNotDisturb)),
            PermissionRow(SetupPermission.Bluetooth, true, listOf(DeviceFeature.MediaOutputs)),
            PermissionRow(SetupPermission.Battery, false, emptyList()),
            PermissionRow(SetupPermission.FullScreen, true, emptyList()),
        )
        // The setup state is built positionally, with the step kind, the choices and the
        // permission rows from above.
        DeviceOnboardingScreen(
            state = DeviceOnboardingUiState(
                kind,
                DeviceOnboardingStep.Setup(
                    FeatureSetupUiState("Alex's MacBook Pro", kind, false, step, choices, rows),
                ),
            ),
            actions = DeviceOnboardingActions(),
        )
    }
}

/**
 * A single onboarding step on a preview screen, always with the phone kind.
 */
@Composable
private fun StepOn(
    screen: PreviewScreen,
    step: DeviceOnboardingStep,
) {
    PreviewOnScreen(screen) {
        // Only the kind and the step are given. Everything else in the state, including
        // thisDevice, uses its defaults.
        DeviceOnboardingScreen(
            state = DeviceOnboardingUiState(DeviceKind.Phone, step),
            actions = DeviceOnboardingActions(),
        )
    }
}
