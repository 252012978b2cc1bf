package now.getlinked.tvplay.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.components.safeUi
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.action_dismiss
import now.getlinked.tvplay.domain.PlayKind
import org.jetbrains.compose.resources.stringResource

@Composable
fun PlayOnTvScreen(
    state: PlayOnTvUiState,
    onEvent: (PlayOnTvEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    // The backdrop is declared before the card, so the card is drawn on top and taps inside it
    // never reach the dismiss handler.
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // Tapping the backdrop outside the card dismisses the sheet.
        Box(
            Modifier.matchParentSize().pressable(
                remember { MutableInteractionSource() },
                null,
                contentDescription = stringResource(Res.string.action_dismiss),
                onClick = remember(onEvent) { { onEvent(PlayOnTvEvent.Dismiss) } },
            ),
        )
        // Safe-area insets come before the outer padding, so the margin is kept clear of system
        // bars as well. widthIn comes before fillMaxWidth, so the card fills the width only up to
        // SheetWidth and stays centered on wider screens.
        TonalCard(
            Modifier
                .windowInsetsPadding(WindowInsets.safeUi)
                .padding(spacing.s4)
                .widthIn(max = SheetWidth)
                .fillMaxWidth(),
            tone = CardTone.Raised,
            contentPadding = PaddingValues(spacing.s5),
        ) {
            PlayOnTvContent(state, onEvent)
        }
    }
}

/**
 * The picker as a bare content column, for embedding inside a host sheet.
 */
@Composable
fun PlayOnTvSheet(
    state: PlayOnTvUiState,
    onEvent: (PlayOnTvEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // No backdrop or insets here; the host sheet supplies them. Padding sits inside the width cap.
    Column(
        modifier.widthIn(max = SheetWidth).padding(LinkTheme.spacing.s6),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PlayOnTvContent(state, onEvent)
    }
}

private val RETRYABLE = setOf(
    PlayOnTvProblem.Unreachable,
    PlayOnTvProblem.Update,
    PlayOnTvProblem.Relay,
    PlayOnTvProblem.Space,
)

/**
 * Shared by both entry points so the screen and the sheet keep the same maximum width.
 */
private val SheetWidth = LinkSizes.dialogWidth

private val sampleTvs = listOf(
    PlayOnTvTarget("cc00000000000001", "Living room TV"),
    PlayOnTvTarget("cc00000000000002", "Alex's TV", "Alex"),
)

private val sampleVideo = PlayOnTvItem("Holiday in Porto.mp4", PlayKind.Video)
private val sampleState = PlayOnTvUiState(sampleVideo, sampleTvs)
