package now.getlinked.remotecamera.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import now.getlinked.designsystem.LinkColors
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res as DesignSystemRes
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_settings
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.cameras_off_action
import now.getlinked.ui.resources.cameras_off_body
import now.getlinked.ui.resources.cameras_off_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Keys tile items by id so Compose keeps each tile's state, such as its video, when the list
 * reorders. Ids must be unique within state.tiles, because a lazy grid throws on a duplicate key.
 */
private fun LazyGridScope.cameraTileItems(state: CamerasUiState, onEvent: (CamerasEvent) -> Unit, video: @Composable (CameraTile, Modifier) -> Unit, apkNote: @Composable (CameraTile, Modifier) -> Unit) {
    items(
        items = state.tiles,
        key = { it.id },
    ) { tile ->
        CameraTileItem(tile, onEvent, video, apkNote)
    }
}

@Composable
private fun lookingOffContent(spacing: LinkSpacing, colors: LinkColors, onChoose: () -> Unit) {
    Column(modifier = Modifier.padding(spacing.s4), verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(spacing.s3)) {
            // The icon is decorative because the title beside it carries the meaning.
            Icon(
                painter = painterResource(DesignSystemRes.drawable.ic_camera),
                contentDescription = null,
                modifier = Modifier.size(LinkSizes.actionTileIcon),
                tint = colors.warning,
            )
            // The weight lets the title take the width left after the icon and wrap there instead
            // of pushing the row wider.
            Text(
                text = stringResource(Res.string.cameras_off_title),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.weight(1f),
            )
        }
        Text(
            text = stringResource(Res.string.cameras_off_body),
            style = MaterialTheme.typography.bodyMedium,
            color = colors.text2,
        )
        // FlowRow moves actions onto a new line when the width runs out.
        FlowRow {
            lookingOffActions(onChoose)
        }
    }
}

@Composable
private fun lookingOffActions(onChoose: () -> Unit) {
    // End-to-end tests find this button by its test tag, so that string must stay the same.
    PillButton(
        label = stringResource(Res.string.cameras_off_action),
        onClick = onChoose,
        modifier = Modifier.testTag("e2e:cameras.lookingOff.choose"),
        style = PillStyle.Primary,
        leadingIcon = painterResource(DesignSystemRes.drawable.ic_settings),
    )
}

/**
 * Accessibility services announce this element as a button.
 */
private fun SemanticsPropertyReceiver.talkPanelRole() {
    role = Role.Button
}
