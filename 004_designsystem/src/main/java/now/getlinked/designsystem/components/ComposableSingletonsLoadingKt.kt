/*
 * Holds the design system's loading samples as reusable composable lambda values. Two entries only
 * call LoadingSamples. The others build sample content: a column of pill, split, icon, round,
 * destructive and danger buttons, a raised card with dimmed text, and an empty box drawn as a
 * cut-corner control. Every loadingDim and loadingRing call here passes true, so the samples
 * always show the loading look.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_expand_more

import org.jetbrains.compose.resources.painterResource

/**
 * Each value is created once, when the object is first used, and shared by every caller.
 */
internal object `ComposableSingletons$LoadingKt` {

    /**
     * This value and loadingSamplesTouch both call LoadingSamples with no arguments, so they
     * render the same content.
     */
    internal val loadingSamplesPointer: @Composable () -> Unit = @Composable {
        LoadingSamples()
    }

    internal val loadingSamplesTouch: @Composable () -> Unit = @Composable {
        LoadingSamples()
    }

    // Content of the sample card, dimmed while loading.
    internal val dimmedCardText: @Composable ColumnScope.() -> Unit = @Composable {
        // loadingDim comes after padding in the chain, so it applies to the padded, full-width
        // text area and not just the glyphs.
        Text(
            "Pixel 7a",
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.fillMaxWidth().padding(LinkTheme.spacing.s4).loadingDim(true),
        )
    }

    internal val loadingControls: @Composable BoxScope.() -> Unit = @Composable {
        // Rows are spaced by s4, and items within a row by the smaller s3.
        Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4)) {
            // Pill styles.
            Row(
                horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
                verticalAlignment = Alignment.Top,
            ) {
                // All three top-row pills use the same label length range and turn on press
                // scaling. Only the style differs: Primary, Tonal or Ghost.
                PillButton(text = "Connect", onClick = {}, style = PillStyle.Primary, pressScale = true)
                PillButton(text = "Resend invite", onClick = {}, style = PillStyle.Tonal, pressScale = true)
                PillButton(text = "Cancel", onClick = {}, style = PillStyle.Ghost, pressScale = true)
            }
            // Small-height controls and icon actions.
            Row(
                horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Reject is the only pill that does not pass pressScale, so it gets PillButton's
                // default for that parameter.
                PillButton(
                    text = "Reject", onClick = {}, style = PillStyle.Tonal,
                    height = LinkTheme.density.smallControl,
                )
                PillButton(
                    text = "Join", onClick = {}, style = PillStyle.Primary,
                    height = LinkTheme.density.smallControl, pressScale = true,
                )
                SplitButton(
                    label = "Connect", onPrimary = {}, onSecondary = {},
                    compact = true,
                )
                // The same ic_expand_more drawable is used for the icon pill and the round action.
                IconPillButton(
                    icon = painterResource(Res.drawable.ic_expand_more), contentDescription = "More",
                    onClick = {}, dockLeading = true,
                )
                RoundAction(
                    painter = painterResource(Res.drawable.ic_expand_more), text = "Ring",
                    onClick = {}, modifier = Modifier.width(RoundActionSize), pressScale = true,
                )
            }
            // Destructive actions.
            Row(
                horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
                verticalAlignment = Alignment.Top,
            ) {
                // The trailing ellipsis is part of the label string itself.
                DestructiveButton(text = "Remove from account…", onClick = {}, pressScale = true)
                DangerTextButton(
                    text = "Leave this shared device", onClick = {},
                    controlHeight = true,
                )
            }
            // The card gets fixed LinkSizes preview dimensions. Its ring uses
            // LinkTheme.shapes.card, and dimmedCardText is its content.
            TonalCard(
                modifier = Modifier.width(LinkSizes.loadingPreviewCard).height(LinkSizes.loadingPreviewCardHeight)
                    .loadingRing(true, LinkTheme.shapes.card),
                tone = CardTone.Raised,
                content = dimmedCardText,
            )
            // Control skeleton whose loading ring follows the cut-corner shape.
            val controlShape = CutCornerShape(LinkTheme.spacing.s3)
            // The fill and the ring both use controlShape, so both follow the same cut corners.
            // The width matches the card above, and the height is one standard control height.
            val controlRing = Modifier
                .width(LinkSizes.loadingPreviewCard)
                .height(LinkTheme.density.control)
                .background(LinkTheme.colors.surfaceHigh, controlShape)
                .loadingRing(true, controlShape)
            // The box has no children, so everything it draws comes from controlRing.
            Box(modifier = controlRing)
        }
    }
}
