package now.getlinked.store.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.SnackbarOn
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_close
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.store_paywall_close
import now.getlinked.ui.resources.store_restore
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The row across the top of the paywall: Close on the leading edge, Restore on the trailing edge.
 * Restore is only enabled while nothing is being bought or moved (or before offers are loaded).
 */
@Composable
private fun TopRow(offers: StoreUiState.Offers?, onEvent: (StoreEvent) -> Unit) {
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .padding(horizontal = LinkTheme.spacing.s2, vertical = LinkTheme.spacing.s1),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Each click lambda is remembered against onEvent, so recomposition passes the same instance
    // until onEvent changes.
    IconPillButton(
      painter = painterResource(Res.drawable.ic_close),
      contentDescription = stringResource(UiRes.string.store_paywall_close),
      onClick = remember(onEvent) { { onEvent(StoreEvent.Close) } },
      style = PillStyle.Ghost,
      modifier = Modifier.testTag("e2e:store.close"),
    )
    // Pushes Restore all the way to the trailing edge.
    Spacer(Modifier.weight(1f))
    // Offers are null before they load, which leaves Restore enabled. Once loaded, a purchase in
    // flight or a move disables it. The spinner shows only when restoring is true, never while
    // offers are null.
    PillButton(
      text = stringResource(UiRes.string.store_restore),
      onClick = remember(onEvent) { { onEvent(StoreEvent.Restore) } },
      style = PillStyle.Ghost,
      enabled = offers == null || (offers.buying == null && !offers.moving),
      pending = offers?.restoring == true,
      modifier = Modifier.testTag("e2e:store.restore"),
    )
  }
}

/**
 * The notes under the plan list: the subscribed note when it applies, then either the move note
 * or the store's last message as a snackbar.
 */
@Composable
private fun PaywallNotes(state: StoreUiState.Offers, onEvent: (StoreEvent) -> Unit) {
  // The subscribed note does not depend on the message and can appear above either note.
  if (state.subscribed) {
    SubscribedNote(onEvent)
  }
  state.message?.let { message ->
    when (message) {
      // A Moved message renders as MoveNote in place of a snackbar, so the two never show
      // together.
      StoreMessage.Moved -> MoveNote(state, onEvent)
      else -> SnackbarOn(text = messageText(message))
    }
  }
}
