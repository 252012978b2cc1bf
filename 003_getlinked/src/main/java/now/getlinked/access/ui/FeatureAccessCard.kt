/*
 * Renders a card that explains why a device feature cannot be used on a named device, and lets the
 * user ask for access, cancel a pending ask or dismiss the card. The card keeps no state of its
 * own. Everything it shows comes from FeatureAccessUiState and the caller's flags, and every
 * button press goes back through onEvent as a FeatureAccessEvent. The private title and body
 * extensions, and the public label, icon and text properties, turn the domain enums FeatureBlock,
 * DevicePermission, DeviceFeature and AskFailure into string and drawable resources. Most of these
 * strings are formatted with the feature label and the device name.
 */
package now.getlinked.access.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import now.getlinked.access.domain.AskFailure
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.DevicePermission
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.ProgressBar
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.designsystem.resources.ic_call
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_clipboard
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_displays
import now.getlinked.designsystem.resources.ic_folder
import now.getlinked.designsystem.resources.ic_headphones
import now.getlinked.designsystem.resources.ic_mirror
import now.getlinked.designsystem.resources.ic_moon
import now.getlinked.designsystem.resources.ic_music
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.access_ask
import now.getlinked.ui.resources.access_ask_again
import now.getlinked.ui.resources.access_body_accessibility
import now.getlinked.ui.resources.access_body_all_files
import now.getlinked.ui.resources.access_body_approval
import now.getlinked.ui.resources.access_body_bluetooth
import now.getlinked.ui.resources.access_body_busy
import now.getlinked.ui.resources.access_body_camera
import now.getlinked.ui.resources.access_body_disabled
import now.getlinked.ui.resources.access_body_do_not_disturb
import now.getlinked.ui.resources.access_body_notification_access
import now.getlinked.ui.resources.access_body_phone
import now.getlinked.ui.resources.access_body_screen_capture
import now.getlinked.ui.resources.access_body_unsupported
import now.getlinked.ui.resources.access_cancel
import now.getlinked.ui.resources.access_dismiss
import now.getlinked.ui.resources.access_failed_declined
import now.getlinked.ui.resources.access_failed_timed_out
import now.getlinked.ui.resources.access_failed_unreachable
import now.getlinked.ui.resources.access_feature_calls
import now.getlinked.ui.resources.access_feature_camera
import now.getlinked.ui.resources.access_feature_clipboard
import now.getlinked.ui.resources.access_feature_extend
import now.getlinked.ui.resources.access_feature_files
import now.getlinked.ui.resources.access_feature_input
import now.getlinked.ui.resources.access_feature_media
import now.getlinked.ui.resources.access_feature_media_outputs
import now.getlinked.ui.resources.access_feature_mirror
import now.getlinked.ui.resources.access_feature_notifications
import now.getlinked.ui.resources.access_title_approval
import now.getlinked.ui.resources.access_title_busy
import now.getlinked.ui.resources.access_title_disabled
import now.getlinked.ui.resources.access_title_permission
import now.getlinked.ui.resources.access_title_unsupported
import now.getlinked.ui.resources.access_waiting
import now.getlinked.ui.resources.access_waiting_body
import now.getlinked.ui.resources.dnd_title

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Card explaining why a [DeviceFeature] is unavailable on a device: a headline, a reason
 * derived from [FeatureBlock] (or [body] when given) and an "Ask" pill when the block is askable.
 * While [FeatureAccessUiState.waiting], the card shows a waiting body with a progress bar and a
 * Cancel pill instead.
 *
 * [dismissible] adds a "Not now" pill that sends [FeatureAccessEvent.Dismiss]. [busy] marks the
 * Ask pill as busy, suppresses its click and disables the "Not now" pill. [tag] sets test tags on
 * the card and its pills.
 */
@Composable
fun FeatureAccessCard(
    state: FeatureAccessUiState,
    onEvent: (FeatureAccessEvent) -> Unit,
    modifier: Modifier = Modifier,
    dismissible: Boolean = false,
    busy: Boolean = false,
    body: String? = null,
    tag: String? = null,
) {
    val spacing = LinkTheme.spacing
    val colors = LinkTheme.colors
    // The feature label is resolved once and passed as a plain string into the title, body and
    // waiting strings, so each string resource receives the same localized label.
    val featureLabel = stringResource(state.feature.label)
    // A null tag becomes an empty Modifier, so untagged cards get no testTag. A non-null tag also
    // prefixes the pill tags below, for example "card.ask" and "card.notNow".
    TonalCard(
        modifier = modifier
            .fillMaxWidth()
            .then(tag?.let { Modifier.testTag(it) } ?: Modifier),
        tone = CardTone.Raised,
        shape = LinkTheme.shapes.lg,
        contentPadding = PaddingValues(spacing.s4),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing.s3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(state.feature.icon),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
                // The headline switches on waiting. The waiting text takes only the device name.
                // Otherwise the title comes from the block and is formatted with both the feature
                // label and the device name.
                Text(
                    text = if (state.waiting) stringResource(Res.string.access_waiting, state.deviceName) else state.block.title(featureLabel, state.deviceName),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleSmall,
                )
            }
            // The body is chosen in this order: the waiting text, then the caller's body override,
            // then the block's own body. So a non-null body parameter is ignored while waiting,
            // and any string passed in, even an empty one, replaces the block body.
            Text(
                text = if (state.waiting) stringResource(Res.string.access_waiting_body, state.deviceName, featureLabel) else body ?: state.block.body(featureLabel, state.deviceName),
                color = colors.text2,
                style = MaterialTheme.typography.bodySmall,
            )
            if (state.waiting) {
                ProgressBar(progress = null, modifier = Modifier.fillMaxWidth())
            } else {
                // The failure message shows only in the non-waiting branch. A failure still
                // present in the state stays hidden while a new ask is pending and reappears once
                // waiting turns false.
                state.failure?.let { failure ->
                    Text(
                        text = stringResource(failure.text, state.deviceName),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // The pill row is composed only when at least one pill can appear. This avoids leaving
            // an empty FlowRow, with its spacing, when there is nothing to press.
            if (state.waiting || state.block.askable || dismissible) {
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.End),
                    verticalArrangement = Arrangement.spacedBy(spacing.s2),
                ) {
                    // Not now is left out while waiting, so Cancel is the only pill during a
                    // pending ask. When busy is true, Not now is shown but disabled rather than
                    // removed.
                    if (dismissible && !state.waiting) {
                        PillButton(
                            text = stringResource(Res.string.access_dismiss),
                            onClick = remember(onEvent) { { onEvent(FeatureAccessEvent.Dismiss) } },
                            modifier = tag?.let { Modifier.testTag("$it.notNow") } ?: Modifier,
                            style = PillStyle.Quiet,
                            enabled = !busy,
                        )
                    }
                    when {
                        // The when checks waiting first, so a waiting card shows Cancel even if
                        // the block is askable. Cancel ignores busy and carries no test tag.
                        state.waiting -> PillButton(
                            text = stringResource(Res.string.access_cancel),
                            onClick = remember(onEvent) { { onEvent(FeatureAccessEvent.Cancel) } },
                            style = PillStyle.Tonal,
                        )
                        // The label becomes "Ask again" once a failure is set, and otherwise names
                        // the device. While busy, the pill shows loading and the lambda drops
                        // clicks instead of disabling the button. The lambda is keyed on busy, so
                        // it is rebuilt when busy flips; without that key it would keep the busy
                        // value it captured first.
                        state.block.askable -> PillButton(
                            text = if (state.failure != null) stringResource(Res.string.access_ask_again) else stringResource(Res.string.access_ask, state.deviceName),
                            onClick = remember(busy, onEvent) { { if (!busy) onEvent(FeatureAccessEvent.Ask) } },
                            modifier = tag?.let { Modifier.testTag("$it.ask") } ?: Modifier,
                            style = PillStyle.Primary,
                            loading = busy,
                        )
                    }
                }
            }
        }
    }
}

/** The headline the card shows for this state's block, feature and device. */
@Composable
fun FeatureAccessUiState.headline(): String = block.title(stringResource(feature.label), deviceName)

/**
 * Maps each block variant to its title resource, always formatted with the feature label and then
 * the device name. NeedsPermission is matched by type, but its permission does not affect the
 * title.
 */
@Composable
private fun FeatureBlock.title(feature: String, device: String): String = when (this) {
    FeatureBlock.Disabled -> stringResource(Res.string.access_title_disabled, feature, device)
    is FeatureBlock.NeedsPermission -> stringResource(Res.string.access_title_permission, feature, device)
    FeatureBlock.NeedsApproval -> stringResource(Res.string.access_title_approval, feature, device)
    FeatureBlock.Busy -> stringResource(Res.string.access_title_busy, feature, device)
    FeatureBlock.Unsupported -> stringResource(Res.string.access_title_unsupported, feature, device)
}

/**
 * Chooses the body resource first and formats it once with feature and device. For
 * NeedsPermission, the required DevicePermission picks the body, so a missing camera grant and a
 * missing Bluetooth grant explain different things under the same title.
 */
@Composable
private fun FeatureBlock.body(feature: String, device: String): String = stringResource(
    when (this) {
        FeatureBlock.Disabled -> Res.string.access_body_disabled
        is FeatureBlock.NeedsPermission -> when (permission) {
            DevicePermission.ScreenCapture -> Res.string.access_body_screen_capture
            DevicePermission.Camera -> Res.string.access_body_camera
            DevicePermission.NotificationAccess -> Res.string.access_body_notification_access
            DevicePermission.DoNotDisturb -> Res.string.access_body_do_not_disturb
            DevicePermission.AllFiles -> Res.string.access_body_all_files
            DevicePermission.Accessibility -> Res.string.access_body_accessibility
            DevicePermission.Phone -> Res.string.access_body_phone
            DevicePermission.Bluetooth -> Res.string.access_body_bluetooth
        }
        FeatureBlock.NeedsApproval -> Res.string.access_body_approval
        FeatureBlock.Busy -> Res.string.access_body_busy
        FeatureBlock.Unsupported -> Res.string.access_body_unsupported
    },
    feature,
    device,
)

// Label for each [DeviceFeature]; DnD reuses [Res.string.dnd_title].
val DeviceFeature.label: StringResource
    get() = when (this) {
        DeviceFeature.Extend -> Res.string.access_feature_extend
        DeviceFeature.Mirror -> Res.string.access_feature_mirror
        DeviceFeature.Camera -> Res.string.access_feature_camera
        DeviceFeature.Files -> Res.string.access_feature_files
        DeviceFeature.Notifications -> Res.string.access_feature_notifications
        DeviceFeature.Clipboard -> Res.string.access_feature_clipboard
        DeviceFeature.Input -> Res.string.access_feature_input
        DeviceFeature.Calls -> Res.string.access_feature_calls
        DeviceFeature.Media -> Res.string.access_feature_media
        DeviceFeature.DoNotDisturb -> Res.string.dnd_title
        DeviceFeature.MediaOutputs -> Res.string.access_feature_media_outputs
    }

/**
 * Icon for each feature, drawn by the card at 20dp in the primary color with no content
 * description, because the title next to it already names the blocked feature.
 */
val DeviceFeature.icon: DrawableResource
    get() = when (this) {
        DeviceFeature.Extend -> DesignRes.drawable.ic_displays
        DeviceFeature.Mirror -> DesignRes.drawable.ic_mirror
        DeviceFeature.Camera -> DesignRes.drawable.ic_camera
        DeviceFeature.Files -> DesignRes.drawable.ic_folder
        DeviceFeature.Notifications -> DesignRes.drawable.ic_bell
        DeviceFeature.Clipboard -> DesignRes.drawable.ic_clipboard
        DeviceFeature.Input -> DesignRes.drawable.ic_device
        DeviceFeature.Calls -> DesignRes.drawable.ic_call
        DeviceFeature.Media -> DesignRes.drawable.ic_music
        DeviceFeature.DoNotDisturb -> DesignRes.drawable.ic_moon
        DeviceFeature.MediaOutputs -> DesignRes.drawable.ic_headphones
    }

/**
 * Message for each failed ask. The card formats it with the device name alone and shows it in the
 * error color under the body.
 */
val AskFailure.text: StringResource
    get() = when (this) {
        AskFailure.Declined -> Res.string.access_failed_declined
        AskFailure.TimedOut -> Res.string.access_failed_timed_out
        AskFailure.Unreachable -> Res.string.access_failed_unreachable
    }

/**
 * Design-time preview only: Mirror on a device named "Pixel", blocked by the ScreenCapture
 * permission, not dismissible and not busy.
 */
@Preview
@Composable
private fun FeatureAccessCardPreview() {
    // The preview uses the Pointer density, and its width is capped at 480dp so the card is laid
    // out as it would be in a narrow column.
    LinkTheme(density = LinkDensity.Pointer) {
        // The state leaves waiting and failure unset, so their defaults decide whether the preview
        // shows the waiting branch or the block's title and body.
        FeatureAccessCard(
            state = FeatureAccessUiState(
                feature = DeviceFeature.Mirror,
                deviceName = "Pixel",
                block = FeatureBlock.NeedsPermission(DevicePermission.ScreenCapture),
            ),
            onEvent = {},
            modifier = Modifier.widthIn(max = 480.dp),
        )
    }
}
