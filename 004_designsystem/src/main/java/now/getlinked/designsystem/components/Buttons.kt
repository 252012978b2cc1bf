/*
 * Provides the design system's buttons: pill, cancellable, destructive, split and icon-only pills
 * that share one private surface, plus two text-button actions. Each pill builder picks the
 * colours, shape, height and padding, then hands a label lambda to PillSurface. PillSurface maps
 * the PillStyle to container and content colours, ignores clicks while busy, dims the label while
 * the ring shows, and shares one interaction source with the press-scale modifier. PillRow lays
 * out the label both for the shown pill and for the hidden sizers that WidestOf measures, so a
 * cancellable button keeps one width across its labels. Every click handler is passed through
 * logged with a tag before it reaches the caller.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import now.getlinked.designsystem.LinkMotion

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.action_more
import now.getlinked.designsystem.resources.ic_expand_more

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/* A pill-shaped text button with an optional icon, shortcut hint and pro badge. */
@Composable
fun PillButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: PillStyle = PillStyle.Neutral,
    icon: Painter? = null,
    enabled: Boolean = true,
    height: Dp = LinkTheme.density.control,
    loading: Boolean = false,
    shortcut: String? = null,
    pro: Boolean = false,
    fullWidth: Boolean = false,
    pressScale: Boolean = false,
) {
    // fullWidth adds fillMaxWidth after the caller's modifier. loading becomes busy, and ring
    // defaults to busy, so loading blocks presses, shows the ring and dims the label all at once.
    PillSurface(
        onClick = logged("button", onClick),
        modifier = modifier.then(if (fullWidth) Modifier.fillMaxWidth() else Modifier),
        enabled = enabled,
        shape = LinkTheme.shapes.pill,
        style = style,
        height = height,
        horizontalPadding = LinkSpacing.s4_5,
        busy = loading,
        pressScale = pressScale,
    ) {
        // The shortcut and pro badge are only available here. The other pill builders lay out
        // their own content without them.
        PillLabel(text, icon, shortcut, pro)
    }
}

/**
 * A button that shows [label] and calls [onClick], and while [running] shows
 * [cancelLabel] with a loading ring and calls [onCancel].
 *
 * The pill keeps the width of the widest of [label], [cancelLabel] and every [sizes]
 * entry, so it does not resize when its label changes.
 */
@Composable
fun CancellableButton(
    label: String,
    cancelLabel: String,
    onClick: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
    running: Boolean = false,
    fullWidth: Boolean = false,
    style: PillStyle = PillStyle.Tonal,
    icon: Painter? = null,
    height: Dp = LinkTheme.density.control,
    enabled: Boolean = true,
    sizes: List<String> = emptyList(),
) {
    // Heights below the density's control height get the tighter s3 padding, and all other heights
    // get s4_5. The same value goes to the sizers and to the pill, so the measured rows match the
    // rendered one.
    val horizontalPadding = if (height < LinkTheme.density.control) LinkSpacing.s3 else LinkSpacing.s4_5
    // The sizers and the pill share the caller's modifier through WidestOf. The pill itself
    // receives only the modifier WidestOf hands back.
    WidestOf(
        modifier = modifier.then(if (fullWidth) Modifier.fillMaxWidth() else Modifier),
        horizontalPadding = horizontalPadding,
        sizers = buildList {
            // Each sizer must mirror what the pill can render: label with the icon, cancelLabel without
            // it. If either changes here or at the label below, the measured width drifts from the
            // shown one.
            add { PillLabel(label, icon) }
            // Rendered without the icon, because the running pill below shows cancelLabel without
            // it.
            add { PillLabel(cancelLabel) }
            // Extra entries count toward the width with the icon. For example, the sample's
            // "Cancel · 2.4MB / 128MB" can make the pill wider than either real label.
            sizes.forEach { add { PillLabel(it, icon) } }
        },
    ) { pillModifier ->
        PillSurface(
            onClick = if (running) logged("cancel button", onCancel) else logged("button", onClick),
            modifier = pillModifier,
            enabled = enabled,
            shape = LinkTheme.shapes.pill,
            style = style,
            height = height,
            horizontalPadding = horizontalPadding,
            busy = false,
            ring = running,
        ) {
            // busy stays false while ring follows running. The running pill therefore shows the
            // ring and the dimmed label but still takes presses, which go to onCancel. This line
            // must keep matching the first two sizers.
            if (running) PillLabel(cancelLabel) else PillLabel(label, icon)
        }
    }
}

/**
 * The label content shared by [PillButton] and [CancellableButton]: an optional
 * icon, the fitted text, an optional shortcut hint and an optional pro badge.
 */
@Composable
private fun RowScope.PillLabel(
    text: String,
    icon: Painter? = null,
    shortcut: String? = null,
    pro: Boolean = false,
) {
    // The icon is decorative: contentDescription is null and the text carries the meaning.
    if (icon != null) {
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
    }
    // The label text sits between the icon and the shortcut. The 8dp spacing between items comes
    // from PillRow.
    FittedText(text = text, style = MaterialTheme.typography.labelLarge)
    if (shortcut != null) {
        // The shortcut hint is limited to one line in the smaller label style.
        Text(text = shortcut, maxLines = 1, style = MaterialTheme.typography.labelSmall)
    }
    // The badge is always the last item in the row.
    if (pro) ProBadge()
}

/**
 * Lays [pill] out at the width of the widest of [sizers], so the pill keeps one
 * width whichever label it shows.
 */
@Composable
private fun WidestOf(
    modifier: Modifier,
    horizontalPadding: Dp,
    sizers: List<@Composable RowScope.() -> Unit>,
    pill: @Composable (Modifier) -> Unit,
) {
    // Layout gets two content groups in this order: every sizer first, then the pill.
    // WidestOfMeasurePolicy receives the measurables grouped in the same order, so reordering this
    // list changes what it measures.
    Layout(
        contents = listOf<@Composable () -> Unit>(
            {
                // Each sizer is wrapped in the same PillRow and padding the pill uses, so its
                // width includes the horizontal padding.
                sizers.forEach { sizer ->
                    // Sizers only measure; they are kept out of the semantics tree.
                    PillRow(Modifier.clearAndSetSemantics {}, horizontalPadding, sizer)
                }
            },
            { pill(Modifier) },
        ),
        modifier = modifier,
        measurePolicy = WidestOfMeasurePolicy,
    )
}

/** A destructive-styled confirm button. */
@Composable
fun DestructiveButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    busy: Boolean = false,
    enabled: Boolean = true,
    fullWidth: Boolean = false,
    pressScale: Boolean = false,
) {
    // Height and padding are fixed at smallControl and s3 whatever the caller passes, and the text
    // uses labelMedium rather than labelLarge.
    PillSurface(
        onClick = logged("button", onClick),
        modifier = modifier.then(if (fullWidth) Modifier.fillMaxWidth() else Modifier),
        enabled = enabled,
        shape = LinkTheme.shapes.pill,
        style = PillStyle.Destructive,
        height = LinkTheme.density.smallControl,
        horizontalPadding = LinkSpacing.s3,
        busy = busy,
        pressScale = pressScale,
    ) {
        // No icon slot: the only content is the fitted text.
        FittedText(text = text, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * Two pills in a row that read as one control. The wide primary half calls onPrimary, and the
 * icon-only secondary half calls onSecondary.
 */
@Composable
fun SplitButton(
    label: String,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
    modifier: Modifier = Modifier,
    style: PillStyle = PillStyle.Primary,
    enabled: Boolean = true,
    icon: Painter? = null,
    secondaryIcon: Painter = painterResource(Res.drawable.ic_expand_more),
    secondaryContentDescription: String? = stringResource(Res.string.action_more),
    busy: Boolean = false,
    compact: Boolean = false,
) {
    // compact picks smallControl, otherwise the density's control height.
    val height = if (compact) LinkTheme.density.smallControl else LinkTheme.density.control
    // Half the height makes the outer ends fully round. For example, a 40dp height gives 20dp
    // outer corners.
    val outer = height / 2
    // The facing corners use the smaller fixed radius, so the halves meet almost square.
    val inner = SplitInner
    // Both halves use the same height, so top alignment keeps their edges level.
    Row(
        modifier = modifier,
        // Small gap between the two halves.
        horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s0_5),
        verticalAlignment = Alignment.Top,
    ) {
        // Tighter inner corners so the two halves read as one control.
        PillSurface(
            onClick = logged("split button", onPrimary),
            modifier = Modifier,
            enabled = enabled,
            shape = RoundedCornerShape(topStart = outer, topEnd = inner, bottomEnd = inner, bottomStart = outer),
            style = style,
            height = height,
            horizontalPadding = 22.dp,
            busy = busy,
        ) {
            // The optional icon is a fixed 18dp.
            if (icon != null) Icon(icon, null, Modifier.size(18.dp))
            FittedText(
                text = label,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        // busy and ring are both false here, so only the primary half shows loading. The secondary
        // half stays pressable while the primary is busy.
        PillSurface(
            onClick = logged("split button more", onSecondary),
            modifier = Modifier,
            enabled = enabled,
            shape = RoundedCornerShape(topStart = inner, topEnd = outer, bottomEnd = outer, bottomStart = inner),
            style = style,
            height = height,
            horizontalPadding = LinkSpacing.s3_5,
            busy = false,
            ring = false,
        ) {
            // Unlike the leading icons, this one carries a content description, which by default
            // comes from the action_more string.
            Icon(secondaryIcon, secondaryContentDescription, Modifier.size(18.dp))
        }
    }
}

/**
 * A square pill: the same size gives both width and height, with no horizontal padding.
 */
@Composable
fun IconPillButton(
    icon: Painter,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: PillStyle = PillStyle.Neutral,
    enabled: Boolean = true,
    busy: Boolean = false,
    size: Dp = LinkTheme.density.control,
    iconSize: Dp = 18.dp,
    dockLeading: Boolean = false,
) {
    // dockLeading swaps in the splitTrailing shape, so the button can sit after another control
    // like the secondary half of a split button.
    PillSurface(
        onClick = logged("icon button", onClick),
        modifier = modifier.width(size),
        enabled = enabled,
        shape = if (dockLeading) LinkTheme.shapes.splitTrailing else LinkTheme.shapes.pill,
        style = style,
        height = size,
        horizontalPadding = 0.dp,
        busy = busy,
    ) {
        // The box spans the full width, so the icon stays centred even though the row has no
        // padding.
        Box(modifier = Modifier.width(size), contentAlignment = Alignment.Center) {
            // iconSize is independent of size. The defaults give an 18dp icon on a control-height
            // square.
            Icon(icon, contentDescription, Modifier.size(iconSize))
        }
    }
}

/** A quiet text-only action in the primary colour, or the muted text colour when [muted]. */
@Composable
fun TextAction(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    muted: Boolean = false,
) {
    // A Material TextButton rather than a PillSurface, so it has no busy state, loading ring or
    // press scale. It only gets the pill focus ring.
    TextButton(
        onClick = logged("text action", onClick),
        modifier = modifier.focusRing(LinkTheme.shapes.pill),
        enabled = enabled,
        shape = LinkTheme.shapes.pill,
        colors = ButtonDefaults.textButtonColors(contentColor = if (muted) LinkTheme.colors.text2 else MaterialTheme.colorScheme.primary),
    ) {
        // The text uses the same labelLarge style as the pill labels.
        FittedText(text = text, style = MaterialTheme.typography.labelLarge)
    }
}

/**
 * A text-only destructive action in the danger colour. [loading] rings it and ignores presses;
 * [controlHeight] gives it the density's control height.
 */
@Composable
fun DangerTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    fullWidth: Boolean = false,
    controlHeight: Boolean = false,
) {
    // One shape is shared by the focus ring, the loading ring and the button, so their outlines
    // line up.
    val shape = LinkTheme.shapes.pill
    // While loading, presses are swallowed inside the handler rather than by disabling the button,
    // so its enabled colours stay. The modifiers apply in order: full width, fixed height, focus
    // ring, then loading ring.
    TextButton(
        onClick = logged("danger button") { if (!loading) onClick() },
        modifier = modifier
            .then(if (fullWidth) Modifier.fillMaxWidth() else Modifier)
            .then(if (controlHeight) Modifier.height(LinkTheme.density.control) else Modifier)
            .focusRing(shape)
            .loadingRing(busy = loading, shape = shape),
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.textButtonColors(contentColor = LinkTheme.colors.danger),
    ) {
        // The text dims while loading, matching how PillSurface dims its label while the ring
        // shows.
        FittedText(text = text, modifier = Modifier.loadingDim(loading), style = MaterialTheme.typography.labelLarge)
    }
}

/**
 * The shared surface of every pill control: sizes it, applies the focus ring and
 * the loading ring, and lays the label row out with the given padding.
 */
@Composable
private fun PillSurface(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    shape: Shape,
    style: PillStyle,
    height: Dp,
    horizontalPadding: Dp,
    busy: Boolean = false,
    ring: Boolean = busy,
    pressScale: Boolean = false,
    label: @Composable RowScope.() -> Unit,
) {
    // One remembered interaction source is passed both to Surface and to pressScale, so the scale
    // reacts to this surface's presses.
    val interaction = remember { MutableInteractionSource() }
    // The container and content colours come from the style table below.
    val (container, content) = colors(style)
    // Only Ghost gets a 1dp stroke border, since its container is transparent.
    val border = if (style == PillStyle.Ghost) BorderStroke(1.dp, LinkTheme.colors.stroke) else null
    // Transparent containers stay transparent when disabled.
    val disabledContainer = if (container.alpha == 0f) container else LinkTheme.colors.onSurface.copy(alpha = 0.12f)
    // Disabled content uses onSurface at 38% alpha, and non-transparent disabled containers use
    // onSurface at 12%.
    val disabledContent = LinkTheme.colors.onSurface.copy(alpha = 0.38f)
    // The click lambda is remembered on busy and onClick, so it is rebuilt only when either
    // changes. The busy check keeps presses from reaching the caller while busy. The height is
    // applied before the focus ring, loading ring and press scale.
    Surface(
        // Clicks are ignored while busy.
        onClick = remember(busy, onClick) { { if (!busy) onClick() } },
        modifier = modifier.height(height).focusRing(
            shape,
        ).loadingRing(
            busy = ring,
            shape = shape,
        ).pressScale(interaction, pressScale),
        enabled = enabled,
        shape = shape,
        color = if (enabled) container else disabledContainer,
        contentColor = if (enabled) content else disabledContent,
        // Only an enabled Elevated pill gets a shadow.
        shadowElevation = if (enabled && style == PillStyle.Elevated) 1.dp else 0.dp,
        border = border,
        interactionSource = interaction,
    ) {
        // The dimming follows ring rather than busy, so a running CancellableButton dims its label
        // while still taking presses.
        PillRow(
            // Dims the label while the loading ring shows.
            modifier = Modifier.loadingDim(ring),
            horizontalPadding = horizontalPadding,
            content = label,
        )
    }
}

/**
 * The label row of a pill: pads it horizontally and centers its content.
 *
 * Factored out so that [WidestOf] can measure the same row the pill renders.
 */
@Composable
private fun PillRow(
    modifier: Modifier,
    horizontalPadding: Dp,
    content: @Composable RowScope.() -> Unit,
) {
    // The content is centred with 8dp gaps. Any extra width, from fillMaxWidth or from a wider
    // sizer, falls evenly on both sides.
    Row(
        modifier = modifier
            .padding(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

/** Shrinks the element slightly while [interaction] is pressed, when [enabled]. */
internal fun Modifier.pressScale(interaction: InteractionSource, enabled: Boolean): Modifier = composed {
    // This tracks whether the shared interaction source is currently pressed.
    val pressed by interaction.collectIsPressedAsState()
    // The target is PressedScale only when the effect is enabled and the element is pressed,
    // otherwise 1. The change animates with LinkMotion's float spec, so releasing eases back
    // rather than snapping.
    val scale by animateFloatAsState(if (enabled && pressed) PressedScale else 1f, LinkMotion.float())
    // Scaling in the graphics layer changes only how the element is drawn, not its measured size,
    // so neighbours do not shift when it is pressed.
    graphicsLayer { scaleX = scale; scaleY = scale }
}

/**
 * The pressed element draws at 96% of its size.
 */
private const val PressedScale = 0.96f

/** The (container, content) colors of each style. */
@Composable
private fun colors(style: PillStyle): Pair<Color, Color> {
    // Material roles and LinkTheme roles are mixed per style.
    val scheme = MaterialTheme.colorScheme
    val link = LinkTheme.colors
    // The when has no else branch, so each new PillStyle must be given a pair here.
    return when (style) {
        PillStyle.Primary -> scheme.primary to scheme.onPrimary
        PillStyle.Tonal -> scheme.secondaryContainer to scheme.onSecondaryContainer
        PillStyle.Neutral -> link.surfaceHigh to link.onSurface
        PillStyle.Destructive -> link.destructive to link.onDestructive
        // Ghost, Quiet and Plain have transparent containers. PillSurface keeps these transparent
        // when disabled.
        PillStyle.Ghost -> Color.Transparent to link.text2
        PillStyle.Quiet -> Color.Transparent to scheme.primary
        PillStyle.Elevated -> link.lowest to link.onSurface
        PillStyle.Danger -> scheme.errorContainer to scheme.onErrorContainer
        PillStyle.Plain -> Color.Transparent to link.onSurface
        // Disconnect pairs the lowest surface container with the error colour for its content.
        PillStyle.Disconnect -> scheme.surfaceContainerLowest to scheme.error
    }
}

/**
 * The fixed corner radius for the inner corners where the split halves meet.
 */
private val SplitInner = 6.dp

/**
 * Shows a Destructive-style PillButton beside DestructiveButton to compare their height and
 * padding.
 */
@Composable
internal fun DestructiveButtons() {
    Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s6)) {
        Column(
            verticalArrangement = Arrangement.spacedBy(LinkSpacing.s2_5),
        ) {
            // This one takes the density's control height and s4_5 padding.
            PillButton(text = "Deactivate account", style = PillStyle.Destructive, onClick = {})
            // This one is fixed at smallControl height with s3 padding.
            DestructiveButton(text = "Deactivate account", onClick = {})
        }
    }
}

/**
 * Renders the destructive samples under pointer density.
 */
@Preview
@Composable
private fun DestructiveButtonPreview() {
    LinkTheme(density = LinkDensity.Pointer, content = ComposableSingletonsButtonsKt.destructiveButtonsPointer)
}

/**
 * Renders the same samples under touch density.
 */
@Preview
@Composable
private fun DestructiveButtonTouchPreview() {
    LinkTheme(density = LinkDensity.Touch, content = ComposableSingletonsButtonsKt.destructiveButtonsTouch)
}

/**
 * Shows one idle and one running CancellableButton stacked together.
 */
@Composable
internal fun CancellableButtons() {
    Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s6)) {
        Column(
            verticalArrangement = Arrangement.spacedBy(LinkSpacing.s2_5),
        ) {
            // The idle button is sized by its two labels plus both sizes entries, so it is as wide
            // as the longest of the four.
            CancellableButton(
                label = "Scan for updates",
                cancelLabel = "Cancel",
                running = false,
                onClick = {},
                onCancel = {},
                sizes = listOf("Scanning…", "Cancel · 2.4MB / 128MB"),
            )
            // The running button has no extra sizes, so its width comes from the label and
            // cancelLabel alone.
            CancellableButton(
                label = "Scan for updates",
                cancelLabel = "Cancel",
                running = true,
                onClick = {},
                onCancel = {},
            )
        }
    }
}

/**
 * Renders the cancellable samples under pointer density.
 */
@Preview
@Composable
private fun CancellableButtonPreview() {
    LinkTheme(density = LinkDensity.Pointer, content = ComposableSingletonsButtonsKt.cancellableButtonsPointer)
}

/**
 * Renders the cancellable samples under touch density.
 */
@Preview
@Composable
private fun CancellableButtonTouchPreview() {
    LinkTheme(density = LinkDensity.Touch, content = ComposableSingletonsButtonsKt.cancellableButtonsTouch)
}

/**
 * Renders destructiveSamples on the wallpaper under touch density.
 */
@Preview
@Composable
private fun ButtonSamplesPreview() = LinkTheme(LinkDensity.Touch) {
    Wallpaper(Modifier.padding(LinkTheme.spacing.s6), content = ComposableSingletonsButtonsKt.destructiveSamples)
}

/**
 * Renders cancellableSamples on the wallpaper under touch density.
 */
@Preview
@Composable
private fun CancellableSamplesPreview() = LinkTheme(LinkDensity.Touch) {
    Wallpaper(Modifier.padding(LinkTheme.spacing.s6), content = ComposableSingletonsButtonsKt.cancellableSamples)
}
