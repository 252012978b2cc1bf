/*
 * Lays out the advanced Mac settings screen as two weighted columns of cards, each drawn from one
 * slice of MacSettingsUiState. Every control turns a user action into a MacSettingsEvent and hands
 * it to a single onEvent callback. No function here keeps state of its own, so what a card shows
 * changes only when the caller passes a new state. The how-to-connect card takes its status text
 * and chip from the link's TransportState, and the quality card maps an integer Mbps value onto a
 * stepped slider. Previews render the how-to-connect card with fixed sample settings.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardHeader
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.DestructiveButton
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.TonalSlider
import now.getlinked.nearby.domain.NearbyAccess
import now.getlinked.nearby.domain.NearbyHotspotChoice
import now.getlinked.nearby.ui.NearbyAccessNote
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.connection_how
import now.getlinked.ui.resources.connection_how_body
import now.getlinked.ui.resources.connection_link_body
import now.getlinked.ui.resources.connection_link_no_display
import now.getlinked.ui.resources.connection_link_nobody
import now.getlinked.ui.resources.connection_nearby
import now.getlinked.ui.resources.connection_nearby_body
import now.getlinked.ui.resources.connection_nearby_hotspot
import now.getlinked.ui.resources.connection_nearby_hotspot_always
import now.getlinked.ui.resources.connection_nearby_hotspot_ask
import now.getlinked.ui.resources.connection_nearby_hotspot_body
import now.getlinked.ui.resources.connection_nearby_hotspot_location
import now.getlinked.ui.resources.connection_nearby_hotspot_never
import now.getlinked.ui.resources.connection_quality
import now.getlinked.ui.resources.connection_quality_high
import now.getlinked.ui.resources.connection_quality_low
import now.getlinked.ui.resources.connection_quality_value
import now.getlinked.ui.resources.connection_reset
import now.getlinked.ui.resources.connection_reset_action
import now.getlinked.ui.resources.connection_reset_body
import now.getlinked.ui.resources.connection_reset_confirm
import now.getlinked.ui.resources.connection_state_connected
import now.getlinked.ui.resources.connection_state_no_display
import now.getlinked.ui.resources.connection_state_ready
import now.getlinked.ui.resources.transport_link
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.components.CardGroup
import now.getlinked.designsystem.components.DropdownChip
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.install.ui.InstallAppCard
import now.getlinked.install.ui.InstallUiState
import now.getlinked.ui.resources.advanced_display
import now.getlinked.ui.resources.advanced_files
import now.getlinked.ui.resources.advanced_app
import now.getlinked.ui.resources.display_resolution
import now.getlinked.ui.resources.display_resolution_body
import now.getlinked.ui.resources.display_frame_rate
import now.getlinked.ui.resources.display_codec
import now.getlinked.ui.resources.display_codec_body
import now.getlinked.ui.resources.display_codec_automatic
import now.getlinked.ui.resources.display_codec_hevc
import now.getlinked.ui.resources.display_keep_awake
import now.getlinked.ui.resources.display_keep_awake_body
import now.getlinked.ui.resources.files_settings_finder
import now.getlinked.ui.resources.files_settings_finder_body
import now.getlinked.ui.resources.files_settings_hidden
import now.getlinked.ui.resources.files_settings_browse
import now.getlinked.ui.resources.files_settings_browse_body

/**
 * The width is split 1.15 to 1, so the left column (connection, bitrate, picture quality and
 * display) gets about 53% of the space left after the s4 gap. All cards read from the same state
 * and report through the same onEvent; ResetCard, QualityCard and PictureQualityCard instead get
 * narrower callbacks that each wrap a single event.
 */
@Composable
fun AdvancedSection(state: MacSettingsUiState, onEvent: (MacSettingsEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    val connection = state.connection
    Row(horizontalArrangement = Arrangement.spacedBy(spacing.s4), verticalAlignment = Alignment.Top) {
        Column(
            modifier = Modifier.weight(1.15f),
            verticalArrangement = Arrangement.spacedBy(spacing.s4),
        ) {
            HowToConnectCard(connection, onEvent)
            // The slider reports an Int, which goes out as WifiMbpsChanged; the same range bounds
            // the slider and fills its end captions.
            QualityCard(
                stringResource(Res.string.connection_quality),
                connection.wifiMbps,
                MinWifiMbps..MaxWifiMbps,
            ) { onEvent(MacSettingsEvent.WifiMbpsChanged(it)) }
            // The card's route and choice are forwarded unchanged in one PictureQualityChanged
            // event.
            PictureQualityCard(connection.pictureQuality, { route, choice ->
                onEvent(MacSettingsEvent.PictureQualityChanged(route, choice))
            })
            // The saved display settings and the running mode are passed separately; the mode is
            // null when no display runs.
            ExtendedDisplayCard(
                state.display,
                connection.display,
                onEvent,
            )
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(spacing.s4),
        ) {
            FilesCard(state.files, onEvent)
            DeviceAppCard(state.install, onEvent)
            // Only the confirmingReset flag goes in; the button sends ResetApp whether or not the
            // flag is set, and nothing here changes the flag.
            ResetCard(connection.confirmingReset) { onEvent(MacSettingsEvent.ResetApp) }
        }
    }
}

/**
 * The extended display: its resolution, frame rate and codec, and keeping the Mac awake; while a
 * display runs, the mode it runs at.
 */
@Composable
private fun ExtendedDisplayCard(display: DisplaySettings, current: DisplayMode?, onEvent: (MacSettingsEvent) -> Unit) {
    CardGroup(title = stringResource(Res.string.advanced_display)) {
        // With a running mode the subtitle shows its live values, e.g. width 2560, height 1440 and
        // refreshRate 60 give "2560 × 1440, 60 fps"; with null it falls back to the resolution
        // body text. The dropdown reports only an index into display.resolutions.
        ListRow(
            title = stringResource(Res.string.display_resolution),
            subtitle = current?.let { "${it.width} \u00d7 ${it.height}, ${it.refreshRate} fps" }
                ?: stringResource(Res.string.display_resolution_body),
            trailing = {
                DropdownChip(display.resolutions, display.resolutionIndex, { i: Int -> onEvent(MacSettingsEvent.ResolutionSelected(i)) })
            },
        )
        RowDivider()
        // The labels come from mapping each frame rate to "<n> fps", which keeps the list order,
        // so the chosen index also points into display.frameRates; e.g. rates [30, 60] show "30
        // fps" and "60 fps", and picking the second sends index 1.
        ListRow(
            title = stringResource(Res.string.display_frame_rate),
            trailing = {
                DropdownChip(display.frameRates.map { "$it fps" }, display.frameRateIndex, { i: Int -> onEvent(MacSettingsEvent.FrameRateSelected(i)) })
            },
        )
        RowDivider()
        // The selection round-trips through the enum: codec.ordinal picks the segment and
        // entries[i] turns the tapped index back into a VideoCodecChoice, so a tap on the third
        // segment sends entries[2].
        ListRow(
            title = stringResource(Res.string.display_codec),
            subtitle = stringResource(Res.string.display_codec_body),
            trailing = {
                // The labels follow VideoCodecChoice's order; H.264 is a name, not a word.
                Segmented(
                    options = listOf(stringResource(Res.string.display_codec_automatic), "H.264", stringResource(Res.string.display_codec_hevc)),
                    selectedIndex = display.codec.ordinal,
                    onSelect = { i: Int -> onEvent(MacSettingsEvent.CodecSelected(VideoCodecChoice.entries[i])) },
                )
            },
        )
        RowDivider()
        SwitchRow(
            title = stringResource(Res.string.display_keep_awake),
            subtitle = stringResource(Res.string.display_keep_awake_body),
            checked = display.keepMacAwake,
            onCheckedChange = { onEvent(MacSettingsEvent.KeepMacAwakeChanged(it)) },
        )
    }
}

/** Files: the phone in Finder, hidden files, and the way into browsing its files. */
@Composable
private fun FilesCard(files: FilesSettings, onEvent: (MacSettingsEvent) -> Unit) {
    CardGroup(title = stringResource(Res.string.advanced_files)) {
        SwitchRow(
            title = stringResource(Res.string.files_settings_finder),
            subtitle = stringResource(Res.string.files_settings_finder_body),
            checked = files.showInFinder,
            onCheckedChange = { onEvent(MacSettingsEvent.ShowInFinderChanged(it)) },
        )
        RowDivider()
        // This row has no subtitle, unlike the other two rows in the group.
        SwitchRow(
            title = stringResource(Res.string.files_settings_hidden),
            subtitle = null,
            checked = files.showHiddenFiles,
            onCheckedChange = { onEvent(MacSettingsEvent.ShowHiddenFilesChanged(it)) },
        )
        RowDivider()
        // The row has no state to show; a click only sends BrowseFiles.
        ListRow(
            title = stringResource(Res.string.files_settings_browse),
            subtitle = stringResource(Res.string.files_settings_browse_body),
            onClick = { onEvent(MacSettingsEvent.BrowseFiles) },
        )
    }
}

/** Where phones get the Linked app: the QR code of the chosen source and the source switch. */
@Composable
private fun DeviceAppCard(install: InstallUiState?, onEvent: (MacSettingsEvent) -> Unit) {
    // A null install state drops the whole card, title included, instead of drawing an empty
    // group.
    install ?: return
    CardGroup(title = stringResource(Res.string.advanced_app)) {
        // Only the selected source comes back, wrapped as InstallSourceSelected; the install card
        // fills the group's width.
        InstallAppCard(install, { onEvent(MacSettingsEvent.InstallSourceSelected(it)) }, Modifier.fillMaxWidth())
    }
}

/**
 * The in-app reset: a destructive button whose label switches to the confirm text
 * while [confirming] is set.
 */
@Composable
internal fun ResetCard(confirming: Boolean, onReset: () -> Unit) {
    val spacing = LinkTheme.spacing
    TonalCard {
        CardHeader(stringResource(Res.string.connection_reset))
        Column(
            modifier = Modifier.padding(spacing.s4),
            verticalArrangement = Arrangement.spacedBy(spacing.s3),
        ) {
            Text(
                stringResource(Res.string.connection_reset_body),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
            // Only the label depends on confirming; onClick is the same onReset in both states.
            DestructiveButton(
                text = stringResource(
                    if (confirming) Res.string.connection_reset_confirm
                    else Res.string.connection_reset_action,
                ),
                onClick = onReset,
            )
        }
    }
}

// ---- How to connect ----

/** The link row, plus the Nearby and relay toggles. */
@Composable
private fun HowToConnectCard(connection: ConnectionSettings, onEvent: (MacSettingsEvent) -> Unit) {
    val link = connection.link
    val spacing = LinkTheme.spacing
    TonalCard {
        CardHeader(stringResource(Res.string.connection_how))
        Column(
            modifier = Modifier.padding(spacing.s4),
            verticalArrangement = Arrangement.spacedBy(spacing.s3),
        ) {
            Text(
                stringResource(Res.string.connection_how_body),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
            // The link row sits in a sunken card inside this one; its subtitle comes from
            // LinkRow.detail and its leading chip from LinkChip, and both depend on link.state.
            TonalCard(tone = CardTone.Sunken, shape = LinkTheme.shapes.md) {
                ListRow(
                    title = stringResource(Res.string.transport_link),
                    subtitle = link.detail(),
                    leading = { LinkChip(link) },
                )
            }

            // The access note and hotspot choice only show while Nearby is on.
            SwitchRow(
                title = stringResource(Res.string.connection_nearby),
                subtitle = stringResource(Res.string.connection_nearby_body),
                checked = connection.nearby,
                onCheckedChange = { onEvent(MacSettingsEvent.NearbyChanged(it)) },
            )
            if (connection.nearby) {
                // The note receives the current nearbyAccess, and its allow action sends
                // AllowNearby.
                NearbyAccessNote(
                    access = connection.nearbyAccess,
                    mac = true,
                    onAllow = { onEvent(MacSettingsEvent.AllowNearby) },
                )
                // A tapped segment comes back as the chosen enum value and is sent as
                // NearbyHotspotChanged.
                NearbyHotspotRow(connection.nearbyHotspot) {
                    onEvent(MacSettingsEvent.NearbyHotspotChanged(it))
                }
            }

            // The relay switch is outside the nearby check, so it shows whether or not Nearby is
            // on.
            RelaySwitchRow(checked = connection.useRelay) { onEvent(MacSettingsEvent.UseRelayChanged(it)) }
        }
    }
}

/** The three-way hotspot choice (ask / always / never), rendered as a [Segmented]. */
@Composable
private fun NearbyHotspotRow(choice: NearbyHotspotChoice, onChoice: (NearbyHotspotChoice) -> Unit) {
    val spacing = LinkTheme.spacing
    Column(
        modifier = Modifier.padding(horizontal = LinkTheme.density.rowPaddingHorizontal),
        verticalArrangement = Arrangement.spacedBy(spacing.s1_5),
    ) {
        Text(stringResource(Res.string.connection_nearby_hotspot), style = MaterialTheme.typography.bodyLarge)
        Text(
            stringResource(Res.string.connection_nearby_hotspot_body),
            style = MaterialTheme.typography.bodySmall,
            color = LinkTheme.colors.text2,
        )
        Text(
            stringResource(Res.string.connection_nearby_hotspot_location),
            style = MaterialTheme.typography.bodySmall,
            color = LinkTheme.colors.text2,
        )
        // The label order must match NearbyHotspotChoice.entries, because both the selected
        // segment and the reported choice are found by position in that list; a tap on the second
        // segment sends entries[1].
        val labels = listOf(
            stringResource(Res.string.connection_nearby_hotspot_ask),
            stringResource(Res.string.connection_nearby_hotspot_always),
            stringResource(Res.string.connection_nearby_hotspot_never),
        )
        Segmented(
            options = labels,
            selectedIndex = NearbyHotspotChoice.entries.indexOf(choice),
            onSelect = { onChoice(NearbyHotspotChoice.entries[it]) },
            stretch = true,
        )
    }
}

/** Status line for the link row: the link body unless it is off, else who is on the link. */
@Composable
fun LinkRow.detail(): String = when {
    // Branch order matters: any state other than Off, even Ready with phones listed, returns the
    // link body, and onLink is read only once the link is off. Off with an empty list gives the
    // nobody text; Off with ["A", "B"] fills the no-display text with "A, B", using the default
    // joinToString separator.
    state != TransportState.Off -> stringResource(Res.string.connection_link_body)
    onLink.isEmpty() -> stringResource(Res.string.connection_link_nobody)
    else -> stringResource(Res.string.connection_link_no_display, onLink.joinToString())
}

@Composable
fun LinkChip(link: LinkRow) {
    // Only Connected gets the Primary chip style; Ready and Off use Chip's default style, and Off
    // shows the no-display label.
    when (link.state) {
        TransportState.Connected -> Chip(
            stringResource(Res.string.connection_state_connected),
            style = ChipStyle.Primary,
        )
        TransportState.Ready -> Chip(stringResource(Res.string.connection_state_ready))
        TransportState.Off -> Chip(stringResource(Res.string.connection_state_no_display))
    }
}

// ---- Sliders ----

/** Wi-Fi bitrate range of the quality slider, in Mbps. */
private const val MinWifiMbps = 2
/**
 * Together with MinWifiMbps this gives the slider 19 whole-number stops, from 2 to 20.
 */
private const val MaxWifiMbps = 20

/**
 * Draws a header with the current value, a stepped slider and captions for both ends of the range.
 * The range needs last above first, because steps is worked out from their gap.
 */
@Composable
private fun QualityCard(title: String, mbps: Int, range: IntRange, onChange: (Int) -> Unit) {
    val spacing = LinkTheme.spacing
    TonalCard {
        CardHeader(
            title,
            trailing = {
                Text(stringResource(Res.string.connection_quality_value, mbps), style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
            },
        )
        // For 2..20, steps = 20 - 2 - 1 = 17 inner stops; with the two ends that makes 19
        // positions, one per whole Mbps. The slider's float is truncated with toInt, so 7.0
        // reports 7.
        Column(modifier = Modifier.padding(spacing.s4), verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
            // Steps keep the thumb on whole values, matching the integer readout.
            TonalSlider(
                value = mbps.toFloat(),
                onValueChange = { onChange(it.toInt()) },
                modifier = Modifier.fillMaxWidth(),
                valueRange = range.first.toFloat()..range.last.toFloat(),
                steps = range.last - range.first - 1,
            )
            // The captions format range.first and range.last rather than the constants, so they
            // follow whatever range the caller passes.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Caption(stringResource(Res.string.connection_quality_low, range.first))
                Caption(stringResource(Res.string.connection_quality_high, range.last))
            }
        }
    }
}

/**
 * Small text in the third text colour, used for the slider's range labels.
 */
@Composable
private fun Caption(text: String) {
    Text(text, style = MaterialTheme.typography.bodySmall, color = LinkTheme.colors.text3)
}

// ---- Previews ----
// Callbacks are no-ops.

@Preview
@Composable
private fun ResetCardPreview() {
    LinkTheme(LinkDensity.Pointer, content = ComposableSingletonsMacConnectionSectionKt.resetCardIdle)
}

@Preview
@Composable
private fun ResetCardConfirmingPreview() {
    LinkTheme(LinkDensity.Pointer, content = ComposableSingletonsMacConnectionSectionKt.resetCardConfirming)
}

// ---- Previews (How to connect) ----

@Composable
private fun HowToConnectPreview(connection: ConnectionSettings) {
    // The box pins the card to the hero panel width with s4 padding, so the preview shows it at
    // that fixed width.
    LinkTheme(LinkDensity.Pointer) {
        Box(
            modifier = Modifier.width(LinkSizes.heroPanel).padding(LinkTheme.spacing.s4),
            contentAlignment = Alignment.TopStart,
        ) {
            HowToConnectCard(connection, onEvent = {})
        }
    }
}

@Preview
@Composable
private fun HowToConnectNearbyPreview() {
    // A connected link with one phone listed: the chip uses the Primary style, and the subtitle
    // shows the link body because the state is not Off.
    HowToConnectPreview(
        ConnectionSettings(
            link = LinkRow(TransportState.Connected, listOf("Pixel 9 Pro")),
            wifiMbps = 40,
            openAtLogin = true,
            display = null,
        ),
    )
}

@Preview
@Composable
private fun HowToConnectNearbyOffPreview() {
    // Nearby and relay are both off, so the access note and hotspot row are hidden; the Ready link
    // still shows the link body text.
    HowToConnectPreview(
        ConnectionSettings(
            link = LinkRow(TransportState.Ready),
            wifiMbps = 40,
            openAtLogin = true,
            display = null,
            nearby = false,
            useRelay = false,
        ),
    )
}

@Preview
@Composable
private fun HowToConnectNearbyNotAllowedPreview() {
    // Only nearbyAccess is set among the nearby fields, so the note it feeds appears only if the
    // default for nearby is on.
    HowToConnectPreview(
        ConnectionSettings(
            link = LinkRow(TransportState.Ready),
            wifiMbps = 40,
            openAtLogin = true,
            display = null,
            nearbyAccess = NearbyAccess.NotAllowed,
        ),
    )
}
