/*
 * Shows a device-choice UI: a checkbox list where the user picks at most two candidate devices,
 * the same list inside a card or a modal sheet, and a summary card. ChooseDevicesContent keeps the
 * picked set as local state. The state starts from YourDevices.kept and starts over whenever a new
 * devices value arrives. The card and sheet wrappers only add a container and pass on the keep and
 * later callbacks. The sheet turns both of them into ChooseDevicesEvent values. The summary card
 * reads the same YourDevices through the summary extension.
 */
package now.getlinked.store.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.DevicesOther
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.Role
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.ModalSheet
import now.getlinked.designsystem.components.ModalSheetOn
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.pressable
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.choose_devices_body
import now.getlinked.ui.resources.choose_devices_keep
import now.getlinked.ui.resources.choose_devices_later
import now.getlinked.ui.resources.choose_devices_next
import now.getlinked.ui.resources.choose_devices_title
import now.getlinked.ui.resources.your_devices_next
import now.getlinked.ui.resources.your_devices_title
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Alpha for rows that are locked because two devices are already picked. Enabled rows draw at full
 * opacity.
 */
private const val DimmedRow = 0.5f

/**
 * Sample data for the previews. Two of its four candidates are kept, so the list opens full and
 * the two unkept rows show dimmed and disabled.
 */
public val previewDevices: YourDevices = YourDevices(
    candidates = listOf(
        DeviceCandidate("fold", "Pixel 10 Pro Fold"),
        DeviceCandidate("mac", "Sam's MacBook Pro"),
        DeviceCandidate("tab", "Galaxy Tab S9"),
        DeviceCandidate("pixel", "Pixel 8"),
    ),
    kept = setOf("fold", "mac"),
)

/**
 * The toggle list that chooses which of the candidate devices keep a bundle.
 * At most two can be on; once it's full the rest are dimmed and disabled.
 * [onKeep] fires with the chosen ids in candidate order; the keep button is
 * enabled while something is picked and no next device is set.
 *
 * [laterLabel] labels the second button and defaults to the "later" resource.
 */
@Composable
public fun ChooseDevicesContent(
    devices: YourDevices,
    onKeep: (List<String>) -> Unit,
    onLater: () -> Unit,
    modifier: Modifier = Modifier,
    laterLabel: String = stringResource(Res.string.choose_devices_later),
) {
    // Keyed on devices, so a new YourDevices value drops the local toggles and starts again from
    // kept. Recomposition alone keeps them.
    var picked by remember(devices) { mutableStateOf(devices.kept) }
    // With picked = {"fold", "mac"}, full is true, so the "tab" and "pixel" rows are disabled. The
    // two picked rows can still be tapped to free a slot.
    val full = picked.size >= 2
    val s = LinkTheme.spacing

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(s.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(stringResource(Res.string.choose_devices_title), style = MaterialTheme.typography.titleMedium)
        Text(
            text = stringResource(Res.string.choose_devices_body),
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.text2,
        )
        for (device in devices.candidates) {
            val on = device.id in picked
            // A checked row stays enabled even when the list is full; otherwise nothing could ever
            // be unpicked.
            val enabled = on || !full
            // The checkbox has no onCheckedChange, so it only shows state. The whole row takes the
            // tap through pressable with the Checkbox role, which gives one click target that is
            // announced as a checkbox.
            ListRow(
                leading = { Checkbox(checked = on, onCheckedChange = null, enabled = enabled) },
                content = { Text(device.name, style = MaterialTheme.typography.bodyLarge) },
                modifier = Modifier
                    .alpha(if (enabled) 1f else DimmedRow)
                    .pressable(
                        enabled = enabled,
                        role = Role.Checkbox,
                        onClick = { picked = if (on) picked - device.id else picked + device.id },
                    ),
            )
        }
        // Copied to a local val so the null check smart-casts it for the format argument below.
        val next = devices.nextOn
        if (next != null) {
            Text(
                text = stringResource(Res.string.choose_devices_next, next),
                style = MaterialTheme.typography.bodySmall,
                color = LinkTheme.colors.text2,
            )
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(s.s2)) {
            // Ids go out in candidate order, not tap order. Picking "pixel" and then "fold" sends
            // ["fold", "pixel"], and any picked id that is not a candidate is dropped. The button
            // stays disabled while nextOn is set, whatever is picked.
            PillButton(
                text = stringResource(Res.string.choose_devices_keep),
                onClick = { onKeep(devices.candidates.map { it.id }.filter { it in picked }) },
                style = PillStyle.Primary,
                enabled = picked.isNotEmpty() && devices.nextOn == null,
            )
            // Always enabled; it calls the caller's onLater with no changes.
            PillButton(
                text = laterLabel,
                onClick = onLater,
                style = PillStyle.Ghost,
            )
        }
    }
}

/**
 * The kept devices' names, then the next device line if there is one, one per
 * line.
 */
@Composable
public fun YourDevices.summary(): String =
    listOfNotNull(
        candidates.filter { it.id in kept }.joinToString(", ") { it.name },
        nextOn?.let { stringResource(Res.string.your_devices_next, it) },
    ).joinToString("\n")

/**
 * A card with one row that shows the settled device choice through [summary].
 *
 * @param onOpen runs when the row is tapped.
 */
@Composable
public fun YourDevicesCard(devices: YourDevices, onOpen: () -> Unit, modifier: Modifier = Modifier) {
    // fillMaxWidth is added after the caller's modifier, so the card always spans the available
    // width.
    TonalCard(modifier = modifier.fillMaxWidth()) {
        // The subtitle has two lines when a next device is set, because summary joins its parts
        // with a newline.
        ListRow(
            title = stringResource(Res.string.your_devices_title),
            subtitle = devices.summary(),
            onClick = onOpen,
            leading = { Icon(Icons.Outlined.DevicesOther, contentDescription = null) },
            trailing = { Icon(Icons.Outlined.ChevronRight, contentDescription = null) },
        )
    }
}

/**
 * The same choosing content inside a card.
 */
@Composable
public fun ChooseDevicesCard(
    devices: YourDevices,
    onKeep: (List<String>) -> Unit,
    onLater: () -> Unit,
    modifier: Modifier = Modifier,
    laterLabel: String = stringResource(Res.string.choose_devices_later),
) {
    // The card supplies the inner padding, so the content below gets the default Modifier.
    TonalCard(modifier = modifier.fillMaxWidth(), contentPadding = PaddingValues(LinkTheme.spacing.s4)) {
        // laterLabel is passed by name because the modifier parameter is skipped.
        ChooseDevicesContent(devices, onKeep, onLater, laterLabel = laterLabel)
    }
}

/**
 * The choosing content in a modal sheet. Dismissing the sheet or tapping the
 * later button sends [ChooseDevicesEvent.Later]; keeping sends
 * [ChooseDevicesEvent.Keep] with the chosen ids.
 *
 * @param laterLabel the label of the later button.
 */
@Composable
public fun ChooseDevicesSheet(
    devices: YourDevices,
    onEvent: (ChooseDevicesEvent) -> Unit,
    laterLabel: String = stringResource(Res.string.choose_devices_later),
) {
    // Dismissing the sheet and pressing later send the same Later event, so the caller handles
    // both the same way.
    ModalSheet(onDismiss = { onEvent(ChooseDevicesEvent.Later) }) {
        // Padding on the sides and bottom keeps the buttons clear of the sheet's edges.
        ChooseDevicesContent(
            devices = devices,
            onKeep = { onEvent(ChooseDevicesEvent.Keep(it)) },
            onLater = { onEvent(ChooseDevicesEvent.Later) },
            modifier = Modifier.padding(start = LinkTheme.spacing.s4, end = LinkTheme.spacing.s4, bottom = LinkTheme.spacing.s6),
            laterLabel = laterLabel,
        )
    }
}

/**
 * The card with the list already full, showing the dimmed rows.
 */
@Preview
@Composable
private fun ChooseDevicesCardPreview() {
    LinkTheme(LinkDensity.Touch) {
        ChooseDevicesCard(
            previewDevices,
            {},
            {},
            laterLabel = stringResource(Res.string.choose_devices_later),
        )
    }
}

/**
 * With no kept ids every row is enabled and the keep button starts disabled.
 */
@Preview
@Composable
private fun ChooseDevicesCardWaitingPreview() = LinkTheme(LinkDensity.Touch) {
    ChooseDevicesCard(
        devices = previewDevices.copy(kept = emptySet()),
        onKeep = {},
        onLater = {},
    )
}

/**
 * Renders the bare content in a small-phone sheet frame, not through ChooseDevicesSheet, so no
 * events are routed; the label is a literal.
 */
@Preview
@Composable
private fun ChooseDevicesSheetOnSmallPhonePreview() =
    ModalSheetOn(PreviewScreen.SmallPhone) {
        ChooseDevicesContent(previewDevices, onKeep = {}, onLater = {}, laterLabel = "later")
    }

/**
 * The same bare content in a landscape frame, to check that the list and the button row fit the
 * shorter height.
 */
@Preview
@Composable
private fun ChooseDevicesSheetOnPhoneLandscapePreview() =
    ModalSheetOn(PreviewScreen.PhoneLandscape) {
        ChooseDevicesContent(previewDevices, onKeep = {}, onLater = {}, laterLabel = "later")
    }

/**
 * The summary card for the sample data, with the two kept names joined by a comma in candidate
 * order.
 */
@Preview
@Composable
private fun YourDevicesCardPreview() {
    LinkTheme(LinkDensity.Touch) {
        YourDevicesCard(previewDevices, onOpen = {})
    }
}
