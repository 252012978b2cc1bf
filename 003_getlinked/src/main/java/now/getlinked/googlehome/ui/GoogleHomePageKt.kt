package now.getlinked.googlehome.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.link.ui.DeviceListItem
import now.getlinked.link.ui.getIcon
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.google_home_shared_pro
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as DesignRes

@Composable
private fun SharedNeedPro(onClick: () -> Unit) {
    // Clip comes before pressable so press feedback stays inside the pill, and padding comes after
    // so the padded area is tappable.
    Row(
        modifier = Modifier
            .clip(LinkTheme.shapes.pill)
            .pressable(onClick = onClick, role = Role.Button)
            .testTag("e2e:googleHome.sharedPro")
            .padding(vertical = LinkTheme.spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight with fill = false lets long text shrink or wrap so the badge stays visible,
        // without stretching short text.
        Text(
            text = stringResource(Res.string.google_home_shared_pro),
            modifier = Modifier.weight(1f, fill = false),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium,
        )
        ProBadge()
    }
}

@Composable
private fun DeviceRow(
    device: GoogleHomeDevice,
    shape: Shape,
    locked: Boolean,
    onShow: (Boolean) -> Unit,
) {
    // Devices without a known form fall back to the generic computer icon.
    val icon = device.form?.let { getIcon(it) } ?: DesignRes.drawable.ic_mac
    val painter = painterResource(icon)
    // A null owner passes null sharedBy, so no shared-by line is shown.
    val owner = device.owner
    // Row taps and the toggle both send the inverse of device.shown, so one tap flips visibility.
    // The row handler is remembered per device and onShow; a changed shown value yields a new
    // device and a fresh lambda.
    DeviceListItem(
        name = device.name,
        icon = { Image(painter = painter, contentDescription = null) },
        modifier = Modifier.testTag(GoogleHomeTags.device(device.id)),
        sharedBy = owner?.let { owner ->
            { Text(owner) }
        },
        shape = shape,
        onClick = remember(device, onShow) { { onShow(!device.shown) } },
        trailing = {
            if (locked) {
                // Locked rows show the badge in place of the toggle.
                ProBadge()
            } else {
                ShowToggle(
                    checked = device.shown,
                    contentDescription = device.name,
                    onClick = { onShow(!device.shown) },
                )
            }
        },
    )
}
