package now.getlinked.designsystem.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme

import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Circular avatar with initials, filled by [tone], with an optional small corner [badge]. A real profile [picture]
 * ([ImageBitmap]) replaces the initials.
 */
@Composable
fun RoundAvatar(
    initials: String,
    picture: ImageBitmap?,
    modifier: Modifier = Modifier,
    tone: AvatarTone = AvatarTone.Tint,
    size: Dp = 40.dp,
    badge: String? = null,
    badgeColor: Color = LinkTheme.colors.secondary,
    /** A real service logo ([ImageBitmap]) on the badge chip. When set it wins over the letter [badge]. */
    badgeIcon: ImageBitmap? = null,
) {
    Box(modifier.size(size)) {
        if (picture != null) {
            Image(picture, null, Modifier.size(size).clip(LinkTheme.shapes.pill), contentScale = ContentScale.Crop)
        } else {
            Box(
                Modifier.size(size).background(tone.container, LinkTheme.shapes.pill),
                contentAlignment = Alignment.Center,
            ) {
                // Below 32dp the smaller style with zero letter spacing keeps up to three initials
                // inside the circle; the 28dp preview avatar takes this path.
                val compact = size < 32.dp
                // Initials are capped at three characters whatever the caller passes.
                Text(
                    text = initials.take(3),
                    color = tone.content,
                    fontWeight = FontWeight.ExtraBold,
                    style = if (compact) MaterialTheme.typography.labelSmall.copy(letterSpacing = 0.sp)
                    else MaterialTheme.typography.titleSmall,
                )
            }
        }
        // A real logo wins over the letter badge; either one also shows on a photo avatar.
        val badgeModifier = Modifier.align(Alignment.BottomEnd).offset(3.dp, 3.dp)
            .size(size * 0.42f).border(2.dp, LinkTheme.colors.window, RoundedCornerShape(6.dp))
        // The icon is checked first, so it wins when both are set; with neither, no chip is drawn.
        // The chip is 0.42 of the avatar (16.8dp at 40dp), pushed 3dp past the bottom-end corner,
        // so it draws outside the Box bounds.
        when {
            badgeIcon != null -> Image(
                badgeIcon, null,
                badgeModifier.padding(1.dp).clip(RoundedCornerShape(5.dp)),
                contentScale = ContentScale.Crop,
            )
            badge != null -> Box(
                badgeModifier.background(badgeColor, RoundedCornerShape(6.dp)),
                contentAlignment = Alignment.Center,
            ) {
                // The badge chip's letter reads on the accent fill: pick whichever ink clears more of the fill.
                val onBadge = if (badgeColor.contrast(BadgeDark) >= badgeColor.contrast(Color.White)) BadgeDark else Color.White
                // Only the first character is shown, so longer badge text is cut; an empty badge
                // gives an empty chip.
                Text(badge.take(1), color = onBadge, fontWeight = FontWeight.ExtraBold,
                    style = MaterialTheme.typography.labelSmall
                        .copy(fontSize = 8.sp, letterSpacing = 0.sp, lineHeight = 8.sp))
            }
        }
    }
}

/**
 * Contrast ratio between the luminances of two colours (WCAG), for picking the more legible of two candidate ink
 * colours.
 */
private fun Color.contrast(other: Color): Float {
    // Adding 0.05 keeps the ratio finite for black (luminance 0). White against black gives 1.05 /
    // 0.05 = 21, the maximum.
    val a = luminance() + 0.05f
    val b = other.luminance() + 0.05f
    // Dividing the larger by the smaller makes the result at least 1 and independent of argument
    // order.
    return maxOf(a, b) / minOf(a, b)
}

/** A hardcoded dark ink for the badge chip — used when it contrasts better with the fill than white. */
private val BadgeDark = Color(0xFF181C20)

/**
 * A tail-cornered chat bubble. [own] = true: primary fill (+ onPrimary ink); false: surfaceHigh fill + onSurface ink.
 * [pending] dims it. Tokens: 20 corners / 6 tail corner, 14sp body, 10sp time; own = 70%-onPrimary time, others =
 * text3 time; pending = 0.45α.
 *
 * On pointer density the body text is selectable: [SelectionContainer] is scoped to just the body `Text`, which keeps
 * the small time label out of the selection.
 */
@Composable
fun ChatBubble(text: String, time: String, own: Boolean, modifier: Modifier = Modifier, pending: Boolean = false) {
    val c = LinkTheme.colors
    val big = 20.dp
    val tail = 6.dp
    // The tail corner is bottom-end for own bubbles and bottom-start for others, so own and other
    // bubbles point to opposite sides.
    val shape = if (own) RoundedCornerShape(big, big, tail, big) else RoundedCornerShape(big, big, big, tail)
    // Alpha applies to the whole Surface, so a pending bubble dims its fill as well as its text.
    Surface(
        modifier = modifier.alpha(if (pending) 0.45f else 1f),
        shape = shape,
        color = if (own) MaterialTheme.colorScheme.primary else c.surfaceHigh,
        contentColor = if (own) MaterialTheme.colorScheme.onPrimary else c.onSurface,
    ) {
        Row(
            Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Held as a lambda so the same body Text is emitted with or without the selection
            // wrapper.
            val body = @Composable {
                Text(
                    text = text,
                    style = MaterialTheme.typography.bodyLarge.copy(fontSize = 14.sp, lineHeight = 20.sp),
                )
            }
            // weight(1f, false): the body takes only the width it needs but can wrap, while the time Text stays a
            // separate sibling.
            Box(Modifier.weight(1f, fill = false)) {
                // Selection is only enabled on pointer density; other densities get plain,
                // non-selectable text.
                if (LinkTheme.density == LinkDensity.Pointer) SelectionContainer { body() } else body()
            }
            // On the primary fill the time uses onPrimary at 70% alpha, so it stays legible on the
            // own bubble.
            val timeColor = if (own) MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.7f) else c.text3
            Text(time, color = timeColor, style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp, letterSpacing = 0.sp))
        }
    }
}

/**
 * Threading / bridge marker — *still monochrome*. A bordered pill when [dashed] is true, otherwise quiet uppercase
 * metadata text.
 */
@Composable
fun ThreadMarker(text: String, modifier: Modifier = Modifier, dashed: Boolean = false) {
    val c = LinkTheme.colors
    if (dashed) {
        Text(
            text,
            modifier.border(1.dp, c.strokeStrong, LinkTheme.shapes.pill).padding(horizontal = 12.dp, vertical = 4.dp),
            color = c.text3,
            style = MaterialTheme.typography.bodySmall,
        )
    } else {
        // uppercase() uses the default locale rules.
        Text(text.uppercase(), modifier.padding(vertical = 8.dp), color = c.text3, style = MaterialTheme.typography.labelSmall)
    }
}

@Preview
@Composable
private fun ChatPreview() = LinkTheme(LinkDensity.Pointer) {
    Row(
        Modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        RoundAvatar("RS", null, tone = AvatarTone.Accent1)
        RoundAvatar("TM", null, tone = AvatarTone.On, size = 28.dp, badge = "1")
        ChatBubble("It doesn't matter when she first saw him", "24:36", own = false)
        ChatBubble("It covers more than a year", "11:09", own = true)
        // An empty time string still leaves a zero-width time Text in the row.
        ChatBubble("sending…", "", own = true, pending = true)
        ThreadMarker("3 unread messages")
    }
}
