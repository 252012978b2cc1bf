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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_info
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_move_here
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Card content of the move note: an info line and the move button.
@Composable
private fun ColumnScope.moveNoteContent(
    spacing: LinkSpacing,
    onEvent: (StoreEvent) -> Unit,
    state: StoreUiState.Offers,
) {
  Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
      // A null description leaves the icon out of accessibility; the text beside it carries the
      // message.
      Icon(
          painter = painterResource(DesignRes.drawable.ic_info),
          contentDescription = null,
          modifier = Modifier.size(spacing.s5),
          tint = LinkTheme.colors.primary,
      )
      Text(
          text = messageText(StoreMessage.OnAnotherAccount),
          style = MaterialTheme.typography.bodyMedium,
      )
    }
    // Stays enabled while a move runs, even if a purchase or restore is also running. Otherwise it
    // is disabled whenever any purchase or restore is in progress.
    PillButton(
        text = stringResource(Res.string.store_move_here),
        onClick = { onEvent(StoreEvent.Move) },
        style = PillStyle.Tonal,
        enabled = (state.buying == null && !state.restoring) || state.moving,
        loading = state.moving,
    )
  }
}

// The spotlight offer first, then every other offer.
@Composable
private fun proOffersContent(
    spotlight: OfferCardUiState,
    state: StoreUiState.Offers,
    enabled: Boolean,
    onEvent: (StoreEvent) -> Unit,
) {
  // The card shows as buying when it is the one being bought, or when it is unconfirmed and a
  // restore is running.
  val spotlightBuying = state.buying == spotlight.id || (spotlight.unconfirmed && state.restoring)
  val spotlightEnabled = enabled && spotlight.buyable
  SpotlightOffer(
      card = spotlight,
      buying = spotlightBuying,
      enabled = spotlightEnabled,
      onBuy = { onEvent(buyOrFinish(spotlight)) },
  )
  // Filtering by id keeps the spotlight from showing twice. Every card sharing its id is dropped,
  // and if none matches, all cards are listed.
  state.cards.filter { it.id != spotlight.id }.forEach { card ->
    val buying = state.buying == card.id || (card.unconfirmed && state.restoring)
    val cardEnabled = enabled && card.buyable
    OtherOffer(
        card = card,
        buying = buying,
        enabled = cardEnabled,
        onBuy = { onEvent(buyOrFinish(card)) },
    )
  }
}
