package now.getlinked.store.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.AssistChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.store.domain.Capability
import org.jetbrains.compose.resources.stringResource

/**
 * Emits hero, headline block and ticks straight into the caller's layout, which sets their
 * spacing.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PaywallLeadPart(
    state: StoreUiState.Offers,
    capability: Capability?,
    lead: PaywallLead?,
    compact: Boolean = false,
) {
    val spacing = LinkTheme.spacing
    // Compact layouts use the smaller hero height.
    PaywallHero(
        capability = capability,
        lead = lead,
        height = if (compact) LinkSizes.paywallHeroCompact else LinkSizes.paywallHero,
    )
    // Badge row and headline.
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // The trust line wraps below the chip when width runs short. Centering keeps the small
        // label level with the chip.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(spacing.s2),
            verticalArrangement = Arrangement.spacedBy(spacing.s1),
            itemVerticalAlignment = Alignment.CenterVertically,
        ) {
            // The chip only shows the tier badge. Its click does nothing and it has no border.
            AssistChip(
                label = {
                    Text(
                        text = state.currentTierBadge,
                        fontWeight = FontWeight.SemiBold,
                    )
                },
                onClick = {},
                border = null,
            )
            val trustLine = state.paywallTrustLine
            // With no trust line the row holds only the badge.
            if (trustLine != null) {
                Text(
                    text = trustLine,
                    style = MaterialTheme.typography.labelSmall,
                    color = LinkTheme.colorSchemeAlias.onSurfaceVariant,
                )
            }
        }
        // A headline resource on the lead wins. Otherwise, or when lead is null, the text comes
        // from headline(capability). Heading line breaking applies to both sizes.
        Text(
            text = lead?.headline?.let { stringResource(it) } ?: headline(capability),
            style = if (compact) {
                MaterialTheme.typography.headlineSmall
            } else {
                MaterialTheme.typography.headlineMedium
            }.copy(lineBreak = LineBreak.Heading),
        )
    }
    // Tick list; tighter spacing in compact layouts.
    Column(
        verticalArrangement = Arrangement.spacedBy(if (compact) spacing.s2 else spacing.s2_5),
        horizontalAlignment = Alignment.Start,
    ) {
        ticks(capability, lead).forEach { tick ->
            Tick(stringResource(tick))
        }
    }
}
