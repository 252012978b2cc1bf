package now.getlinked.link.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.ic_lock
import org.jetbrains.compose.resources.painterResource
import now.getlinked.designsystem.resources.Res as DesignRes

@Composable
fun LockBadge(modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier.size(LinkTheme.spacing.s5),
        shape = CircleShape,
        color = MaterialTheme.colorScheme.surfaceContainerHighest,
        contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
    ) {
        // The Box matches the circle's size so the smaller lock icon sits centred inside it.
        Box(contentAlignment = Alignment.Center, modifier = Modifier.size(LinkTheme.spacing.s5)) {
            Icon(painter = painterResource(DesignRes.drawable.ic_lock), contentDescription = null, modifier = Modifier.size(LinkTheme.spacing.s3))
        }
    }
}
