package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_error
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.ui.resources.account_retry
import now.getlinked.ui.resources.connect_more
import now.getlinked.ui.resources.hero_no_answer
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.ui.resources.Res as UiRes

/**
 * Pill shown when the other side did not answer: an error label that opens the menu of
 * other connect ways (when there are any), followed by a retry button.
 */
@Composable
private fun NoAnswerPill(
    ways: List<ConnectWay>,
    proWays: Set<ConnectWay>,
    highlightWay: ConnectWay?,
    onWayClick: (ConnectWay) -> Unit,
    retryTag: String,
    onRetry: () -> Unit,
) {
    // Local to this pill: the label sets it to true and WaysMenu clears it through its dismiss
    // callback.
    var open: Boolean by remember { mutableStateOf(false) }
    val moreAccessibilityLabel = stringResource(UiRes.string.connect_more)
    TonalPill {
        // The weighted Box takes the width left over after the retry button, so a long label
        // shrinks instead of the button. Turning off min-constraint propagation keeps the Row, and
        // its press area, at its content width.
        Box(Modifier.weight(1f), propagateMinConstraints = false) {
            Row(
                Modifier
                    .clip(LinkTheme.shapes.pill)
                    .then(
                        if (ways.isEmpty()) {
                            Modifier
                        } else {
                            Modifier
                                .pressable(
                                    onClick = { open = true },
                                    role = Role.Button,
                                    accessibilityLabel = moreAccessibilityLabel,
                                ).testTag("e2e:connect.more")
                        },
                    ).padding(vertical = LinkTheme.spacing.s1),
                horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painterResource(Res.drawable.ic_error),
                    null,
                    Modifier.size(LinkSizes.connectIcon),
                    tint = MaterialTheme.colorScheme.error,
                )
                // Held to one ellipsized line so a long translation cannot grow the pill or push
                // the retry button out.
                Text(
                    stringResource(UiRes.string.hero_no_answer),
                    style = MaterialTheme.typography.labelLarge,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The chevron shows only when the label can be pressed, matching the click above.
                if (ways.isNotEmpty()) {
                    Icon(
                        painterResource(Res.drawable.ic_expand_more),
                        null,
                        Modifier.size(LinkSizes.connectIcon),
                    )
                }
            }
            // Sits in the same Box as the label, so the menu opens at the label rather than the
            // whole pill.
            WaysMenu(
                open,
                { open = false },
                ways,
                proWays,
                highlightWay,
                onWayClick,
            )
        }
        PillButton(
            label = stringResource(UiRes.string.account_retry),
            onClick = onRetry,
            modifier = Modifier.testTag(retryTag),
            style = PillStyle.Primary,
            height = LinkTheme.density.heroPillAction,
        )
    }
}
