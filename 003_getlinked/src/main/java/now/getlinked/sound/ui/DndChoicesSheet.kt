/*
 * Draws a Do Not Disturb picker: a card with a header, three segmented rows for where to turn it
 * on, a note, and an optional action to turn it off everywhere. Every selection leaves through one
 * onPick callback as a DndChoice value. The card keeps no state of its own, so the caller supplies
 * anyOn and acts on the pick. DndChoicesOverlay centres the card on a full-screen surface that
 * dismisses on an outside tap, and the private helpers build each row and the preview frames.
 */
package now.getlinked.sound.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.components.TextAction
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.components.safeUi
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_devices
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.designsystem.resources.ic_phone
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.dnd_choices_note
import now.getlinked.ui.resources.dnd_off_all
import now.getlinked.ui.resources.dnd_on_both
import now.getlinked.ui.resources.dnd_on_mac
import now.getlinked.ui.resources.dnd_on_phone
import now.getlinked.ui.resources.dnd_title
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Card offering where to turn Do Not Disturb on. [anyOn] gates the trailing "off on all devices"
 * [TextAction], which is only offered when there is something to turn off.
 */
@Composable
fun DndChoicesCard(
    anyOn: Boolean,
    onPick: (DndChoice) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    TonalCard(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(spacing.s4),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing.s3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                FeatureBadge(Feature.DoNotDisturb, size = LinkSizes.featureBadgeSmall)
                Text(stringResource(Res.string.dnd_title), style = MaterialTheme.typography.titleMedium)
            }

            // SegmentedList hands each item lambda a Shape as it, which is passed on to Choice and
            // then SegmentRow. The three rows map one-to-one to Both, PhoneOnly and MacOnly.
            SegmentedList {
                item { Choice(it, Res.string.dnd_on_both, DesignRes.drawable.ic_devices) { onPick(DndChoice.Both) } }
                item { Choice(it, Res.string.dnd_on_phone, DesignRes.drawable.ic_phone) { onPick(DndChoice.PhoneOnly) } }
                item { Choice(it, Res.string.dnd_on_mac, DesignRes.drawable.ic_mac) { onPick(DndChoice.MacOnly) } }
            }

            Text(
                stringResource(Res.string.dnd_choices_note),
                style = MaterialTheme.typography.bodySmall,
                color = LinkTheme.colors.text2,
            )

            // When anyOn is false, the card has no control that emits DndChoice.Off.
            if (anyOn) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) { TextAction(stringResource(Res.string.dnd_off_all), onClick = { onPick(DndChoice.Off) }) }
            }
        }
    }
}

/**
 * Full-screen, scrollable overlay centring [DndChoicesCard]; a tap outside the card calls [onDismiss].
 */
@Composable
fun DndChoicesOverlay(
    anyOn: Boolean,
    onPick: (DndChoice) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .pressable(remember { MutableInteractionSource() }, indication = null, onClick = onDismiss)
            .windowInsetsPadding(WindowInsets.safeUi)
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center,
    ) {
        // Padding comes before widthIn, so the cap applies to the card inside the margin. The
        // overlay content can therefore be up to dialogWidth plus two s6 margins wide.
        DndChoicesCard(anyOn, onPick, Modifier.padding(LinkTheme.spacing.s6).widthIn(max = LinkSizes.dialogWidth))
    }
}

/**
 * Resolves the string and drawable resources and shows the icon in an IconTile as the row's
 * leading slot.
 */
@Composable
private fun Choice(shape: Shape, text: StringResource, icon: DrawableResource, onClick: () -> Unit) {
    SegmentRow(
        shape,
        title = stringResource(text),
        onClick = onClick,
        leading = { IconTile(painterResource(icon)) },
    )
}

/**
 * Puts the card in Touch density on wallpaper at a fixed phone width, with a no-op onPick, so
 * previews show layout only.
 */
@Composable
private fun ChoicesFrame(anyOn: Boolean) {
    LinkTheme(LinkDensity.Touch) {
        Wallpaper(Modifier.padding(LinkTheme.spacing.s4)) {
            Box(Modifier.width(LinkSizes.phoneWidth), contentAlignment = Alignment.TopStart) { DndChoicesCard(anyOn, {}) }
        }
    }
}

/**
 * Shows the card with anyOn false, which has no off action.
 */
@Preview
@Composable
private fun DndChoicesCardPreview() = ChoicesFrame(anyOn = false)

/**
 * Shows the card with anyOn true, the only case where the off-on-all-devices action appears.
 */
@Preview
@Composable
private fun DndChoicesCardOnPreview() = ChoicesFrame(anyOn = true)

/**
 * Unlike the card previews, this one does not go through ChoicesFrame and passes a prebuilt
 * content lambda straight to LinkTheme.
 */
@Preview
@Composable
private fun DndChoicesOverlayLandscapePreview() =
    LinkTheme(LinkDensity.Touch, content = ComposableSingletonsDndChoicesSheetKt.dndChoicesLandscape)
