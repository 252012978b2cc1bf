/*
 * Renders a centered, scrollable card that asks whether a connected host may use a blocked device
 * feature, and reports the user's choice through a single event callback. The icon and title come
 * from the feature. The body text and the set of buttons are chosen from the block reason. A
 * NeedsPermission block also shows the permission's disclosure text and uses its action label on
 * the main button. Two private lookups map features to titles and blocks to bodies, and several
 * previews render the card for sample states and screen sizes. Nothing is stored here; every
 * choice is derived from the state passed in on each composition.
 */
package now.getlinked.access.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.DevicePermission
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.permissions.ui.disclosure
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.access_prompt_allow
import now.getlinked.ui.resources.access_prompt_allow_always
import now.getlinked.ui.resources.access_prompt_allow_once
import now.getlinked.ui.resources.access_prompt_body_accessibility
import now.getlinked.ui.resources.access_prompt_body_all_files
import now.getlinked.ui.resources.access_prompt_body_approval
import now.getlinked.ui.resources.access_prompt_body_bluetooth
import now.getlinked.ui.resources.access_prompt_body_camera
import now.getlinked.ui.resources.access_prompt_body_disabled
import now.getlinked.ui.resources.access_prompt_body_do_not_disturb
import now.getlinked.ui.resources.access_prompt_body_notification_access
import now.getlinked.ui.resources.access_prompt_body_phone
import now.getlinked.ui.resources.access_prompt_body_screen_capture
import now.getlinked.ui.resources.access_prompt_deny
import now.getlinked.ui.resources.access_prompt_title_calls
import now.getlinked.ui.resources.access_prompt_title_camera
import now.getlinked.ui.resources.access_prompt_title_clipboard
import now.getlinked.ui.resources.access_prompt_title_dnd
import now.getlinked.ui.resources.access_prompt_title_extend
import now.getlinked.ui.resources.access_prompt_title_files
import now.getlinked.ui.resources.access_prompt_title_input
import now.getlinked.ui.resources.access_prompt_title_media
import now.getlinked.ui.resources.access_prompt_title_media_outputs
import now.getlinked.ui.resources.access_prompt_title_mirror
import now.getlinked.ui.resources.access_prompt_title_notifications
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The access prompt shown when a device asks for a feature that is currently blocked. The offered
 * actions depend on why the feature is blocked: allow once or always, allow, continue to the
 * missing permission, and always deny.
 */
@Composable
fun AccessPrompt(
    state: AccessPromptUiState,
    onEvent: (AccessPromptEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The theme spacing is read once, so the outer padding, the card's inner padding and the gaps
    // between items all use one scale.
    val spacing = LinkTheme.spacing
    Box(
        modifier = modifier.fillMaxSize().padding(spacing.s6),
        contentAlignment = Alignment.Center,
    ) {
        // The card is capped at LinkSizes.promptCard but may shrink below it, so on a screen
        // narrower than that cap it fills the width left after the s6 padding on each side.
        TonalCard(
            modifier = Modifier.widthIn(max = LinkSizes.promptCard).fillMaxWidth(),
            tone = CardTone.Raised,
            contentPadding = PaddingValues(spacing.s6),
        ) {
            // Scrolling keeps every button reachable when the content is taller than the card
            // allows, as on a phone in landscape. The remembered scroll state keeps the position
            // across recompositions.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(spacing.s4),
            ) {
            // With a null content description, accessibility services skip the icon; the title
            // below carries the meaning.
            Icon(
                painter = painterResource(state.feature.icon),
                contentDescription = null,
                modifier = Modifier.size(LinkSizes.promptIcon),
                tint = MaterialTheme.colorScheme.primary,
            )
            // macName is passed as the format argument of the feature's title resource, so the
            // title names the host.
            Text(
                text = stringResource(state.feature.promptTitle, state.macName),
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center,
            )
            // A missing permission leads with the shared permission disclosure, followed by the
            // feature-specific body below.
            (state.block as? FeatureBlock.NeedsPermission)?.permission?.disclosure?.let { disclosure ->
                Text(
                    text = stringResource(disclosure.body),
                    style = MaterialTheme.typography.bodyMedium,
                    color = LinkTheme.colors.text2,
                )
            }
            // For NeedsPermission the body is start-aligned and full width so it lines up with the
            // disclosure text above it, which sets no alignment. Every other block centers the
            // body under the title.
            Text(
                text = stringResource(promptBody(state.block)),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
                textAlign = if (state.block is FeatureBlock.NeedsPermission) TextAlign.Start else TextAlign.Center,
                modifier = if (state.block is FeatureBlock.NeedsPermission) Modifier.fillMaxWidth() else Modifier,
            )
            // This column fills the card width so that each full-width button spans the card.
            Column(
                verticalArrangement = Arrangement.spacedBy(spacing.s2),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Whichever branch runs, its primary button carries the same e2e:access.allow tag,
                // so end-to-end tests can tap it without knowing the block. Busy and Unsupported
                // produce no element with that tag.
                when (state.block) {
                    // Disabled: offer both a one-time allow and a remembered one.
                    FeatureBlock.Disabled -> {
                        PillButton(
                            text = stringResource(Res.string.access_prompt_allow_once),
                            onClick = remember(onEvent) { { onEvent(AccessPromptEvent.AllowOnce) } },
                            modifier = Modifier.fillMaxWidth().testTag("e2e:access.allow"),
                        )
                        // A remembered allow is offered only for the Disabled block. Its tonal
                        // style sets it below the filled one-time button.
                        PillButton(
                            text = stringResource(Res.string.access_prompt_allow_always),
                            onClick = remember(onEvent) { { onEvent(AccessPromptEvent.AllowAlways) } },
                            style = PillStyle.Tonal,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    // Approval sends the same AllowOnce event as a one-time allow, under the plain
                    // allow label, and offers no remembered option.
                    FeatureBlock.NeedsApproval -> {
                        PillButton(
                            text = stringResource(Res.string.access_prompt_allow),
                            onClick = remember(onEvent) { { onEvent(AccessPromptEvent.AllowOnce) } },
                            modifier = Modifier.fillMaxWidth().testTag("e2e:access.allow"),
                        )
                    }
                    is FeatureBlock.NeedsPermission -> {
                        // This button sends Continue rather than an allow event, so the handler
                        // can move on to the missing permission instead of granting the feature
                        // directly.
                        PillButton(
                            // The label is the permission disclosure's own action copy.
                            text = stringResource(state.block.permission.disclosure.action),
                            onClick = remember(onEvent) { { onEvent(AccessPromptEvent.Continue) } },
                            modifier = Modifier.fillMaxWidth().testTag("e2e:access.allow"),
                        )
                    }
                    // Nothing to allow here; only the deny button is shown.
                    FeatureBlock.Busy, FeatureBlock.Unsupported -> {}
                }
                // The deny button sits after the branch, so every block, including Busy and
                // Unsupported, sends Deny from one ghost-styled button tagged e2e:access.deny.
                PillButton(
                    text = stringResource(Res.string.access_prompt_deny),
                    onClick = remember(onEvent) { { onEvent(AccessPromptEvent.Deny) } },
                    modifier = Modifier.fillMaxWidth().testTag("e2e:access.deny"),
                    style = PillStyle.Ghost,
                )
            }
            }
        }
    }
}

/** The prompt title for each feature, formatted with the host's name. */
private val DeviceFeature.promptTitle: StringResource
    get() = when (this) {
        // The when has no else branch, so a new DeviceFeature fails to compile until it is given a
        // title here.
        DeviceFeature.Extend -> Res.string.access_prompt_title_extend
        DeviceFeature.Mirror -> Res.string.access_prompt_title_mirror
        DeviceFeature.Camera -> Res.string.access_prompt_title_camera
        DeviceFeature.Files -> Res.string.access_prompt_title_files
        DeviceFeature.Notifications -> Res.string.access_prompt_title_notifications
        DeviceFeature.Clipboard -> Res.string.access_prompt_title_clipboard
        DeviceFeature.Input -> Res.string.access_prompt_title_input
        DeviceFeature.Calls -> Res.string.access_prompt_title_calls
        DeviceFeature.Media -> Res.string.access_prompt_title_media
        DeviceFeature.DoNotDisturb -> Res.string.access_prompt_title_dnd
        DeviceFeature.MediaOutputs -> Res.string.access_prompt_title_media_outputs
    }

/** The body explaining why the feature is blocked. */
private fun promptBody(block: FeatureBlock): StringResource = when (block) {
    is FeatureBlock.NeedsPermission -> when (block.permission) {
        // This inner when is exhaustive over DevicePermission, so each permission has its own body
        // and a new permission must be added here.
        DevicePermission.Accessibility -> Res.string.access_prompt_body_accessibility
        DevicePermission.ScreenCapture -> Res.string.access_prompt_body_screen_capture
        DevicePermission.Camera -> Res.string.access_prompt_body_camera
        DevicePermission.Phone -> Res.string.access_prompt_body_phone
        DevicePermission.Bluetooth -> Res.string.access_prompt_body_bluetooth
        DevicePermission.AllFiles -> Res.string.access_prompt_body_all_files
        DevicePermission.NotificationAccess -> Res.string.access_prompt_body_notification_access
        DevicePermission.DoNotDisturb -> Res.string.access_prompt_body_do_not_disturb
    }
    // The else branch catches every other block, including Disabled, Busy, Unsupported and any
    // block added later. All of them show the disabled body.
    FeatureBlock.NeedsApproval -> Res.string.access_prompt_body_approval
    else -> Res.string.access_prompt_body_disabled
}

/** The prompt on a wallpaper background for the given feature and block. */
@Composable
private fun AccessPromptPreview(feature: DeviceFeature, block: FeatureBlock) {
    // The wrapper supplies LinkTheme because AccessPrompt reads the theme's spacing and colors.
    LinkTheme {
        // A fixed 420 by 760 dp frame renders the prompt at a phone-like size over the wallpaper.
        Wallpaper(modifier = Modifier.size(420.dp, 760.dp)) {
            // onEvent is a no-op because previews only check layout and text.
            AccessPrompt(
                state = AccessPromptUiState(
                    macName = "Alex’s MacBook Air",
                    feature = feature,
                    block = block,
                ),
                onEvent = {},
            )
        }
    }
}

@Preview
@Composable
private fun AccessPromptPreview() {
    // Mirror with a Disabled block shows the fullest button set: allow once, allow always and
    // deny.
    AccessPromptPreview(DeviceFeature.Mirror, FeatureBlock.Disabled)
}

/**
 * This preview exercises the NeedsPermission layout: the disclosure text, the start-aligned body
 * and the Continue button labeled with the permission's action copy.
 */
@Preview
@Composable
private fun AccessPromptAccessibilityPreview() {
    // Input control without the Accessibility grant.
    AccessPromptPreview(DeviceFeature.Input, FeatureBlock.NeedsPermission(DevicePermission.Accessibility))
}

/**
 * The Phone permission selects the phone body and the Phone disclosure, paired with the calls
 * title.
 */
@Preview
@Composable
private fun AccessPromptCallsPreview() {
    // Call control without the Phone grant.
    AccessPromptPreview(DeviceFeature.Calls, FeatureBlock.NeedsPermission(DevicePermission.Phone))
}

/** The prompt on a small phone screen. */
@Preview
@Composable
private fun AccessPromptOnSmallPhonePreview() = AccessPromptOn(PreviewScreen.SmallPhone)

/** The prompt on a phone in landscape. */
@Preview
@Composable
private fun AccessPromptOnPhoneLandscapePreview() = AccessPromptOn(PreviewScreen.PhoneLandscape)

/**
 * Unlike the wallpaper helper, this hands layout to PreviewOnScreen for the given screen, with the
 * same Mirror and Disabled state, so the width cap and scrolling can be checked on constrained
 * screens.
 */
@Composable
private fun AccessPromptOn(screen: PreviewScreen) = PreviewOnScreen(screen) {
    AccessPrompt(
        state = AccessPromptUiState(
            macName = "Alex’s MacBook Air",
            feature = DeviceFeature.Mirror,
            block = FeatureBlock.Disabled,
        ),
        onEvent = {},
    )
}
