/*
 * Renders the remote-camera viewing settings: a heading, an optional banner for a current viewer,
 * a two-way access selector, a PIN card, three option checkboxes, an optional card of permission
 * rows and a viewing history list. WatchSection holds no state of its own. It reads each part from
 * WatchUiState, and the private helpers get a slice of that state and the same onEvent callback. A
 * tap does not change anything locally: it emits a WatchEvent, and the caller must pass back an
 * updated state for the screen to change. The preview functions at the end wrap the section in
 * LinkTheme with sample states and a no-op callback.
 */
package now.getlinked.remotecamera.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.CardGroup
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.NoteCard
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.dimmedUnless
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.remotecamera.domain.WatchAccess
import now.getlinked.settings.ui.PinSteps
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.watch_title
import now.getlinked.ui.resources.watch_subtitle
import now.getlinked.ui.resources.watch_options
import now.getlinked.ui.resources.watch_history
import now.getlinked.ui.resources.watch_history_look
import now.getlinked.ui.resources.watch_history_look_only
import now.getlinked.ui.resources.watch_history_listen
import now.getlinked.ui.resources.watch_history_none
import now.getlinked.ui.resources.watch_history_row
import now.getlinked.ui.resources.watch_now
import now.getlinked.ui.resources.watch_now_look
import now.getlinked.ui.resources.watch_now_listen
import now.getlinked.ui.resources.watch_stop
import now.getlinked.ui.resources.watch_nobody
import now.getlinked.ui.resources.watch_my_devices
import now.getlinked.ui.resources.watch_chime
import now.getlinked.ui.resources.watch_chime_body
import now.getlinked.ui.resources.watch_internet
import now.getlinked.ui.resources.watch_internet_body
import now.getlinked.ui.resources.watch_talk
import now.getlinked.ui.resources.watch_talk_body
import now.getlinked.ui.resources.watch_pin
import now.getlinked.ui.resources.watch_pin_mac
import now.getlinked.ui.resources.watch_pin_body
import now.getlinked.ui.resources.watch_pin_open
import now.getlinked.ui.resources.watch_access_title
import now.getlinked.ui.resources.watch_access_notice
import now.getlinked.ui.resources.watch_access_notice_body
import now.getlinked.ui.resources.watch_access_overlay
import now.getlinked.ui.resources.watch_access_overlay_body
import now.getlinked.ui.resources.watch_access_allow
import now.getlinked.ui.resources.remote_pin_change
import now.getlinked.ui.resources.remote_pin_choose

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Remote Camera → who can look at this device. Stateless: events flow up. */
@Composable
fun WatchSection(
    state: WatchUiState,
    onEvent: (WatchEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole section scrolls as one column, so the history list grows the page rather than
    // scrolling on its own; the test tag lets end-to-end tests find the section.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(LinkTheme.spacing.s4)
            .testTag("e2e:cameras.whoCanLook"),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1)) {
            Text(
                stringResource(Res.string.watch_title),
                style = MaterialTheme.typography.headlineSmall,
            )
            Text(
                stringResource(Res.string.watch_subtitle),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
        }

        // Live banner.
        state.now?.let { now -> WatchNowCard(now, onEvent) }

        // BoxWithConstraints is used only to read maxWidth for the compact flag; that width is the
        // space inside the column's padding, not the full screen width.
        BoxWithConstraints(Modifier.fillMaxWidth()) {
            // Any access value other than Nobody shows as the second segment, and picking that
            // segment always sends MyDevicesWithPin, so the two-way control maps back to exactly
            // two values.
            Segmented(
                options = listOf(stringResource(Res.string.watch_nobody), stringResource(Res.string.watch_my_devices)),
                selectedIndex = if (state.access == WatchAccess.Nobody) 0 else 1,
                onSelect = {
                    onEvent(
                        WatchEvent.AccessChanged(
                            if (it == 0) WatchAccess.Nobody else WatchAccess.MyDevicesWithPin
                        )
                    )
                },
                modifier = Modifier.fillMaxWidth(),
                stretch = true,
                compact = maxWidth < CompactSegmentsBelow,
            )
        }

        // The PIN card is shown for every access value, including Nobody.
        PinCard(state.pin, onEvent)

        // on is false only for Nobody; it is passed both to dimmedUnless and to each CheckRow, so
        // the options still show their stored values but take no taps.
        val on = state.access != WatchAccess.Nobody
        // The trailing lambda of each CheckRow gets the new checked value and wraps it in the
        // matching event.
        CardGroup(stringResource(Res.string.watch_options), modifier = Modifier.dimmedUnless(on)) {
            CheckRow(Res.string.watch_chime, Res.string.watch_chime_body, state.chime, on) {
                onEvent(WatchEvent.ChimeChanged(it))
            }
            RowDivider()
            CheckRow(Res.string.watch_internet, Res.string.watch_internet_body, state.overInternet, on) {
                onEvent(WatchEvent.InternetChanged(it))
            }
            RowDivider()
            CheckRow(Res.string.watch_talk, Res.string.watch_talk_body, state.talk, on) {
                onEvent(WatchEvent.TalkChanged(it))
            }
        }

        // The permissions card appears only if at least one of the two rows exists; a null row
        // means that row is left out entirely.
        if (state.notices != null || state.overlay != null) {
            CardGroup(stringResource(Res.string.watch_access_title)) {
                state.notices?.let { AccessRow(Res.string.watch_access_notice, Res.string.watch_access_notice_body, it) { onEvent(WatchEvent.AllowNotices) } }
                // The divider is drawn only when both rows are present, so a single row never gets
                // a stray separator.
                if (state.notices != null && state.overlay != null) RowDivider()
                state.overlay?.let { AccessRow(Res.string.watch_access_overlay, Res.string.watch_access_overlay_body, it) { onEvent(WatchEvent.AllowOverlay) } }
            }
        }

        // An empty history shows a single placeholder row and no dividers.
        CardGroup(stringResource(Res.string.watch_history)) {
            if (state.history.isEmpty()) ListRow(stringResource(Res.string.watch_history_none))
            // A divider goes before every row except the first, so n rows get n − 1 dividers.
            state.history.forEachIndexed { i, row ->
                if (i > 0) RowDivider()
                // The subtitle fills the row template with a phrase from what() and the row's time
                // text, e.g. the Pixel 8 sample (audio only) gets the listen phrase.
                ListRow(row.viewer, subtitle = stringResource(Res.string.watch_history_row, stringResource(what(row.video, row.audio)), row.time))
            }
        }
    }
}

/**
 * Video takes priority: video and audio gives the look phrase, video alone gives look-only, and
 * any case without video (audio only, or neither) falls to the listen phrase.
 */
private fun what(video: Boolean, audio: Boolean): StringResource = when {
    video && audio -> Res.string.watch_history_look
    video -> Res.string.watch_history_look_only
    else -> Res.string.watch_history_listen
}

@Composable
private fun CheckRow(title: StringResource, body: StringResource, checked: Boolean, enabled: Boolean, onChange: (Boolean) -> Unit) {
    // The checkbox has a null onCheckedChange, so it takes no taps itself and the row's click
    // toggles the value by sending !checked; when disabled, the row is given no click handler at
    // all.
    ListRow(
        title = stringResource(title),
        subtitle = stringResource(body),
        onClick = if (enabled) ({ onChange(!checked) }) else null,
        trailing = { Checkbox(checked = checked, onCheckedChange = null, enabled = enabled) },
    )
}

@Composable
private fun AccessRow(title: StringResource, body: StringResource, row: WatchAccessRow, onAllow: () -> Unit) {
    // The Allow button appears only while row.allowed is false; an allowed row shows just its
    // title and body, with no trailing content.
    ListRow(
        title = stringResource(title),
        subtitle = stringResource(body),
        trailing = if (!row.allowed) {
            { PillButton(text = stringResource(Res.string.watch_access_allow), onClick = onAllow, style = PillStyle.Tonal) }
        } else null,
    )
}

@Composable
private fun PinCard(pin: WatchPin, onEvent: (WatchEvent) -> Unit) {
    // shared switches both the body text and the button label, independently of pin.set.
    val shared = pin.shared
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = LinkTheme.colors.primaryContainer,
        contentColor = LinkTheme.colors.onPrimaryContainer,
        shape = LinkTheme.shapes.xl,
    ) {
        Column(
            modifier = Modifier.padding(LinkTheme.spacing.s4),
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3)) {
                Box(
                    modifier = Modifier.size(LinkSizes.avatar).background(LinkTheme.colors.lowest, LinkTheme.shapes.pill),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(painterResource(DesignRes.drawable.ic_lock), contentDescription = null, modifier = Modifier.size(LinkSpacing.s5), tint = MaterialTheme.colorScheme.primary)
                }
                // weight(1f) lets the text take the space left after the lock icon and button, so
                // long strings wrap instead of pushing the button off.
                Column(verticalArrangement = Arrangement.spacedBy(LinkSpacing.s0_5), modifier = Modifier.weight(1f)) {
                    Text(stringResource(Res.string.watch_pin), style = MaterialTheme.typography.titleMedium)
                    Text(
                        stringResource(if (shared) Res.string.watch_pin_mac else Res.string.watch_pin_body),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // While editing, the button is hidden and PinSteps is shown below the row instead,
                // so the two never show at once.
                if (!pin.editing) {
                    // shared outranks set: the Mac preview (shared and set) gets the open label,
                    // yet it is styled Tonal because the style checks only pin.set. Every label
                    // sends the same ChoosePin event.
                    val label = when {
                        shared -> stringResource(Res.string.watch_pin_open)
                        pin.set -> stringResource(Res.string.remote_pin_change)
                        else -> stringResource(Res.string.remote_pin_choose)
                    }
                    PillButton(
                        text = label,
                        onClick = { onEvent(WatchEvent.ChoosePin) },
                        style = if (pin.set) PillStyle.Tonal else PillStyle.Primary,
                    )
                }
            }
            // Save and cancel are reported as events, and pin.saving is passed down to PinSteps;
            // the panel is centred and capped at LinkSizes.pinPanel wide.
            if (pin.editing) {
                PinSteps(
                    saving = pin.saving,
                    onSave = { onEvent(WatchEvent.SavePin(it)) },
                    onCancel = { onEvent(WatchEvent.CancelPin) },
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .widthIn(max = LinkSizes.pinPanel)
                        .fillMaxWidth(),
                )
            }
        }
    }
}

@Composable
private fun WatchNowCard(now: WatchNow, onEvent: (WatchEvent) -> Unit) {
    // Uses the same video-first order as what(), with the viewer's name passed as the format
    // argument.
    val line = when {
        now.video && now.audio -> stringResource(Res.string.watch_now, now.viewer)
        now.video -> stringResource(Res.string.watch_now_look, now.viewer)
        else -> stringResource(Res.string.watch_now_listen, now.viewer)
    }
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2)) {
        NoteCard(
            text = line,
            modifier = Modifier.weight(1f),
            tint = LinkTheme.colors.success,
            icon = painterResource(DesignRes.drawable.ic_camera),
        )
        // Stop is a separate event from AccessChanged; this button does not change the access
        // setting itself.
        PillButton(text = stringResource(Res.string.watch_stop), onClick = { onEvent(WatchEvent.Stop) }, style = PillStyle.Danger)
    }
}

/**
 * If the selector's available width is below this value, the Segmented control gets compact =
 * true.
 */
private val CompactSegmentsBelow = 360.dp

// ── Previews ──────────────────────────────────────────────────────────────────

val sampleWatch = WatchUiState(
    access = WatchAccess.MyDevicesWithPin,
    pin = WatchPin(set = true),
    history = listOf(
        WatchHistoryRow("MacBook Pro", video = true, audio = true, time = "Today, 14:02, 3 min"),
        WatchHistoryRow("Pixel 8", video = false, audio = true, time = "Yesterday, 21:40, 8 min"),
    ),
    notices = WatchAccessRow(allowed = true),
    overlay = WatchAccessRow(allowed = false),
)

/**
 * The density and dark arguments let a preview render touch or pointer layouts in either theme;
 * the no-op callback keeps every preview static.
 */
@Composable
private fun WatchPreview(state: WatchUiState, dark: Boolean = isSystemInDarkTheme(), density: LinkDensity = LinkDensity.Touch) {
    LinkTheme(density = density, dark = dark) {
        Box(Modifier.fillMaxSize().background(LinkTheme.colors.window), contentAlignment = Alignment.TopStart) {
            WatchSection(state = state, onEvent = {})
        }
    }
}

/**
 * Uses the default WatchUiState, so the options group renders in its off state.
 */
@Preview(widthDp = 412, heightDp = 900)
@Composable
private fun WatchSectionNobodyPreview() = WatchPreview(WatchUiState())

@Preview(widthDp = 412, heightDp = 1000)
@Composable
private fun WatchSectionOnPreview() = WatchPreview(sampleWatch)

/**
 * editing = true swaps the PIN button for the PinSteps panel.
 */
@Preview(widthDp = 412, heightDp = 1000)
@Composable
private fun WatchSectionChoosingPinPreview() = WatchPreview(WatchUiState(pin = WatchPin(editing = true)))

/**
 * Adding now to the sample state brings up the live banner above the selector.
 */
@Preview(widthDp = 412, heightDp = 1000)
@Composable
private fun WatchSectionWatchedPreview() = WatchPreview(sampleWatch.copy(now = WatchNow("MacBook Pro", video = true, audio = true)))

/**
 * The wider canvas with pointer density shows the shared-PIN text and label.
 */
@Preview(widthDp = 760, heightDp = 800)
@Composable
private fun WatchSectionMacPreview() = WatchPreview(
    WatchUiState(access = WatchAccess.MyDevicesWithPin, pin = WatchPin(set = true, shared = true)),
    density = LinkDensity.Pointer,
)
