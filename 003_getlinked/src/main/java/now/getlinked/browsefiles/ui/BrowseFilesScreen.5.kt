package now.getlinked.browsefiles.ui

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.browsefiles.domain.BrowseEntry
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.logged
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_chevron_right
import now.getlinked.stats.domain.StatsFormat
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.browse_files_folder
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun EntryRow(
    entry: BrowseEntry,
    ticked: Boolean,
    selecting: Boolean,
    wide: Boolean,
    now: Long,
    onEvent: (BrowseFilesEvent) -> Unit,
) {
    val s = LinkTheme.spacing
    val sizeText = if (entry.folder) stringResource(Res.string.browse_files_folder) else StatsFormat.bytes(entry.size)
    // A modified time of zero or less counts as unknown and yields no age text.
    val ageText = if (entry.modified > 0) ageText(entry.modified, now) else ""
    // Keyed on entry so a recycled row never toggles the previous entry's name.
    val onTick = remember(onEvent, entry) { { onEvent(BrowseFilesEvent.Toggle(entry.name)) } }
    // Keyed on selecting so a tap switches between opening and ticking as soon as selection mode
    // changes, instead of keeping the old closure.
    val onPress = remember(selecting, onTick, onEvent, entry) {
        { if (selecting) onTick() else onEvent(BrowseFilesEvent.Open(entry)) }
    }
    // Tap opens the entry (or ticks it while selecting); long press ticks. Both go through the press log.
    val onPressLogged = logged("file row", onPress)
    val rowModifier = Modifier
        .fillMaxWidth()
        .heightIn(min = LinkSizes.touchTarget + s.s2)
        .combinedClickable(
            onClick = onPressLogged,
            onLongClick = logged("file row long press", onTick),
        )
        .padding(horizontal = s.s2)
        .testTag("e2e:browse.entry.${entry.name}")
    // Empty parts are dropped before joining, so an entry with no age shows only its size, with no
    // dangling " · ".
    val meta = listOf(sizeText, ageText).filter { it.isNotEmpty() }.joinToString(" · ")
    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.spacedBy(s.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(
            checked = ticked,
            onCheckedChange = remember(onEvent, entry) { { _: Boolean -> onEvent(BrowseFilesEvent.Toggle(entry.name)) } },
            modifier = Modifier.testTag("e2e:browse.tick.${entry.name}"),
        )
        // Leading icon tile; folder rows use the primaryContainer accent.
        IconAvatar(
            painter = painterResource(iconOf(entry)),
            container = if (entry.folder) {
                MaterialTheme.colorScheme.primaryContainer
            } else {
                LinkTheme.colors.surfaceHigh
            },
            iconTint = if (entry.folder) {
                MaterialTheme.colorScheme.onPrimaryContainer
            } else {
                LinkTheme.colors.onSurface
            },
        )
        Column(Modifier.weight(1f).padding(vertical = s.s2)) {
            Text(entry.name, style = MaterialTheme.typography.bodyLarge, maxLines = 2, overflow = TextOverflow.Ellipsis)
            if (!wide) {
                Text(meta, style = MaterialTheme.typography.bodySmall, color = LinkTheme.colors.text2, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        if (wide) {
            // Wide layout: size and age in fixed-width columns instead of the line under the name.
            Text(sizeText, style = MaterialTheme.typography.bodySmall, color = LinkTheme.colors.text2, maxLines = 1, modifier = Modifier.width(LinkSizes.browseSizeColumn))
            // Fixed width even when ageText is empty, so columns line up across rows.
            Text(ageText, style = MaterialTheme.typography.bodySmall, color = LinkTheme.colors.text2, maxLines = 1, modifier = Modifier.width(LinkSizes.browseAgeColumn))
        }
        if (entry.folder) {
            Icon(painterResource(DesignRes.drawable.ic_chevron_right), null, Modifier.size(LinkTheme.spacing.s5), tint = LinkTheme.colors.text2)
        } else {
            // Same size as the chevron, so file rows keep the same column positions as folder
            // rows.
            Spacer(Modifier.size(LinkTheme.spacing.s5))
        }
    }
}
