/*
 * Renders remote PIN lockout warnings as a column of fixed-width cards, each naming the device and
 * offering Ignore, Block and Allow. PinLockoutCards walks the list and wraps each card's event
 * sink so the caller also gets that card's id. Block's spinner comes from local pending-action
 * state that the card starts itself. Allow's spinner comes from the caller's state.allowing, and
 * Ignore has no loading state.
 */
package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.remote.domain.PinLockoutCardState
import now.getlinked.remote.domain.PinLockoutEvent
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.remote_lockout_allow
import now.getlinked.ui.resources.remote_lockout_block
import now.getlinked.ui.resources.remote_lockout_body
import now.getlinked.ui.resources.remote_lockout_ignore
import now.getlinked.ui.resources.remote_lockout_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Every card in the stack uses this fixed width, so cards line up whatever the device name's
 * length, and long titles wrap instead of widening the card.
 */
private val CardWidth = LinkSizes.floatingCard

/**
 * Vertical stack of remote PIN lockout warnings.
 *
 * Args:
 *     cards: The lockout cards to show.
 *     onEvent: Sink that reports ignore, block, or allow for a card id.
 *     modifier: Optional modifier for the stack.
 */
@Composable
fun PinLockoutCards(
    cards: List<PinLockoutCardState>,
    onEvent: (String, PinLockoutEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        cards.forEach { card ->
            key(card.id) {
                PinLockoutCard(
                    state = card,
                    onEvent = { onEvent(card.id, it) },
                )
            }
        }
    }
}

/**
 * One warning card offering to ignore, block or allow a remote PIN lockout.
 *
 * Args:
 *     state: The lockout card to show.
 *     onEvent: Sink that reports ignore, block, or allow.
 */
@Composable
fun PinLockoutCard(
    state: PinLockoutCardState,
    modifier: Modifier = Modifier,
    onEvent: (PinLockoutEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    val colors = LinkTheme.colors
    // Block's loading indicator is tracked here, inside the card, rather than in the caller's
    // state.
    val blocking = rememberPendingAction(state)
    TonalPanel(
        modifier = modifier.width(CardWidth),
        shape = LinkTheme.shapes.lg,
        contentPadding = PaddingValues(spacing.s5),
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            verticalAlignment = Alignment.Top,
        ) {
            // Avatar-sized round badge in the danger tint. The lock icon is decorative, hence the
            // null content description, since the title text carries the meaning.
            Box(
                modifier = Modifier
                    .size(LinkSizes.avatar)
                    .background(colors.dangerTint, LinkTheme.shapes.pill),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(Res.drawable.ic_lock),
                    contentDescription = null,
                    modifier = Modifier.size(LinkSpacing.s5),
                    tint = colors.danger,
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(LinkSpacing.s0_5),
            ) {
                Text(
                    text = stringResource(UiRes.string.remote_lockout_title, state.device),
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = stringResource(UiRes.string.remote_lockout_body),
                    style = MaterialTheme.typography.bodyMedium,
                    color = colors.text2,
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PillButton(
                text = stringResource(UiRes.string.remote_lockout_ignore),
                onClick = { onEvent(PinLockoutEvent.Ignore) },
                style = PillStyle.Ghost,
            )
            // The flexible spacer keeps Ignore at the leading edge and pushes Block and Allow to
            // the trailing edge.
            Spacer(Modifier.weight(1f))
            PillButton(
                text = stringResource(UiRes.string.remote_lockout_block),
                onClick = {
                    blocking.start()
                    onEvent(PinLockoutEvent.Block)
                },
                style = PillStyle.Tonal,
                loading = blocking.active,
            )
            // Unlike Block, Allow's loading flag is set only by the caller through state.allowing.
            // Tapping Allow shows no spinner until the caller updates the state.
            PillButton(
                text = stringResource(UiRes.string.remote_lockout_allow),
                onClick = { onEvent(PinLockoutEvent.Allow) },
                style = PillStyle.Primary,
                loading = state.allowing,
            )
        }
    }
}

@Preview
@Composable
private fun PinLockoutCardPreview() {
    // Previews the card under the Pointer density with an idle Allow button, using the same string
    // for the id and the device name.
    LinkTheme(density = LinkDensity.Pointer) {
        PinLockoutCard(
            state = PinLockoutCardState(
                id = "my.desktop.1",
                device = "my.desktop.1",
                allowing = false,
            ),
            onEvent = {},
        )
    }
}
