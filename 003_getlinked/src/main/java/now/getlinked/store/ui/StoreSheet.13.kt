package now.getlinked.store.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.LineBreak
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_hero_body
import now.getlinked.ui.resources.store_hero_title
import org.jetbrains.compose.resources.stringResource

// Hero body: the sale chip, the headline with the optional artwork, and the lead text,
// laid out against the width the surrounding box measures.
@Composable
private fun BoxWithConstraintsScope.ProHeroBody(spacing: LinkSpacing, cards: List<OfferCardUiState>, lead: String?) {
    // Width left for the headline once the (resizable) art takes its share and the gap opens.
    val art = (maxWidth * 0.42f).coerceIn(LinkSizes.macArtMin, LinkSizes.macArtMax)
    // The subtraction mirrors the Column's s5 padding and the Row's s3 gap, so changing either of
    // those must change this line too. For example, at maxWidth 400.dp the art starts at 168.dp
    // before clamping.
    val textWidth = maxWidth - spacing.s5 * 2 - spacing.s3 - art // s5 each side
    // Show the artwork only when the headline keeps its minimum width, scaled by the font scale.
    val showArt = textWidth >= LinkSizes.storeHeadlineMinWidth * LocalDensity.current.fontScale

    Column(
        modifier = Modifier.padding(spacing.s5),
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        SaleChip(cards)
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the headline whatever the art leaves, or the whole row when the art
            // is hidden.
            Text(
                text = stringResource(Res.string.store_hero_title),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.headlineMedium.copy(lineBreak = LineBreak.Heading),
            )
            // Uses the same art width that was subtracted above, so the headline gets the width
            // that was checked.
            if (showArt) ProArt(Modifier.width(art))
        }
        // A null lead falls back to the default body string.
        Text(lead ?: stringResource(Res.string.store_hero_body), style = MaterialTheme.typography.bodyLarge)
    }
}
