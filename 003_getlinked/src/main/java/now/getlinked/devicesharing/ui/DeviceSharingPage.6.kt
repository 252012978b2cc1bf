package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.NoteCard
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.devicesharing.application.SharingPageEvent
import now.getlinked.devicesharing.application.SharingPageUiState
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_new_people
import now.getlinked.ui.resources.sharing_new_people_note
import now.getlinked.ui.resources.sharing_new_people_open
import now.getlinked.ui.resources.sharing_page_not_saved
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Draws the "new people" section of the device sharing page: a toggle row with a
// permission pill row and a note, which expands a set of default share switches,
// plus a warning when the defaults were not saved.
@Composable
private fun ColumnScope.newPeopleCanContent(
    open: MutableState<Boolean>,
    state: SharingPageUiState,
    onEvent: (SharingPageEvent) -> Unit,
    spacing: LinkSpacing,
) {
    val shapes = LinkTheme.shapes
    // Tapping anywhere on the row flips open; the icon turns 180 degrees while open.
    SegmentRow(
        leading = {
            Icon(
                painter = painterResource(DesignRes.drawable.ic_expand_more),
                contentDescription = stringResource(Res.string.sharing_new_people_open),
                modifier = Modifier.rotate(if (open.value) 180f else 0f),
                tint = LinkTheme.colors.text2,
            )
        },
        shape = shapes.card,
        modifier = Modifier.testTag("e2e:sharing.newPeopleToggle"),
        onClick = { open.value = !open.value },
        content = {
            Text(
                text = stringResource(Res.string.sharing_new_people),
                style = MaterialTheme.typography.titleMedium,
            )
            PermPills(state.defaults, modifier = Modifier.padding(vertical = spacing.s1))
            Text(
                text = stringResource(Res.string.sharing_new_people_note),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
        },
    )
    // The switches are only composed while the section is open, so closing it removes them and the
    // warning together.
    if (open.value) {
        // Each change sends SetDefaults rather than keeping local state, and the switches read
        // state.defaults, the same value the pills above show.
        ShareSwitches(
            perms = state.defaults,
            onChange = { onEvent(SharingPageEvent.SetDefaults(it)) },
            state = state.device,
            testTagPrefix = "e2e:sharing.new",
        )
        // The warning shows whenever defaultsRefusal is non-null; its value is not read. It sits
        // inside the open branch, so a collapsed section hides it even when a refusal is present.
        state.defaultsRefusal?.let { NoteCard(stringResource(Res.string.sharing_page_not_saved), painter = painterResource(DesignRes.drawable.ic_warning), color = LinkTheme.colors.warning, modifier = Modifier.padding(spacing.s3)) }
    }
}
