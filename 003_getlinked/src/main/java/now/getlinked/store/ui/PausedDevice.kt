package now.getlinked.store.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.store.domain.Capability
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.choose_devices_next
import now.getlinked.ui.resources.device_choose_body
import now.getlinked.ui.resources.device_choose_open
import now.getlinked.ui.resources.device_is_kept
import now.getlinked.ui.resources.device_is_primary_tv
import now.getlinked.ui.resources.device_make_primary_tv
import now.getlinked.ui.resources.device_paused
import now.getlinked.ui.resources.device_primary_body_tv
import now.getlinked.ui.resources.device_primary_next_tv
import now.getlinked.ui.resources.linking_limit
import now.getlinked.ui.resources.store_upgrade

/**
 * Note for a paused device: the explanation [why] followed by a store-upgrade button gated on
 * [Capability.ManyDevices]. [why] defaults to the `device_paused` text; [LinkedPausedNote] passes
 * the `linking_limit` text instead.
 */
@Composable
fun PausedDeviceNote(modifier: Modifier = Modifier, why: String = stringResource(Res.string.device_paused)) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2)) {
        Text(why, style = MaterialTheme.typography.bodyMedium, color = LinkTheme.colors.text2)
        // FlowRow lets the button wrap onto a new line instead of overflowing narrow widths.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2)) {
            // The click handler comes from gated for ManyDevices, given the same why text shown
            // above and an empty onClick.
            PillButton(
                text = stringResource(Res.string.store_upgrade),
                onClick = gated(Capability.ManyDevices, why) {},
                style = PillStyle.Primary,
                height = LinkTheme.density.smallControl,
            )
        }
    }
}

/**
 * [PausedDeviceNote] with the linking-limit explanation.
 */
@Composable
fun LinkedPausedNote(modifier: Modifier = Modifier) =
    PausedDeviceNote(modifier, why = stringResource(Res.string.linking_limit))

/**
 * Keep/choose row for a device.
 *
 * - [kept]: confirms it, without a button.
 * - Not kept: explains the choice and offers a button calling [onChoose], enabled only while
 *   [nextOn] is null; when [nextOn] is set, it is shown below the button.
 * - [tv]: uses the TV wording for the same flow.
 */
@Composable
fun KeptDeviceRow(
    kept: Boolean,
    nextOn: String?,
    onChoose: () -> Unit,
    modifier: Modifier = Modifier,
    tv: Boolean = false,
) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2)) {
        if (kept) {
            // tv changes only which string resources are used; layout and behaviour are the same
            // in both modes.
            Text(stringResource(if (tv) Res.string.device_is_primary_tv else Res.string.device_is_kept), style = MaterialTheme.typography.bodyMedium)
        } else {
            // The body text uses text2, the same colour as the nextOn line below the button.
            Text(
                stringResource(if (tv) Res.string.device_primary_body_tv else Res.string.device_choose_body),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
            // The button stays visible but is disabled whenever nextOn is set, so a choice cannot
            // be made again until nextOn returns to null.
            PillButton(
                text = stringResource(if (tv) Res.string.device_make_primary_tv else Res.string.device_choose_open),
                onClick = onChoose,
                style = PillStyle.Tonal,
                enabled = nextOn == null,
                height = LinkTheme.density.smallControl,
            )
            // This is the same null check that disables the button, so a disabled button always
            // has this line under it; nextOn is the only format argument.
            if (nextOn != null) {
                Text(
                    stringResource(if (tv) Res.string.device_primary_next_tv else Res.string.choose_devices_next, nextOn),
                    style = MaterialTheme.typography.bodySmall,
                    color = LinkTheme.colors.text2,
                )
            }
        }
    }
}
