package now.getlinked.store.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.ui.resources.*
import org.jetbrains.compose.resources.stringResource

/**
 * Hero card for the Pro offers: a primary-to-tertiary container gradient behind the [lead] copy
 * and the strip built from [cards]. The surface itself is transparent so only the gradient shows.
 */
@Composable
private fun ProHero(
    cards: List<OfferCardUiState>,
    lead: String?,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    val colors = LinkTheme.colors
    val wash = Brush.linearGradient(
        listOf(colors.primaryContainer, MaterialTheme.colorScheme.tertiaryContainer),
    )
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = LinkTheme.shapes.deviceHero,
        color = Color.Transparent,
        contentColor = colors.onPrimaryContainer,
    ) {
        // The gradient is painted on the Column, not the Surface, so it follows the Surface's
        // deviceHero shape. It is applied before padding so it also fills the s4 inset.
        Column(
            modifier = Modifier
                .background(wash)
                .padding(spacing.s4),
            verticalArrangement = Arrangement.spacedBy(spacing.s3),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(spacing.s2)) {
                ProLogo(lead = lead)
                ProBadge()
            }
            Text(stringResource(Res.string.store_pro_hero_title), style = MaterialTheme.typography.headlineSmall)
            Text(
                stringResource(Res.string.store_pro_hero_body),
                style = MaterialTheme.typography.bodyMedium,
            )
            ProStrip(cards)
        }
    }
}

/**
 * The "Save N%" pill showing the largest save across [cards], in the tertiary accent.
 * Absent when no offer carries a `savePercent`.
 */
@Composable
fun SaleChip(cards: List<OfferCardUiState>) {
    val spacing = LinkTheme.spacing
    // Returns before composing anything when no card has a savePercent, so the pill takes no
    // space. With saves of 10, null and 25 the chip reads 25.
    val most = cards.mapNotNull { it.savePercent }.maxOrNull() ?: return
    Surface(
        shape = LinkTheme.shapes.pill,
        color = MaterialTheme.colorScheme.tertiary,
        contentColor = MaterialTheme.colorScheme.onTertiary,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = spacing.s3, vertical = spacing.s1),
            horizontalArrangement = Arrangement.spacedBy(spacing.s1),
        ) {
            Icon(
                imageVector = LinkIcons.Sale,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.onTertiary,
            )
            Text(
                stringResource(Res.string.store_save_percent, most),
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

@Composable
fun Price(card: OfferCardUiState, large: Boolean) {
    FlowRow(
        itemVerticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
    ) {
        // The struck-through price always uses the small size, even when large is true, so the
        // current price stays the prominent one.
        if (card.strikethroughPrice != null) PricePart(card.strikethroughPrice, struck = true, large = false)
        PricePart(card.price, struck = false, large = large)
        priceLabel(card)?.let {
            Text(
                it,
                modifier = Modifier.padding(bottom = if (large) 3.dp else 2.dp),
                style = if (large) MaterialTheme.typography.labelLarge else MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

@Composable
private fun SpotlightOffer(
    card: OfferCardUiState,
    buying: Boolean,
    enabled: Boolean,
    onBuy: () -> Unit,
) {
    val spacing = LinkTheme.spacing
    TonalCard(Modifier.fillMaxWidth(), CardTone.Raised, contentPadding = PaddingValues(spacing.s4)) {
        Column(Modifier.padding(spacing.s4)) {
            OfferTags(card)
            TonalCard(Modifier.padding(top = spacing.s2).fillMaxWidth(), CardTone.Raised) {
                Column(Modifier.padding(spacing.s3), verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
                    Price(card, large = true)
                    StoreBuyButton(card.primaryButton(), buying, enabled, onBuy)
                }
            }
            Text(card.title, Modifier.fillMaxWidth().padding(top = spacing.s3), style = MaterialTheme.typography.headlineSmall)
            card.subtitle?.let {
                Text(it, Modifier.padding(top = spacing.s1, bottom = spacing.s3), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            CardFacts(card)
        }
    }
}

@Composable
private fun OtherOffer(
    card: OfferCardUiState,
    buying: Boolean,
    enabled: Boolean,
    onBuy: () -> Unit,
) {
    val spacing = LinkTheme.spacing
    TonalCard(Modifier.fillMaxWidth(), contentPadding = PaddingValues(horizontal = spacing.s4, vertical = spacing.s3)) {
        Column(Modifier.padding(horizontal = spacing.s4, vertical = spacing.s3)) {
            OfferTags(card)
            // Adds the gap only when OfferTags can emit something, which is the same condition as
            // its early return. Without it the title would sit directly under the tags.
            if (card.badge != null || card.savePercent != null) Spacer(Modifier.height(spacing.s1))
            Text(card.title, style = MaterialTheme.typography.titleLarge)
            card.subtitle?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall) }
            SecondaryFacts(card)
            Column(Modifier.padding(top = spacing.s3), verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
                Price(card, large = false)
                StoreBuyButton(card.primaryButton(), buying, enabled, onBuy, modifier = Modifier.fillMaxWidth(), leading = true)
            }
        }
    }
}

@Composable
fun OfferTags(card: OfferCardUiState) {
    // Returns early so an offer with neither tag leaves no empty FlowRow behind. The Spacer in
    // OtherOffer tests the same two fields, so change both together.
    if (card.badge == null && card.savePercent == null) return
    val spacing = LinkTheme.spacing
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        verticalArrangement = Arrangement.spacedBy(spacing.s1),
    ) {
        card.badge?.let { Chip(it, tone = ChipTone.Featured, style = ChipStyle.Regular) }
        // a zero save is not worth a chip
        card.savePercent?.takeIf { it > 0 }?.let {
            Chip(stringResource(Res.string.store_save_percent, it), tone = ChipTone.Success, style = ChipStyle.Regular)
        }
    }
}

/**
 * The then-price shown after an offer's current price ("Then $5/mo"), with its first letter
 * upper-cased. Null when the card has no regular price or is a one-time buy.
 */
@Composable
fun thenText(card: OfferCardUiState): String? {
    // One-time buys never repeat, so they get no then-price even when regularPrice is set.
    if (card.regularPrice != null && card.period != OfferPeriod.Once) {
        // periodText may return null, so an empty string fills the slot instead of the text
        // "null". replaceFirstChar upper-cases only the first character and leaves the rest as
        // formatted.
        return stringResource(Res.string.store_then, card.regularPrice, periodText(card.period) ?: "")
            .replaceFirstChar { it.uppercase() }
    }
    return null
}

/** First-period wording for single-cycle intro offers, otherwise the regular period wording. */
@Composable
fun priceLabel(card: OfferCardUiState): String? =
    (if (card.introCycles == 1) firstPeriodText(card.period) else null) ?: periodText(card.period)
