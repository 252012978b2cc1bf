package now.getlinked.link.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.offline_footer
import org.jetbrains.compose.resources.stringResource

@Composable
private fun homeContentLambda8(
    state: PhoneHomeUiState,
    onEvent: (PhoneHomeEvent) -> Unit,
    listed: Boolean,
    macRows: List<AccountDevice>?,
    deviceRows: List<AccountDeviceRow>,
    peers: List<OtherDevicePeerUi>,
    onAndroidDevice: (AccountDevice) -> Unit,
    onShareThisDevice: () -> Unit,
    onFindNearby: () -> Unit,
    offline: Boolean,
    spacing: LinkSpacing,
    modifier: Modifier,
) {
    // The caller's modifier goes only on the Column. AllDevices gets a bare Modifier.
    Column(modifier) {
        // Invites come first.
        Invites(state = state, onEvent = onEvent)
        // One flat grid of every device this account can use.
        if (listed) {
            AllDevices(
                state = state,
                macRows = macRows,
                onEvent = onEvent,
                deviceRows = deviceRows,
                peers = peers,
                onAndroidDevice = onAndroidDevice,
                onShareThisDevice = onShareThisDevice,
                modifier = Modifier,
                onFindNearby = onFindNearby,
            )
        }
        // Offline footer, shown only under the device list.
        if (listed && offline) {
            Text(
                text = stringResource(Res.string.offline_footer),
                modifier = Modifier
                    .padding(start = spacing.s1, top = spacing.s3, end = spacing.s1)
                    .testTag("e2e:offline.footer"),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
        }
    }
}

@Composable
private fun homeContentLambda9(
    state: PhoneHomeUiState,
    onEvent: (PhoneHomeEvent) -> Unit,
    accountDevices: List<AccountDevice>?,
    peers: List<OtherDevicePeerUi>,
    onAndroidDevice: (AccountDevice) -> Unit,
    pairExtendPriceLabels: Map<String, String>,
    onExtendRental: (String) -> Unit,
    onGetMac: () -> Unit,
    onShareThisDevice: () -> Unit,
    presenceOffline: Boolean,
    onFindNearby: () -> Unit,
    continueRows: List<ContinueItem>,
    onCloseContinue: (String) -> Unit,
): Unit =
    HomeContent(
        state,
        onEvent,
        accountDevices,
        peers,
        onAndroidDevice,
        pairExtendPriceLabels,
        onExtendRental,
        onGetMac,
        onShareThisDevice,
        presenceOffline,
        onFindNearby,
        continueRows,
        onCloseContinue,
    )

@Composable
private fun skeletonCardLambda1(shared: Boolean) {
    // Stacks the floor and the art filling vertically at the widest child's width.
    val measure = remember {
        // Each child gets the full incoming constraints, not the height left over, so the summed
        // height is not clamped to maxHeight.
        MeasurePolicy { measurables, constraints ->
            val placeables = measurables.map { it.measure(constraints) }
            // With no children the width falls back to minWidth. Children 200x40 and 180x60 give a
            // 200x100 box, with the second child at y=40.
            val width = placeables.maxOfOrNull { it.width } ?: constraints.minWidth
            val height = placeables.sumOf { it.height }
            layout(width, height) {
                var y = 0
                placeables.forEach {
                    // placeRelative mirrors x in right-to-left layouts. Every child sits at x=0,
                    // so narrower children hug the start edge.
                    it.placeRelative(0, y)
                    y += it.height
                }
            }
        }
    }
    Layout(
        measurePolicy = measure,
        content = {
            Box(Modifier.clearAndSetSemantics { skeletonCardSemantics() }) {
                HeroFloor(shared)
            }
            NoMacArtFilling()
        },
    )
}

// Sets the skeleton card's content description.
private fun SemanticsPropertyReceiver.skeletonCardLambda00(label: String) {
    contentDescription = label
}
