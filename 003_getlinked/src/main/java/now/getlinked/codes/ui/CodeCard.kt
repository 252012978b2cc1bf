/*
 * Renders one-time codes as fixed-width cards. CodeCards stacks a list of CodeCardUiState in a
 * column and forwards each card's CodeEvent to the parent together with that card's id, while
 * CodeCard draws one card from its state alone. Every card has a header with an icon or initial, a
 * title, a source line and a dismiss button. A card with a code adds the large code text, a
 * snackbar driven by the copied flag and a copy button; a card whose code is null shows a notice
 * naming the device instead. Neither composable keeps state of its own: content comes only from
 * the state passed in, and the dismiss and copy buttons both report through onEvent.
 */
package now.getlinked.codes.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Avatar
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.ImageAvatar
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.SnackbarOn
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_clipboard
import now.getlinked.designsystem.resources.ic_close
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.code_copied
import now.getlinked.ui.resources.code_copy
import now.getlinked.ui.resources.code_dismiss
import now.getlinked.ui.resources.code_from
import now.getlinked.ui.resources.code_hidden_detail
import now.getlinked.ui.resources.code_hidden_title
import now.getlinked.ui.resources.code_title

/**
 * Every card is given this width, so long titles and source lines are cut off with an ellipsis
 * rather than widening the card.
 */
private val CardWidth = 380.dp
private val AppIconSize = 40.dp

/**
 * Sample state used only by the previews below, which copy it and change code, sender, app or
 * copied to show the other card states.
 */
private val previewCode = CodeCardUiState(
    id = "aa/1",
    code = "482 913",
    app = "Messages",
    sender = "Google",
    device = "Pixel 10 Pro Fold",
)

/**
 * Each card's onEvent is wrapped so the parent receives the card id with the event, letting one
 * handler serve the whole list; an empty list renders an empty column.
 */
@Composable
fun CodeCards(
    cards: List<CodeCardUiState>,
    onEvent: (String, CodeEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        cards.forEach { card ->
            // Keyed by id so each card keeps its own state when the list changes.
            key(card.id) {
                CodeCard(
                    state = card,
                    onEvent = { onEvent(card.id, it) },
                )
            }
        }
    }
}

@Composable
fun CodeCard(
    state: CodeCardUiState,
    modifier: Modifier = Modifier,
    onEvent: (CodeEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    TonalPanel(
        modifier = modifier.width(CardWidth),
        shape = LinkTheme.shapes.lg,
        contentPadding = PaddingValues(spacing.s5),
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        ) {
            val icon = state.appIcon
            if (icon != null) {
                ImageAvatar(bitmap = icon, size = AppIconSize)
            } else {
                // With no icon bitmap, the avatar shows the first character of the app name in
                // upper case, e.g. app "Messages" gives "M".
                Avatar(initials = state.app.take(1).uppercase(), size = AppIconSize)
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // The title string is chosen by whether a code is present, so the header matches
                // the body below it.
                Text(
                    text = stringResource(if (state.code == null) Res.string.code_hidden_title else Res.string.code_title),
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Example: app "Messages" with sender "Google" gives "Messages · Google"; a null
                // sender leaves just "Messages", which is then formatted with the device name.
                val appLabel = state.sender?.let { "${state.app} · $it" } ?: state.app
                Text(
                    text = stringResource(Res.string.code_from, appLabel, state.device),
                    style = MaterialTheme.typography.bodySmall,
                    color = LinkTheme.colors.text2,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The dismiss button appears whether or not the code is shown.
            IconPillButton(
                icon = painterResource(DesignRes.drawable.ic_close),
                contentDescription = stringResource(Res.string.code_dismiss),
                onClick = { onEvent(CodeEvent.Dismiss) },
                style = PillStyle.Ghost,
            )
        }

        val code = state.code
        // With a null code the card shows only this notice, so no copy button or snackbar is
        // composed.
        if (code == null) {
            Text(
                text = stringResource(Res.string.code_hidden_detail, state.device),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
        } else {
            // Tabular digits keep the code's width steady.
            Text(
                text = code,
                color = MaterialTheme.colorScheme.primary,
                maxLines = 1,
                style = MaterialTheme.typography.displaySmall.copy(
                    fontFeatureSettings = "tnum",
                    letterSpacing = 4.sp,
                ),
            )
            // The message is passed only while state.copied is true; otherwise takeIf yields null.
            SnackbarOn(stringResource(Res.string.code_copied).takeIf { state.copied })
            // The button only emits CodeEvent.Copy; this composable neither writes to the
            // clipboard nor sets copied, so the event handler must update the state for the
            // snackbar to appear.
            PillButton(
                text = stringResource(Res.string.code_copy),
                onClick = { onEvent(CodeEvent.Copy) },
                style = PillStyle.Primary,
                icon = painterResource(DesignRes.drawable.ic_clipboard),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

@Preview
@Composable
private fun CodeCardPreview() {
    // Shows the default sample card under the Pointer density of the theme.
    LinkTheme(density = LinkDensity.Pointer) {
        CodeCard(state = previewCode, onEvent = {})
    }
}

@Preview
@Composable
private fun CodeCardStatesPreview() {
    // Three cards side by side: the plain sample, the same code with copied set, and a card with
    // no code and no sender, whose source line shows only "WhatsApp".
    Wallpaper(
        modifier = Modifier.size(1300.dp, 300.dp).padding(LinkTheme.spacing.s10)
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s10)) {
            CodeCard(
                state = previewCode,
                onEvent = {}
            )

            CodeCard(
                state = previewCode.copy(copied = true),
                onEvent = {}
            )

            CodeCard(
                state = previewCode.copy(code = null, sender = null, app = "WhatsApp"),
                onEvent = {}
            )
        }
    }
}
