/*
 * Renders the offline home screen and its find-nearby flow in Compose: a pressable scanner or menu
 * card that summarises the current nearby search, and a modal sheet that shows one block for the
 * current FindNearbyStep. Every view reads a single OfflineHomeUiState and reports taps as
 * OfflineEvent values through an onEvent callback, with no search logic of its own. OfflineHome
 * keeps a saveable open flag. A card tap that sends FindNearby also sets that flag, and closing
 * the sheet sends Close before clearing it. Text and buttons are picked by when-branches over
 * NearbySearch, FindNearbyStep and NearbyAccess, while the hotspot, leavesWifi and online flags
 * choose the wording; the rest is the radar drawing and previews built from fixture devices.
 */
package now.getlinked.offline.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.MutableState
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
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_bluetooth
import now.getlinked.designsystem.resources.ic_phonelink_ring
import now.getlinked.designsystem.resources.ic_tv
import now.getlinked.link.domain.Fingerprint
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.offline_find_nearby
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.pressable
import now.getlinked.offline.domain.NearbySearch
import now.getlinked.ui.resources.offline_find_nearby_label
import now.getlinked.ui.resources.offline_walk_try_again
import now.getlinked.ui.resources.offline_walk_turn_on
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.resources.ic_p2p
import now.getlinked.designsystem.resources.ic_usb
import now.getlinked.designsystem.resources.ic_wifi
import now.getlinked.designsystem.resources.ic_wifi_tethering
import now.getlinked.nearby.domain.NearbyAccess
import now.getlinked.ui.resources.offline_found_many
import now.getlinked.ui.resources.offline_found_one
import now.getlinked.ui.resources.offline_nothing_found
import now.getlinked.ui.resources.offline_searching
import now.getlinked.ui.resources.offline_turned_off
import now.getlinked.ui.resources.offline_walk_needs_bluetooth
import now.getlinked.ui.resources.offline_walk_turn_on_bluetooth
import now.getlinked.ui.resources.offline_way_bluetooth
import now.getlinked.ui.resources.offline_way_direct
import now.getlinked.ui.resources.offline_way_hotspot
import now.getlinked.ui.resources.offline_way_usb
import now.getlinked.ui.resources.offline_way_wifi
import now.getlinked.ui.resources.nearby_access_allow
import now.getlinked.ui.resources.nearby_access_blocked
import now.getlinked.ui.resources.nearby_access_mac_not_allowed
import now.getlinked.ui.resources.nearby_access_mac_unsupported
import now.getlinked.ui.resources.nearby_access_not_allowed
import now.getlinked.ui.resources.nearby_access_open_app_info
import now.getlinked.ui.resources.nearby_access_unsupported
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import now.getlinked.designsystem.LinkSizes
import now.getlinked.ui.resources.offline_title
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.style.TextAlign
import now.getlinked.designsystem.LinkSpacing
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LocalReduceMotion
import androidx.compose.foundation.layout.RowScope
import now.getlinked.link.ui.DeviceTile
import now.getlinked.offline.domain.FindNearbyStep
import now.getlinked.ui.resources.offline_walk_connected_direct
import now.getlinked.ui.resources.offline_walk_connected_hotspot
import now.getlinked.ui.resources.offline_walk_connecting_direct
import now.getlinked.ui.resources.offline_walk_connecting_hotspot
import now.getlinked.ui.resources.offline_walk_connecting_hotspot_wired
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.ui.resources.find_nearby_online_found
import now.getlinked.ui.resources.find_nearby_online_works
import now.getlinked.ui.resources.offline_walk_connected
import now.getlinked.ui.resources.offline_walk_connecting
import now.getlinked.ui.resources.offline_walk_done
import now.getlinked.ui.resources.offline_walk_failed
import now.getlinked.ui.resources.offline_walk_found
import now.getlinked.ui.resources.offline_walk_searching_body
import now.getlinked.ui.resources.offline_walk_works
import now.getlinked.link.ui.DeviceListItem
import now.getlinked.ui.resources.nearby_hotspot_connect
import now.getlinked.ui.resources.offline_connect
import now.getlinked.ui.resources.offline_connect_device
import now.getlinked.ui.resources.offline_connect_device_hotspot
import now.getlinked.ui.resources.offline_walk_hotspot_warning
import org.jetbrains.compose.resources.DrawableResource
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.width
import androidx.compose.ui.unit.dp
import now.getlinked.offline.domain.OfflineNearby
import now.getlinked.ui.resources.offline_walk_tip_bluetooth
import now.getlinked.ui.resources.offline_walk_tip_cable
import now.getlinked.ui.resources.offline_walk_tip_closer
import now.getlinked.ui.resources.offline_walk_tip_screen
import now.getlinked.ui.resources.offline_walk_tips_title
import now.getlinked.designsystem.components.Wallpaper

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
    // rememberSaveable keeps the open flag through recreation. Three places share it: the content
    // sets it on FindNearby, the close lambda clears it, and the null-state branch below forces it
    // off.
    val open = rememberSaveable { mutableStateOf(false) }
    // When asked to, go straight to the sheet.
    LaunchedEffect(openNow, state != null) {
        if (openNow && state != null) {
            open.value = true
            // onOpened is called right after the flag is set, so the caller can clear openNow once
            // it has been honoured.
            onOpened()
        }
    }
    // No open sheet when there's nothing to show; a dismissed one must not reappear later.
    if (state == null) {
        // Returning here draws nothing, card included. The flag is cleared first, so when a
        // non-null state comes back the sheet starts shut; only openNow or a new FindNearby tap
        // opens it again.
        open.value = false
        return
    }
    // BoxWithConstraints supplies the measured maxWidth that the content compares with
    // LinkSizes.sideBySideMin. The caller's modifier is applied to this box and is not passed on
    // to the card.
    BoxWithConstraints(modifier.fillMaxWidth()) { OfflineHomeContent(state, open, onEvent, this) }
    // The sheet is composed after the content box and only while the flag is set.
    if (open.value) {
        // Remembered on onEvent and open, so the sheet gets the same close lambda on every
        // recomposition. It sends Close first and then hides the sheet. It serves both for
        // dismissing the sheet and as the Done button's onDone.
        val close = remember(onEvent, open) { { onEvent(OfflineEvent.Close); open.value = false } }
        // ModalSheet hands its content a Boolean, used here as sideBySide to cap the sheet's
        // width. The sheet gets the raw onEvent, not the wrapped one, so its own FindNearby taps
        // leave the flag alone.
        ModalSheet(close) { OfflineSheetContent(state, onEvent, close, it) }
    }
}

/**
 * The home's content: the scanner card, its words beside the radar on a wide layout. Finding
 * nearby opens the sheet as well as going out.
 */
@Composable
private fun OfflineHomeContent(
    state: OfflineHomeUiState,
    open: MutableState<Boolean>,
    onEvent: (OfflineEvent) -> Unit,
    scope: BoxWithConstraintsScope,
) {
    // Wraps onEvent so that a FindNearby from the card opens the sheet locally and still reaches
    // the caller. Every other event passes through unchanged. Remembering it on both inputs keeps
    // the card's click callbacks stable.
    val find = remember(onEvent, open) {
        { event: OfflineEvent ->
            if (event == OfflineEvent.FindNearby) open.value = true
            onEvent(event)
        }
    }
    // beside becomes true once the measured width reaches LinkSizes.sideBySideMin. A width exactly
    // equal to that minimum already puts the words beside the radar.
    OfflineScannerCard(state, beside = scope.maxWidth >= LinkSizes.sideBySideMin, onEvent = find)
}

/** The sheet's content: the find-nearby steps, held to the dialog width when side by side. */
@Composable
private fun OfflineSheetContent(
    state: OfflineHomeUiState,
    onEvent: (OfflineEvent) -> Unit,
    close: () -> Unit,
    sideBySide: Boolean,
) {
    // When side by side, the content is capped at LinkSizes.dialogWidth and may be narrower;
    // otherwise it fills the sheet's width.
    Box(if (sideBySide) Modifier.widthIn(max = LinkSizes.dialogWidth) else Modifier.fillMaxWidth()) {
        FindNearbySheet(state, onEvent, onDone = close)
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
    // No sheet for a null state. Because no open flag is kept here, every non-null state shows the
    // sheet.
    state ?: return
    // Closing only sends Close. The sheet stays up until the caller stops passing a state or stops
    // calling this function.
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
    // The same test tag is used at both densities. Only touch density adds the minimum interactive
    // size, which gives the small pill a full touch target.
    PillButton(
        stringResource(Res.string.offline_find_nearby),
        { onEvent(OfflineEvent.FindNearby) },
        modifier =
            if (LinkTheme.density == LinkDensity.Touch) {
                modifier.minimumInteractiveComponentSize().testTag("e2e:findNearby.open")
            } else {
                modifier.testTag("e2e:findNearby.open")
            },
        style = PillStyle.Quiet,
        icon = painterResource(DesignRes.drawable.ic_bluetooth),
        height = LinkTheme.density.smallControl,
    )
}

// --- content -------------------------------------------------------------

/** Preview devices, keyed by their fixture fingerprint. */
private val PreviewFold = Fingerprint("aa00000000000001")
/**
 * Fixture fingerprints used only by previews; their string values key the device map below.
 */
private val PreviewTv = Fingerprint("bb00000000000002")
/**
 * The map is keyed by Fingerprint.value, and each of the two OfflineDevice entries carries that
 * same value as its id. FoundDeviceButton sends that id back in OfflineEvent.Connect.
 */
private val PreviewDevices: Map<String, OfflineDevice> =
    mapOf(
        PreviewFold.value to OfflineDevice(PreviewFold.value, "Pixel 10 Pro Fold", DesignRes.drawable.ic_phonelink_ring),
        PreviewTv.value to OfflineDevice(PreviewTv.value, "Living room TV", DesignRes.drawable.ic_tv),
    )
/**
 * Default-size preview of the home with a search running. openNow is false, so only the card
 * shows.
 */
@Preview @Composable internal fun OfflineHomePreview() {
    val state = remember { previewOffline(NearbySearch.Searching) }
    LinkTheme { Box { OfflineHome(state, onEvent = {}) } }
}

/** A nearby peer in range. */
@Preview @Composable internal fun OfflineHomeALiveTrailPreview() {
    // A Found search holding a single fingerprint, which exercises the single-device branch of the
    // search line.
    val state = remember { previewOffline(NearbySearch.Found(listOf(PreviewFold))) }
    LinkTheme { Box { OfflineHome(state, onEvent = {}) } }
}

/** A narrow window. */
@Preview(widthDp = 360) @Composable internal fun OfflineHomeNarrowPreview() {
    // The same searching state in a 360 dp wide window, to check the layout picked by the width
    // test in OfflineHomeContent.
    val state = remember { previewOffline(NearbySearch.Searching) }
    LinkTheme { Box { OfflineHome(state, onEvent = {}) } }
}

/** Opened straight away through `openNow`. */
@Preview @Composable internal fun OfflineHomeAutoOpenPreview() {
    val state = remember { previewOffline(NearbySearch.Searching) }
    // Touch density with openNow true. The state is already non-null on first composition, so the
    // launched effect opens the sheet straight away.
    LinkTheme(density = LinkDensity.Touch) { OfflineHome(state, onEvent = {}, openNow = true) }
}

/**
 * The home screen's compact "Find nearby" card. Tapping anywhere on it fires
 * [OfflineEvent.FindNearby].
 *
 * @param state The aggregate MVI state ([OfflineHomeUiState]).
 * @param modifier Applied to the [TonalCard] (default [Modifier]).
 * @param onEvent Sink for the card's [OfflineEvent]s.
 */
@Composable
fun OfflineMenuCard(
    state: OfflineHomeUiState,
    modifier: Modifier = Modifier,
    onEvent: (OfflineEvent) -> Unit,
) {
    // The spacing and search are read once, and that single search value is handed to the content
    // below.
    val spacing = LinkTheme.spacing
    val nearby = state.nearby
    val search = nearby.search
    val label = stringResource(Res.string.offline_find_nearby_label)
    // The whole card is one pressable button. The find label serves as both its content
    // description and its click label, and the pill inside still sends its own event.
    TonalCard(
        modifier = modifier
            .fillMaxWidth()
            .testTag("e2e:offline.menuCard")
            .semantics { contentDescription = label }
            .pressable(role = Role.Button, onClickLabel = label, onClick = remember(onEvent) {
                { onEvent(OfflineEvent.FindNearby) }
            }),
        tone = CardTone.Raised,
        shape = LinkTheme.shapes.lg,
        contentPadding = PaddingValues(spacing.s3),
    ) {
        // The search read above is passed down, so the radar's turning and found flags and the
        // text beneath all come from one state value.
        offlineMenuCardContent(spacing, state, onEvent, search)
    }
}

/**
 * The embedded nearby scanner card. Tapping anywhere on it fires [OfflineEvent.FindNearby].
 *
 * @param state The aggregate MVI state ([OfflineHomeUiState]).
 * @param modifier Applied to the [TonalCard] (default [Modifier]).
 * @param beside Lay the copy beside the scanner glyph instead of the default layout.
 * @param onEvent Sink for the card's [OfflineEvent]s.
 */
@Composable
fun OfflineScannerCard(
    state: OfflineHomeUiState,
    modifier: Modifier = Modifier,
    beside: Boolean = false,
    onEvent: (OfflineEvent) -> Unit,
) {
    // Same reads as the menu card; only the layout differs.
    val spacing = LinkTheme.spacing
    val nearby = state.nearby
    val search = nearby.search
    val label = stringResource(Res.string.offline_find_nearby_label)
    // Same pressable wrapper as the menu card, with larger s5 padding, the card's default shape
    // and its own test tag. The label is applied through offlineScannerCardLabel.
    TonalCard(
        modifier = modifier
            .fillMaxWidth()
            .testTag("e2e:offline.card")
            .semantics { offlineScannerCardLabel(label) }
            .pressable(role = Role.Button, onClickLabel = label, onClick = remember(onEvent) {
                { onEvent(OfflineEvent.FindNearby) }
            }),
        tone = CardTone.Raised,
        contentPadding = PaddingValues(spacing.s5),
    ) {
        // beside only picks the layout and the text alignment; the search passed in drives the
        // radar.
        offlineScannerCardContent(beside, search, spacing, state, onEvent)
    }
}

/**
 * The action under a card's copy, chosen by the current nearby search: the access fix when a
 * permission is missing, a turn-on pill when nearby search is off, and a find pill otherwise.
 */
@Composable
private fun CardAction(
    state: OfflineHomeUiState,
    onEvent: (OfflineEvent) -> Unit,
) {
    // Each search state gets at most one action. NeedsAccess can show nothing when AccessFix finds
    // no fix. TurnedOff and NothingFound get primary pills, and Searching and Found fall through
    // to the tonal find pill.
    when (val search = state.nearby.search) {
        is NearbySearch.NeedsAccess -> AccessFix(search.access, state.hotspot, onEvent)
        // The turn-on pill has no icon and sends TurnOnNearby, not FindNearby.
        NearbySearch.TurnedOff -> PillButton(
            text = stringResource(Res.string.offline_walk_turn_on),
            onClick = { onEvent(OfflineEvent.TurnOnNearby) },
            modifier = Modifier.testTag("e2e:offline.turnOn"),
            style = PillStyle.Primary,
        )
        // After an empty search, the find action is promoted to a primary "try again" pill. It
        // keeps the same test tag as the tonal find pill, so both states can be targeted the same
        // way.
        NearbySearch.NothingFound -> PillButton(
            text = stringResource(Res.string.offline_walk_try_again),
            onClick = { onEvent(OfflineEvent.FindNearby) },
            modifier = Modifier.testTag("e2e:offline.find"),
            style = PillStyle.Primary,
            icon = painterResource(DesignRes.drawable.ic_bluetooth),
        )
        else -> PillButton(
            text = stringResource(Res.string.offline_find_nearby),
            onClick = { onEvent(OfflineEvent.FindNearby) },
            modifier = Modifier.testTag("e2e:offline.find"),
            style = PillStyle.Tonal,
            icon = painterResource(DesignRes.drawable.ic_bluetooth),
        )
    }
}

/**
 * Maps the current search to the one-line status under the card's title. In the Found branch the
 * device is named only when exactly one fingerprint was found and state.device resolves it;
 * otherwise the count form is used. For example, two fingerprints give offline_found_many with 2,
 * and a single unresolved fingerprint gives it with 1.
 */
@Composable
private fun searchLine(state: OfflineHomeUiState): String = when (val search = state.nearby.search) {
    NearbySearch.Searching -> stringResource(Res.string.offline_searching)
    is NearbySearch.Found -> search.devices.singleOrNull()?.let { state.device(it) }?.let { stringResource(Res.string.offline_found_one, it.name) } ?: stringResource(Res.string.offline_found_many, search.devices.size)
    NearbySearch.NothingFound -> stringResource(Res.string.offline_nothing_found)
    NearbySearch.TurnedOff -> stringResource(Res.string.offline_turned_off)
    is NearbySearch.NeedsAccess -> accessText(search.access, state.hotspot)
}

/**
 * Callers pass state.hotspot as mac. So in hotspot mode, NotAllowed and every access value not
 * listed get the Mac wording, while BluetoothOff and Blocked use one text either way. Any unlisted
 * value reads as unsupported.
 */
@Composable
private fun accessText(access: NearbyAccess, mac: Boolean): String = stringResource(
    when (access) {
        NearbyAccess.BluetoothOff -> Res.string.offline_walk_needs_bluetooth
        NearbyAccess.NotAllowed -> if (mac) Res.string.nearby_access_mac_not_allowed else Res.string.nearby_access_not_allowed
        NearbyAccess.Blocked -> Res.string.nearby_access_blocked
        else -> if (mac) Res.string.nearby_access_mac_unsupported else Res.string.nearby_access_unsupported
    },
)

/** The one button that fixes nearby access: turn Bluetooth on, allow access, or open the app info; nothing where no fix applies. */
@Composable
private fun AccessFix(access: NearbyAccess, mac: Boolean, onEvent: (OfflineEvent) -> Unit) {
    // The label is null wherever no button applies: BluetoothOff when mac is set, and any access
    // value not listed. The elvis return then leaves the slot empty. For example, BluetoothOff
    // with hotspot true shows the explanation text but no button.
    val label = when (access) {
        NearbyAccess.BluetoothOff -> if (mac) null else stringResource(Res.string.offline_walk_turn_on_bluetooth)
        NearbyAccess.NotAllowed -> stringResource(Res.string.nearby_access_allow)
        NearbyAccess.Blocked -> stringResource(Res.string.nearby_access_open_app_info)
        else -> null
    } ?: return
    // The click is remembered on onEvent and access, so a change of access produces a new lambda
    // whose FixAccess carries the current value.
    PillButton(label, onClick = remember(onEvent, access) { { onEvent(OfflineEvent.FixAccess(access)) } }, style = PillStyle.Primary, modifier = Modifier.testTag("e2e:offline.fix"))
}

/** Every way a card can travel: Bluetooth, the hotspot or a direct link, Wi-Fi and USB. */
@Composable
private fun Ways(hotspot: Boolean) {
    // Always four chips in this order; only the second one depends on hotspot.
    Chip(stringResource(Res.string.offline_way_bluetooth), icon = painterResource(DesignRes.drawable.ic_bluetooth))
    // hotspot true shows the hotspot chip; false shows the direct-link chip.
    if (hotspot) {
        Chip(stringResource(Res.string.offline_way_hotspot), icon = painterResource(DesignRes.drawable.ic_wifi_tethering))
    } else {
        Chip(stringResource(Res.string.offline_way_direct), icon = painterResource(DesignRes.drawable.ic_p2p))
    }
    Chip(stringResource(Res.string.offline_way_wifi), icon = painterResource(DesignRes.drawable.ic_wifi))
    Chip(stringResource(Res.string.offline_way_usb), icon = painterResource(DesignRes.drawable.ic_usb))
}

// Offline menu card: a status row with the nearby radar, the title and the
// search line, followed by a wrapping row of items and the card action. The search is read once
// by the card, so the radar's turning and found flags come from the same value.
@Composable
private fun ColumnScope.offlineMenuCardContent(
    spacing: LinkSpacing,
    state: OfflineHomeUiState,
    onEvent: (OfflineEvent) -> Unit,
    search: NearbySearch,
) {
    // Tighter s2 spacing and the small radar set this card apart from the scanner card. Order:
    // status row, the wrapping chips, then the action.
    Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The radar turns while searching and after a peer was found.
            NearbyRadar(
                LinkSizes.offlineRadarSmall,
                turning = search == NearbySearch.Searching || search is NearbySearch.Found,
                found = search is NearbySearch.Found,
            )
            // Weight 1 gives the title and search line the width left over after the fixed-size
            // radar, so long text wraps instead of pushing the radar.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(Res.string.offline_title),
                    modifier = Modifier.testTag("e2e:offline.title"),
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = searchLine(state),
                    modifier = Modifier.testTag("e2e:offline.search"),
                    color = LinkTheme.colors.text2,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // The FlowRow wraps chips onto extra lines when the menu width cannot hold all four, with
        // s1 gaps both ways.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(spacing.s1),
            verticalArrangement = Arrangement.spacedBy(spacing.s1),
        ) {
            // The chips come through a FlowRowScope extension so they are laid out by this row.
            offlineMenuCardWays(state)
        }
        // The action sits under the chips and follows the same search-driven choice as on the
        // scanner card.
        CardAction(state, onEvent)
    }
}

/** Content of the menu card's flow row: the ways to connect, depending on the hotspot. */
@Composable
private fun FlowRowScope.offlineMenuCardWays(state: OfflineHomeUiState) {
    // Only forwards the hotspot flag; the caller's FlowRow places the chips.
    Ways(state.hotspot)
}

/** Semantics of the scanner card: read out as a single label. */
private fun SemanticsPropertyReceiver.offlineScannerCardLabel(label: String) {
    // Gives the card a single content description, the find-nearby label.
    contentDescription = label
}

/** Content of the scanner card: the radar beside the words on wide layouts, above them otherwise. */
@Composable
private fun ColumnScope.offlineScannerCardContent(
    beside: Boolean,
    search: NearbySearch,
    spacing: LinkSpacing,
    state: OfflineHomeUiState,
    onEvent: (OfflineEvent) -> Unit,
) {
    // The words are start-aligned beside the radar and centred when stacked under it.
    val align = if (beside) TextAlign.Start else TextAlign.Center
    // One lambda serves both layouts, so the body is written once and gets the same arguments in
    // each.
    val words: @Composable ColumnScope.() -> Unit = {
        ScannerCardBody(state, spacing, beside, align, onEvent)
    }
    // The radar keeps turning while searching and after something was found.
    val searching = search == NearbySearch.Searching || search is NearbySearch.Found
    // Beside: radar on the left with an s6 gap, words taking the remaining width through weight 1.
    if (beside) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s6),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            NearbyRadar(LinkSizes.offlineRadar, turning = searching, found = search is NearbySearch.Found)
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(spacing.s1),
            ) {
                words()
            }
        }
    } else {
        // Stacked: everything centred, with the radar given s2 bottom padding on top of the
        // column's s1 spacing.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(spacing.s1),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            NearbyRadar(
                LinkSizes.offlineRadar,
                Modifier.padding(bottom = spacing.s2),
                turning = searching,
                found = search is NearbySearch.Found,
            )
            words()
        }
    }
}


// The scanner card's column body and the nearby radar drawing.

/** Title, search line, connection ways and the card action of the scanner card. */
@Composable
private fun ColumnScope.ScannerCardBody(
    state: OfflineHomeUiState,
    spacing: LinkSpacing,
    beside: Boolean,
    align: TextAlign,
    onEvent: (OfflineEvent) -> Unit,
) {
    // The title and search line take the alignment passed in. The chips and the action are aligned
    // separately below.
    Text(
        text = stringResource(Res.string.offline_title),
        style = MaterialTheme.typography.titleLarge,
        textAlign = align,
        modifier = Modifier.testTag("e2e:offline.title"),
    )
    Text(
        text = searchLine(state),
        style = MaterialTheme.typography.bodyMedium,
        color = LinkTheme.colors.text2,
        textAlign = align,
        modifier = Modifier.testTag("e2e:offline.search"),
    )
    // Chips start at the left beside the radar and are centred when stacked, with s2 gaps in both
    // directions.
    FlowRow(
        modifier = Modifier.padding(top = spacing.s2),
        horizontalArrangement =
            Arrangement.spacedBy(
                spacing.s2,
                if (beside) Alignment.Start else Alignment.CenterHorizontally,
            ),
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
    ) {
        // Same four chips as the menu card, chosen by state.hotspot.
        Ways(state.hotspot)
    }
    // The action sits s3 below the chips.
    Box(Modifier.padding(top = spacing.s3), contentAlignment = Alignment.TopStart) {
        CardAction(state, onEvent)
    }
}

// ---- the nearby-scanner orb ------------------------------------------------------------------

/**
 * The radar itself: three faint range rings, the rotating sweep while turning,
 * and a detection dot once something is found.
 */
private fun DrawScope.drawRadar(
    turning: Boolean,
    sweep: Float,
    found: Boolean,
    success: Color,
    primary: Color,
) {
    // cx is half the smaller side, which is the radar's radius, and every size below scales from
    // it. For example, a 96 dp canvas gives cx 48 dp and a ring stroke of 1.2 dp.
    val cx = size.minDimension / 2
    val ring = Stroke(width = cx * 0.025f)
    // Rings at 100%, 68% and 36% of the radius, all in primary at 0.28 alpha.
    listOf(1f, 0.68f, 0.36f).forEach { scale ->
        drawCircle(
            color = primary.copy(alpha = 0.28f),
            radius = cx * scale,
            style = ring,
        )
    }
    // The arc is skipped entirely when not turning, whatever value sweep holds.
    if (turning) {
        // rotate pivots on the canvas centre by default, so the arc and its gradient turn
        // together, clockwise by sweep degrees.
        rotate(sweep) {
            // The arc spans -60° to 0°, which covers fractions 0.833 to 1 of the sweep gradient.
            // Alpha goes from about 0.046 to 0.05 at fraction 0.9, then climbs to 0.38 at the 0°
            // edge: a bright leading edge with a faint tail.
            drawArc(
                brush =
                    Brush.sweepGradient(
                        0f to primary.copy(alpha = 0f),
                        0.9f to primary.copy(alpha = 0.05f),
                        1f to primary.copy(alpha = 0.38f),
                        center = center,
                    ),
                startAngle = -60f,
                sweepAngle = 60f,
                useCenter = true,
                topLeft = Offset(center.x - cx, center.y - cx),
                size = Size(cx * 2, cx * 2),
            )
        }
    }
    // The dot sits 0.52 of the radius right of centre and 0.44 above it. That is about 0.68 of the
    // radius from the centre (√(0.52² + 0.44²) ≈ 0.681), so it lands on the middle ring.
    if (found) {
        drawCircle(
            color = success,
            radius = cx * 0.07f,
            center = Offset(center.x + cx * 0.52f, center.y - cx * 0.44f),
        )
    }
}

// Radar of the offline screen: a sized and tagged box with a sweep drawn on a canvas,
// animated unless reduced motion is on or turning is off, and a pill-shaped surface
// in the centre.
@Composable
public fun NearbyRadar(
  size: Dp,
  modifier: Modifier = Modifier,
  turning: Boolean = true,
  found: Boolean = false,
) {
  // The colours and the reduce-motion flag are read during composition because the Canvas draw
  // lambda is not composable and cannot read composition locals.
  val primary: Color = MaterialTheme.colorScheme.primary
  val success: Color = LinkTheme.colors.success
  val reduceMotion: Boolean = LocalReduceMotion.current
  // The still sweep is only drawn under reduced motion, because the arc is skipped when turning
  // is off.
  val sweep: Float = if (reduceMotion || !turning) {
    // STILL_SWEEP is used when reduced motion is on or turning is off. drawRadar skips the arc
    // when not turning, so this fixed 34° arc shows only under reduced motion.
    STILL_SWEEP
  } else {
    // The infinite transition exists only on the animated branch. Toggling reduced motion or
    // turning adds or drops it.
    val transition: InfiniteTransition = rememberInfiniteTransition("radar")
    // One linear turn per RADAR_TURN_MS. Restarting from 360 back to 0 lands on the same angle, so
    // the loop shows no jump.
    val turn: Float by transition.animateFloat(0f, 360f, infiniteRepeatable(tween<Float>(RADAR_TURN_MS, easing = LinearEasing),
      RepeatMode.Restart), "sweep",)
    // At 2400 ms per turn the sweep moves 0.15° per millisecond, which is 150° per second.
    turn
  }

  // The caller's modifier comes before size, so size fixes the radar's square and the canvas fills
  // it.
  Box(modifier.size(size).testTag("e2e:offline.radar"), Alignment.Center) {
    Canvas(Modifier.fillMaxSize()) {
      // drawRadar gets the current sweep and the colours read above.
      drawRadar(turning, sweep, found, success, primary)
    }
    // Drawn after the canvas, so the icon sits on top of the rings, centred by the outer box.
    RadarCenter(size)
  }
}

/** The Bluetooth icon at the radar's centre, scaled to the radar's size. */
@Composable
private fun RadarCenter(size: Dp) {
    Box(contentAlignment = Alignment.Center) {
        // The icon is 17% of the radar size, for example 17 dp on a 100 dp radar. Its null
        // description adds no spoken text of its own.
        Icon(
            painterResource(DesignRes.drawable.ic_bluetooth),
            contentDescription = null,
            modifier = Modifier.size(size * 0.17f),
        )
    }
}

@Composable
private fun ColumnScope.AccessStep(step: FindNearbyStep, state: OfflineHomeUiState, onEvent: (OfflineEvent) -> Unit) {
    // The cast holds only for NeedsAccess steps. The sheet calls this only from that branch; any
    // other step would throw a ClassCastException.
    AccessFix((step as FindNearbyStep.NeedsAccess).access, state.hotspot, onEvent)
}

/** One tap turns nearby on. */
@Composable
private fun ColumnScope.TurnOnButton(onEvent: (OfflineEvent) -> Unit) {
    // Same pill as the card's turn-on action, but its click is remembered on onEvent.
    PillButton(
        text = stringResource(Res.string.offline_walk_turn_on),
        onClick = remember(onEvent) { { onEvent(OfflineEvent.TurnOnNearby) } },
        modifier = Modifier.testTag("e2e:offline.turnOn"),
        style = PillStyle.Primary,
    )
}

@Composable
private fun ColumnScope.ConnectingText(state: OfflineHomeUiState) {
    // Direct-link wording when not in hotspot mode. In hotspot mode, leavesWifi picks between the
    // wording for leaving Wi-Fi and the wired wording; for example, hotspot true with leavesWifi
    // false gives the wired text.
    val resource =
        when {
            !state.hotspot -> Res.string.offline_walk_connecting_direct
            state.leavesWifi -> Res.string.offline_walk_connecting_hotspot
            else -> Res.string.offline_walk_connecting_hotspot_wired
        }
    Text(
        text = stringResource(resource),
        color = LinkTheme.colors.text2,
        style = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
private fun ColumnScope.ConnectedText(state: OfflineHomeUiState) {
    // Only hotspot matters here; the sheet shows the hotspot warning separately when leavesWifi
    // also holds.
    val resource =
        if (state.hotspot) {
            Res.string.offline_walk_connected_hotspot
        } else {
            Res.string.offline_walk_connected_direct
        }
    Text(
        text = stringResource(resource),
        color = LinkTheme.colors.text2,
        style = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
private fun FoundDeviceIcon(device: OfflineDevice) {
    // The device's icon resource, drawn inside a DeviceTile.
    DeviceTile(painterResource(device.icon))
}

@Composable
private fun RowScope.FoundDeviceButton(
    device: OfflineDevice,
    hotspot: Boolean,
    onEvent: (OfflineEvent) -> Unit,
) {
    // Remembered on onEvent and device, so each row's click stays stable and sends that row's id.
    // short and busy keep their defaults, so hotspot mode shows the long hotspot label.
    NearbyConnectButton(
        name = device.name,
        onClick = remember(onEvent, device) { { onEvent(OfflineEvent.Connect(device.id)) } },
        hotspot = hotspot,
    )
}

private fun SemanticsPropertyReceiver.SpokenDescription(spoken: String) {
    // Lets NearbyConnectButton attach a content description that includes the device name.
    contentDescription = spoken
}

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
    // Spacing is read once for the sheet's padding and the gaps between blocks.
    val spacing = LinkTheme.spacing
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.s5, vertical = spacing.s4)
            .testTag("e2e:offline.sheet"),
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
    ) {
        // The heading reuses the find-nearby label that the cards use.
        Text(
            stringResource(Res.string.offline_find_nearby_label),
            style = MaterialTheme.typography.headlineSmall,
        )
        // The line on how the search works has an online and an offline wording, chosen by
        // state.nearby.online.
        Text(
            stringResource(
                if (state.nearby.online) Res.string.find_nearby_online_works
                else Res.string.offline_walk_works
            ),
            modifier = Modifier.testTag("e2e:offline.works"),
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.text2,
        )

        // Exactly one block is shown for the step. Unlike the cards, the sheet switches on
        // state.nearby.step, not on the search.
        when (val step = state.nearby.step) {
            is FindNearbyStep.NeedsAccess -> StepBlock(
                icon = DesignRes.drawable.ic_bluetooth,
                title = accessText(step.access, state.hotspot),
                warning = true,
            ) {
                // Uses the same access button as the cards, so BluetoothOff in hotspot mode shows
                // only the warning title.
                AccessStep(step, state, onEvent)
            }

            // TurnedOff shows a warning-tinted block holding the turn-on pill.
            FindNearbyStep.TurnedOff -> StepBlock(
                icon = DesignRes.drawable.ic_bluetooth,
                title = stringResource(Res.string.offline_turned_off),
                warning = true,
            ) {
                TurnOnButton(onEvent)
            }

            FindNearbyStep.Searching -> Row(
                horizontalArrangement = Arrangement.spacedBy(spacing.s4),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Half-size radar with its defaults: turning, nothing found.
                NearbyRadar(LinkSizes.offlineRadar / 2)
                // Weight 1 gives the searching title and body the width left after the radar.
                Column(Modifier.weight(1f)) {
                    Text(
                        stringResource(Res.string.offline_searching),
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(
                        stringResource(Res.string.offline_walk_searching_body),
                        style = MaterialTheme.typography.bodyMedium,
                        color = LinkTheme.colors.text2,
                    )
                }
            }

            is FindNearbyStep.Found -> Column(
                verticalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                // The title switches between the online and offline found wording. It is followed
                // by one row per resolved device, then the hotspot warning.
                Text(
                    stringResource(
                        if (state.nearby.online) Res.string.find_nearby_online_found
                        else Res.string.offline_walk_found
                    ),
                    style = MaterialTheme.typography.titleMedium,
                )
                // Fingerprints with no known device are left out.
                step.devices.mapNotNull { state.device(it) }.forEach { device ->
                    FoundDevice(device, state.hotspot, onEvent)
                }
                // Shown only when hotspot mode is on and Wi-Fi is left; the Connecting and
                // Connected blocks use the same condition.
                if (state.hotspot && state.leavesWifi) HotspotWarning()
            }

            FindNearbyStep.NothingFound -> {
                // NothingFound is not styled as a warning. Its content is
                // ComposableSingletonsOfflineHome.emptyColumnLambda, and it is followed by the
                // tips and a try-again pill.
                StepBlock(
                    icon = DesignRes.drawable.ic_bluetooth,
                    title = stringResource(Res.string.offline_nothing_found),
                    warning = false,
                    content = ComposableSingletonsOfflineHome.emptyColumnLambda,
                )
                Tips()
                // Try again sends FindNearby through the sheet's onEvent, so it reaches the caller
                // without touching OfflineHome's open flag.
                PillButton(
                    stringResource(Res.string.offline_walk_try_again),
                    { onEvent(OfflineEvent.FindNearby) },
                    Modifier.testTag("e2e:offline.find"),
                    PillStyle.Primary,
                )
            }

            is FindNearbyStep.Connecting -> {
                // A fingerprint that state.device cannot resolve still shows the step, just
                // without a device name in the title.
                val name = state.device(step.device)?.name ?: ""
                // The hotspot icon or the direct-link icon, matching the chip that Ways shows for
                // the same flag.
                StepBlock(
                    icon = if (state.hotspot) DesignRes.drawable.ic_wifi_tethering else DesignRes.drawable.ic_p2p,
                    title = stringResource(Res.string.offline_walk_connecting, name),
                    warning = false,
                ) {
                    ConnectingText(state)
                    if (state.hotspot && state.leavesWifi) HotspotWarning()
                }
            }

            is FindNearbyStep.Connected -> {
                val name = state.device(step.device)?.name ?: ""
                // done set to true gives the check icon the success tint, even though warning is
                // false either way.
                StepBlock(
                    icon = DesignRes.drawable.ic_check,
                    title = stringResource(Res.string.offline_walk_connected, name),
                    warning = false,
                    done = true,
                ) {
                    ConnectedText(state)
                    if (state.hotspot && state.leavesWifi) HotspotWarning()
                }
                // Done calls onDone. Under OfflineHome that is the close lambda, which sends Close
                // and hides the sheet; under FindNearbyOnline it only sends Close.
                PillButton(
                    stringResource(Res.string.offline_walk_done),
                    onDone,
                    Modifier.testTag("e2e:offline.done"),
                    PillStyle.Primary,
                )
            }

            is FindNearbyStep.Failed -> {
                // Failed is warning-tinted. Its content is
                // ComposableSingletonsOfflineHome.cantWakeLambda, followed by the same tips and
                // try-again pill as NothingFound.
                val name = state.device(step.device)?.name ?: ""
                StepBlock(
                    icon = DesignRes.drawable.ic_warning,
                    title = stringResource(Res.string.offline_walk_failed, name),
                    warning = true,
                    content = ComposableSingletonsOfflineHome.cantWakeLambda,
                )
                Tips()
                PillButton(
                    stringResource(Res.string.offline_walk_try_again),
                    { onEvent(OfflineEvent.FindNearby) },
                    Modifier.testTag("e2e:offline.find"),
                    PillStyle.Primary,
                )
            }
        }
    }
}


// ----------------------- discovery list -----------------------

@Composable
private fun FoundDevice(device: OfflineDevice, hotspot: Boolean, onEvent: (OfflineEvent) -> Unit) {
    // One row per found device: the device icon as the tile, a status from
    // ComposableSingletonsOfflineHome.deviceStatusLambda, and the connect pill in the trailing
    // slot.
    DeviceListItem(
        name = device.name,
        tile = { FoundDeviceIcon(device) },
        modifier = Modifier.testTag("e2e:offline.found"),
        status = ComposableSingletonsOfflineHome.deviceStatusLambda,
        shape = LinkTheme.shapes.card,
        trailing = { FoundDeviceButton(device, hotspot, onEvent) },
    )
}

@Composable
fun NearbyConnectButton(name: String, hotspot: Boolean, busy: Boolean = false, short: Boolean = false, onClick: () -> Unit) {
    // The long hotspot label is used only when hotspot is on and short is off. For example,
    // hotspot true with short true falls back to the plain connect label.
    val label = stringResource(
        when {
        hotspot && !short -> Res.string.nearby_hotspot_connect
        else -> Res.string.offline_connect
    })
    // The description always includes the device name, formatted into the hotspot or the plain
    // string.
    val description = stringResource(
        when {
        hotspot -> Res.string.offline_connect_device_hotspot
        else -> Res.string.offline_connect_device
        }, name,
    )
    // busy only drives the pill's loading flag, and onClick is passed through as given. The icon
    // follows hotspot, like the label.
    PillButton(
        text = label,
        onClick = onClick,
        modifier = Modifier
            .testTag("e2e:offline.connect")
            .semantics { SpokenDescription(description) },
        style = PillStyle.Primary,
        icon = painterResource(if (hotspot) DesignRes.drawable.ic_wifi_tethering else DesignRes.drawable.ic_phonelink_ring),
        height = LinkTheme.density.smallControl,
        loading = busy,
    )
}

/** Heads-up for hotspot mode, tinted with the theme's warning colour. */
@Composable
private fun HotspotWarning() {
    // Top alignment keeps the icon level with the first line when the warning text wraps.
    Row(
        modifier = Modifier.padding(top = LinkTheme.spacing.s1).testTag("e2e:offline.hotspotWarning"),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        // The icon is s5 square and tinted with the warning colour, while the text stays text2.
        Icon(
            painter = painterResource(DesignRes.drawable.ic_wifi_tethering),
            contentDescription = null,
            modifier = Modifier.size(LinkTheme.spacing.s5),
            tint = LinkTheme.colors.warning,
        )
        Text(
            text = stringResource(Res.string.offline_walk_hotspot_warning),
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.text2,
        )
    }
}

// One step row: an icon tinted by its state, followed by a titled column that holds
// the step's own content.
@Composable
private fun StepBlock(
    icon: DrawableResource,
    title: String,
    warning: Boolean,
    done: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    val spacing = LinkTheme.spacing
    // done wins over warning, so a block passed both flags gets the success tint; with neither,
    // the primary colour is used.
    val tint =
        when {
            done -> LinkTheme.colors.success
            warning -> LinkTheme.colors.warning
            else -> MaterialTheme.colorScheme.primary
        }
    // The icon is s6 square, and the title and content share one column with s2 spacing that takes
    // the remaining width.
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(spacing.s3)) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            tint = tint,
            modifier = Modifier.size(spacing.s6),
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            // Every step's title carries the same test tag, whatever the step.
            Text(title, modifier = Modifier.testTag("e2e:offline.step"), style = MaterialTheme.typography.titleMedium)
            content()
        }
    }
}


/** Walking tips: a title followed by one bulleted line per tip. */
@Composable
private fun Tips() =
    Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1)) {
        // The tips title sits above four fixed lines.
        Text(
            text = stringResource(Res.string.offline_walk_tips_title),
            style = MaterialTheme.typography.titleSmall,
        )
        // The tips always appear in this order, each prefixed with a bullet and resolved
        // separately.
        listOf(
            Res.string.offline_walk_tip_screen,
            Res.string.offline_walk_tip_closer,
            Res.string.offline_walk_tip_bluetooth,
            Res.string.offline_walk_tip_cable,
        ).forEach { line ->
            Text(
                text = "• ${stringResource(line)}",
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
        }
    }

/** Builds the screen state a preview wants to render from a search result. */
fun previewOffline(
    search: NearbySearch,
    chosen: OfflineNearby.Chosen? = null,
    hotspot: Boolean = false,
    online: Boolean = false,
    leavesWifi: Boolean = hotspot,
    keepsSearch: Boolean = false,
): OfflineHomeUiState =
    OfflineHomeUiState(
        OfflineNearby(search, chosen, online, keepsSearch),
        PreviewDevices,
        hotspot,
        leavesWifi,
    )


/**
 * Card previews at phone width, one per search state.
 */
@Preview @Composable
private fun OfflineCardSearchingPreview() =
    CardPreview(previewOffline(NearbySearch.Searching))

@Preview @Composable
private fun OfflineCardFoundPreview() =
    CardPreview(previewOffline(NearbySearch.Found(listOf(PreviewFold))))

@Preview @Composable
private fun OfflineCardNothingFoundPreview() =
    CardPreview(previewOffline(NearbySearch.NothingFound))

@Preview @Composable
private fun OfflineCardBluetoothOffPreview() =
    CardPreview(previewOffline(NearbySearch.NeedsAccess(NearbyAccess.BluetoothOff)))

@Preview @Composable
private fun OfflineCardNotAllowedPreview() =
    CardPreview(previewOffline(NearbySearch.NeedsAccess(NearbyAccess.NotAllowed)))

@Preview @Composable
private fun OfflineCardEnabledPreview() =
    CardPreview(previewOffline(NearbySearch.Found(listOf(PreviewFold))))

/**
 * hotspot true, with leavesWifi following it by default, so the chips show the hotspot way.
 */
@Preview @Composable
private fun OfflineCardProfileByYouPreview() =
    CardPreview(
        previewOffline(NearbySearch.Found(listOf(PreviewFold)), hotspot = true),
    )

/**
 * The chosen device is connected. The screen-level hotspot and leavesWifi stay false.
 */
@Preview @Composable
private fun OfflineCardConnectedPreview() =
    CardPreview(
        previewOffline(
            NearbySearch.Found(listOf(PreviewFold)),
            OfflineNearby.Chosen(PreviewFold, OfflineNearby.ChosenState.Connected),
        ),
    )

/**
 * online and hotspot are both set, but the card reads only hotspot; online matters only in the
 * sheet.
 */
@Preview @Composable
private fun OfflineCardApprovalPreview() =
    CardPreview(
        previewOffline(NearbySearch.Found(listOf(PreviewFold)), online = true, hotspot = true),
    )

@Preview @Composable
private fun OfflineCardGrantedPreview() =
    CardPreview(
        previewOffline(NearbySearch.Found(listOf(PreviewFold)), online = true),
    )

/**
 * leavesWifi is set without hotspot. The card never reads leavesWifi, so it renders as a plain
 * found state.
 */
@Preview @Composable
private fun OfflineCardDeniedPreview() =
    CardPreview(previewOffline(NearbySearch.Found(listOf(PreviewFold)), leavesWifi = true))

/**
 * beside true at the Mac window width.
 */
@Preview @Composable
private fun OfflineCardCompactSizePreview() =
    CardPreview(previewOffline(NearbySearch.Found(listOf(PreviewFold))), beside = true)

/**
 * Sheet preview with a found device in hotspot mode; leavesWifi follows hotspot, so the warning
 * shows.
 */
@Preview @Composable
private fun OfflineSheetPreview() =
    SheetPreview(
        previewOffline(NearbySearch.Found(listOf(PreviewFold)), hotspot = true),
    )

// Shows the scanner card on a wallpaper sized like a Mac window when beside, else like a phone.
@Composable
private fun CardPreview(state: OfflineHomeUiState, beside: Boolean = false) {
    // The wallpaper width follows beside, but the card's layout comes from the beside flag passed
    // below, not from the measured width.
    Wallpaper(
        Modifier.width(
            if (beside) LinkSizes.previewMacWindow.width else LinkSizes.phonePreviewWidth,
        ),
    ) {
        Box(Modifier.padding(LinkTheme.spacing.s4), contentAlignment = Alignment.TopStart) {
            OfflineScannerCard(
                state = state,
                beside = beside,
                onEvent = {},
            )
        }
    }
}

@Composable
private fun SheetPreview(state: OfflineHomeUiState) {
    // Sheet previews render FindNearbySheet at phone width without a ModalSheet around it.
    Wallpaper(Modifier.width(LinkSizes.phonePreviewWidth)) {
        FindNearbySheet(state = state, onEvent = {}, onDone = {})
    }
}

@Composable
private fun menuCardPreviewContent(state: OfflineHomeUiState) {
    // Menu previews use the menu width with s3 padding around the card.
    Wallpaper(Modifier.width(LinkSizes.menuWidth)) {
        Box(modifier = Modifier.padding(LinkTheme.spacing.s3)) {
            OfflineMenuCard(state = state, onEvent = { })
        }
    }
}


@Preview @Composable
private fun OfflineCardBlockedPreview() =
    CardPreview(previewOffline(NearbySearch.NeedsAccess(NearbyAccess.Blocked)))

@Preview @Composable
private fun OfflineCardTurnedOffPreview() =
    CardPreview(previewOffline(NearbySearch.TurnedOff))

/**
 * Menu card previews use pointer density.
 */
@Composable
private fun MenuCardPreview(state: OfflineHomeUiState) =
    LinkTheme(density = LinkDensity.Pointer) { menuCardPreviewContent(state) }

/**
 * keepsSearch is passed only into the OfflineNearby that previewOffline builds.
 */
@Preview @Composable
private fun OfflineMenuCardSearchingPreview() = MenuCardPreview(previewOffline(NearbySearch.Searching, keepsSearch = true))

@Preview @Composable
private fun OfflineMenuCardFoundPreview() = MenuCardPreview(previewOffline(NearbySearch.Found(listOf(PreviewFold)), keepsSearch = true))

@Preview @Composable
private fun OfflineMenuCardNotAllowedPreview() =
    MenuCardPreview(previewOffline(NearbySearch.NeedsAccess(NearbyAccess.NotAllowed), keepsSearch = true))

@Preview @Composable
private fun OfflineMenuCardNothingFoundPreview() = MenuCardPreview(previewOffline(NearbySearch.NothingFound, keepsSearch = true))

@Preview @Composable
private fun OfflineCardMacPreview() = CardPreview(previewOffline(NearbySearch.Found(listOf(PreviewFold)), keepsSearch = true), beside = true)

@Preview @Composable
private fun FindNearbySearchingPreview() = SheetPreview(previewOffline(NearbySearch.Searching))

@Preview @Composable
private fun FindNearbyBluetoothOffPreview() = SheetPreview(previewOffline(NearbySearch.NeedsAccess(NearbyAccess.BluetoothOff)))

/**
 * Two fixture fingerprints, so the found block shows two rows.
 */
@Preview @Composable
private fun FindNearbyFoundPreview() = SheetPreview(previewOffline(NearbySearch.Found(listOf(PreviewFold, PreviewTv))))

@Preview @Composable
private fun FindNearbyFoundMacPreview() = SheetPreview(previewOffline(NearbySearch.Found(listOf(PreviewFold)), keepsSearch = true))

/**
 * A chosen device in the Connecting state.
 */
@Preview @Composable
private fun FindNearbyConnectingPreview() =
    SheetPreview(
        previewOffline(
            NearbySearch.Found(listOf(PreviewFold)),
            chosen = OfflineNearby.Chosen(PreviewFold, OfflineNearby.ChosenState.Connecting),
        ),
    )

@Preview @Composable
private fun FindNearbyConnectingMacPreview() =
    SheetPreview(
        previewOffline(
            NearbySearch.Found(listOf(PreviewFold)),
            chosen = OfflineNearby.Chosen(PreviewFold, OfflineNearby.ChosenState.Connecting),
            keepsSearch = true,
        ),
    )

@Preview @Composable
private fun FindNearbyConnectedPreview() =
    SheetPreview(
        previewOffline(
            NearbySearch.Found(listOf(PreviewFold)),
            chosen = OfflineNearby.Chosen(PreviewFold, OfflineNearby.ChosenState.Connected),
        ),
    )


@Preview
@Composable
private fun FindNearbyButtonPreview() {
    // Touch density, with its content taken from ComposableSingletonsOfflineHome.wallpaperLambda.
    LinkTheme(LinkDensity.Touch, content = ComposableSingletonsOfflineHome.wallpaperLambda)
}

@Preview
@Composable
private fun FindNearbyFailedPreview() {
    // A chosen device in the Failed state.
    SheetPreview(
        previewOffline(
            search = NearbySearch.Found(listOf(PreviewFold)),
            chosen = OfflineNearby.Chosen(PreviewFold, OfflineNearby.ChosenState.Failed),
        ),
    )
}

@Preview
@Composable
private fun FindNearbyNothingFoundPreview() {
    SheetPreview(previewOffline(search = NearbySearch.NothingFound))
}

@Preview
@Composable
private fun FindNearbyOnlineSearchingPreview() {
    // Online wording for the sheet's how-it-works line while searching.
    SheetPreview(previewOffline(search = NearbySearch.Searching, online = true))
}

@Preview
@Composable
private fun FindNearbyOnlineFoundPreview() {
    SheetPreview(previewOffline(search = NearbySearch.Found(listOf(PreviewFold)), online = true))
}

@Preview
@Composable
private fun FindNearbyOnlineNothingFoundPreview() {
    SheetPreview(previewOffline(search = NearbySearch.NothingFound, online = true))
}

@Preview
@Composable
private fun FindNearbyOnlineFoundMacPreview() {
    SheetPreview(previewOffline(search = NearbySearch.Found(listOf(PreviewFold)), hotspot = true, online = true))
}

// Mac on ethernet: the hotspot does not leave Wi-Fi.
@Preview
@Composable
private fun FindNearbyOnlineFoundMacEthernetPreview() {
    // leavesWifi false overrides the default that follows hotspot, so the found block shows no
    // hotspot warning.
    SheetPreview(
        previewOffline(search = NearbySearch.Found(listOf(PreviewFold)), hotspot = true, online = true, leavesWifi = false),
    )
}

@Preview
@Composable
private fun FindNearbyConnectingMacEthernetPreview() {
    // Hotspot mode with leavesWifi false makes ConnectingText pick the wired wording and keeps the
    // hotspot warning hidden.
    SheetPreview(
        previewOffline(
            search = NearbySearch.Found(listOf(PreviewFold)),
            chosen = OfflineNearby.Chosen(PreviewFold, OfflineNearby.ChosenState.Connecting),
            hotspot = true,
            online = true,
            leavesWifi = false,
        ),
    )
}
