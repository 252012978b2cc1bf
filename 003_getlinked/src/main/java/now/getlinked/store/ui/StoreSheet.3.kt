package now.getlinked.store.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.EmptyState
import now.getlinked.designsystem.components.LoadingIndicator
import now.getlinked.designsystem.components.SnackbarOn
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_loading
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun Loading() {
    Column(
        modifier = Modifier.fillMaxWidth().padding(LinkTheme.spacing.s6),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        LoadingIndicator(color = LinkTheme.colors.primary)
        Text(
            text = stringResource(Res.string.store_loading),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * A settled state: an [EmptyState] with an action.
 */
@Composable
private fun Settled(icon: Painter, title: String, body: String, onEvent: (StoreEvent) -> Unit) {
    EmptyState(
        icon = icon,
        title = title,
        body = body,
        action = {
            Button(onClick = { onEvent(StoreEvent.Dismiss) }) { Text(strings.common.cancel()) }
        },
    )
}

// ════════════════════════════════════════════════════════════════════════════════
// Offers
// ════════════════════════════════════════════════════════════════════════════════

/**
 * Offers ready to purchase: the notes, the Pro offers, then the restore link and legal text.
 */
@Composable
private fun Offers(
    state: StoreUiState.Offers,
    onEvent: (StoreEvent) -> Unit,
    request: StoreRequest?,
    sideBySide: Boolean,
) {
    // This note sits above the offers rather than replacing them, so a subscriber still sees the
    // full offer list, restore link and legal text.
    if (state.subscribed) SubscribedNote(onEvent)

    // A null message draws nothing. MovePickStore is shown inline as a note that stays on screen.
    // Every other message goes to a snackbar.
    when (val message = state.message) {
        null -> Unit
        StoreMessage.MovePickStore -> MoveNote(state, onEvent)
        else -> SnackbarOn(messageText(message))
    }

    // The lead is null whenever no request was passed.
    ProOffers(
        state = state,
        onEvent = onEvent,
        lead = request?.lead,
        sideBySide = sideBySide,
    )
    RestoreAndLegal(state = state, onEvent = onEvent)
}

// ════════════════════════════════════════════════════════════════════════════════
// Pieces
// ════════════════════════════════════════════════════════════════════════════════

/** Shown when the user already holds Pro. */
@Composable
fun SubscribedNote(onEvent: (StoreEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    TonalCard(
        modifier = Modifier.fillMaxWidth().testTag("e2e:store.subscribed"),
        shape = LinkTheme.shapes.md,
        tone = CardTone.Sunken,
        contentPadding = PaddingValues(spacing.s4),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                // The title next to it carries the meaning, so the icon has no content
                // description.
                Icon(
                    painter = painterResource(now.getlinked.ui.resources.Res.drawable.icon_check),
                    contentDescription = null,
                    tint = LinkTheme.colors.success,
                    modifier = Modifier.size(LinkTheme.iconSize.sm),
                )
                Text(
                    text = strings.store.storeSubscribedTitle(),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = LinkTheme.colors.text,
                    modifier = Modifier.weight(1f),
                )
            }
            Text(
                text = strings.store.storeSubscribedBody(),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
            // Unlike the other cards, this button opens management instead of dismissing.
            Button(onClick = { onEvent(StoreEvent.OpenManagement) }) {
                Text(strings.store.storeSubscribedManage())
            }
        }
    }
}

/** Note shown for the move message, naming the moved feature. */
@Composable
fun MoveNote(state: StoreUiState.Offers, onEvent: (StoreEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    TonalCard(
        modifier = Modifier.fillMaxWidth().testTag("e2e:store.move"),
        shape = LinkTheme.shapes.md,
        tone = CardTone.Sunken,
        contentPadding = PaddingValues(spacing.s4),
    ) {
        val feature = state.movedFeature
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
            // With no moved feature, the card holds only the cancel button. There is no title or
            // body.
            if (feature != null) {
                Text(
                    text = when (feature) {
                        StoreFeature.LINKS -> strings.store.storeMoveTitleLinks()
                        StoreFeature.VAULT -> strings.store.storeMoveTitleVault()
                    },
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = LinkTheme.colors.text,
                )
                Text(
                    text = when (feature) {
                        StoreFeature.LINKS -> strings.store.storeMoveBodyLinks()
                        StoreFeature.VAULT -> strings.store.storeMoveBodyVault()
                    },
                    style = MaterialTheme.typography.bodyMedium,
                    color = LinkTheme.colors.text2,
                )
            }
            Button(onClick = { onEvent(StoreEvent.Dismiss) }) { Text(strings.common.cancel()) }
        }
    }
}
