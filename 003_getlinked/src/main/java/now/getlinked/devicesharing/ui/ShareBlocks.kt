package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import now.getlinked.access.domain.GuidePermission
import now.getlinked.access.domain.PhonePermission
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.devicesharing.domain.ShareFeature
import now.getlinked.features.ui.title
import now.getlinked.link.domain.Fingerprint
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.features_ask_on
import now.getlinked.ui.resources.permissions_allow
import now.getlinked.ui.resources.sharing_needs
import now.getlinked.ui.resources.sharing_needs_on
import org.jetbrains.compose.resources.stringResource

/** A share switch held back until [permission] is granted, on [deviceName] when named. */
public data class ShareBlock(val permission: PhonePermission, val deviceName: String? = null)

/**
 * The host's blocked share switches: [of] gives a device's blocked features, [allow] asks for the
 * permission one of them waits on.
 */
public class ShareBlocks(
    public val of: (Fingerprint) -> Map<ShareFeature, ShareBlock> = { emptyMap() },
    public val allow: (Fingerprint, ShareFeature) -> Unit = { _, _ -> },
)

/** The host's [ShareBlocks]; defaults to an empty instance. */
public val LocalShareBlocks: ProvidableCompositionLocal<ShareBlocks> = staticCompositionLocalOf { ShareBlocks() }

/** Switch blocks for [device], bound to the current [LocalShareBlocks]. */
@Composable
public fun switchBlocks(device: Fingerprint?): SwitchBlocks = SwitchBlocks(device, LocalShareBlocks.current)

/**
 * A switch row for [feature]; when the feature still needs a permission it is shown disabled,
 * with a contextual "allow" action that grants the needed permission.
 */
@Composable
public fun ShareSwitchRow(
    blocks: SwitchBlocks,
    feature: ShareFeature?,
    title: String,
    description: String?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val block = feature?.let { blocks.of(it) }
    // Checking feature again lets the compiler treat it as non-null below; block being non-null
    // alone doesn't prove that. With no feature or no pending block, the row behaves as a plain
    // switch.
    if (block == null || feature == null) {
        SwitchRow(title, description, checked, onCheckedChange, modifier, enabled)
        return
    }
    val permission = GuidePermission.OnDevice(block.permission).title()
    Column(Modifier.fillMaxWidth()) {
        // The caller's checked, onCheckedChange and enabled are ignored here: the row stays off
        // and inert until the permission is granted.
        SwitchRow(
            title,
            if (block.deviceName == null) stringResource(Res.string.sharing_needs, permission) else stringResource(Res.string.sharing_needs_on, permission, block.deviceName),
            checked = false,
            onCheckedChange = {},
            modifier = modifier,
            enabled = false,
        )
        // The allow action sits right-aligned under the switch row.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(end = LinkTheme.density.rowPaddingHorizontal, bottom = LinkTheme.spacing.s2),
            horizontalArrangement = Arrangement.End,
        ) {
            // Remembering the click lambda keyed on blocks and feature keeps it stable across
            // recompositions; it is rebuilt only when either key changes. The test tag embeds
            // feature.name, so renaming a feature changes the tag.
            PillButton(
                text = if (block.deviceName == null) stringResource(Res.string.permissions_allow) else stringResource(Res.string.features_ask_on, block.deviceName),
                onClick = remember(blocks, feature) { { blocks.allow(feature) } },
                modifier = Modifier.testTag("e2e:sharing.allow.${feature.name}"),
                style = PillStyle.Tonal,
                height = LinkTheme.density.smallControl,
            )
        }
    }
}
