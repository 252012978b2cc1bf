package now.getlinked.link.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.LabelledFeatureBadge
import now.getlinked.designsystem.components.icon
import now.getlinked.designsystem.components.pressable
import org.jetbrains.compose.resources.DrawableResource

/** A feature badge in an equal-weight, clipped, pressable slot of a row. */
@Composable
fun RowScope.FeatureButton(
    feature: Feature,
    label: String,
    enabled: Boolean,
    corner: (@Composable () -> Unit)? = null,
    icon: DrawableResource = feature.icon,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Same order as SameWifiButton: clip, then pressable, then padding. The caller's modifier
    // comes first, and the weight, clip and press handling are added after it. Enabled goes to
    // both pressable and the badge, so a disabled slot ignores taps and also draws as disabled.
    LabelledFeatureBadge(
        feature = feature,
        label = label,
        modifier = modifier
            .weight(1f)
            .clip(LinkTheme.shapes.md)
            .pressable(enabled = enabled, onClickLabel = label, role = Role.Button, onClick = onClick)
            .padding(vertical = LinkTheme.spacing.s1),
        enabled = enabled,
        corner = corner,
        icon = icon,
    )
}
