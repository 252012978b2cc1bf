package now.getlinked.offline.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_bluetooth
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.designsystem.resources.ic_p2p
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.designsystem.resources.ic_wifi_tethering
import now.getlinked.offline.domain.FindNearbyStep
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.find_nearby_online_found
import now.getlinked.ui.resources.find_nearby_online_works
import now.getlinked.ui.resources.offline_find_nearby_label
import now.getlinked.ui.resources.offline_nothing_found
import now.getlinked.ui.resources.offline_searching
import now.getlinked.ui.resources.offline_turned_off
import now.getlinked.ui.resources.offline_walk_connected
import now.getlinked.ui.resources.offline_walk_connecting
import now.getlinked.ui.resources.offline_walk_done
import now.getlinked.ui.resources.offline_walk_failed
import now.getlinked.ui.resources.offline_walk_found
import now.getlinked.ui.resources.offline_walk_searching_body
import now.getlinked.ui.resources.offline_walk_try_again
import now.getlinked.ui.resources.offline_walk_works

/**
 * The find-nearby sheet: a heading, a line on how the search works, and one block
 * for the current [FindNearbyStep].
 */
@Composable
fun FindNearbySheet(
    state: OfflineHomeUiState,
    onEvent: (OfflineEvent) -> Unit,
    onDone: () -> Unit,
) {
    val spacing = LinkTheme.spacing
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.s5, vertical = spacing.s4)
            .testTag("e2e:offline.sheet"),
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
    ) {
        Text(
            stringResource(UiRes.string.offline_find_nearby_label),
            style = MaterialTheme.typography.headlineSmall,
        )
        // Online and offline searches explain themselves differently; the heading in Found
        // switches on the same flag.
        Text(
            stringResource(
                if (state.nearby.online) UiRes.string.find_nearby_online_works
                else UiRes.string.offline_walk_works
            ),
            modifier = Modifier.testTag("e2e:offline.works"),
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.text2,
        )

        // One block is shown per step, so the sheet's body follows the latest state and the
        // heading and the line above it stay put.
        when (val step = state.nearby.step) {
            is FindNearbyStep.NeedsAccess -> StepBlock(
                icon = Res.drawable.ic_bluetooth,
                title = accessText(step.access, state.hotspot),
                warning = true,
            ) {
                // The button repeats the title text and sends the same FindNearby event as a
                // retry, so granting access and searching again share one path.
                PillButton(
                    accessText(step.access, state.hotspot),
                    { onEvent(OfflineEvent.FindNearby) },
                    Modifier,
                    PillStyle.Primary,
                )
            }

            FindNearbyStep.TurnedOff -> StepBlock(
                icon = Res.drawable.ic_bluetooth,
                title = stringResource(UiRes.string.offline_turned_off),
                warning = true,
            ) {
                // This retry carries no test tag, unlike the ones after NothingFound and Failed.
                PillButton(
                    stringResource(UiRes.string.offline_walk_try_again),
                    { onEvent(OfflineEvent.FindNearby) },
                    Modifier,
                    PillStyle.Primary,
                )
            }

            FindNearbyStep.Searching -> Row(
                horizontalArrangement = Arrangement.spacedBy(spacing.s4),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Half the full radar size, so it fits beside the text in a row.
                NearbyRadar(LinkSizes.offlineRadar / 2)
                // Weight lets the text take the width left after the radar and wrap there.
                Column(Modifier.weight(1f)) {
                    Text(
                        stringResource(UiRes.string.offline_searching),
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(
                        stringResource(UiRes.string.offline_walk_searching_body),
                        style = MaterialTheme.typography.bodyMedium,
                        color = LinkTheme.colors.text2,
                    )
                }
            }

            is FindNearbyStep.Found -> Column(
                verticalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                Text(
                    stringResource(
                        if (state.nearby.online) UiRes.string.find_nearby_online_found
                        else UiRes.string.offline_walk_found
                    ),
                    style = MaterialTheme.typography.titleMedium,
                )
                // Fingerprints with no known device are left out.
                step.devices.mapNotNull { state.device(it) }.forEach { device ->
                    FoundDevice(device, state.hotspot, onEvent)
                }
                // Shown once under the whole list, not per device.
                if (state.hotspot && state.leavesWifi) HotspotWarning()
            }

            // NothingFound and Failed share the same tips and a retry tagged "e2e:offline.find",
            // so tests reach either through one tag.
            FindNearbyStep.NothingFound -> {
                StepBlock(
                    icon = Res.drawable.ic_bluetooth,
                    title = stringResource(UiRes.string.offline_nothing_found),
                    warning = false,
                ) {}
                Tips()
                PillButton(
                    stringResource(UiRes.string.offline_walk_try_again),
                    { onEvent(OfflineEvent.FindNearby) },
                    Modifier.testTag("e2e:offline.find"),
                    PillStyle.Primary,
                )
            }

            is FindNearbyStep.Connecting -> {
                // An unknown fingerprint gives an empty name, so the title still renders, just
                // without a device name.
                val name = state.device(step.device)?.name ?: ""
                StepBlock(
                    icon = if (state.hotspot) Res.drawable.ic_wifi_tethering else Res.drawable.ic_p2p,
                    title = stringResource(UiRes.string.offline_walk_connecting, name),
                    warning = false,
                ) {
                    // The hotspot warning appears only when the hotspot is in use and leaving
                    // Wi-Fi; Found and Connected repeat the same check so it stays visible through
                    // the whole connect.
                    if (state.hotspot && state.leavesWifi) HotspotWarning()
                }
            }

            is FindNearbyStep.Connected -> {
                val name = state.device(step.device)?.name ?: ""
                StepBlock(
                    icon = Res.drawable.ic_check,
                    title = stringResource(UiRes.string.offline_walk_connected, name),
                    warning = false,
                    done = true,
                ) {
                    if (state.hotspot && state.leavesWifi) HotspotWarning()
                }
                // Done calls onDone instead of sending an event, leaving the sheet's dismissal to
                // the caller.
                PillButton(
                    stringResource(UiRes.string.offline_walk_done),
                    onDone,
                    Modifier.testTag("e2e:offline.done"),
                    PillStyle.Primary,
                )
            }

            is FindNearbyStep.Failed -> {
                // As in Connecting, an unknown device leaves the name empty rather than hiding the
                // failure.
                val name = state.device(step.device)?.name ?: ""
                StepBlock(
                    icon = Res.drawable.ic_warning,
                    title = stringResource(UiRes.string.offline_walk_failed, name),
                    warning = true,
                ) {}
                Tips()
                PillButton(
                    stringResource(UiRes.string.offline_walk_try_again),
                    { onEvent(OfflineEvent.FindNearby) },
                    Modifier.testTag("e2e:offline.find"),
                    PillStyle.Primary,
                )
            }
        }
    }
}
