package now.getlinked.tvremote.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.resources.ic_keyboard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.tv_remote_key_type
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Lays out the sheet's content: the handle, the scrolling body with the
// top content, the d-pad and key rows, and the optional typing field and volume row.
@Composable
private fun TvRemoteSheetContent(
    spacing: LinkSpacing,
    open: Boolean,
    onOpenChange: (Boolean) -> Unit,
    scroll: ScrollState,
    top: @Composable () -> Unit,
    typing: Boolean,
    state: TvRemoteUiState,
    press: (String) -> Unit,
    onTyping: () -> Unit,
    onEvent: (TvRemoteScreenEvent) -> Unit,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
        modifier =
            Modifier
                // Animate size changes so the sheet grows/shrinks smoothly rather than jumping in one frame.
                .animateContentSize()
                .padding(horizontal = spacing.s4)
                .padding(bottom = spacing.s4),
    ) {
        // Keyed on both the callback and open, so the lambda is rebuilt when open changes and
        // always toggles the current value. Without the open key it would keep the first value it
        // captured and keep sending the same state.
        SheetHandle(onClick = remember(onOpenChange, open) { { onOpenChange(!open) } })
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(spacing.s3),
            // Scrollable body: sheet content can outgrow the screen, so scrolling is enabled only when there is more to show.
            modifier = Modifier.verticalScroll(scroll, enabled = scroll.canScrollForward || scroll.canScrollBackward),
        ) {
            // The caller's top content sits inside the scrolling body, so it scrolls away together
            // with the keys.
            top()

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceEvenly,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The d-pad, Back and Home keys follow keysWork, while Play and the keyboard key
                // follow connected, so the two groups can be enabled independently.
                TvDpad(size = LinkSizes.tvDpadSmall, enabled = state.keysWork, onPress = press)
                Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(spacing.s2), verticalAlignment = Alignment.Top) {
                        TvBackKey(enabled = state.keysWork, onPress = press)
                        TvHomeKey(enabled = state.keysWork, onPress = press)
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(spacing.s2), verticalAlignment = Alignment.Top) {
                        TvPlayKey(enabled = state.connected, onPress = press)
                        TvRoundKey(
                            icon = painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_keyboard),
                            label = stringResource(Res.string.tv_remote_key_type),
                            enabled = state.connected,
                            onClick = onTyping,
                        )
                    }
                }
            }

            // The text field exists only while typing is on. The keyboard key does not flip this
            // directly but reports through onTyping.
            if (typing) {
                TvTypeField(state.connected, onEvent)
            }

            // Volume and the extra key row are composed only while the sheet is open. The outer
            // animateContentSize smooths the height change when they appear or disappear.
            if (open) {
                TvVolume(state.connected, press)
                // Keys wrap onto further lines when they exceed the width, and each line is
                // centred.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.CenterHorizontally),
                    verticalArrangement = Arrangement.spacedBy(spacing.s2),
                    itemVerticalAlignment = Alignment.CenterVertically,
                ) { TvRemoteSheetFlowItems(state, press, onEvent) }
            }
        }
    }
}
