package now.getlinked.tvremote.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalDensity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.ic_chevron_left
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.tv_remote_apps
import now.getlinked.ui.resources.tv_remote_apps_back
import now.getlinked.ui.resources.tv_remote_apps_forward
import now.getlinked.ui.resources.tv_remote_edit
import now.getlinked.ui.resources.tv_remote_edit_done
import now.getlinked.ui.resources.tv_remote_no_apps
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as DesignRes

/**
 * The apps card: a title row with back/forward scroll buttons (shown only when
 * the tiles overflow), the horizontally scrolling app tiles or an empty-state
 * text, the edit toggle and the type field.
 */
@Composable
internal fun TvAppsCarouselCard(
    state: TvRemoteUiState,
    onEvent: (TvRemoteEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing: LinkSpacing = LinkTheme.spacing
    // Held at card level so the title-row buttons and the tile row read and drive the same scroll
    // position.
    val scroll: ScrollState = rememberScrollState()
    // Tied to this composition, so a running scroll animation is cancelled when the card leaves
    // the screen.
    val scope: CoroutineScope = rememberCoroutineScope()
    // One tile plus the gap after it, in pixels.
    val step: Float = with(LocalDensity.current) {
        LinkSizes.TvAppCarouselTile.toPx() + spacing.s2.toPx()
    }
    TvCard(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.s1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(Res.string.tv_remote_apps),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium,
            )
            // maxValue is above zero only once the tiles are wider than the row, so the arrows
            // appear only when there is something to scroll to.
            if (scroll.maxValue > 0) {
                IconPillButton(
                    painter = painterResource(DesignRes.drawable.ic_chevron_left),
                    contentDescription = stringResource(Res.string.tv_remote_apps_back),
                    onClick = { scope.launch { scroll.animateScrollBy(-step) } },
                    style = PillStyle.Quiet,
                    enabled = scroll.canScrollBackward,
                    size = LinkTheme.density.smallControl,
                )
                // The left chevron turned around serves as the forward arrow.
                IconPillButton(
                    painter = painterResource(DesignRes.drawable.ic_chevron_left),
                    contentDescription = stringResource(Res.string.tv_remote_apps_forward),
                    onClick = { scope.launch { scroll.animateScrollBy(step) } },
                    modifier = Modifier.rotate(180f),
                    style = PillStyle.Quiet,
                    enabled = scroll.canScrollForward,
                    size = LinkTheme.density.smallControl,
                )
            }
        }
        // With no apps the edit toggle is hidden as well, since there is nothing to edit.
        if (state.apps.isEmpty()) {
            Text(
                stringResource(Res.string.tv_remote_no_apps),
                color = LinkTheme.colors.text2,
                style = MaterialTheme.typography.bodyMedium,
            )
        } else {
            // The gap here and the tile width below must stay equal to the two terms of step, or
            // each button press drifts off the tile edges.
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(scroll),
                horizontalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                state.apps.forEach { app ->
                    TvAppTile(
                        app,
                        state.connected,
                        state.editing,
                        onEvent,
                        Modifier.width(LinkSizes.TvAppCarouselTile),
                    )
                }
            }
            PillButton(
                text = stringResource(
                    if (state.editing) Res.string.tv_remote_edit_done else Res.string.tv_remote_edit
                ),
                onClick = { onEvent(TvRemoteEvent.Editing(!state.editing)) },
                style = PillStyle.Ghost,
            )
        }
        // The type field is shown whether or not any apps are listed.
        TvTypeField(state.connected, onEvent)
    }
}
