package now.getlinked.tvremote.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.screen.ui.ShowOnTvEvent
import now.getlinked.tvremote.domain.TvKey
import now.getlinked.tvview.ui.TvViewEvent
import now.getlinked.tvview.ui.TvViewUiState

/** Connection label for a TV on the local Wi-Fi. */
private val HomeConnection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local)

/**
 * The TV remote page: a top bar with the TV's name and a back action, then one
 * scrolling column holding the optional live view and the controls.
 *
 * @param expanded the initial open state of the page's panel.
 * @param onShowOnTv the "Show on TV" action; `null` hides it.
 * @param view the live view's state; `null` omits it.
 */
@Composable
                public fun TvRemoteScreen(
    state: TvRemoteUiState,
    onEvent: (TvRemoteEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    expanded: Boolean = false,
    onShowOnTv: ((ShowOnTvEvent) -> Unit)? = {},
    view: TvViewUiState? = null,
    onView: ((TvViewEvent) -> Unit)? = {},
    viewVideo: @Composable ((Modifier) -> Unit)? = {},
) {
    val spacing = LinkTheme.spacing
    // Keyed on nothing, so this reads `expanded` only on first composition; a later change to
    // `expanded` leaves the panel as the user last set it.
    val showKeypad = remember { mutableStateOf(expanded) }
    val typing = remember { mutableStateOf(false) }
    // Remembered per onEvent so the key callback stays stable.
    val press = remember(onEvent) { { key: TvKey -> onEvent(TvRemoteEvent.Press(key)) } }

    PageScaffold(
        title = state.name,
        onBack = onBack,
        modifier = modifier,
        actions = {
            ConnectionPatch()
            Spacer(Modifier.width(spacing.sm))
            // The input the TV reports, or a dash when it is blank.
            Text(state.input.ifBlank { "—" }, style = LinkTheme.typography.labelLarge)
        },
        content = { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = spacing.md, vertical = spacing.md),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(spacing.md),
            ) {
                // The default `onShowOnTv` is a non-null no-op, so the button appears for any
                // couple state unless the caller passes null.
                if (state.isCouple && onShowOnTv != null) {
                    ShowOnTvButton(onShowOnTv, homeSettings = state.homeSettings)
                }

                // The live view, only when the host supplies one.
                if (view != null && onView != null) {
                    // `onView` also defaults to a no-op, so passing `view` alone is enough to show
                    // the piece; `viewVideo` may still be null here.
                    TvViewPiece(state = view, onEvent = onView, viewVideo = viewVideo)
                }

                // Every control below reuses the one remembered `press`, so all keys send
                // `TvRemoteEvent.Press` through the current `onEvent`.
                DPadCluster(onButton = press)

                NavigationRow(onButton = press)
                MediaRow(onButton = press)
                VolumeRow(onButton = press)
                PowerRow(onButton = press)

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // The state holder itself is passed, so the keypad's open flag lives in this
                    // screen and the panel works on that same object.
                    NumbersPanel(onButton = press, showKeypad = showKeypad)
                    // Typing sits beside the keypad.
                    Spacer(Modifier.width(spacing.md))
                    // Same for `typing`, which always starts false whatever `expanded` says.
                    TypingPanel(onButton = press, typing = typing)
                }
            }
        },
    )
}
