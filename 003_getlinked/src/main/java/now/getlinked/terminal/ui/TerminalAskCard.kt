/*
 * Renders requests in which a device asks for a terminal, each as a panel with a title naming the
 * device, a fixed body, a hint and two answer buttons. TerminalAskCards stacks one card per state
 * and binds each card's answer to that card's id. A single card therefore only reports a Boolean,
 * and the list turns it into an (id, allow) pair for the caller. No state is held here: which
 * cards appear, and when they go away after an answer, depends only on the list the caller passes
 * in.
 */
package now.getlinked.terminal.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_terminal
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.terminal_mac_ask_allow
import now.getlinked.ui.resources.terminal_mac_ask_body
import now.getlinked.ui.resources.terminal_mac_ask_deny
import now.getlinked.ui.resources.terminal_mac_ask_hint
import now.getlinked.ui.resources.terminal_mac_ask_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun TerminalAskCards(
    cards: List<TerminalAskCardUiState>,
    onAnswer: (Long, Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        cards.forEach { card ->
            key(card.id) {
                TerminalAskCard(
                    state = card,
                    onAnswer = { allow -> onAnswer(card.id, allow) },
                )
            }
        }
    }
}

@Composable
fun TerminalAskCard(
    state: TerminalAskCardUiState,
    modifier: Modifier = Modifier,
    onAnswer: (Boolean) -> Unit,
) {
    // A fixed width from LinkSizes.floatingCard gives every card the same width, whatever the
    // length of its text.
    TonalPanel(
        modifier = modifier.width(LinkSizes.floatingCard),
        shape = LinkTheme.shapes.lg,
        contentPadding = PaddingValues(LinkTheme.spacing.s5),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
            verticalAlignment = Alignment.Top,
        ) {
            // A round badge of avatar size holds the terminal icon. The icon has a null
            // contentDescription, so accessibility services skip it and the title carries the
            // meaning.
            Box(
                modifier = Modifier
                    .size(LinkSizes.avatar)
                    .background(
                        color = LinkTheme.colors.primaryContainer,
                        shape = LinkTheme.shapes.pill,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(Res.drawable.ic_terminal),
                    contentDescription = null,
                    modifier = Modifier.size(LinkSpacing.s5),
                    tint = LinkTheme.colors.onPrimaryContainer,
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(LinkSpacing.s0_5),
                horizontalAlignment = Alignment.Start,
            ) {
                // The device name is formatted into the title, which is capped at two lines and
                // ellipsized. A long name is cut off instead of making the card taller.
                Text(
                    text = stringResource(UiRes.string.terminal_mac_ask_title, state.device),
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = stringResource(UiRes.string.terminal_mac_ask_body),
                    style = MaterialTheme.typography.bodyMedium,
                    color = LinkTheme.colors.text2,
                )
            }
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        ) {
            // The hint's argument is the literal 60 rather than a field of the state, so every
            // card shows the same number. Weight 1 lets the hint fill the leftover width, which
            // pushes both buttons to the end of the row.
            Text(
                text = stringResource(UiRes.string.terminal_mac_ask_hint, 60),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodySmall,
                color = LinkTheme.colors.text3,
            )
            // Deny reports false with the tonal style, and Allow reports true with the primary
            // style.
            PillButton(
                text = stringResource(UiRes.string.terminal_mac_ask_deny),
                onClick = { onAnswer(false) },
                style = PillStyle.Tonal,
            )
            PillButton(
                text = stringResource(UiRes.string.terminal_mac_ask_allow),
                onClick = { onAnswer(true) },
                style = PillStyle.Primary,
            )
        }
    }
}

@Composable
@Preview
private fun TerminalAskCardPreview() {
    LinkTheme(density = LinkDensity.Pointer) {
        // Renders the sample with a no-op answer handler, inside LinkTheme with pointer density.
        TerminalAskCard(
            state = TerminalAskCardSamples.Default,
            onAnswer = {},
        )
    }
}

/** A device asking for a terminal, for previews. */
internal object TerminalAskCardSamples {
    val Default = TerminalAskCardUiState(id = 1, device = "Pixel 7a")
}
