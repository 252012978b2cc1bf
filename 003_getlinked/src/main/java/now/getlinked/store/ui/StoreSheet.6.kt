package now.getlinked.store.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextAlign
import now.getlinked.designsystem.LinkColors
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.legal.ui.LegalDocument
import now.getlinked.legal.ui.LegalLinkedText
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_buy
import now.getlinked.ui.resources.store_finish_purchase
import now.getlinked.ui.resources.store_included_in_plan
import now.getlinked.ui.resources.store_legal
import now.getlinked.ui.resources.store_legal_intro
import now.getlinked.ui.resources.store_restore
import now.getlinked.ui.resources.store_unconfirmed
import now.getlinked.ui.resources.store_your_plan
import org.jetbrains.compose.resources.stringResource

// payer line (only when not subscribed and an account email is known), the restore button and the
// legal note below the offers
@Composable
private fun RestoreAndLegal(state: StoreUiState.Offers, onEvent: (StoreEvent) -> Unit) {
    val email = state.accountEmail
    if (!state.subscribed && email != null) Payer(email, onEvent)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
    ) {
        // Restore is disabled while a purchase is in flight (buying non-null) or while moving, so
        // it can't run alongside them.
        val restoreEnabled = state.buying == null && !state.moving
        val restoreLabel = stringResource(Res.string.store_restore)
        // remember keyed on onEvent keeps the same click lambda across recompositions, so
        // PillButton isn't handed a new instance each time; it is rebuilt only when onEvent
        // changes.
        val restoreClick = remember(onEvent) { { onEvent(StoreEvent.Restore) } }
        PillButton(
            restoreLabel,
            restoreClick,
            style = PillStyle.Ghost,
            enabled = restoreEnabled,
            progress = state.restoring,
        )
    }
    StoreLegal(state.cards)
}

// every buy button's copy: held plans show their ownership, otherwise finish or buy
@Composable
internal fun buyText(card: OfferCardUiState): String = stringResource(
    when {
        // Ownership is checked before unconfirmed, so a held plan never shows the finish copy.
        card.owned == Ownership.Current -> Res.string.store_your_plan
        card.owned == Ownership.Included -> Res.string.store_included_in_plan
        card.unconfirmed -> Res.string.store_finish_purchase
        else -> Res.string.store_buy
    },
)

// notice shown while a purchase is unconfirmed
@Composable
internal fun UnconfirmedLine(card: OfferCardUiState) {
    if (!card.unconfirmed) return
    Text(
        stringResource(Res.string.store_unconfirmed),
        style = MaterialTheme.typography.labelLarge,
        color = LinkTheme.colors.primary,
    )
}

// legal note linking terms and privacy; names the intro period when a card has a single intro cycle
@Composable
internal fun StoreLegal(cards: List<OfferCardUiState>) {
    // Only the first card with exactly one intro cycle names its period; an empty list or no such
    // card falls back to the plain legal text.
    val intro = cards.firstOrNull { it.introCycles == 1 }?.let { firstPeriodText(it.period) }
    val terms = stringResource(LegalDocument.Terms.title)
    val privacy = stringResource(LegalDocument.Privacy.title)
    val legalText = intro?.let { stringResource(Res.string.store_legal_intro, terms, privacy, it) }
        ?: stringResource(Res.string.store_legal, terms, privacy)
    LegalLinkedText(
        legalText,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
    )
}

// route a card's buy tap
internal fun buyOrFinish(card: OfferCardUiState): StoreEvent =
    if (card.unconfirmed) StoreEvent.FinishPurchase else StoreEvent.Buy(card.id)

// only cards the user doesn't hold yet can be bought
internal val OfferCardUiState.buyable get() = owned == Ownership.None

@Composable
private fun ProArt(modifier: Modifier = Modifier) {
    val colors = LinkTheme.colors
    val body = colors.onPrimaryContainer
    val screen = MaterialTheme.colorScheme.primary
    val tiles = listOf(
        colors.primaryContainer,
        MaterialTheme.colorScheme.tertiaryContainer,
        colors.successTint,
    )
    // With aspectRatio 1.3 the width is 1.3 times the height, so the height is the minDimension
    // the drawing scales from.
    Canvas(modifier.aspectRatio(1.3f)) {
        drawProArt(body, screen, colors, tiles)
    }
}

private fun DrawScope.drawProArt(
    body: Color,
    bodyHi: Color,
    c: LinkColors,
    pills: List<Color>,
) {
    // Every size derives from the shorter side so the art fits either way; for a 260x200 canvas,
    // s=200, body is 104x172 at (78, 14).
    val s = size.minDimension
    // deviceBezel
    val bodyW = s * 0.52f
    val bodyH = s * 0.86f
    val left = (size.width - bodyW) / 2f
    val top = (size.height - bodyH) / 2f
    val corner = CornerRadius(s * 0.09f, s * 0.09f)
    drawRoundRect(color = body, topLeft = Offset(left, top), size = Size(bodyW, bodyH), cornerRadius = corner)
    // The screen spans 86% of the body width, centred, starting 9% down and 80% tall.
    val screen = bodyW * 0.86f
    drawRoundRect(
        color = bodyHi,
        topLeft = Offset(left + (bodyW - screen) / 2f, top + bodyH * 0.09f),
        size = Size(screen, bodyH * 0.80f),
        cornerRadius = CornerRadius(s * 0.06f, s * 0.06f),
    )
    // premiumCheck: a plain checkmark drawn as two thick strokes
    val cx = size.width / 2f
    val cy = size.height / 2f
    val arm = s * 0.13f
    val tip = s * 0.12f
    val strokeW = Stroke(width = s * 0.085f, cap = StrokeCap.Round, join = StrokeJoin.Round)
    drawPath(
        Path().apply {
            // With s=200 the stroke runs (cx-26, cy) to (cx-2, cy+24) to (cx+50, cy-26), so the
            // check sits right of centre.
            moveTo(cx - arm, cy)
            lineTo(cx - arm + tip, cy + tip)
            lineTo(cx + arm + tip, cy - arm)
        },
        color = c.primary,
        style = strokeW,
    )
    // pills, one per tile color
    val radius = s * 0.024f
    // Pills stack from 80% down the body, each 1.6 pill heights below the last (16 px tall, 25.6
    // px step at s=200).
    pills.forEachIndexed { i, pillColor ->
        val pillH = s * 0.08f
        drawRoundRect(
            color = pillColor,
            topLeft = Offset(left + bodyW * 0.18f, top + bodyH * 0.80f + i * pillH * 1.6f),
            size = Size(bodyW * 0.64f, pillH),
            cornerRadius = CornerRadius(radius, radius),
        )
    }
}
