/*
 * Turns a NearbyRadios snapshot into a labelled diagnostics card. nearbyRadiosRows pairs each
 * field with a localized label and a localized word from the two private word() extensions, and
 * NearbyRadiosCard lays those pairs out as rows inside a CardGroup. Every string comes from
 * stringResource, so the row builder has to run during composition. Two sample snapshots drive the
 * previews through RadiosFrame, which wraps the card in LinkTheme at a fixed width.
 */
package now.getlinked.nearby.ui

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardGroup
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.nearby.domain.BluetoothState
import now.getlinked.nearby.domain.NearbyRadios
import now.getlinked.nearby.domain.RadioSupport
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.nearby_radios_aware_details
import now.getlinked.ui.resources.nearby_radios_ble_advertise
import now.getlinked.ui.resources.nearby_radios_ble_scan
import now.getlinked.ui.resources.nearby_radios_bluetooth
import now.getlinked.ui.resources.nearby_radios_hotspot_beside
import now.getlinked.ui.resources.nearby_radios_join_hotspot
import now.getlinked.ui.resources.nearby_radios_local_only_beside
import now.getlinked.ui.resources.nearby_radios_missing
import now.getlinked.ui.resources.nearby_radios_no
import now.getlinked.ui.resources.nearby_radios_not_allowed
import now.getlinked.ui.resources.nearby_radios_off
import now.getlinked.ui.resources.nearby_radios_on
import now.getlinked.ui.resources.nearby_radios_title
import now.getlinked.ui.resources.nearby_radios_unknown
import now.getlinked.ui.resources.nearby_radios_wifi_aware
import now.getlinked.ui.resources.nearby_radios_wifi_direct
import now.getlinked.ui.resources.nearby_radios_yes
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** "Radios" card — label on the left, state on the right, dividers between rows. */
@Composable
fun NearbyRadiosCard(radios: NearbyRadios, modifier: Modifier = Modifier) {
    // The list has eight or nine rows: the aware-details row is added only when
    // radios.awareDetails is non-null, because listOfNotNull drops the null that the let call
    // returns otherwise. Unlike the other rows, its value is that text as given, not a translated
    // word.
    val rows = nearbyRadiosRows(radios)
    CardGroup(stringResource(Res.string.nearby_radios_title), modifier) {
        Column(Modifier.padding(horizontal = LinkSpacing.s3_5, vertical = LinkSpacing.s1)) {
            // Each Pair is split into label and value, and a divider is drawn only before rows
            // after the first. So N rows get N-1 dividers; the phone preview's nine rows show
            // eight.
            rows.forEachIndexed { index, (key, value) ->
                if (index > 0) RowDivider()
                Row(
                    Modifier.fillMaxWidth().padding(vertical = LinkSpacing.s2),
                    horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s3),
                ) {
                    // Weight 1f lets the label take whatever width the unweighted value Text
                    // leaves over, which pushes the value against the right edge.
                    Text(
                        key,
                        Modifier.weight(1f),
                        color = LinkTheme.colors.text2,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // End alignment keeps the value flush right when it wraps onto more than one
                    // line.
                    Text(
                        value,
                        textAlign = TextAlign.End,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}

/** "Radios" diagnostics card content — one row per radio, yes/no/… wording. */
@Composable
fun nearbyRadiosRows(radios: NearbyRadios): List<Pair<String, String>> = listOfNotNull(
    stringResource(Res.string.nearby_radios_bluetooth) to radios.bluetooth.word(),
    stringResource(Res.string.nearby_radios_ble_advertise) to radios.bleAdvertise.word(),
    stringResource(Res.string.nearby_radios_ble_scan) to radios.bleScan.word(),
    stringResource(Res.string.nearby_radios_wifi_aware) to radios.wifiAware.word(),
    radios.awareDetails?.let { stringResource(Res.string.nearby_radios_aware_details) to it },
    stringResource(Res.string.nearby_radios_wifi_direct) to radios.wifiDirect.word(),
    stringResource(Res.string.nearby_radios_hotspot_beside) to radios.hotspotBesideWifi.word(),
    stringResource(Res.string.nearby_radios_local_only_beside) to radios.localOnlyBesideWifi.word(),
    stringResource(Res.string.nearby_radios_join_hotspot) to radios.joinHotspot.word(),
)

/** Yes / No / Unknown as plain words. */
@Composable
private fun RadioSupport.word(): String = stringResource(
    when (this) {
        // The when has no else branch and is used as an expression, so adding a RadioSupport case
        // fails to compile until it is mapped here.
        RadioSupport.Yes -> Res.string.nearby_radios_yes
        RadioSupport.No -> Res.string.nearby_radios_no
        RadioSupport.Unknown -> Res.string.nearby_radios_unknown
    },
)

/**
 * Maps the five Bluetooth states to their own words; Unknown reuses the same string as
 * RadioSupport.Unknown.
 */
@Composable
private fun BluetoothState.word(): String = stringResource(
    when (this) {
        BluetoothState.On -> Res.string.nearby_radios_on
        BluetoothState.Off -> Res.string.nearby_radios_off
        BluetoothState.NotAllowed -> Res.string.nearby_radios_not_allowed
        BluetoothState.Missing -> Res.string.nearby_radios_missing
        BluetoothState.Unknown -> Res.string.nearby_radios_unknown
    },
)

/**
 * Every field is Yes and awareDetails is set, so this sample renders all nine rows, with "2 data
 * paths" as the aware-details value.
 */
val PreviewRadiosPhone = NearbyRadios(
    bluetooth = BluetoothState.On,
    bleAdvertise = RadioSupport.Yes,
    bleScan = RadioSupport.Yes,
    wifiAware = RadioSupport.Yes,
    wifiDirect = RadioSupport.Yes,
    hotspotBesideWifi = RadioSupport.Yes,
    localOnlyBesideWifi = RadioSupport.Yes,
    joinHotspot = RadioSupport.Yes,
    awareDetails = "2 data paths",
)

/**
 * awareDetails is not passed and is left to the constructor's default. Bluetooth is NotAllowed
 * while the BLE rows read Unknown.
 */
val PreviewRadiosMac = NearbyRadios(
    bluetooth = BluetoothState.NotAllowed,
    bleAdvertise = RadioSupport.Unknown,
    bleScan = RadioSupport.Unknown,
    wifiAware = RadioSupport.No,
    wifiDirect = RadioSupport.No,
    hotspotBesideWifi = RadioSupport.No,
    localOnlyBesideWifi = RadioSupport.No,
    joinHotspot = RadioSupport.Yes,
)

/**
 * Shared wrapper for both previews: it supplies LinkTheme and sets the width to
 * LinkSizes.mediaCardPreview, so the card is shown at one fixed width.
 */
@Composable
private fun RadiosFrame(radios: NearbyRadios) {
    LinkTheme {
        // LinkTheme.spacing is read inside the LinkTheme block, so it takes the theme's values;
        // the card then fills the padded box's width.
        Box(modifier = Modifier.width(LinkSizes.mediaCardPreview).padding(LinkTheme.spacing.s2)) {
            NearbyRadiosCard(radios, Modifier.fillMaxWidth())
        }
    }
}

/** A phone where every radio is supported. */
@Preview
@Composable
private fun NearbyRadiosCardPreview() = RadiosFrame(PreviewRadiosPhone)

/** The Mac: no Wi-Fi Aware, no Wi-Fi Direct, Bluetooth not allowed; joining a hotspot is supported. */
@Preview
@Composable
private fun NearbyRadiosCardMacPreview() = RadiosFrame(PreviewRadiosMac)
