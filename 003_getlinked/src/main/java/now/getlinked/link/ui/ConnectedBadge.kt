package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.presence_connected
import org.jetbrains.compose.resources.stringResource

/** The small chip on a row whose device is connected. */
@Composable
fun ConnectedBadge(modifier: Modifier = Modifier) {
    Chip(stringResource(Res.string.presence_connected), modifier, style = ChipStyle.Success)
}
