package now.getlinked.tvremote.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.components.OwnerAvatar
import now.getlinked.screen.ui.ShowOnTvUi
import now.getlinked.tvremote.domain.TvKey
import now.getlinked.tvview.ui.TvViewUiState
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_shared_by_full
import org.jetbrains.compose.resources.stringResource

@Suppress("LongMethod")
@Composable
internal fun TvRemoteScreen(
    state: TvRemoteUiState,
    onEvent: (TvRemoteEvent) -> Unit,
    onShowOnTv: (ShowOnTvUi) -> Unit,
    view: TvViewUiState,
    onView: (TvViewUiState) -> Unit,
    viewVideo: @Composable (TvViewUiState) -> Unit,
    modifier: Modifier,
) {
    val spacing = AppTheme.spacing
    // Keyed on onEvent so the same lambda instance is reused across recompositions and only
    // rebuilt when onEvent changes.
    val press = remember(onEvent) { { key: TvKey -> onEvent(TvRemoteEvent.Press(key)) } }
    // Sheet and typing flags are held only by remember, so they reset to false whenever this
    // screen leaves composition.
    var sheetOpen by remember { mutableStateOf(false) }
    var typing by remember { mutableStateOf(false) }
    PageScaffold(
        modifier = modifier,
        actions = {
            if (state.canPower) {
                TvPowerToggle(state.powerState, onEvent)
            }
            Spacer(Modifier.width(spacing.s2))
            state.sharedBy?.let {
                OwnerAvatar(
                    it.photo,
                    it.name,
                    stringResource(Res.string.sharing_shared_by_full, it.name),
                    Modifier.testTag("e2e:sharing.sharedBy"),
                )
                // Trailing gap only exists when an avatar is shown.
                Spacer(Modifier.width(spacing.s3))
            }
        },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TvRemoteNotes(state, onEvent, Modifier.padding(horizontal = spacing.s4))
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(spacing.s4),
                verticalArrangement = Arrangement.spacedBy(spacing.s3),
                horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            ) {
                state.showOnTv?.let { show ->
                    item(span = { GridItemSpan(2) }) {
                        TvRemoteShowOnTvCard(show, onShowOnTv)
                    }
                }
                item(span = { GridItemSpan(maxLineSpan) }) {
                    TvRemoteHeader(state, onEvent)
                }
                // With no apps the placeholder fills the row and items() below emits nothing.
                if (state.apps.isEmpty()) {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        TvRemoteEmptyApps()
                    }
                }
                items(
                    state.apps,
                    key = { app -> "${app.packageName}:${app.activity}" },
                ) { app ->
                    TvRemoteAppTile(app, onLaunch = { onEvent(TvRemoteEvent.LaunchApp(app)) })
                }
            }
            TvRemoteSheet(
                state = state,
                open = sheetOpen,
                typing = typing,
                press = press,
                onEvent = onEvent,
                onOpenChange = { sheetOpen = it },
                onTypingChange = { typing = !typing },
                viewSlot = {
                    TvRemoteViewPanel(
                        view = view,
                        onEvent = onView,
                        onViewVideo = viewVideo,
                    )
                },
            )
        }
    }
}
