/*
 * Turns a NearbyAccess state plus a mac flag into a short explanatory line with a Bluetooth icon,
 * and adds a tonal pill button whenever the state reports needsPermission. The Ready state returns
 * before any layout is emitted, so the caller can place the note unconditionally. A private
 * preview wrapper sets the theme density from the same mac flag and shows the note under a checked
 * Nearby SwitchRow inside a card. The @Preview functions each feed that wrapper one state, adding
 * mac variants only where the wording depends on mac.
 */
package now.getlinked.nearby.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_bluetooth
import now.getlinked.nearby.domain.NearbyAccess
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.connection_nearby
import now.getlinked.ui.resources.connection_nearby_body
import now.getlinked.ui.resources.nearby_access_allow
import now.getlinked.ui.resources.nearby_access_blocked
import now.getlinked.ui.resources.nearby_access_bluetooth_off
import now.getlinked.ui.resources.nearby_access_find_only
import now.getlinked.ui.resources.nearby_access_mac_not_allowed
import now.getlinked.ui.resources.nearby_access_mac_unsupported
import now.getlinked.ui.resources.nearby_access_not_allowed
import now.getlinked.ui.resources.nearby_access_open_app_info
import now.getlinked.ui.resources.nearby_access_unsupported

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Inline note for the Nearby setting: a line explaining the current
 * [access] state, plus a button that calls [onAllow] when a permission is
 * needed (labelled to open app info when [NearbyAccess.Blocked]).
 * **Renders nothing when [access] is [NearbyAccess.Ready].**
 */
@Composable
internal fun NearbyAccessNote(
    access: NearbyAccess,
    mac: Boolean,
    onAllow: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The when is an expression with no else branch, so the compiler requires every NearbyAccess
    // case to be covered; a new case must be given a string (or a return) here before this
    // compiles.
    val res =
        when (access) {
            // Returning from the composable here emits nothing at all, so for Ready neither the
            // padding nor the "e2e:settings.nearbyAccess" test tag exists in the tree.
            NearbyAccess.Ready -> return
            NearbyAccess.FindOnly -> Res.string.nearby_access_find_only
            // Only NotAllowed and Unsupported vary with mac; for example NotAllowed with mac =
            // true resolves to nearby_access_mac_not_allowed, with mac = false to
            // nearby_access_not_allowed.
            NearbyAccess.NotAllowed ->
                if (mac) {
                    Res.string.nearby_access_mac_not_allowed
                } else {
                    Res.string.nearby_access_not_allowed
                }
            NearbyAccess.Blocked -> Res.string.nearby_access_blocked
            NearbyAccess.BluetoothOff -> Res.string.nearby_access_bluetooth_off
            NearbyAccess.Unsupported ->
                if (mac) {
                    Res.string.nearby_access_mac_unsupported
                } else {
                    Res.string.nearby_access_unsupported
                }
        }
    // These theme reads come after the early return, so Ready never touches them; density also
    // supplies the row padding and the button height, which differ between Touch and Pointer.
    val colors = LinkTheme.colors
    val spacing = LinkTheme.spacing
    val density = LinkTheme.density
    // Horizontal padding uses the same rowPaddingHorizontal as the density's rows, and
    // spacedBy(s2) separates the text row from the optional button.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(
                    horizontal = density.rowPaddingHorizontal,
                ).testTag("e2e:settings.nearbyAccess"),
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // contentDescription is null so accessibility services skip the icon and read only the
            // text beside it; size and tint follow the spacing and text colour.
            Icon(
                painter = painterResource(DesignRes.drawable.ic_bluetooth),
                contentDescription = null,
                modifier = Modifier.size(spacing.s4),
                tint = colors.text2,
            )
            Text(
                text = stringResource(res),
                color = colors.text2,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Whether the button appears depends only on needsPermission, not on the when above. The
        // same onAllow is passed for both labels, so what it does for Blocked versus other states
        // is up to the caller.
        if (access.needsPermission) {
            // The button is pushed to the End edge although the Column aligns children at Start,
            // and it gets its own test tag separate from the note's.
            PillButton(
                text =
                    stringResource(
                        if (access == NearbyAccess.Blocked) {
                            Res.string.nearby_access_open_app_info
                        } else {
                            Res.string.nearby_access_allow
                        },
                    ),
                onClick = onAllow,
                modifier = Modifier.align(Alignment.End).testTag("e2e:settings.nearbyAllow"),
                style = PillStyle.Tonal,
                height = density.smallControl,
            )
        }
    }
}

// Shows the note beneath the Nearby switch row on a phone-width wallpaper;
// `mac` switches to pointer density.
@Composable
private fun NearbyAccessPreview(
    access: NearbyAccess,
    mac: Boolean = false,
) {
    LinkTheme(density = if (mac) LinkDensity.Pointer else LinkDensity.Touch) {
        Wallpaper(Modifier.width(LinkSizes.phonePreviewWidth)) {
            TonalCard(modifier = Modifier.fillMaxWidth().padding(LinkTheme.spacing.s4)) {
                Column(
                    Modifier.padding(vertical = LinkTheme.spacing.s3),
                    verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
                ) {
                    // The switch is fixed on with a no-op handler, so the preview shows the note
                    // in the state where Nearby is enabled.
                    SwitchRow(
                        title = stringResource(Res.string.connection_nearby),
                        subtitle = stringResource(Res.string.connection_nearby_body),
                        checked = true,
                        onCheckedChange = { },
                    )
                    // onAllow is a no-op, so the button renders but does nothing in previews.
                    NearbyAccessNote(access = access, mac = mac, onAllow = { })
                }
            }
        }
    }
}

@Preview
@Composable
private fun NearbyAccessFindOnlyPreview() = NearbyAccessPreview(NearbyAccess.FindOnly)

@Preview
@Composable
private fun NearbyAccessNotAllowedPreview() = NearbyAccessPreview(NearbyAccess.NotAllowed)

@Preview
@Composable
private fun NearbyAccessBlockedPreview() = NearbyAccessPreview(NearbyAccess.Blocked)

@Preview
@Composable
private fun NearbyAccessBluetoothOffPreview() = NearbyAccessPreview(NearbyAccess.BluetoothOff)

@Preview
@Composable
private fun NearbyAccessUnsupportedPreview() = NearbyAccessPreview(NearbyAccess.Unsupported)

/**
 * The mac previews cover just the two states whose string changes with mac, and they also render
 * at Pointer density.
 */
@Preview
@Composable
private fun NearbyAccessMacNotAllowedPreview() = NearbyAccessPreview(NearbyAccess.NotAllowed, mac = true)

@Preview
@Composable
private fun NearbyAccessMacUnsupportedPreview() = NearbyAccessPreview(NearbyAccess.Unsupported, mac = true)
