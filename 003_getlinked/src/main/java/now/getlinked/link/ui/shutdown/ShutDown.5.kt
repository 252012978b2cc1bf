package now.getlinked.link.ui.shutdown

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.selected
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_power
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.shut_down_confirm
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.ui.resources.Res as UiRes

/** Marks a duration row as selected when it is the chosen one. */
private fun SemanticsPropertyReceiver.howLongSelected(chosen: Boolean) {
    // Accessibility services read this to announce which duration row is chosen.
    selected = chosen
}

/** Gives the prompt card a pane title of [title]. */
private fun SemanticsPropertyReceiver.promptCardPaneTitle(title: String) {
    paneTitle = title
}

/** The scrollable prompt-card body: icon, title, body text, extra content and a right-aligned row of buttons. */
@Composable
private fun ColumnScope.promptCardBody(
    spacing: LinkSpacing,
    danger: Boolean,
    title: String,
    body: String,
    content: @Composable () -> Unit,
    buttons: @Composable () -> Unit,
) {
    // The whole body scrolls, so when the content is taller than the space given (large text, long
    // extra content), the buttons stay reachable by scrolling instead of being cut off.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
    ) {
        // When danger is true the badge uses error-container colours; otherwise it uses the
        // primary-container colours.
        IconAvatar(
            painter = painterResource(Res.drawable.ic_power),
            containerColor = if (danger) MaterialTheme.colorScheme.errorContainer else LinkTheme.colors.primaryContainer,
            contentColor = if (danger) MaterialTheme.colorScheme.onErrorContainer else LinkTheme.colors.onPrimaryContainer,
            size = LinkSizes.featureBadgeSmall,
        )
        Text(text = title, style = MaterialTheme.typography.headlineSmall)
        Text(text = body, style = MaterialTheme.typography.bodyMedium, color = LinkTheme.colors.text2)
        content()
        // FlowRow wraps the buttons onto a new line when they do not fit side by side;
        // Alignment.End packs each line to the right edge.
        FlowRow(
            modifier = Modifier.fillMaxWidth().padding(top = spacing.s2),
            horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.End),
            verticalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            buttons()
        }
    }
}

/** The shut-down prompt's buttons: Cancel and Confirm, each reported through [onEvent]. */
@Composable
private fun shutDownCardButtons(
    onEvent: (ShutDownEvent) -> Unit,
) {
    // Emission order sets the order in the row: Cancel is placed before Confirm.
    PillButton(
        label = stringResource(UiRes.string.action_cancel),
        onClick = { onEvent(ShutDownEvent.Cancel) },
        modifier = Modifier.testTag("e2e:shutdown.cancel"),
        style = PillStyle.Quiet,
    )
    PillButton(
        label = stringResource(UiRes.string.shut_down_confirm),
        onClick = { onEvent(ShutDownEvent.Confirm) },
        modifier = Modifier.testTag("e2e:shutdown.confirm"),
        style = PillStyle.Disconnect,
        leadingIcon = painterResource(Res.drawable.ic_power),
    )
}
