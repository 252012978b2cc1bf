package now.getlinked.onboarding.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CheckMark
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.link.ui.getIcon
import now.getlinked.settings.ui.RelaySwitchRow
import now.getlinked.settings.ui.getIcon
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.device_onboarding_without_mac_none
import now.getlinked.ui.resources.device_onboarding_your_devices
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Page content of the without-Mac step: the relay switch card, then the devices of the account
// (or a centred note when there are none).
@Composable
private fun ColumnScope.WithoutMacStepContent(
    step: DeviceOnboardingStep.WithoutMac,
    actions: DeviceOnboardingActions,
) {
    // The relay card is shown whether or not the account has devices.
    TonalCard(Modifier.fillMaxWidth()) {
        RelaySwitchRow(
            step.useRelay,
            Modifier.padding(start = LinkTheme.spacing.s4, top = LinkTheme.spacing.s3),
            actions.onUseRelay,
        )
    }
    // With no devices, a centred note replaces the list, so no header appears without rows below
    // it.
    if (step.devices.isEmpty()) {
        Text(
            stringResource(Res.string.device_onboarding_without_mac_none),
            Modifier.fillMaxWidth(),
            LinkTheme.colors.text2,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    } else {
        // The header is shown only when step.shared is false; a shared step lists its devices with
        // no header.
        SegmentedList(
            header = if (step.shared) null else stringResource(Res.string.device_onboarding_your_devices),
        ) {
            // Each device becomes one item, in list order, and takes the shape SegmentedList
            // passes to that item.
            step.devices.forEach { device ->
                item { shape ->
                    SegmentRow(
                        shape,
                        device.name,
                        leading = {
                            // Android devices use the art of their form, others the icon of their kind.
                            IconTile(painterResource(device.form?.let { getIcon(it) } ?: getIcon(device.kind)))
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
    if (on) {
        CheckMark()
    } else {
        // An empty 20dp space fills the trailing slot when the service is off, so that slot is
        // never left empty.
        Spacer(Modifier.size(20.dp))
    }
}
