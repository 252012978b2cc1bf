/*
 * Renders a consent prompt that asks whether reports may be sent, either as a bare card or hosted
 * in a dialog. The card reports only an explicit yes or no through onAnswer, while the dialog
 * sends dismissal to its own onLater callback. Private previews render the card under touch and
 * pointer densities and inside a small phone screen.
 */
package now.getlinked.telemetry.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_info
import now.getlinked.legal.ui.LegalDocument
import now.getlinked.legal.ui.LegalLinkedText
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.reports_consent_allow
import now.getlinked.ui.resources.reports_consent_body
import now.getlinked.ui.resources.reports_consent_deny
import now.getlinked.ui.resources.reports_consent_legal
import now.getlinked.ui.resources.reports_consent_title

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Asks whether reports may be sent. The card offers no way out without an answer.
 * Deny and allow are tonal [PillButton]s of equal weight, so a "No" answer is never
 * less prominent than "Yes".
 */
@Composable
fun ReportsConsentCard(
    onAnswer: (allow: Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    // The title is read once and used both as the visible heading and as the pane title in
    // semantics, so accessibility services announce the pane with the same text the user sees.
    val title = stringResource(Res.string.reports_consent_title)
    // widthIn comes before fillMaxWidth, so the card fills a narrow container but stops growing at
    // LinkSizes.promptCard on wide ones.
    TonalCard(
        modifier = modifier
            .widthIn(max = LinkSizes.promptCard)
            .fillMaxWidth()
            .semantics { paneTitle = title },
        tone = CardTone.Raised,
        contentPadding = PaddingValues(spacing.s6),
    ) {
        // The column scrolls when the content is taller than the space available, for example on
        // short screens or with large text, so the answer buttons can still be reached.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(spacing.s4),
        ) {
            IconTile(painterResource(DesignRes.drawable.ic_info))
            Text(title, style = MaterialTheme.typography.headlineSmall)
            Text(
                stringResource(Res.string.reports_consent_body),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
            // The privacy document's title is formatted into the legal sentence, so the sentence
            // and the document it names share one string resource.
            LegalLinkedText(
                stringResource(Res.string.reports_consent_legal, stringResource(LegalDocument.Privacy.title)),
                Modifier.fillMaxWidth(),
                TextAlign.Start,
            )
            // Each button has weight 1f and a row holds at most two items, so deny and allow split
            // the row width equally. If they cannot fit side by side, FlowRow moves allow onto a
            // second row.
            FlowRow(
                modifier = Modifier.fillMaxWidth().padding(top = spacing.s2),
                horizontalArrangement = Arrangement.spacedBy(spacing.s2),
                verticalArrangement = Arrangement.spacedBy(spacing.s2),
                maxItemsInEachRow = 2,
            ) {
                // remember is keyed on onAnswer, so the click lambda is only rebuilt when the
                // callback itself changes, not on every recomposition. The test tag lets
                // end-to-end tests find this button.
                PillButton(
                    text = stringResource(Res.string.reports_consent_deny),
                    onClick = remember(onAnswer) { { onAnswer(false) } },
                    style = PillStyle.Tonal,
                    modifier = Modifier.weight(1f).testTag("e2e:reports.deny"),
                )
                // Same pattern as deny, with true passed to onAnswer.
                PillButton(
                    text = stringResource(Res.string.reports_consent_allow),
                    onClick = remember(onAnswer) { { onAnswer(true) } },
                    style = PillStyle.Tonal,
                    modifier = Modifier.weight(1f).testTag("e2e:reports.allow"),
                )
            }
        }
    }
}

/**
 * Shows [ReportsConsentCard] in a dialog. Dismissing the dialog counts as [onLater];
 * the platform default width is turned off so the card sizes itself.
 */
@Composable
fun ReportsConsentDialog(
    onAnswer: (allow: Boolean) -> Unit,
    onLater: () -> Unit,
) {
    // Back press or a tap outside goes to onLater, not onAnswer, so closing the dialog is never
    // recorded as a deny.
    Dialog(
        onDismissRequest = onLater,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // The platform default width is off, so this padding keeps the card clear of the screen
        // edges.
        ReportsConsentCard(onAnswer, Modifier.padding(LinkTheme.spacing.s6))
    }
}

/**
 * Shared preview body that applies LinkTheme with the given density around the card.
 */
@Composable
private fun ReportsConsentPreview(density: LinkDensity) = LinkTheme(
    density,
) {
    Box(Modifier.padding(LinkTheme.spacing.s6), contentAlignment = Alignment.Center) {
        // The preview passes a no-op callback because answers have no effect here.
        ReportsConsentCard(onAnswer = {})
    }
}

/**
 * Preview with touch density.
 */
@Preview
@Composable
private fun ReportsConsentPhonePreview() = ReportsConsentPreview(LinkDensity.Touch)

/**
 * Preview with pointer density.
 */
@Preview
@Composable
private fun ReportsConsentMacPreview() = ReportsConsentPreview(LinkDensity.Pointer)

@Preview
@Composable
private fun ReportsConsentOnSmallPhonePreview() =
    PreviewOnScreen(PreviewScreen.SmallPhone) {
        // The touch preview is constrained to PreviewScreen.SmallPhone, where limited height and
        // width exercise the scrolling column and button wrapping.
        ReportsConsentPreview(LinkDensity.Touch)
    }
