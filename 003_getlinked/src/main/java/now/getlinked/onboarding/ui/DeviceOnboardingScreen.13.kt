package now.getlinked.onboarding.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.AppIcon
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.ProgressBar
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.ui.AndroidArt
import now.getlinked.settings.ui.DeviceNameField
import now.getlinked.store.ui.LinkedPausedNote
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.device_onboarding_linked
import now.getlinked.ui.resources.device_onboarding_name_label
import now.getlinked.ui.resources.device_onboarding_signed_in
import org.jetbrains.compose.resources.stringResource

// Private content builders of the onboarding device steps: the device illustration,
// the name field section, the progress bar and the notification access badge or icon.

@Composable
private fun NameDeviceIllustration(thisDevice: AndroidKind, phone: Boolean, step: DeviceOnboardingStep.NameDevice) {
    Column(
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Phones get the larger art width; other devices get the smaller one.
        AndroidArt(
            kind = thisDevice,
            modifier = Modifier.width(if (phone) LinkSizes.macArtMax else LinkSizes.macArtMin),
        )
        // The chip reads "linked" when the step was reached with a Mac, otherwise "signed in".
        PeerChip(
            stringResource(
                if (step.withMac) Res.string.device_onboarding_linked else Res.string.device_onboarding_signed_in,
            ),
        )
    }
}

/**
 * The ColumnScope receiver lets this emit two siblings into the caller's column.
 */
@Composable
private fun ColumnScope.NameDeviceFields(
    step: DeviceOnboardingStep.NameDevice,
    actions: DeviceOnboardingActions,
    keys: Boolean,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        SectionTitle(stringResource(Res.string.device_onboarding_name_label), padding = PaddingValues(0.dp))
        // Autofocus is turned off when keys is true, so the field does not grab focus on its own
        // in that case.
        DeviceNameField(
            value = step.name,
            ownName = step.ownName,
            onValueChange = actions.onNameChange,
            onDone = actions.onNameDone,
            autoFocus = !keys,
        )
    }
    // The paused note is emitted into the caller's column, not the inner one, so it takes the
    // outer spacing rather than the 6dp gap.
    if (step.overLimit) {
        LinkedPausedNote(Modifier.fillMaxWidth())
    }
}

@Composable
private fun ColumnScope.ExtendingStartsContent(phone: Boolean) {
    // The bar spans the full width on phones and keeps the fixed LongBarWidth elsewhere.
    ProgressBar(
        null,
        modifier = if (phone) Modifier.fillMaxWidth() else Modifier.width(LongBarWidth),
    )
}

@Composable
private fun NotificationAccessContent(phone: Boolean) {
    // Phones show the large notifications badge; other devices show the 88dp app icon.
    if (phone) {
        FeatureBadge(feature = Feature.Notifications, size = LinkSizes.featureBadgeLarge)
    } else {
        AppIcon(size = 88.dp)
    }
}
