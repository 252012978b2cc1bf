package now.getlinked.store.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.ic_star
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_hero_sale
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as DesignRes

// Content of the sale chip and of the price texts, used by SaleChip and Price
// (declared elsewhere in this file together with priceLabel).
@Composable
private fun saleChip(spacing: LinkSpacing, most: Int) {
    Row(
        modifier = Modifier.padding(horizontal = spacing.s3, vertical = spacing.s1_5),
        horizontalArrangement = Arrangement.spacedBy(spacing.s1_5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The star is decorative; the sale text beside it carries the meaning for screen readers.
        Icon(
            painter = painterResource(DesignRes.drawable.ic_star),
            contentDescription = null,
            modifier = Modifier.size(spacing.s4),
        )
        // most fills the format argument of store_hero_sale.
        Text(
            text = stringResource(Res.string.store_hero_sale, most),
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

@Composable
private fun FlowRowScope.price(card: OfferCardUiState, large: Boolean) {
    // large switches the current price to headlineMedium instead of titleLarge.
    Text(
        text = card.price,
        style = if (large) MaterialTheme.typography.headlineMedium else MaterialTheme.typography.titleLarge,
    )
    // The regular price is shown struck through next to the current one.
    card.regularPrice?.let {
        Text(
            text = it,
            color = LinkTheme.colors.text3,
            style = MaterialTheme.typography.titleMedium.copy(textDecoration = TextDecoration.LineThrough),
        )
    }
    // When priceLabel returns null, no label text is emitted.
    priceLabel(card)?.let {
        Text(
            text = it,
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
