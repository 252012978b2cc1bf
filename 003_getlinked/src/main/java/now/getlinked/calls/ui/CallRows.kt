package now.getlinked.calls.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.calls.domain.RecentCallKind
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Avatar
import now.getlinked.designsystem.components.ImageAvatar
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.calls_duration_hours
import now.getlinked.ui.resources.calls_duration_minutes
import now.getlinked.ui.resources.calls_duration_seconds
import now.getlinked.ui.resources.calls_kind_blocked
import now.getlinked.ui.resources.calls_kind_declined
import now.getlinked.ui.resources.calls_kind_incoming
import now.getlinked.ui.resources.calls_kind_missed
import now.getlinked.ui.resources.calls_kind_outgoing
import now.getlinked.ui.resources.calls_kind_voicemail
import now.getlinked.ui.resources.calls_private
import org.jetbrains.compose.resources.stringResource

/** A recent call: a click puts its number in the keypad, a long click calls it back. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RecentItem(row: RecentRow, canCall: Boolean, onClick: () -> Unit, onLongClick: () -> Unit) {
    val title = row.title.ifEmpty { stringResource(Res.string.calls_private) }
    val kind = stringResource(
        when (row.kind) {
            RecentCallKind.Incoming -> Res.string.calls_kind_incoming
            RecentCallKind.Outgoing -> Res.string.calls_kind_outgoing
            RecentCallKind.Missed -> Res.string.calls_kind_missed
            RecentCallKind.Declined -> Res.string.calls_kind_declined
            RecentCallKind.Blocked -> Res.string.calls_kind_blocked
            RecentCallKind.Voicemail -> Res.string.calls_kind_voicemail
        },
    )
    ListRow(
        modifier = Modifier.combinedClickable(enabled = row.number.isNotEmpty(), onLongClick = onLongClick.takeIf { canCall }, onClick = onClick),
        leading = { CallerAvatar(title, row.photo) },
        trailing = { Text(row.time, color = LinkTheme.colors.text3, style = MaterialTheme.typography.labelSmall) },
    ) {
        Text(title, color = if (row.missed) LinkTheme.colors.warning else LinkTheme.colors.onSurface, style = MaterialTheme.typography.bodyLarge)
        Text(
            listOfNotNull(kind, row.label, duration(row.duration)).joinToString(" · "),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/** A contact: a click opens its numbers, each of which calls it. */
@Composable
fun ContactItem(row: ContactRow, expanded: Boolean, canCall: Boolean, onClick: () -> Unit, onNumberClick: (String) -> Unit) {
    ListRow(onClick = onClick, leading = { CallerAvatar(row.name, row.photo) }) {
        Text(row.name, style = MaterialTheme.typography.bodyLarge)
        if (expanded) {
            Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1), horizontalAlignment = Alignment.Start) {
                row.numbers.forEach { number ->
                    PillButton(
                        text = listOfNotNull(number.label, number.number).joinToString(" · "),
                        onClick = { onNumberClick(number.number) },
                        style = PillStyle.Tonal,
                        enabled = canCall,
                        height = LinkTheme.density.smallControl,
                    )
                }
            }
        }
    }
}

@Composable
private fun CallerAvatar(name: String, photo: androidx.compose.ui.graphics.ImageBitmap?) {
    if (photo != null) ImageAvatar(photo) else Avatar(name.take(1).uppercase())
}

/** A call's length in seconds as words; null when it never connected. */
@Composable
private fun duration(seconds: Long): String? = when {
    seconds <= 0 -> null
    seconds < 60 -> stringResource(Res.string.calls_duration_seconds, seconds.toInt())
    seconds < 3_600 -> stringResource(Res.string.calls_duration_minutes, (seconds / 60).toInt())
    else -> stringResource(Res.string.calls_duration_hours, (seconds / 3_600).toInt(), (seconds / 60 % 60).toInt())
}
