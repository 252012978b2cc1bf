package now.getlinked.store.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_save
import now.getlinked.ui.resources.store_tick_look
import now.getlinked.ui.resources.store_unlock_every_day
import now.getlinked.ui.resources.store_unlock_every_section
import now.getlinked.ui.resources.store_unlock_renamed
import now.getlinked.ui.resources.store_unlock_shape
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as DesignRes

/**
 * The list order is the order the unlocks appear on the card.
 */
private val Unlocks: List<StringResource> = listOf(
    Res.string.store_unlock_every_day,
    Res.string.store_unlock_shape,
    Res.string.store_unlock_renamed,
    Res.string.store_unlock_every_section,
)

/**
 * Content of the spotlight offer card: the title with a savings or badge chip, the price and
 * terms, the unlock list and the buy button.
 */
@Composable
private fun ColumnScope.SpotlightOfferContent(
    spacing: LinkSpacing,
    card: OfferCardUiState,
    onBuy: () -> Unit,
    buying: Boolean,
    enabled: Boolean,
) {
    androidx.compose.foundation.layout.Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            Text(
                text = card.title,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.weight(1f),
            )
            (card.savePercent
                ?.let { stringResource(Res.string.store_save, it) }
                ?: card.badge)
                ?.let {
                    // The chip shows only when savePercent or badge is non-null; a non-null
                    // savePercent always wins, formatted through store_save, and badge is used
                    // only without it.
                    Chip(
                        text = it,
                        style = ChipStyle.Success,
                    )
                }
        }
        androidx.compose.foundation.layout.Column(
            verticalArrangement = Arrangement.spacedBy(spacing.s1),
        ) {
            Price(card, large = true)
            Text(
                text = termsText(card),
                style = MaterialTheme.typography.bodySmall,
                color = LinkTheme.colors.text2,
            )
        }
        androidx.compose.foundation.layout.Column(
            verticalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            // Once the APK is on the account, the tick-look unlock is appended to the list.
            val apkOnAccount = LocalApkOnAccount.current
            // The + builds a new list, so the shared Unlocks is never changed, and the tick-look
            // entry is always last.
            val unlocks = if (apkOnAccount) Unlocks + Res.string.store_tick_look else Unlocks
            unlocks.forEach { unlock ->
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(spacing.s2),
                ) {
                    // The icon has no content description because the text beside it carries the
                    // meaning for screen readers.
                    Icon(
                        painter = painterResource(DesignRes.drawable.ic_check),
                        contentDescription = null,
                        tint = LinkTheme.colors.primary,
                        modifier = Modifier.size(spacing.s5),
                    )
                    Text(
                        text = stringResource(unlock),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
        UnconfirmedLine(card)
        // While a purchase is running the button stays enabled even if enabled is false, and
        // buying also drives the loading state and purchaseOrigin.
        PillButton(
            text = buyText(card),
            onClick = onBuy,
            modifier = Modifier.fillMaxWidth().testTag(buyTag(card)).purchaseOrigin(buying),
            style = PillStyle.Primary,
            loading = buying,
            enabled = enabled || buying,
        )
    }
}
