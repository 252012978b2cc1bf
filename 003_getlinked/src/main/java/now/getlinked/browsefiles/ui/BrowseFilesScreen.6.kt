/*
 * Composables and helpers for the browse-files screen: a bottom action bar, a confirm dialog for
 * large downloads, and functions that turn raw state into strings and icons. ActionBar reads a
 * BrowseFilesUiState and sends user intent back only as BrowseFilesEvent values through onEvent,
 * so it never changes state itself. It calls outcomeText for the last transfer's result.
 * LargeDialog likewise reports only ConfirmDownload or DismissConfirm. ageText, percent and iconOf
 * are pure mappings from timestamps, fractions and entry names to display values, and sampleHome
 * is a fixed list of entries.
 */
package now.getlinked.browsefiles.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.browsefiles.domain.BrowseEntry
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.LinkButton
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_document
import now.getlinked.designsystem.resources.ic_folder
import now.getlinked.designsystem.resources.ic_image
import now.getlinked.designsystem.resources.ic_music
import now.getlinked.designsystem.resources.ic_send
import now.getlinked.designsystem.resources.ic_videocam
import now.getlinked.presence.domain.SeenAgo
import now.getlinked.presence.ui.mediumDate
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.browse_clear_selection
import now.getlinked.ui.resources.browse_files_access_download
import now.getlinked.ui.resources.browse_files_age_days
import now.getlinked.ui.resources.browse_files_age_hours
import now.getlinked.ui.resources.browse_files_age_minutes
import now.getlinked.ui.resources.browse_files_age_now
import now.getlinked.ui.resources.browse_files_age_on
import now.getlinked.ui.resources.browse_files_age_yesterday
import now.getlinked.ui.resources.browse_files_busy
import now.getlinked.ui.resources.browse_files_cancel
import now.getlinked.ui.resources.browse_files_cancelled
import now.getlinked.ui.resources.browse_files_failed
import now.getlinked.ui.resources.browse_files_receive_off
import now.getlinked.ui.resources.browse_files_saved
import now.getlinked.ui.resources.browse_files_saved_many
import now.getlinked.ui.resources.browse_files_space
import now.getlinked.ui.resources.browse_files_too_big
import now.getlinked.ui.resources.browse_large_message
import now.getlinked.ui.resources.browse_large_title
import now.getlinked.ui.resources.browse_send
import now.getlinked.ui.resources.browse_send_anyway
import org.jetbrains.compose.resources.DrawableResource

/**
 * The bar shows the outcome text only when state.outcome is non-null. Clear is enabled only while
 * something is selected, and Send follows state.canSend. Both buttons emit events rather than
 * acting directly.
 */
@Composable
private fun ActionBar(state: BrowseFilesUiState, onEvent: (BrowseFilesEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    TonalCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing.s3)
            .testTag("e2e:browse.bar"),
        tone = CardTone.Raised,
        padding = PaddingValues(spacing.s3),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
            ActionLine(spacing, state)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(spacing.s3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                state.outcome?.let {
                    // One line with ellipsis keeps a long saved file name from pushing the buttons
                    // off the row.
                    Text(
                        text = outcomeText(it),
                        style = LinkTheme.type.bodySmall,
                        color = LinkTheme.colors.textMuted,
                        modifier = Modifier.testTag(E2e.BROWSE_OUTCOME),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The weighted spacer takes all leftover width, so Clear and Send stay at the
                // trailing edge whether or not an outcome is shown.
                Spacer(Modifier.weight(1f))
                TextButton(
                    onClick = { onEvent(BrowseFilesEvent.ClearSelection) },
                    enabled = state.selected.isNotEmpty(),
                ) {
                    Text(
                        stringResource(Res.string.browse_clear_selection),
                        style = LinkTheme.type.labelLarge,
                    )
                }
                // Send emits Download, not ConfirmDownload. The confirmed request comes only from
                // LargeDialog's confirm button.
                LinkButton(
                    text = stringResource(Res.string.browse_send),
                    onClick = { onEvent(BrowseFilesEvent.Download) },
                    enabled = state.canSend,
                    leadingIcon = DesignRes.drawable.ic_send,
                    modifier = Modifier.testTag(E2e.BROWSE_SEND),
                )
            }
        }
    }
}

@Composable
private fun LargeDialog(bytes: Long, onEvent: (BrowseFilesEvent) -> Unit) {
    // Keying remember on onEvent keeps the same dismiss lambda across recompositions until the
    // handler changes. A tap outside or a back press sends the same DismissConfirm as the Cancel
    // button.
    val dismiss: () -> Unit = remember(onEvent) { { onEvent(BrowseFilesEvent.DismissConfirm) } }
    AlertDialog(
        onDismissRequest = dismiss,
        confirmButton = {
            Button(onClick = { onEvent(BrowseFilesEvent.ConfirmDownload) }) {
                Text(stringResource(Res.string.browse_send_anyway))
            }
        },
        dismissButton = {
            OutlinedButton(onClick = { onEvent(BrowseFilesEvent.DismissConfirm) }) {
                Text(stringResource(Res.string.browse_files_cancel))
            }
        },
        title = { Text(stringResource(Res.string.browse_large_title, formatFileSize(bytes))) },
        text = { Text(stringResource(Res.string.browse_large_message)) },
        shape = LinkTheme.shapes.card,
        containerColor = LinkTheme.colors.well,
    )
}

/** Text for the last transfer's outcome: the saved names, or why it did not go through. */
@Composable
private fun outcomeText(outcome: BrowseOutcomeUi): String {
    // A non-null reason always wins over names. Known codes get their own message, and any other
    // string falls to the generic failure text, so "busy" shows the busy message and "timeout"
    // shows the failed one. With no reason, exactly one name is shown by itself. Any other count,
    // including zero, uses the plural form with the count as both quantity and argument, so three
    // names give the plural form for 3.
    val reason = outcome.reason
    return if (reason != null) when (reason) {
        "busy" -> stringResource(Res.string.browse_files_busy)
        "space" -> stringResource(Res.string.browse_files_space)
        "too-big" -> stringResource(Res.string.browse_files_too_big)
        "access" -> stringResource(Res.string.browse_files_access_download)
        "receive-off" -> stringResource(Res.string.browse_files_receive_off)
        "cancelled" -> stringResource(Res.string.browse_files_cancelled)
        else -> stringResource(Res.string.browse_files_failed)
    } else if (outcome.names.size == 1) {
        stringResource(Res.string.browse_files_saved, outcome.names.single())
    } else {
        pluralStringResource(Res.plurals.browse_files_saved_many, outcome.names.size, outcome.names.size)
    }
}

/** Relative age of [atMs] as seen at [nowMs], worded from the shared [SeenAgo] tiers. */
@Composable
private fun ageText(atMs: Long, nowMs: Long): String = when (val ago = SeenAgo.of(atMs, nowMs)) {
    // Each SeenAgo tier picks its own string. The numeric tiers pass their count as the format
    // argument, and On passes the date from mediumDate instead of a count.
    SeenAgo.JustNow -> stringResource(Res.string.browse_files_age_now)
    is SeenAgo.Minutes -> stringResource(Res.string.browse_files_age_minutes, ago.minutes)
    is SeenAgo.Hours -> stringResource(Res.string.browse_files_age_hours, ago.hours)
    SeenAgo.Yesterday -> stringResource(Res.string.browse_files_age_yesterday)
    is SeenAgo.Days -> stringResource(Res.string.browse_files_age_days, ago.days)
    is SeenAgo.On -> stringResource(Res.string.browse_files_age_on, mediumDate(ago.atMs))
}

/**
 * A null fraction yields an empty string, not "0%". toInt truncates toward zero, so 0.456 becomes
 * 45.6 and then "45%", and 0.999 gives "99%".
 */
private fun percent(fraction: Float?): String = fraction?.let { "${(it * 100).toInt()}%" }.orEmpty()

private fun iconOf(entry: BrowseEntry): DrawableResource {
    // Folders get the folder icon before the name is checked, so a folder named "clip.mp4" still
    // shows as a folder.
    if (entry.folder) return DesignRes.drawable.ic_folder
    // Only the text after the last dot counts, lowercased. "Photo.JPG" gives "jpg" and the image
    // icon. "archive.tar.gz" gives "gz" and the document icon. A name with no dot gives "" and
    // also falls to the document icon.
    val ext = entry.name.substringAfterLast('.', "").lowercase()
    return when (ext) {
        "png", "jpg", "jpeg", "gif", "webp", "heic", "svg", "bmp", "raw", "tiff" -> DesignRes.drawable.ic_image
        "mp4", "mov", "m4v", "mkv", "avi", "webm" -> DesignRes.drawable.ic_videocam
        "mp3", "wav", "flac", "aac", "m4a", "ogg", "aiff" -> DesignRes.drawable.ic_music
        else -> DesignRes.drawable.ic_document
    }
}

/**
 * Two folders and four files with byte sizes. Through iconOf they map to folder, folder, image,
 * document, video and document.
 */
val sampleHome = listOf(
    BrowseEntry("Photos", folder = true),
    BrowseEntry("Music", folder = true),
    BrowseEntry("camera.jpg", sizeBytes = 2_411_105),
    BrowseEntry("statement.pdf", sizeBytes = 86_300),
    BrowseEntry("intro.mp4", sizeBytes = 70_778_761),
    BrowseEntry("notes.txt", sizeBytes = 56_934),
)
