package now.getlinked.store.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_pay_once
import now.getlinked.ui.resources.store_save
import org.jetbrains.compose.resources.stringResource

@Composable
private fun OtherOffer(
    card: OfferCardUiState,
    buying: Boolean,
    enabled: Boolean,
    onBuy: () -> Unit,
) {
    val spacing = LinkTheme.spacing
    TonalCard {
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column the leftover width, so the buy button keeps its own
            // size at the row's end.
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(spacing.s1),
            ) {
                OfferTags(card)
                // One-time offers show a fixed "pay once" label in place of the card title.
                Text(
                    text = if (card.period == OfferPeriod.Once) stringResource(Res.string.store_pay_once) else card.title,
                    color = LinkTheme.colors.text2,
                    style = MaterialTheme.typography.labelLarge,
                )
                Price(card, large = false)
                UnconfirmedLine(card)
            }
            // Stays enabled while buying so the in-progress state remains visible.
            PillButton(
                buyText(card),
                onBuy,
                Modifier.testTag(buyTag(card)).purchaseOrigin(buying),
                PillStyle.Tonal,
                enabled = enabled || buying,
                loading = buying,
            )
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun OfferTags(card: OfferCardUiState) {
    // Skipping the FlowRow when there are no tags keeps an empty node out of the parent Column,
    // whose spacedBy would otherwise add an extra s1 gap above the label.
    if (card.badge == null && card.savePercent == null) return
    FlowRow {
        // Either chip may be absent on its own; the badge always comes first when both are
        // present.
        card.badge?.let { Chip(it, style = ChipStyle.Primary) }
        card.savePercent?.let { Chip(stringResource(Res.string.store_save, it), style = ChipStyle.Success) }
    }
}
