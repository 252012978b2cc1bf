package now.getlinked.link.ui.shutdown

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_power
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.shut_down_not_now
import now.getlinked.ui.resources.shut_down_turn_on
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// --- Cards ---------------------------------------------------------------------------------

/** The turn-on card's buttons: a quiet "not now" pill (disabled while turning on) and a
 *  primary "turn on" pill with the power glyph that shows its loading state while turning on. */
@Composable
private fun turnOnCardButtons(
    onEvent: (ShutDownEvent) -> Unit,
    state: ShutDownUiState,
) {
    // remember(onEvent) keeps the same click lambda across recompositions and rebuilds it only
    // when onEvent changes. The pill is disabled while turning on, so NotNow cannot be sent during
    // a resume.
    PillButton(
        label = stringResource(UiRes.string.shut_down_not_now),
        onClick = remember(onEvent) { { onEvent(ShutDownEvent.NotNow) } },
        modifier = Modifier.testTag("e2e:shutdown.resume.notNow"),
        style = PillStyle.Quiet,
        enabled = !state.turningOn,
    )
    // The test tags are matched as literal strings, so renaming one changes what any selector must
    // target.
    PillButton(
        label = stringResource(UiRes.string.shut_down_turn_on),
        onClick = remember(onEvent) { { onEvent(ShutDownEvent.Resume) } },
        modifier = Modifier.testTag("e2e:shutdown.resume.turnOn"),
        style = PillStyle.Primary,
        leadingPainter = painterResource(Res.drawable.ic_power),
        loading = state.turningOn,
    )
}

/** Dialog body showing [ShutDownCard] with the given padding modifier. */
@Composable
private fun shutDownDialogsCard(
    state: ShutDownUiState,
    onEvent: (ShutDownEvent) -> Unit,
    padding: Modifier,
) = ShutDownCard(state, onEvent, padding)

/** Dialog body showing [TurnOnCard] with the given padding modifier. */
@Composable
private fun shutDownDialogsTurnOn(
    state: ShutDownUiState,
    ask: ResumeAsk,
    onEvent: (ShutDownEvent) -> Unit,
    padding: Modifier,
) = TurnOnCard(state, ask, onEvent, padding)

// --- Component Previews ---------------------------------------------------------------------

/** Frame for a component preview: the phone width for touch density, otherwise the
 *  prompt-card width plus an s10 margin. */
@Composable
private fun piecePreviewContent(
    density: LinkDensity,
    content: @Composable () -> Unit,
) {
    // Only Touch gets the phone width. Every other density gets the prompt card plus an s10
    // margin.
    val phoneWidth = if (density == LinkDensity.Touch) {
        LinkSizes.phoneWidth
    } else {
        LinkSizes.promptCard + LinkTheme.spacing.s10
    }
    Wallpaper(
        modifier = Modifier.width(phoneWidth),
        content = { piecePreviewWallpaper(content) },
    )
}

/**
 * The BoxScope receiver is required because this is called from Wallpaper's content lambda, which
 * supplies that scope. Padding and gaps both use s4, so stacked pieces sit as far from each other
 * as from the edge.
 */
@Composable
private fun BoxScope.piecePreviewWallpaper(content: @Composable () -> Unit) =
    Column(
        modifier = Modifier.padding(LinkTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) { content() }
