/*
 * Shows where the phone's sound can go. PhoneOutputList checks for outputs, optionally writes a
 * title, and hands each output to RecentList, which draws each one with OutputRow. Under the list
 * it can add a "choose on phone" hint and a Bluetooth prompt with an Ask button. OutputRow takes
 * its colours from the row's active and note state, and its icon from getIcon. Each preview wraps
 * the list in PhoneOutputsFrame with sample data and no-op callbacks.
 */
package now.getlinked.media.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.components.RecentList
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_displays
import now.getlinked.designsystem.resources.ic_headphones
import now.getlinked.designsystem.resources.ic_speaker
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.media_ask
import now.getlinked.ui.resources.media_choose_on_phone
import now.getlinked.ui.resources.media_list_bluetooth
import now.getlinked.ui.resources.media_not_connected
import now.getlinked.ui.resources.media_phone_plays_on
import now.getlinked.ui.resources.media_phone_speaker
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

// The outputs the phone can play sound on: a single output row, and the list
// built from those rows. This file computes nothing; it renders an
// already-built `PhoneOutputsUiState`.

//@formatter:off
@Composable fun OutputRow(
    name: String,
    kind: AudioOutputKind,
    active: Boolean,
    note: String? = null,
    onClick: (() -> Unit)?,
) {
    // Theme values are read here, during composition, so the drawBehind lambda below can use them
    // as plain captured values in the draw phase.
    val colors = LinkTheme.colors
    val spacing = LinkTheme.spacing
    // Foreground: the selection tint's content colour for the active row,
    // text3 for a row with a note, onSurface otherwise.
    val onSurface =
        when {
            // Active is tested first, so a row that is both active and noted gets
            // onPrimaryContainer, not text3.
            active -> colors.onPrimaryContainer
            note != null -> colors.text3
            else -> MaterialTheme.colorScheme.onSurface
        }
    // The outline colour is captured now because the draw lambda runs in the draw phase, outside
    // composition.
    val dash = colors.strokeStrong
    // Modifier order matters here: the outline comes before .clip, so the clip does not cut it,
    // and padding comes last, so the outline and the tint cover the whole row.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .heightIn(min = LinkSizes.mediaButton)
                // A row with a note gets a dashed outline.
                .then(
                    if (note == null) {
                        // The empty Modifier leaves the chain unchanged for rows without a note.
                        Modifier
                    } else {
                        Modifier.drawBehind {
                            // toPx runs against the draw scope's density. The corner radius comes
                            // from spacing.s4, separate from the shapes.md clip below.
                            val radius = spacing.s4.toPx()
                            // The dash pattern is on for spacing.s2 and off for spacing.s1. For
                            // example, 8dp and 4dp at density 2 give 16px dashes with 8px gaps.
                            drawRoundRect(
                                color = dash,
                                cornerRadius = CornerRadius(radius, radius),
                                style =
                                    Stroke(
                                        width = LinkSizes.outputDash.toPx(),
                                        pathEffect =
                                            PathEffect.dashPathEffect(
                                                floatArrayOf(spacing.s2.toPx(), spacing.s1.toPx()),
                                            ),
                                    ),
                            )
                        }
                    },
                )
                .clip(LinkTheme.shapes.md)
                .then(if (active) Modifier.background(colors.primaryContainer) else Modifier)
                .semantics { selected = active }
                .then(
                    if (onClick != null) {
                        // With the selected semantics above and the parent's selectableGroup, each
                        // row is announced as a radio button. The press handling is only added
                        // when a callback exists.
                        Modifier.pressable(role = Role.RadioButton, onClick = onClick)
                    } else {
                        // A null onClick leaves the row inert: no press handling and no click
                        // role, though it still reports its selected state.
                        Modifier
                    },
                )
                .padding(horizontal = spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no description of its own because the name text beside it carries the
        // meaning. It shares the text's tint.
        Icon(
            painter = painterResource(getIcon(kind)),
            contentDescription = null,
            tint = onSurface,
            modifier = Modifier.size(LinkSpacing.s4_5),
        )
        // weight(1f) gives the name all leftover width, so the note and check mark stay at the
        // trailing edge. A long name is cut to one ellipsised line.
        Text(
            text = name,
            style =
                MaterialTheme.typography.bodyMedium
                    .copy(fontWeight = if (active) FontWeight.W600 else FontWeight.Normal),
            color = onSurface,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        // The note sits between the name and the check mark, always in text3 whatever the row's
        // state.
        if (note != null) {
            Text(
                note,
                style = MaterialTheme.typography.bodySmall,
                color = colors.text3,
                maxLines = 1,
            )
        }
        // Only the active row gets the check mark, tinted like its text.
        if (active) {
            Icon(
                painter = painterResource(DesignRes.drawable.ic_check),
                contentDescription = null,
                tint = onSurface,
                modifier = Modifier.size(LinkSpacing.s4_5),
            )
        }
    }
}
//@formatter:on

/** The icon for an output kind. */
private fun getIcon(kind: AudioOutputKind): DrawableResource =
    when (kind) {
        // The when has no else branch, so any new AudioOutputKind must be mapped here before the
        // code compiles.
        AudioOutputKind.Phone -> DesignRes.drawable.ic_device
        AudioOutputKind.Speaker -> DesignRes.drawable.ic_speaker
        AudioOutputKind.Headphones -> DesignRes.drawable.ic_headphones
        AudioOutputKind.Display -> DesignRes.drawable.ic_displays
    }

/**
 * Every output the phone can put sound on, shown in a [RecentList]. Renders
 * nothing when there are no outputs.
 *
 * @param[title] whether to show the label above the list.
 * @param[startOpen] passed to [RecentList]: whether the list starts open.
 */
@Composable
fun PhoneOutputList(
    outputs: PhoneOutputsUiState,
    onPick: (outputId: String) -> Unit,
    onAskBluetooth: () -> Unit,
    modifier: Modifier = Modifier,
    title: Boolean = true,
    startOpen: Boolean = false,
) {
    // An empty list returns before anything is emitted, so the title, the choosing hint and the
    // Bluetooth prompt are hidden too, even when choosing or needsBluetooth is set.
    if (outputs.outputs.isEmpty()) return
    val spacing = LinkTheme.spacing
    // The caller's modifier comes first, then fillMaxWidth. Title, list, hint and prompt are
    // stacked with spacing.s1 between them.
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(spacing.s1)) {
        if (title) {
            // Callers that already show a heading pass title = false.
            Text(
                stringResource(Res.string.media_phone_plays_on),
                style = MaterialTheme.typography.labelLarge,
                color = LinkTheme.colors.text2,
            )
        }
        // Paired rows carry the "not connected" note; only rows that are
        // neither paired nor active can be picked.
        RecentList(
            items = outputs.outputs,
            modifier = Modifier.selectableGroup(),
            key = { it.id },
            pinned = { it.active },
            moreTag = "e2e:media.phoneOutputs.more",
            startOpen = startOpen,
        ) { output ->
            OutputRow(
                name = output.name.ifEmpty { stringResource(Res.string.media_phone_speaker) },
                kind = output.kind,
                active = output.active,
                note = stringResource(Res.string.media_not_connected).takeIf { output.paired },
                onClick = { onPick(output.id) }.takeUnless { output.paired || output.active },
            )
        }
        // The choosing hint and the Bluetooth prompt are independent flags, so both can appear at
        // once, hint first.
        if (outputs.choosing) {
            Text(
                stringResource(Res.string.media_choose_on_phone),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.primary,
            )
        }
        // Bluetooth outputs can't be listed yet: offer to ask for them.
        if (outputs.needsBluetooth) {
            // The text takes the free width and the pill button sits at its own width at the end.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                Text(
                    stringResource(Res.string.media_list_bluetooth),
                    style = MaterialTheme.typography.bodySmall,
                    color = LinkTheme.colors.text2,
                    modifier = Modifier.weight(1f),
                )
                // Its height follows the current LinkDensity, so it changes size with the density
                // the theme is given.
                PillButton(
                    text = stringResource(Res.string.media_ask),
                    onClick = onAskBluetooth,
                    style = PillStyle.Tonal,
                    height = LinkTheme.density.smallControl,
                )
            }
        }
    }
}

// Preview frame at the media card's preview width.
@Composable
private fun PhoneOutputsFrame(
    outputs: PhoneOutputsUiState,
    startOpen: Boolean = false,
) {
    // The previews use Pointer density, so density-dependent sizes such as the pill button's
    // height take their Pointer values.
    LinkTheme(density = LinkDensity.Pointer) {
        // The fixed width lets the one-line rows ellipsise as they would in the card.
        Box(modifier = Modifier.width(LinkSizes.mediaCardPreview).padding(LinkTheme.spacing.s2)) {
            // The callbacks are empty, so rows respond to presses in the preview but pick nothing.
            PhoneOutputList(
                outputs = outputs,
                onPick = {},
                onAskBluetooth = {},
                startOpen = startOpen,
            )
        }
    }
}

/** Many outputs, list folded. */
@Preview
@Composable
private fun PhoneOutputListFoldedPreview() = PhoneOutputsFrame(MediaSamples.manyOutputs)

/** Many outputs, list open. */
@Preview
@Composable
private fun PhoneOutputListOpenPreview() = PhoneOutputsFrame(MediaSamples.manyOutputs, startOpen = true)

/**
 * The plain sample state, with neither flag set.
 */
@Preview @Composable private fun PhoneOutputListPreview() = PhoneOutputsFrame(MediaSamples.outputs)

/**
 * The same sample with choosing set, so the hint appears under the list.
 */
@Preview @Composable private fun PhoneOutputListChoosingPreview() =
    PhoneOutputsFrame(MediaSamples.outputs.copy(choosing = true))

/**
 * Paired rows are filtered out so the prompt is previewed next to rows that carry no "not
 * connected" note.
 */
@Preview @Composable private fun PhoneOutputListNeedsBluetoothPreview() =
    PhoneOutputsFrame(MediaSamples.outputs.copy(needsBluetooth = true, outputs = MediaSamples.outputs.outputs.filterNot { it.paired }))
