package now.getlinked.remote.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import now.getlinked.designsystem.LinkColors
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mac_keyboard_hide
import now.getlinked.ui.resources.remote_keyboard_mac
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Header row of the Mac keyboard panel: title, last sent combo, optional keyboard button,
// placement control and the Android and hide controls.
@Composable
private fun Header(
    handle: Modifier,
    moveName: String,
    colors: LinkColors,
    state: MacKeyboardUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    landscape: Boolean,
    keyboardButton: (@Composable () -> Unit)?,
) {
    BoxWithConstraints {
        // Two width tiers: the last sent chip appears from readingWidth, and the Android button
        // gets its label only with half a positionWell more, so the chip shows before the label.
        val roomy = maxWidth >= LinkSizes.readingWidth + LinkSizes.positionWell / 2
        val sent = maxWidth >= LinkSizes.readingWidth
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(LinkSizes.keyboardHeader)
                    .then(
                        handle.semantics {
                            // The handle's semantics carry moveName across the whole header row,
                            // since the modifier is applied before the start padding.
                            contentDescription = moveName
                        },
                    ).padding(start = LinkSpacing.s2),
            horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = "\u2318", color = colors.primary, style = MaterialTheme.typography.titleMedium.copy(fontSize = HEADER_TITLE))
            Text(text = stringResource(Res.string.remote_keyboard_mac), maxLines = 1, style = MaterialTheme.typography.titleMedium.copy(fontSize = HEADER_TITLE))
            // The chip needs both enough width and a non-null state.sent; otherwise nothing takes
            // its place.
            if (sent) state.sent?.let { SentChip(it) }

            // The weighted box takes all spare width even when keyboardButton is null, so
            // placement, Android and hide controls always stay at the trailing end.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                keyboardButton?.invoke()
            }
            // The header always shows the placement control.
            KeyboardPlacement(
                state = state,
                onEvent = onEvent,
                visible = true,
                landscape = landscape,
            )

            AndroidKeyboardButton(
                labelled = roomy,
                onClick = { onEvent(RemoteScreenEvent.ChooseKeyboard(RemoteKeyboard.Android)) },
            )
            HeaderIcon(
                icon = painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_expand_more),
                description = stringResource(Res.string.mac_keyboard_hide),
                shape = LinkTheme.shapes.pill,
                selected = false,
            ) { onEvent(RemoteScreenEvent.HideKeyboard) }
        }
    }
}
