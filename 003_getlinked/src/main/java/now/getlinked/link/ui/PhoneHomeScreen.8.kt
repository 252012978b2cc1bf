package now.getlinked.link.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import kotlin.Unit
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.FittedText
import now.getlinked.designsystem.components.LabelledFeatureBadge
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.getIcon
import now.getlinked.designsystem.components.pressable
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.home_same_wifi
import now.getlinked.ui.resources.home_to_finish_title
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.stringResource

/**
 * A feature badge with a "same Wi-Fi" note under it, in an equal-weight,
 * clipped, pressable slot of a row. [pro] adds the Pro badge corner.
 */
@Composable
private fun RowScope.SameWifiButton(
    feature: Feature,
    label: String,
    pro: Boolean,
    onClick: () -> Unit,
) {
    // Clip comes before pressable so the press feedback stays inside the rounded shape, and
    // padding comes after it so the padded area is still part of the tap target. Weight 1 gives
    // each slot an equal share of the row.
    Column(
        modifier = Modifier
            .weight(1f)
            .clip(LinkTheme.shapes.md)
            .pressable(label = label, role = Role.Button, onClick = onClick)
            .padding(vertical = LinkTheme.spacing.s1),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s0_5),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        LabelledFeatureBadge(
            feature = feature,
            label = label,
            corner = if (pro) {
                { ProBadge() }
            } else {
                null
            },
        )
        FittedText(
            stringResource(Res.string.home_same_wifi),
            style = MaterialTheme.typography.labelSmall,
            color = LinkTheme.colors.text2,
            textAlign = TextAlign.Center,
        )
    }
}

/** A feature badge in an equal-weight, clipped, pressable slot of a row. */
@Composable
fun RowScope.FeatureButton(
    feature: Feature,
    label: String,
    enabled: Boolean,
    corner: (@Composable () -> Unit)? = null,
    icon: DrawableResource? = getIcon(feature),
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Same order as SameWifiButton: clip, then pressable, then padding. The caller's modifier
    // comes first, and the weight, clip and press handling are added after it. Enabled goes to
    // both pressable and the badge, so a disabled slot ignores taps and also draws as disabled.
    LabelledFeatureBadge(
        feature = feature,
        label = label,
        modifier = modifier
            .weight(1f)
            .clip(LinkTheme.shapes.md)
            .pressable(enabled = enabled, label = label, role = Role.Button, onClick = onClick)
            .padding(vertical = LinkTheme.spacing.s1),
        enabled = enabled,
        corner = corner,
        icon = icon,
    )
}

/**
 * Card listing the phones that still need to finish linking; tapping it opens Texts.
 */
@Composable
private fun ToFinishCard(state: PhoneHomeUiState, onEvent: (PhoneHomeEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    TonalCard(
        modifier = Modifier.fillMaxWidth().clip(LinkTheme.shapes.lg)
            .pressable(onClick = remember(onEvent) { { onEvent(PhoneHomeEvent.OpenTexts) } }),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 gives the text column all the width the arrow does not use. The end padding
            // keeps the text clear of the arrow.
            Column(modifier = Modifier.weight(1f).padding(end = spacing.s4)) {
                Text(
                    text = stringResource(Res.string.home_to_finish_title),
                    style = MaterialTheme.typography.titleSmall,
                )
                Spacer(Modifier.height(spacing.s0_5))
                Text(
                    text = stringResource(phonesToFinishBody(state.phonesWithoutLinking)),
                    style = MaterialTheme.typography.bodySmall,
                    color = LinkTheme.colors.text2,
                )

                FlowRow(
                    modifier = Modifier.fillMaxWidth().padding(vertical = spacing.s4),
                    horizontalArrangement = Arrangement.spacedBy(spacing.s2),
                    verticalArrangement = Arrangement.spacedBy(spacing.s1),
                ) {
                    // There is one chip per phone, wrapping onto new lines as needed. An empty
                    // list draws no chips, but the card, title and body still show.
                    state.phonesWithoutLinking.forEach { phone ->
                        Row(
                            Modifier.clip(LinkTheme.shapes.md)
                                .background(LinkTheme.colors.surface2)
                                .padding(horizontal = spacing.s2, vertical = spacing.s1),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = phone.formatNumberWithDefaultFormat()
                            )
                        }
                    }
                }
            }
            // The arrow has no content description because the whole card is the pressable
            // element.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = LinkTheme.colors.text2,
            )
        }
    }
}
