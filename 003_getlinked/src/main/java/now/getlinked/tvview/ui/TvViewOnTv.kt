/*
 * Renders the two TV-view UI pieces: a pill-shaped chip that names who is watching, and a centered
 * consent card with a decline button and a continue button. Both take spacing, shapes and colors
 * from LinkTheme and strings from the shared resources, and tag their nodes for end-to-end tests.
 * The consent screen holds no state except a focus requester, and the button choice leaves it only
 * through onContinue and onNotNow. The previews at the end render each piece on the TV preview
 * screen, including one with two viewers and one with a long viewer name.
 */
package now.getlinked.tvview.ui

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import org.jetbrains.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.PaddingValues
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.StatusDot
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_eye
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.tvview_ask_body
import now.getlinked.ui.resources.tvview_ask_continue
import now.getlinked.ui.resources.tvview_ask_not_now
import now.getlinked.ui.resources.tvview_ask_title
import now.getlinked.ui.resources.tvview_black_note
import now.getlinked.ui.resources.tvview_viewing
import now.getlinked.ui.resources.tvview_viewing_two
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Viewer indicator shown while TV-view is active, naming who is viewing. Renders nothing when [names] is empty.
 */
@Composable
fun TvViewingChip(
    names: List<String>,
    modifier: Modifier = Modifier,
) {
    // Returning before the Surface means an empty list leaves no node at all. There is no blank
    // pill and no e2e:tvview.viewing tag for a test to find.
    if (names.isEmpty()) return
    val s = LinkTheme.spacing
    // Exactly one name uses the single-name string. Two or more names use the two-argument string,
    // which gets the first name and then all the rest joined by ", ". For example, ["Alex", "Sam",
    // "Kim"] fills it with "Alex" and "Sam, Kim".
    val label =
        if (names.size == 1) {
            stringResource(Res.string.tvview_viewing, names[0])
        } else {
            stringResource(Res.string.tvview_viewing_two, names[0], names.drop(1).joinToString(", "))
        }
    // The chip sits on the raised high surface with the pill shape and a small shadow, so it reads
    // as an overlay on top of other content.
    Surface(
        modifier = modifier.testTag("e2e:tvview.viewing"),
        shape = LinkTheme.shapes.pill,
        color = LinkTheme.colors.surfaceHigh,
        contentColor = MaterialTheme.colorScheme.onSurface,
        shadowElevation = s.s1,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = s.s3, vertical = s.s2),
            horizontalArrangement = Arrangement.spacedBy(s.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The dot is marked live but does not pulse, and the danger color flags the active
            // viewing session.
            StatusDot(live = true, pulse = false, color = LinkTheme.colors.danger)
            // The null description makes the eye icon decorative, so accessibility services read
            // only the label text.
            Icon(
                painter = painterResource(DesignRes.drawable.ic_eye),
                contentDescription = null,
            )
            Text(text = label, style = MaterialTheme.typography.labelLarge)
        }
    }
}

/**
 * Consent screen for starting a TV-view: a title naming the [viewer], explanatory copy, a note that the viewer's
 * screen stays black, and "Not now" / "Continue" buttons. "Continue" is focused on entry so a TV-remote OK-press
 * reaches it; on touch it's a tap.
 */
@Composable
fun TvViewAskScreen(
    viewer: String,
    onContinue: () -> Unit,
    onNotNow: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val s = LinkTheme.spacing
    // remember keeps one FocusRequester across recompositions. The instance attached to the
    // Continue button must be the same one the LaunchedEffect asks for focus.
    val continueFocus = remember { FocusRequester() }
    // The Box fills the screen and centers the card. widthIn caps the card at the dialog width, so
    // on a wide TV it stays dialog-sized.
    Box(modifier = modifier.fillMaxSize().padding(s.s6), contentAlignment = Alignment.Center) {
        TonalCard(
            modifier = Modifier.widthIn(max = LinkSizes.dialogWidth).testTag("e2e:tvview.ask"),
            tone = CardTone.Raised,
            contentPadding = PaddingValues(s.s6),
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(s.s3),
                horizontalAlignment = Alignment.Start,
            ) {
                // The viewer's name is passed into the title string. A long name wraps inside the
                // width-capped card.
                Text(
                    text = stringResource(Res.string.tvview_ask_title, viewer),
                    style = MaterialTheme.typography.titleLarge,
                )
                Text(
                    text = stringResource(Res.string.tvview_ask_body),
                    style = MaterialTheme.typography.bodyMedium,
                    color = LinkTheme.colors.text2,
                )
                // The text is start-aligned, which keeps it in line with the left-aligned title
                // and body in the column.
                Text(
                    text = stringResource(Res.string.tvview_black_note),
                    style = MaterialTheme.typography.bodySmall,
                    color = LinkTheme.colors.text2,
                    textAlign = TextAlign.Start,
                )
                // "Not now" then "Continue", end-aligned and wrapping on narrow widths; "Continue" holds the
                // remote-OK focus target.
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(s.s2, Alignment.End),
                    verticalArrangement = Arrangement.spacedBy(s.s2),
                ) {
                    // "Not now" is emitted first, so it sits before "Continue" in the row and
                    // wraps above it when the row is too narrow.
                    PillButton(
                        text = stringResource(Res.string.tvview_ask_not_now),
                        onClick = onNotNow,
                        modifier = Modifier.testTag("e2e:tvview.ask.notNow"),
                        style = PillStyle.Tonal,
                    )
                    // The focusRequester modifier ties this button to continueFocus. Without it,
                    // the requestFocus call in the effect would have no target.
                    PillButton(
                        text = stringResource(Res.string.tvview_ask_continue),
                        onClick = onContinue,
                        modifier = Modifier.focusRequester(continueFocus).testTag("e2e:tvview.ask.continue"),
                        style = PillStyle.Primary,
                    )
                }
            }
        }
    }
    // D-pad lands here on a TV form; a failed focus request is ignored.
    LaunchedEffect(Unit) { runCatching { continueFocus.requestFocus() } }
}

/**
 * Preview with a single viewer, which exercises the single-name string.
 */
@Preview
@Composable
private fun TvViewingChipPreview() {
    PreviewOnScreen(PreviewScreen.Tv) { TvViewingChip(names = listOf("Alex")) }
}

@Preview
@Composable
private fun TvViewingChipTwoPreview() {
    // Two names select the multi-viewer string, with "Sam" as the joined remainder.
    PreviewOnScreen(PreviewScreen.Tv) { TvViewingChip(names = listOf("Alex", "Sam")) }
}

@Preview
@Composable
private fun TvViewAskScreenPreview() {
    PreviewOnScreen(PreviewScreen.Tv) { TvViewAskScreen(viewer = "Alex", onContinue = {}, onNotNow = {}) }
}

@Preview
@Composable
private fun TvViewAskScreenLongNamePreview() {
    // A long viewer name checks how the title wraps inside the width-capped card on the TV screen.
    PreviewOnScreen(PreviewScreen.Tv) {
        TvViewAskScreen(
            viewer = "Sam with a really rather long displayed name",
            onContinue = {},
            onNotNow = {},
        )
    }
}
