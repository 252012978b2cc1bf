package now.getlinked.connection.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import now.getlinked.designsystem.components.SidebarItem
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_music
import now.getlinked.designsystem.resources.ic_play_pause
import now.getlinked.media.ui.MenuMediaUiState
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.media_keys
import now.getlinked.ui.resources.media_mini_player
import now.getlinked.ui.resources.media_open_audio
import now.getlinked.ui.resources.media_open_audio_shortcut
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Media section of the menu panel: the media keys, mini player and open-audio rows.
@Composable
private fun MediaRows(media: MenuMediaUiState, onAction: (MenuAction) -> Unit) {
    Column {
        // Each click lambda is remembered against onAction, so recomposition reuses the same
        // instance and only a new onAction rebuilds it. selected stays false because these rows
        // trigger actions rather than mark a current choice.
        SidebarItem(
            label = stringResource(UiRes.string.media_keys),
            iconPainter = painterResource(Res.drawable.ic_play_pause),
            selected = false,
            onClick = remember(onAction) { { onAction(MenuAction.MediaKeys) } },
            trailingContent = { mediaRowsContent01(media) },
        )
        // The trailing content reads the whole media state, so it redraws whenever that state
        // changes.
        SidebarItem(
            label = stringResource(UiRes.string.media_mini_player),
            iconPainter = painterResource(Res.drawable.ic_music),
            selected = false,
            onClick = remember(onAction) { { onAction(MenuAction.MiniPlayer) } },
            trailingContent = { mediaRowsContent03(media) },
        )
        // This row shows a shortcut label and does not depend on media state.
        CommandRow(
            label = stringResource(UiRes.string.media_open_audio),
            shortcut = stringResource(UiRes.string.media_open_audio_shortcut),
            onClick = remember(onAction) { { onAction(MenuAction.OpenAudio) } },
        )
    }
}
