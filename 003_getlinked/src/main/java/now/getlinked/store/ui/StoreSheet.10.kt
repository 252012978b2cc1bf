package now.getlinked.store.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_done
import now.getlinked.ui.resources.store_manage
import now.getlinked.ui.resources.store_retry
import now.getlinked.ui.resources.store_subscribed_body
import now.getlinked.ui.resources.store_subscribed_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun RetryButton(
    onEvent: (StoreEvent) -> Unit,
) {
    // remember(onEvent) keeps the same click lambda across recompositions, so PillButton can skip
    // recomposing until a different onEvent is passed in.
    PillButton(
        text = stringResource(Res.string.store_retry),
        onClick = remember(onEvent) { { onEvent(StoreEvent.Retry) } },
    )
}

@Composable
private fun DoneButton(onEvent: (StoreEvent) -> Unit) {
    // The "e2e:store.done" test tag is how tests find this button, so renaming it breaks those
    // lookups. Primary style marks this as the main action.
    PillButton(
        text = stringResource(Res.string.store_done),
        onClick = remember(onEvent) { { onEvent(StoreEvent.Close) } },
        modifier = Modifier.testTag("e2e:store.done"),
        style = PillStyle.Primary,
    )
}

// Content of the tonal card shown to users who already subscribed.
@Composable
private fun ColumnScope.SubscribedNoteContent(
    spacing: LinkSpacing,
    onEvent: (StoreEvent) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title text beside it carries the meaning, so a null contentDescription leaves
            // the check icon silent to screen readers. It is sized by a spacing token so it scales
            // with the spacing scale.
            Icon(
                painter = painterResource(DesignRes.drawable.ic_check),
                contentDescription = null,
                modifier = Modifier.size(spacing.s5),
                tint = LinkTheme.colors.primary,
            )
            Text(
                text = stringResource(Res.string.store_subscribed_title),
                style = MaterialTheme.typography.titleMedium,
            )
        }
        Text(
            text = stringResource(Res.string.store_subscribed_body),
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.text2,
        )
        // Same stable-lambda pattern as the buttons above, sending Manage.
        PillButton(
            text = stringResource(Res.string.store_manage),
            onClick = remember(onEvent) { { onEvent(StoreEvent.Manage) } },
            style = PillStyle.Tonal,
        )
    }
}
