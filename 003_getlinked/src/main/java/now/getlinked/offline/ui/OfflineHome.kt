package now.getlinked.offline.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ModalSheet
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_bluetooth
import now.getlinked.designsystem.resources.ic_phonelink_ring
import now.getlinked.designsystem.resources.ic_tv
import now.getlinked.link.domain.Fingerprint
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.offline_find_nearby
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Time for one radar turn, in milliseconds. */
private const val RADAR_TURN_MS: Int = 2400
/** Sweep angle of the still radar, in degrees. */
private const val STILL_SWEEP = 34f
/** The offline home: nothing without a state, otherwise the content with the nearby sheet on top while open. */
@Composable
fun OfflineHome(
    state: OfflineHomeUiState?,
    onEvent: (OfflineEvent) -> Unit,
    modifier: Modifier = Modifier,
    openNow: Boolean = false,
    onOpened: () -> Unit = {},
) {
    // Saveable so an open sheet stays open across configuration changes and activity recreation.
    val open = rememberSaveable { mutableStateOf(false) }
    // When asked to, go straight to the sheet.
    LaunchedEffect(openNow, state != null) {
        // Keyed on state != null as well, so a request made before the state exists is honoured
        // once it arrives. onOpened lets the caller clear openNow so the sheet is not forced open
        // again.
        if (openNow && state != null) {
            open.value = true
            onOpened()
        }
    }
    // No open sheet when there's nothing to show; a dismissed one must not reappear later.
    if (state == null) {
        open.value = false
        return
    }
    BoxWithConstraints(modifier.fillMaxWidth()) { OfflineHomeContent(state, open, onEvent, this) }
    if (open.value) {
        // Remembered so ModalSheet sees the same lambda across recompositions. The Close event
        // goes out before the local flag drops, for both the sheet's own dismissal and the
        // content's close action.
        val close = remember(onEvent, open) { { onEvent(OfflineEvent.Close); open.value = false } }
        ModalSheet(close) { OfflineSheetContent(state, onEvent, close, it) }
    }
}

/**
 * The nearby sheet on its own, driven entirely by `state`.
 */
@Composable
fun FindNearbyOnline(
    state: OfflineHomeUiState?,
    onEvent: (OfflineEvent) -> Unit,
) {
    state ?: return
    // There is no local open flag here, so this close only emits Close. The sheet stays up until
    // the caller passes a null state.
    val close = remember(onEvent) { { onEvent(OfflineEvent.Close) } }
    ModalSheet(close) { OfflineSheetContent(state, onEvent, close, it) }
}

/**
 * The explicit "find nearby" exit back to offline: a quiet pill that opens the nearby sheet.
 */
@Composable
fun FindNearbyButton(
    onEvent: (OfflineEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    PillButton(
        stringResource(UiRes.string.offline_find_nearby),
        { onEvent(OfflineEvent.FindNearby) },
        modifier =
            if (LinkTheme.density == LinkDensity.Touch) {
                modifier.minimumInteractiveComponentSize().testTag("e2e:findNearby.open")
            } else {
                modifier.testTag("e2e:findNearby.open")
            },
        style = PillStyle.Quiet,
        icon = painterResource(Res.drawable.ic_bluetooth),
        height = LinkTheme.density.smallControl,
    )
}

// --- content -------------------------------------------------------------

/** Preview devices, keyed by their fixture fingerprint. */
private val PreviewFold = Fingerprint("aa00000000000001")
private val PreviewTv = Fingerprint("bb00000000000002")
/**
 * Keyed by the fingerprint's string value, matching the devices map that offlineHomeUiState takes.
 */
private val PreviewDevices: Map<String, OfflineDevice> =
    mapOf(
        PreviewFold.value to OfflineDevice(PreviewFold, "Pixel 10 Pro Fold", Res.drawable.ic_phonelink_ring),
        PreviewTv.value to OfflineDevice(PreviewTv, "Living room TV", Res.drawable.ic_tv),
    )
@Preview @Composable internal fun OfflineHomePreview() {
    val state = remember { offlineHomeUiState(nearby = emptyList(), devices = PreviewDevices) }
    PreviewLinkTheme { Box { OfflineHome(state, onEvent = {}) } }
}

/** A nearby peer in range. */
@Preview @Composable internal fun OfflineHomeALiveTrailPreview() {
    val ghost = KnownFingerprint.create("\u2605cc00011122233444")
    val state = remember {
        offlineHomeUiState(
            nearby = listOf(NearbyPeer(ghost, subtitle = null, signalStrength = 0.8f)),
            devices = PreviewDevices,
        )
    }
    PreviewLinkTheme { Box { OfflineHome(state, onEvent = {}) } }
}

/** A narrow window. */
@Preview(widthDp = 360) @Composable internal fun OfflineHomeNarrowPreview() {
    val state = remember { offlineHomeUiState(nearby = emptyList(), devices = PreviewDevices) }
    PreviewLinkTheme { Box { OfflineHome(state, onEvent = {}) } }
}

/** Opened straight away through `openNow`. */
@Preview @Composable internal fun OfflineHomeAutoOpenPreview() {
    val state = remember { offlineHomeUiState(nearby = emptyList(), devices = PreviewDevices) }
    // Touch density, so the sheet is previewed as it opens on touch devices.
    PreviewLinkTheme(density = LinkDensity.Touch) { OfflineHome(state, onEvent = {}, openNow = true) }
}
