package now.getlinked.tvremote.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.tvremote.domain.TvKey
import now.getlinked.tvview.ui.TvViewEvent
import now.getlinked.tvview.ui.TvViewCard
import now.getlinked.tvview.ui.TvViewUiState

// Lays out the remote page: an optional TV view panel above a row of remote and apps cards.
@Composable
fun TvRemotePage(
  state: TvRemoteUiState,
  onEvent: (TvRemoteEvent) -> Unit,
  modifier: Modifier = Modifier,
  view: TvViewUiState? = null,
  onView: ((TvViewEvent) -> Unit)? = {},
  viewVideo: (@Composable (Modifier) -> Unit)? = {},
) {
  Column(
    modifier = modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
    horizontalAlignment = Alignment.Start,
  ) {
    // The TV view panel is shown only when a view state is given; otherwise the row sits at the
    // top.
    if (view != null) TvViewCard(view, onView, video = viewVideo)
    val connected = state.connected
    // Remembered per onEvent so tvRemoteKeys gets the same handler across recompositions and is
    // rebuilt only when onEvent changes.
    val handleKey = remember(onEvent) { { key: TvKey -> onEvent(TvRemoteEvent.KeyClicked(key)) } }
    Row(
      modifier = Modifier.fillMaxWidth().tvRemoteKeys(connected, handleKey),
      horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
      verticalAlignment = Alignment.Top,
    ) {
      // Equal weights split the row's width evenly between the remote and apps cards.
      TvRemoteCard(state, onEvent, Modifier.weight(1f))
      TvAppsCard(state, onEvent, Modifier.weight(1f))
    }
  }
}
