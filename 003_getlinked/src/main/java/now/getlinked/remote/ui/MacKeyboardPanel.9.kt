package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_backspace
import now.getlinked.designsystem.resources.ic_globe
import now.getlinked.designsystem.resources.ic_triangle_down
import now.getlinked.designsystem.resources.ic_triangle_left
import now.getlinked.designsystem.resources.ic_triangle_right
import now.getlinked.designsystem.resources.ic_triangle_up
import now.getlinked.remote.domain.KeyName
import now.getlinked.remote.domain.MacModifier
import now.getlinked.remote.domain.PlacedKey
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mac_key_esc
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Draws the legends of one key cap: system keys show their icon, modifiers their symbol
 * (and name when there is room), special keys their own glyph or label, arrows a direction
 * triangle, and plain keys the character they type.
 */
@Composable
private fun BoxScope.KeyFace(
    placed: PlacedKey,
    on: Boolean,
    capsLock: Boolean,
    typed: String,
    legends: Legends,
    width: Dp,
    height: Dp,
) {
    val cap = placed.cap
    // Legends switch to the on-container colour while the key is on. Exceptions are the system
    // label and the Caps Lock dot.
    val ink = if (on) LinkTheme.colors.onPrimaryContainer else LinkTheme.colors.onSurface
    // Horizontal padding is inset plus s0_5, so corner-anchored legends sit slightly further from
    // the side edges than from the top and bottom.
    val inset = Modifier.padding(horizontal = legends.inset + LinkSpacing.s0_5, vertical = legends.inset)
    // Vertical inset only.
    val bottom = Modifier.padding(vertical = legends.inset)
    val large = legend(legends.main)
    val small = legend(legends.minor)
    val system = cap.system
    val modifier = cap.modifier
    // Whether the key is tall enough for two stacked legends.
    val twoRows = height >= (legends.mainDp + legends.minorDp) * 1.15f + legends.inset * 2
    // Branch order decides the legend. A key with a system icon always shows it, even if it is
    // also a modifier. Shifts are caught before the general modifier branch, so they never get the
    // symbol-plus-name layout. Name checks apply only to keys with neither a system icon nor a
    // modifier.
    when {
        system != null ->
            if (twoRows && cap.code >= 0) {
                // Icon on top, the key's label below it.
                Icon(
                    painter = painterResource(systemIcon(system)),
                    contentDescription = null,
                    modifier = inset.align(Alignment.TopCenter).size(legends.icon),
                    tint = ink,
                )
                // The label under the icon uses text2, so unlike the icon it keeps the same colour
                // while the key is on.
                Text(cap.label, modifier = bottom.align(Alignment.BottomCenter), style = small, color = LinkTheme.colors.text2, maxLines = 1)
            } else {
                // The lone icon is half the key height, capped at s5. For example, a 30dp key
                // gives 15dp unless s5 is smaller.
                Icon(
                    painter = painterResource(systemIcon(system)),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center).size(minOf(height * 0.5f, LinkSpacing.s5)),
                    tint = ink,
                )
            }
        modifier == MacModifier.Fn ->
            // Fn shows the Globe icon.
            Icon(
                painter = painterResource(DesignRes.drawable.ic_globe),
                contentDescription = null,
                modifier = inset.align(Alignment.BottomStart).size(legends.icon),
                tint = ink,
            )
        modifier == MacModifier.LeftShift ||
            modifier == MacModifier.RightShift -> // Each shift pins its label to its own side.
            Text(
                cap.label,
                modifier = inset.align(
                    if (modifier == MacModifier.RightShift) Alignment.BottomEnd else Alignment.BottomStart,
                ),
                color = ink,
                style = large,
            )
        // Every modifier other than Fn and the shifts lands here.
        modifier != null -> {
            // Right-hand modifiers anchor their legends at the end, left-hand ones at the start.
            val rightSide = modifier == MacModifier.RightCommand ||
                modifier == MacModifier.RightOption ||
                modifier == MacModifier.RightControl
            // The name is looked up before the layout is chosen, so it is resolved even when only
            // the symbol is drawn.
            val word = stringResource(keyName(modifier.keyName))
            // The name row needs enough width as well as two rows. For example, minorDp 10
            // requires a key at least 56dp wide; narrower keys fall back to the centred symbol.
            if (twoRows && width >= legends.minorDp * 5.6f) {
                // Symbol above the modifier's name.
                val end = if (rightSide) Alignment.TopEnd else Alignment.TopStart
                Text(cap.label, modifier = inset.align(end), style = large, color = ink)
                Text(
                    word,
                    modifier = inset.align(if (rightSide) Alignment.BottomEnd else Alignment.BottomStart),
                    style = small,
                    color = ink,
                    maxLines = 1,
                    overflow = TextOverflow.Clip,
                )
            } else {
                // Too small for symbol + word: the bare centred symbol.
                Text(cap.label, modifier = Modifier.align(Alignment.Center), style = large, color = ink)
            }
        }
        // Escape shows a localized short label rather than cap.label.
        cap.name == KeyName.Escape ->
            Text(stringResource(Res.string.mac_key_esc), modifier = bottom.align(Alignment.BottomCenter), style = small, color = ink, maxLines = 1)
        cap.name == KeyName.Delete ->
            Icon(
                painter = painterResource(DesignRes.drawable.ic_backspace),
                contentDescription = null,
                modifier = inset.align(Alignment.BottomEnd).size(legends.icon),
                tint = ink,
            )
        cap.name == KeyName.Tab ->
            Text(cap.label, modifier = inset.align(Alignment.BottomStart), style = large, color = ink)
        // Return uses the vertical-only padding, so the glyph sits right against the end edge at
        // the top.
        cap.name == KeyName.Return ->
            Text("⏎", modifier = bottom.align(Alignment.TopEnd), style = large, color = ink)
        cap.name == KeyName.CapsLock -> {
            // Indicator dot in the top-start corner, tinted while Caps Lock is on.
            Box(
                modifier = inset.align(Alignment.TopStart).size(LinkSizes.keyLight).background(
                    if (capsLock) LinkTheme.colors.success else LinkTheme.colors.stroke,
                    LinkTheme.shapes.pill,
                ),
            )
            Text(
                cap.label,
                modifier = inset.align(Alignment.BottomStart),
                style = large,
                color = ink,
            )
        }
        cap.name == KeyName.Up || cap.name == KeyName.Down ||
            cap.name == KeyName.Left || cap.name == KeyName.Right -> {
            // Arrow keys show a triangle pointing their way.
            val dir = when (cap.name) {
                KeyName.Up -> DesignRes.drawable.ic_triangle_up
                KeyName.Down -> DesignRes.drawable.ic_triangle_down
                // Only Right reaches the else arm, because the enclosing condition admits just the
                // four arrow names.
                KeyName.Left -> DesignRes.drawable.ic_triangle_left
                else -> DesignRes.drawable.ic_triangle_right
            }
            // Capped at the main legend size.
            Icon(
                painter = painterResource(dir),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center).size(minOf(height * 0.7f, legends.mainDp)),
                tint = ink,
            )
        }
        else -> {
            // Plain keys show the character typed on this key.
            Text(
                text = typed,
                modifier = Modifier.align(Alignment.Center),
                style = legend(legends.main, FontWeight.Medium),
                color = ink,
                maxLines = 1,
            )
        }
    }
}
