package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_phone
import now.getlinked.designsystem.resources.ic_tv
import now.getlinked.devicesharing.domain.ShareKind
import org.jetbrains.compose.resources.painterResource

@Composable
private fun InviteTileIcon(row: InviteRowState) {
    Box(contentAlignment = Alignment.Center) {
        // Every kind other than Phone shows the TV icon; a null description leaves it out of
        // accessibility.
        Icon(
            painterResource(
                if (row.kind == ShareKind.Phone) Res.drawable.ic_phone else Res.drawable.ic_tv
            ),
            null,
            Modifier.size(LinkTheme.spacing.s5),
            tint = MaterialTheme.colorScheme.onTertiaryContainer,
        )
    }
}
@Composable
private fun PhoneFrameBody(content: @Composable () -> Unit) {
    // Padding sits inside the fixed width, so content gets phoneWidth minus 2×s4.
    Wallpaper(
        modifier = Modifier.width(LinkSizes.phoneWidth).padding(LinkTheme.spacing.s4),
    ) { content() }
}
@Composable
private fun MacFrameBody(content: @Composable () -> Unit) {
    // Width is applied before padding, so the s6 inset on each side comes out of it: listPane +
    // 2×s6 minus 2×s6 leaves content exactly listPane wide.
    Wallpaper(
        modifier = Modifier.width(LinkSizes.listPane + LinkTheme.spacing.s6 * 2).padding(LinkTheme.spacing.s6),
    ) { content() }
}
