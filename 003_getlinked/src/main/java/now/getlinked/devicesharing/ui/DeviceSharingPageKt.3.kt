package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.devicesharing.domain.ShareFeature
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_page_files
import now.getlinked.ui.resources.sharing_page_files_ask
import now.getlinked.ui.resources.sharing_page_files_ask_body
import now.getlinked.ui.resources.sharing_page_files_body
import now.getlinked.ui.resources.sharing_page_media
import now.getlinked.ui.resources.sharing_page_media_body
import now.getlinked.ui.resources.sharing_page_ring
import now.getlinked.ui.resources.sharing_page_ring_body
import now.getlinked.ui.resources.sharing_page_sound
import now.getlinked.ui.resources.sharing_page_sound_body
import org.jetbrains.compose.resources.stringResource

// Composable content of the phone switches card: one switch row per sharing
// permission (ring, sound, files, files ask and media), each change reported
// as an updated permission set.
@Composable
private fun ColumnScope.phoneSwitchesContent(
    blocks: SwitchBlocks,
    perms: PhonePerms,
    onChange: (PhonePerms) -> Unit,
    tag: String,
) {
    // Rows are drawn in this order so that files ask sits directly under files, where its indent
    // reads as belonging to it.
    Column(horizontalAlignment = Alignment.Start) {
        // Test tags are built from tag, so tag "phone" gives "phone.ring", "phone.sound",
        // "phone.files", "phone.filesAsk" and "phone.media".
        ShareSwitchRow(
            blocks,
            ShareFeature.Ring,
            stringResource(Res.string.sharing_page_ring),
            stringResource(Res.string.sharing_page_ring_body),
            perms.ring,
            remember(onChange, perms) {
                {
                        // Keyed on perms as well as onChange because the lambda copies the perms
                        // it captured; a stale copy would undo toggles made since. Each change
                        // sends the whole set with only one field replaced.
                        on: Boolean ->
                    onChange(perms.copy(ring = on))
                }
            },
            Modifier.testTag("$tag.ring"),
        )
        ShareSwitchRow(
            blocks,
            ShareFeature.Sound,
            stringResource(Res.string.sharing_page_sound),
            stringResource(Res.string.sharing_page_sound_body),
            perms.sound,
            remember(onChange, perms) {
                {
                        on: Boolean ->
                    onChange(perms.copy(sound = on))
                }
            },
            Modifier.testTag("$tag.sound"),
        )
        ShareSwitchRow(
            blocks,
            ShareFeature.Files,
            stringResource(Res.string.sharing_page_files),
            stringResource(Res.string.sharing_page_files_body),
            perms.files,
            remember(onChange, perms) {
                {
                        // Turning files off changes only the files field; filesAsk keeps its value
                        // and is reported unchanged.
                        on: Boolean ->
                    onChange(perms.copy(files = on))
                }
            },
            Modifier.testTag("$tag.files"),
        )
        // This row passes no ShareFeature of its own and instead follows perms.files through its
        // last argument.
        ShareSwitchRow(
            blocks,
            null,
            stringResource(Res.string.sharing_page_files_ask),
            stringResource(Res.string.sharing_page_files_ask_body),
            perms.filesAsk,
            remember(onChange, perms) {
                {
                        on: Boolean ->
                    onChange(perms.copy(filesAsk = on))
                }
            },
            // Per-file ask only matters when files sharing is on — disable the row
            // when the master toggle above is off so the dependency is visually clear.
            Modifier
                .padding(start = LinkTheme.spacing.s6)
                .testTag("$tag.filesAsk"),
            perms.files,
        )
        ShareSwitchRow(
            blocks,
            ShareFeature.Media,
            stringResource(Res.string.sharing_page_media),
            stringResource(Res.string.sharing_page_media_body),
            perms.media,
            remember(onChange, perms) {
                {
                    on: Boolean ->
                    onChange(perms.copy(media = on))
                }
            },
            Modifier.testTag("$tag.media"),
        )
    }
}
