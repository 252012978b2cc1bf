/*
 * Draws the decorative hero picture at the top of the paywall as a Compose canvas scene.
 * PaywallHero works out a colour set (Pens) from the lead's or capability's feature and picks one
 * scene function; every scene first gets the backdrop, then draws devices through the laptop,
 * phone, tablet and tv helpers, which return their inner screen Box for the scene to fill. All
 * coordinates go through viewX, viewY and viewS, so a scene scales with the canvas height and
 * stays horizontally centred at any width. Only the terminal scene takes a time-varying value, the
 * cursor blink.
 */
package now.getlinked.store.ui

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.components.shape
import now.getlinked.designsystem.components.tone
import now.getlinked.store.domain.Capability

/**
 * The paywall's hero art: one drawn scene per lead, or per capability when
 * there is no lead.
 *
 * Every primitive is drawn in units of a hundredth of the height, with x
 * measured from the horizontal centre and y from the top.
 */
@Composable
fun PaywallHero(
    capability: Capability?,
    lead: PaywallLead? = null,
    modifier: Modifier = Modifier,
    height: Dp = LinkSizes.paywallHero,
) {
    // A lead's feature wins over the capability's; with neither, the art falls back to the Pro
    // feature's tones and shape.
    val feature = lead?.feature ?: capability?.feature() ?: Feature.Pro
    val tone = feature.tone()
    // The gold pens always come from the Pro feature, whatever feature is showing, so every
    // scene's star keeps the same colours.
    val gold = Feature.Pro.tone()
    val pens = Pens(
        ink = tone.content,
        screen = LinkTheme.colors.well,
        accent = MaterialTheme.colorScheme.primary,
        gold = gold.container,
        goldInk = gold.content,
        shape = feature.shape(),
        terminal = Feature.Terminal.light,
        success = LinkTheme.colors.success,
        danger = LinkTheme.colors.danger,
    )
    // Only the terminal scene animates, and only when motion is allowed.
    val blink = if (lead == null && capability == Capability.Terminal && !LocalReduceMotion.current) {
        // Stays running for as long as this branch stays in composition.
        val t = rememberInfiniteTransition(label = "cursor")
        // Both initial and target are 1f; the keyframes alone drive the value, so without them the
        // cursor would never blink.
        val alpha by t.animateFloat(
            initialValue = 1f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                keyframes {
                    // Over one 1060 ms cycle the alpha holds at 1 up to 529 ms, drops to 0 at 530
                    // ms and stays there until 1059 ms. The cycle then restarts at 1, so each
                    // cycle is a hard on/off step with no fade.
                    durationMillis = BLINK_MS
                    1f at 0
                    1f at 529
                    0f at 530
                    0f at 1_059
                },
                RepeatMode.Restart,
            ),
            label = "blink",
        )
        alpha
    } else {
        1f
    }
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .clearAndSetSemantics { }, // Decorative: hidden from accessibility.
        shape = LinkTheme.shapes.paywallHero,
        color = tone.container,
    ) {
        // The canvas is sized like the Surface, so every unit below is a hundredth of this height.
        Canvas(Modifier.fillMaxWidth().height(height)) {
            // The backdrop is drawn first so every scene paints over it.
            backdrop(pens)
            val chosen = lead
            if (chosen != null) {
                // Each lead has its own scene; ShareDevices as a lead reuses the share scene, the
                // same one drawn for the BrowseFiles capability.
                when (chosen) {
                    PaywallLead.MacOnTv -> macOnTv(pens)
                    PaywallLead.ShareDevices -> share(pens)
                    PaywallLead.TvAway -> tvAway(pens)
                    PaywallLead.ShowOnTv -> showOnTv(pens)
                    PaywallLead.SeeTheTv -> seeTheTv(pens)
                    PaywallLead.PlayOnTv -> playOnTv(pens)
                }
            } else {
                // Remote, ShareDevices and GoogleHome share one scene, and a null capability draws
                // the generic linked scene.
                when (capability) {
                    Capability.Away -> away(pens)
                    Capability.Remote, Capability.ShareDevices, Capability.GoogleHome -> remote(pens)
                    Capability.Terminal -> terminal(pens, blink)
                    Capability.BrowseFiles -> share(pens)
                    Capability.Cameras -> cameras(pens)
                    Capability.Calls -> calls(pens)
                    Capability.Mirror -> mirror(pens)
                    Capability.Extend -> extend(pens)
                    Capability.Dnd -> dnd(pens)
                    Capability.ManyDevices -> manyDevices(pens)
                    Capability.Messages -> messages(pens)
                    null -> linked(pens)
                }
            }
        }
    }
}

/**
 * Length of one blink cycle in milliseconds; the last keyframe, at 1059, sits just before it ends.
 */
private const val BLINK_MS = 1_060

/** One unit is a hundredth of the height; x is measured from the horizontal centre. */
private fun DrawScope.viewW(): Float = size.height / 100f
/**
 * Example: a 400×200 px canvas gives 2 px per unit, so viewX(-64f) = 200 − 128 = 72 px. The extra
 * width splits evenly left and right.
 */
private fun DrawScope.viewX(x: Float): Float = size.width / 2 + x * viewW()
/**
 * Unlike x, y has no offset: 0 is the top edge and 100 the bottom edge.
 */
private fun DrawScope.viewY(y: Float): Float = y * viewW()
private fun DrawScope.viewS(s: Float): Float = s * viewW()

/**
 * Takes a Box in units and a corner radius in units, and converts both to pixels before drawing.
 */
private fun DrawScope.box(color: Color, b: Box, radius: Float, alpha: Float = 1f) {
    drawRoundRect(
        color = color,
        topLeft = Offset(viewX(b.x), viewY(b.y)),
        size = Size(viewS(b.w), viewS(b.h)),
        cornerRadius = CornerRadius(viewS(radius)),
        alpha = alpha,
    )
}

/**
 * Radius and centre are in units, like box.
 */
private fun DrawScope.dot(color: Color, x: Float, y: Float, r: Float, alpha: Float = 1f) {
    drawCircle(color, viewS(r), Offset(viewX(x), viewY(y)), alpha = alpha)
}

/** A faint outline of the feature's shape, centred behind the scene. */
private fun DrawScope.backdrop(p: Pens) {
    // The square is 150 units on a side, 1.5 times the canvas height, so the centred outline runs
    // past the top and bottom edges.
    val side = viewS(150f)
    val outline = p.shape.createOutline(
        Size(side, side),
        layoutDirection,
        this,
    )
    // Shifts the origin so the outline, which is created at (0, 0), ends up centred on the canvas.
    translate(
        left = size.width / 2 - side / 2,
        top = size.height / 2 - side / 2,
    ) {
        drawOutline(outline, p.ink, alpha = 0.08f)
    }
}

/**
 * The body is 0.64 of the width tall, the screen is inset 2.5 units on every side, and a keyboard
 * base 10 units wider sits under it. Example: w = 70 gives a 44.8-unit body and a 65×39.8 screen.
 * The returned Box is in units, ready for desktop or other fills.
 */
private fun DrawScope.laptop(p: Pens, cx: Float, top: Float, w: Float): Box {
    val h = w * 0.64f
    box(p.ink, Box(cx - w / 2, top, w, h), 4f)
    val screen = Box(cx - w / 2 + 2.5f, top + 2.5f, w - 5f, h - 5f)
    box(p.screen, screen, 2.2f)
    box(p.ink, Box(cx - w / 2 - 5f, top + h, w + 10f, 4.5f), 2.2f)
    return screen
}

/**
 * The phone is half as wide as it is tall, with a 2.2-unit bezel; the returned screen Box is in
 * units.
 */
private fun DrawScope.phone(p: Pens, cx: Float, top: Float, h: Float): Box {
    val w = h * 0.5f
    box(p.ink, Box(cx - w / 2, top, w, h), 6f)
    val screen = Box(cx - w / 2 + 2.2f, top + 2.2f, w - 4.4f, h - 4.4f)
    box(p.screen, screen, 4.2f)
    return screen
}

/**
 * The tablet is 0.68 of its width tall, with the same 2.5-unit bezel as the laptop.
 */
private fun DrawScope.tablet(p: Pens, cx: Float, top: Float, w: Float): Box {
    val h = w * 0.68f
    box(p.ink, Box(cx - w / 2, top, w, h), 5f)
    val screen = Box(cx - w / 2 + 2.5f, top + 2.5f, w - 5f, h - 5f)
    box(p.screen, screen, 3f)
    return screen
}

/** A gold disc with an ink rim, holding a five-pointed star. */
private fun DrawScope.star(p: Pens, x: Float, y: Float, r: Float) {
    // The ink disc is 1.2 units larger, so only a thin rim shows around the gold.
    dot(p.ink, x, y, r + 1.2f)
    dot(p.gold, x, y, r)
    val path = Path()
    // Ten points alternate between an outer radius of 0.6r and an inner one of 0.26r, starting
    // straight up at −π/2 and stepping 36°. That gives five tips.
    for (i in 0 until 10) {
        // Multiplied by viewW here because px and py are built in pixels directly, not through
        // viewS.
        val rr = (if (i % 2 == 0) r * 0.6f else r * 0.26f) * viewW()
        val a = -PI / 2 + i * PI / 5
        val px = viewX(x) + (rr * cos(a)).toFloat()
        val py = viewY(y) + (rr * sin(a)).toFloat()
        if (i == 0) path.moveTo(px, py) else path.lineTo(px, py)
    }
    path.close()
    drawPath(path, p.goldInk)
}

/** A desktop inside a screen box: a faint accent wash, a menu bar, two
 *  windows and a dock. */
private fun DrawScope.desktop(p: Pens, s: Box) {
    // All parts are placed as fractions of the screen box, so the desktop fits laptop and phone
    // screens alike.
    box(p.accent, s, 2f, 0.28f)
    box(p.ink, Box(s.x, s.y, s.w, s.h * 0.09f), 1f, 0.35f)
    // Two windows, the second open over the first.
    box(p.screen, Box(s.x + s.w * 0.1f, s.y + s.h * 0.2f, s.w * 0.55f, s.h * 0.42f), 1.5f)
    // The title bar matches the first window's left edge and width, taking its top 7%.
    box(p.ink, Box(s.x + s.w * 0.1f, s.y + s.h * 0.2f, s.w * 0.55f, s.h * 0.07f), 1f, 0.25f)
    // Drawn after the first window and at 0.9 alpha, so it overlaps the first one with a hint of
    // it showing through.
    box(p.screen, Box(s.x + s.w * 0.42f, s.y + s.h * 0.42f, s.w * 0.48f, s.h * 0.34f), 1.5f, 0.9f)
    // The dock, centred, spans 40% of the width from 84% to 92% down.
    box(p.ink, Box(s.x + s.w * 0.3f, s.y + s.h * 0.84f, s.w * 0.4f, s.h * 0.08f), 1.5f, 0.3f)
}

/**
 * Draws an arrow pointer with its tip at (x, y) and a height of h units; the other points are
 * fractions of h.
 */
private fun DrawScope.cursor(p: Pens, x: Float, y: Float, h: Float) {
    val path = Path().apply {
        moveTo(viewX(x), viewY(y))
        lineTo(viewX(x), viewY(y + h))
        lineTo(viewX(x + h * 0.28f), viewY(y + h * 0.74f))
        lineTo(viewX(x + h * 0.62f), viewY(y + h * 0.72f))
        close()
    }
    // Filled in ink, then outlined in the screen colour, so the pointer stays visible over the
    // dark parts of the desktop.
    drawPath(path, p.ink)
    drawPath(path, p.screen, style = Stroke(width = viewS(0.9f)))
}

private fun DrawScope.away(p: Pens) {
    // The globe is centred at (0, 58) units, 28 units in radius.
    val r = 28f
    val cy = 58f
    globe(Offset(viewX(0f), viewY(cy)), viewS(r), p.screen, p.ink, p.ink, viewS(2f))
    // The phone on one side of the globe, the laptop on the other.
    val src = phone(p, -64f, 40f, 46f)
    // A translucent accent tint over the phone screen.
    box(p.accent, src, 3.5f, 0.3f)
    desktop(p, laptop(p, 64f, 50f, 44f))
    // A dashed arc from the phone over the globe to the laptop.
    val arc = Path().apply {
        // The arc starts just above the phone's top (y 40) and ends just above the laptop's top (y
        // 50).
        moveTo(viewX(-64f), viewY(36f))
        // The control point is at y −18, above the canvas, so the curve bulges upward over the
        // globe and under the star at y 12.
        quadraticTo(viewX(0f), viewY(-18f), viewX(64f), viewY(46f))
    }
    drawPath(
        arc,
        p.accent,
        style = Stroke(
            width = viewS(2.6f),
            cap = StrokeCap.Round,
            pathEffect = PathEffect.dashPathEffect(
                floatArrayOf(viewS(5f), viewS(4f)),
                0f,
            ),
        ),
    )
    star(p, 0f, 12f, 9f)
}

private fun DrawScope.remote(p: Pens) {
    // The laptop is on the left, and the phone on the right shows the same desktop.
    desktop(p, laptop(p, -38f, 26f, 70f))
    val alarm = phone(p, 44f, 12f, 78f)
    desktop(p, alarm)
    // The pointer, just up and left of the phone screen's centre.
    cursor(p, alarm.cx - 2f, alarm.cy - 4f, 14f)
    star(p, 66f, 14f, 8f)
}

private fun DrawScope.terminal(p: Pens, blink: Float) {
    // The left device shows text lines on a terminal-coloured screen in place of a desktop.
    val host = laptop(p, -46f, 30f, 66f)
    box(p.terminal.content, host, 2.2f)
    // Three bars 7 units apart, 16, 22 and 28 units wide.
    repeat(3) {
        box(
            p.terminal.container,
            Box(host.x + 4f, host.y + 6f + it * 7f, 16f + it * 6f, 2.6f),
            1f,
            alpha = 0.7f,
        )
    }
    // The phone repaints its whole screen in the terminal colour.
    val alarm = phone(p, 40f, 12f, 78f)
    box(p.terminal.content, alarm, 4.2f)
    // Prompt lines: a chevron followed by a command.
    repeat(4) {
        // Rows are 9 units apart, starting 9 units below the screen's top.
        val y = alarm.y + 9f + it * 9f
        val left = alarm.x + 4f
        val path = Path().apply {
            // The chevron is an open two-segment stroke, 2.4 units wide and 4 tall, centred on the
            // row's y.
            moveTo(viewX(left), viewY(y - 2f))
            lineTo(viewX(left + 2.4f), viewY(y))
            lineTo(viewX(left), viewY(y + 2f))
        }
        drawPath(
            path,
            p.terminal.container,
            style = Stroke(width = viewS(1.2f), cap = StrokeCap.Round),
        )
        box(
            p.terminal.container,
            Box(left + 4.5f, y - 1.3f, listOf(18f, 12f, 22f, 8f)[it] * 0.9f, 2.6f),
            1f,
            alpha = 0.75f,
        )
    }
    // The live prompt, with a cursor whose alpha follows the blink.
    val y = alarm.y + 9f + 4 * 9f
    val left = alarm.x + 4f
    val path = Path().apply {
        moveTo(viewX(left), viewY(y - 2f))
        lineTo(viewX(left + 2.4f), viewY(y))
        lineTo(viewX(left), viewY(y + 2f))
    }
    drawPath(path, p.terminal.container, style = Stroke(width = viewS(1.2f), cap = StrokeCap.Round))
    // The cursor is 3×5 units, centred on the row. blink is 1 outside the animated case, so the
    // cursor then stays solid.
    box(p.terminal.container, Box(left + 4.5f, y - 2.5f, 3f, 5f), 0.5f, alpha = blink)
    star(p, 62f, 14f, 8f)
}

private fun DrawScope.cameras(p: Pens) {
    // The phone's screen gets an accent tint and a three-ring lens drawn at (−58, 30).
    val s = phone(p, -58f, 22f, 64f)
    box(p.accent, s, 4f, 0.25f)
    dot(p.ink, -58f, 30f, 4.4f)
    dot(p.screen, -58f, 30f, 2.4f)
    dot(p.accent, -58f, 30f, 1.3f)
    // A video call on the laptop: one large seat with a person in it and a
    // column of three small tiles beside it.
    val call = laptop(p, 40f, 26f, 78f)
    // Gap, in units, between the seat and the tiles and between the tiles.
    val g = 1.6f
    val half = Box(call.x + g, call.y + g, call.w * 0.62f, call.h - g * 2)
    box(p.accent, half, 1.6f, 0.3f)
    dot(p.ink, half.cx, half.cy - 5f, 6f)
    box(p.ink, Box(half.cx - 11f, half.cy + 3f, 22f, 12f), 6f)
    repeat(3) { col ->
        val h = (call.h - g * 4) / 3
        // The column starts two gaps right of the 62% seat and is 0.38w − 3g wide, so it ends one
        // gap inside the screen's right edge.
        val tile = Box(
            call.x + call.w * 0.62f + g * 2,
            call.y + g + col * (h + g),
            call.w * 0.38f - g * 3,
            h,
        )
        box(p.ink, tile, 1.2f, alpha = 0.18f)
        dot(p.ink, tile.cx, tile.cy, 2.6f, alpha = 0.5f)
    }
    // A dashed line from the phone toward the call.
    drawLine(
        p.accent,
        Offset(viewX(-44f), viewY(32f)),
        Offset(viewX(-6f), viewY(44f)),
        strokeWidth = viewS(2.4f),
        cap = StrokeCap.Round,
        pathEffect = PathEffect.dashPathEffect(floatArrayOf(viewS(4f), viewS(3.5f)), 0f),
    )
    star(p, 76f, 22f, 8f)
}

private fun DrawScope.calls(p: Pens) {
    val dev = laptop(p, 22f, 22f, 92f)
    desktop(p, dev)
    // An incoming-call card: avatar, name, a second line, then the decline
    // and answer buttons.
    val card = Box(dev.x + dev.w * 0.3f, dev.y + dev.h * 0.14f, dev.w * 0.62f, dev.h * 0.4f)
    box(p.screen, card, 3f)
    // A 6% ink wash over the opaque card sets it apart from the desktop behind it.
    box(p.ink, card, 3f, alpha = 0.06f)
    dot(p.accent, card.x + 8f, card.cy, 5f, alpha = 0.6f) // the avatar
    box(p.ink, Box(card.x + 16f, card.cy - 4f, card.w * 0.4f, 2.6f), 1f, alpha = 0.6f) // name
    box(p.ink, Box(card.x + 16f, card.cy + 1.5f, card.w * 0.26f, 2.2f), 1f, alpha = 0.35f) // line
    // The buttons are placed from the card's right edge: decline 15 units in, answer 6 units in.
    dot(p.danger, card.x + card.w - 15f, card.cy, 3.6f)
    dot(p.success, card.x + card.w - 6f, card.cy, 3.6f)
    val ph = phone(p, -62f, 34f, 50f)
    box(p.accent, ph, 4f, 0.25f)
    // Two fading arcs ringing out from the phone.
    repeat(2) {
        // Both arcs share one centre, (−62, 46): it = 0 gives top-left (−80, 28) and size 36, and
        // it = 1 gives (−86, 22) and 48. The sweep from −150° to −30° keeps them on the upper
        // side, and alpha falls from 0.5 to 0.3.
        drawArc(
            p.ink,
            startAngle = -150f,
            sweepAngle = 120f,
            useCenter = false,
            topLeft = Offset(viewX(-80f - it * 6f), viewY(28f - it * 6f)),
            size = Size(viewS(36f + it * 12f), viewS(36f + it * 12f)),
            alpha = 0.5f - it * 0.2f,
            style = Stroke(width = viewS(2f), cap = StrokeCap.Round),
        )
    }
    star(p, 64f, 20f, 8f)
}

private fun DrawScope.mirror(p: Pens) {
    // The phone's home screen, as a grid of tiles.
    val src = phone(p, -58f, 18f, 72f)
    // The same tile helper, later called on the laptop window, makes the two screens match.
    mirrorTiles(p, src, alpha = 0.55f)
    val dev = laptop(p, 40f, 24f, 84f)
    desktop(p, dev)
    // The same tiles inside a phone-shaped window on the laptop.
    val win = Box(dev.cx - 13f, dev.y + 4f, 26f, dev.h - 8f)
    box(p.screen, win, 2f)
    box(p.ink, win, 2f, 0.08f)
    mirrorTiles(p, win, alpha = 0.55f)
    // An arrow from the phone toward the laptop.
    drawLine(
        p.ink,
        Offset(viewX(-38f), viewY(54f)),
        Offset(viewX(-12f), viewY(54f)),
        strokeWidth = viewS(2.4f),
        cap = StrokeCap.Round,
    )
    // The arrow head's tip at x −10 sits just past the shaft's end at −12.
    val head = Path().apply {
        moveTo(viewX(-16f), viewY(49f))
        lineTo(viewX(-10f), viewY(54f))
        lineTo(viewX(-16f), viewY(59f))
    }
    drawPath(head, p.ink, style = Stroke(width = viewS(2.4f), cap = StrokeCap.Round))
    star(p, 76f, 22f, 8f)
}

private fun DrawScope.extend(p: Pens) {
    // A laptop with a tablet to its right, one window spanning both.
    val mac = laptop(p, -36f, 24f, 80f)
    desktop(p, mac)
    // The tablet's top (30) is 6 units lower than the laptop's (24).
    val pad = tablet(p, 46f, 30f, 62f)
    box(p.accent, pad, 3f, 0.28f)
    box(p.screen, Box(mac.x + mac.w * 0.55f, mac.y + mac.h * 0.3f, mac.w * 0.45f, mac.h * 0.45f), 1.5f)
    // The −6 cancels that offset: pad.y − 6 equals mac.y (26.5 + … ), so both window halves start
    // at the same height and are equally tall.
    box(p.screen, Box(pad.x, pad.y + mac.h * 0.3f - 6f, pad.w * 0.5f, mac.h * 0.45f), 1.5f)
    box(p.ink, Box(mac.x + mac.w * 0.55f, mac.y + mac.h * 0.3f, mac.w * 0.45f, 3f), 1f, alpha = 0.3f)
    box(p.ink, Box(pad.x, pad.y + mac.h * 0.3f - 6f, pad.w * 0.5f, 3f), 1f, alpha = 0.3f)
    star(p, 72f, 24f, 8f)
}

/** A crescent: an ink disc with an offset disc of [cutout] over it. */
private fun DrawScope.moon(p: Pens, x: Float, y: Float, r: Float, cutout: Color) {
    // The cutout is offset up and right with radius 0.85r. Painted in the colour under it, it
    // leaves a crescent.
    dot(p.ink, x, y, r)
    dot(cutout, x + r * 0.45f, y - r * 0.35f, r * 0.85f)
}

private fun DrawScope.dnd(p: Pens) {
    // A moon on both the laptop and the phone.
    val mac = laptop(p, -26f, 22f, 92f)
    // The cutout is p.screen, the same colour as the screen fill, so the crescent reads correctly.
    moon(p, mac.cx, mac.cy, 12f, p.screen)
    val ph = phone(p, 52f, 26f, 60f)
    moon(p, ph.cx, ph.cy - 4f, 7f, p.screen)
    // Three faint dots under the phone's moon.
    repeat(3) { dot(p.ink, ph.cx - 6f + it * 6f, ph.cy + 12f, 1.4f, alpha = 0.4f) }
    star(p, 72f, 22f, 8f)
}

private fun DrawScope.manyDevices(p: Pens) {
    // A dashed ring around the star, with devices placed around it.
    val cy = 52f
    // The ring has radius 34 around (0, 52); the devices are placed from r so they stay on the
    // ring if it changes size.
    val r = 34f
    drawCircle(
        p.ink,
        radius = viewS(r),
        center = Offset(viewX(0f), viewY(cy)),
        alpha = 0.45f,
        style = Stroke(
            width = viewS(2f),
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(viewS(4f), viewS(4f)), 0f),
        ),
    )
    // A laptop at the top, a phone to the right, a tablet at the bottom.
    laptop(p, 0f, cy - r - 12f, 32f)
    box(p.accent, phone(p, r + 4f, cy - 14f, 28f), 2f, 0.3f)
    // The tablet's top sits at cy + r − 12 = 74, so it straddles the ring's bottom.
    box(p.accent, tablet(p, 0f, cy + r - 12f, 34f), 2f, 0.3f)
    // A monitor on its stand at the left of the ring, and two more phones.
    box(p.ink, Box(-r - 22f, cy - 12f, 36f, 22f), 2.5f)
    box(p.screen, Box(-r - 20f, cy - 10f, 32f, 18f), 1.5f)
    box(p.ink, Box(-r - 8f, cy + 10f, 8f, 3f), 1f)
    box(p.accent, phone(p, -r - 50f, cy - 18f, 34f), 2f, 0.3f)
    box(p.accent, phone(p, r + 40f, cy - 12f, 26f), 2f, 0.3f)
    star(p, 0f, cy, 10f)
}

private fun DrawScope.messages(p: Pens) {
    val dev = laptop(p, 24f, 22f, 92f)
    // A thread of alternating message bubbles on the laptop.
    listOf(
        Triple(0.08f, 0.45f, true),
        Triple(0.46f, 0.44f, false),
        Triple(0.10f, 0.32f, true),
        Triple(0.50f, 0.40f, false),
    ).forEachIndexed { i, (x, w, theirs) ->
        box(
            if (theirs) p.ink else p.accent,
            Box(
                dev.x + dev.w * x,
                dev.y + 4f + i * (dev.h - 8f) / 4f,
                dev.w * w,
                (dev.h - 8f) / 4f - 2.5f,
            ),
            3f,
            alpha = if (theirs) 0.15f else 0.55f,
        )
    }
    val ph = phone(p, -60f, 30f, 54f)
    // Three faint bars 10 units apart, inset 3 units from the phone screen's sides.
    repeat(3) { box(p.ink, Box(ph.x + 3f, ph.y + 6f + it * 10f, ph.w - 6f, 6f), 2f, alpha = 0.18f) }
    star(p, 66f, 20f, 8f)
}

private fun DrawScope.linked(p: Pens) {
    // The fallback scene has a large desktop laptop, a tinted phone and the star.
    desktop(p, laptop(p, -14f, 20f, 100f))
    val ph = phone(p, 50f, 34f, 54f)
    box(p.accent, ph, 4f, 0.3f)
    star(p, 70f, 22f, 9f)
}

private fun DrawScope.tv(p: Pens, cx: Float, top: Float, w: Float): Box {
    // The screen is 0.58 of the width tall, under a 2.2-unit bezel; the neck (24% wide) and the
    // base (48% wide) hang below it.
    val h = w * 0.58f
    box(p.ink, Box(cx - w / 2, top, w, h), 3f)
    val screen = Box(cx - w / 2 + 2.2f, top + 2.2f, w - 4.4f, h - 4.4f)
    box(p.screen, screen, 1.8f)
    box(p.ink, Box(cx - w * 0.12f, top + h, w * 0.24f, 3f), 1f)
    box(p.ink, Box(cx - w * 0.24f, top + h + 3f, w * 0.48f, 2.4f), 1.2f)
    return screen
}

/**
 * Fills a screen box with an accent wash, a gold sun and ink hills; all positions are fractions of
 * the box.
 */
private fun DrawScope.picture(p: Pens, s: Box) {
    box(p.accent, s, 1.8f, 0.3f)
    // The sun's radius follows the box height, so it shrinks on short boxes such as a phone's
    // picture strip.
    dot(p.gold, s.x + s.w * 0.74f, s.y + s.h * 0.3f, s.h * 0.13f)
    // Starts and ends on the box's bottom edge so the closed shape fills everything under the two
    // curves.
    val hills = Path().apply {
        moveTo(viewX(s.x), viewY(s.y + s.h))
        lineTo(viewX(s.x), viewY(s.y + s.h * 0.7f))
        quadraticTo(viewX(s.x + s.w * 0.25f), viewY(s.y + s.h * 0.35f), viewX(s.x + s.w * 0.5f), viewY(s.y + s.h * 0.72f))
        quadraticTo(viewX(s.x + s.w * 0.75f), viewY(s.y + s.h * 0.45f), viewX(s.x + s.w), viewY(s.y + s.h * 0.66f))
        lineTo(viewX(s.x + s.w), viewY(s.y + s.h))
        close()
    }
    drawPath(hills, p.ink, alpha = 0.45f)
}

/**
 * A right-pointing triangle: the back edge is at x − 0.55r and runs from y − r to y + r, with the
 * tip at x + r.
 */
private fun DrawScope.play(x: Float, y: Float, r: Float, color: Color) {
    val path = Path().apply {
        moveTo(viewX(x - r * 0.55f), viewY(y - r))
        lineTo(viewX(x + r), viewY(y))
        lineTo(viewX(x - r * 0.55f), viewY(y + r))
        close()
    }
    drawPath(path, color)
}

private fun DrawScope.arrow(p: Pens, x0: Float, x1: Float, y: Float) {
    drawLine(
        p.ink,
        Offset(viewX(x0), viewY(y)),
        Offset(viewX(x1), viewY(y)),
        strokeWidth = viewS(2.4f),
        cap = StrokeCap.Round,
    )
    // The head's arms go back toward x0. Example: arrow(−48, −26, 52) points right, so dir = −5
    // and the arms meet at −26 from x −31.
    val dir = if (x1 > x0) -5f else 5f
    val head = Path().apply {
        moveTo(viewX(x1 + dir), viewY(y - 5f))
        lineTo(viewX(x1), viewY(y))
        lineTo(viewX(x1 + dir), viewY(y + 5f))
    }
    drawPath(head, p.ink, style = Stroke(width = viewS(2.4f), cap = StrokeCap.Round))
}

private fun DrawScope.macOnTv(p: Pens) {
    // A laptop beside a large TV, each showing a window.
    val dev = laptop(p, -50f, 40f, 58f)
    desktop(p, dev)
    val screen = tv(p, 28f, 16f, 104f)
    box(p.accent, screen, 1.8f, 0.28f)
    // The TV window starts at the screen's left edge, opposite the laptop window drawn at its
    // right edge below.
    box(
        p.screen,
        Box(screen.x, screen.y + screen.h * 0.22f, screen.w * 0.5f, screen.h * 0.5f),
        1.5f,
    )
    // The window's title bar on the TV.
    box(p.ink, Box(screen.x, screen.y + screen.h * 0.22f, screen.w * 0.5f, 3f), 1f, alpha = 0.3f)
    // A window at the laptop screen's right edge.
    box(
        p.screen,
        Box(dev.x + dev.w * 0.55f, dev.y + dev.h * 0.26f, dev.w * 0.45f, dev.h * 0.45f),
        1.5f,
    )
    star(p, 76f, 16f, 8f)
}

private fun DrawScope.share(p: Pens) {
    val screen = tv(p, 0f, 14f, 84f)
    picture(p, screen)
    // Each pair is a phone's centre x and its top; the two upper phones mirror each other.
    listOf(-66f to 28f, 66f to 28f, -38f to 66f).forEach { (x, top) ->
        val ph = phone(p, x, top, 30f)
        box(p.accent, ph, 2f, 0.3f)
        // Scaling x by 0.72 and 0.45 points each dashed line inward toward the TV and 12 units
        // upward. Example for x −66: from (−47.5, 38) to (−29.7, 26).
        drawLine(
            p.accent,
            Offset(viewX(x * 0.72f), viewY(top + 10f)),
            Offset(viewX(x * 0.45f), viewY(top - 2f)),
            strokeWidth = viewS(2.2f),
            cap = StrokeCap.Round,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(viewS(4f), viewS(3.5f)), 0f),
        )
    }
    star(p, 50f, 14f, 8f)
}

private fun DrawScope.tvAway(p: Pens) {
    val cy = 60f
    // Like the away scene, but with a 26-unit globe at y 60 and a TV in place of the laptop.
    globe(Offset(viewX(0f), viewY(cy)), viewS(26f), p.screen, p.ink, p.ink, viewS(2f))
    val src = phone(p, -64f, 40f, 46f)
    dot(p.accent, src.cx, src.cy - 4f, 7f, alpha = 0.4f)
    dot(p.screen, src.cx, src.cy - 4f, 2.6f)
    // The TV on the far side of the globe, showing a picture.
    val home = tv(p, 62f, 46f, 48f)
    picture(p, home)
    val arc = Path().apply {
        moveTo(viewX(-64f), viewY(36f))
        // Ends at y 42, just above the TV's top at 46.
        quadraticTo(viewX(0f), viewY(-18f), viewX(62f), viewY(42f))
    }
    drawPath(
        arc,
        p.accent,
        style = Stroke(
            width = viewS(2.6f),
            cap = StrokeCap.Round,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(viewS(5f), viewS(4f)), 0f),
        ),
    )
    star(p, 0f, 12f, 9f)
}

private fun DrawScope.showOnTv(p: Pens) {
    val src = phone(p, -66f, 22f, 64f)
    // Two columns give four tiles in two rows.
    showOnTvTiles(p, src, cols = 2)
    // The phone's tiles shown upright in the middle of the TV.
    val screen = tv(p, 30f, 18f, 100f)
    // An upright 26-unit strip, full screen height, centred on the TV.
    box(p.screen, Box(screen.cx - 13f, screen.y, 26f, screen.h), 1.5f)
    // The tiles start 2 units lower than the strip, unlike on the phone.
    showOnTvTiles(p, Box(screen.cx - 13f, screen.y + 2f, 26f, screen.h), cols = 2)
    arrow(p, -48f, -26f, 52f)
    star(p, 76f, 16f, 8f)
}

private fun DrawScope.seeTheTv(p: Pens) {
    val screen = tv(p, -30f, 20f, 100f)
    picture(p, screen)
    val src = phone(p, 62f, 14f, 78f)
    // The picture fills the top of the phone screen, 8 units down, 0.62 of the screen width tall.
    picture(p, Box(src.x, src.y + 8f, src.w, src.w * 0.62f))
    dot(p.accent, src.cx, src.y + src.h * 0.7f, 8f, alpha = 0.4f)
    dot(p.screen, src.cx, src.y + src.h * 0.7f, 3f)
    // The TV spans x −80 to 20 and the phone starts at about 42.5, so this arrow crosses the gap
    // from TV to phone.
    arrow(p, 24f, 42f, 46f)
    star(p, 84f, 14f, 8f)
}

private fun DrawScope.playOnTv(p: Pens) {
    val ph = phone(p, -66f, 22f, 64f)
    // A 16-unit band across the phone's middle, behind the small play icon.
    box(p.ink, Box(ph.x, ph.cy - 8f, ph.w, 16f), 1.5f, alpha = 0.25f)
    play(ph.cx, ph.cy, 4.5f, p.ink)
    val screen = tv(p, 30f, 18f, 100f)
    picture(p, screen)
    // A near-opaque disc so the play icon shows over the picture; the icon is nudged 1 unit right.
    dot(p.screen, screen.cx, screen.cy, 10f, alpha = 0.9f)
    play(screen.cx + 1f, screen.cy, 5.5f, p.ink)
    arrow(p, -48f, -26f, 52f)
    star(p, 76f, 16f, 8f)
}

private fun DrawScope.mirrorTiles(p: Pens, s: Box, alpha: Float) {
    val cols = 3
    val g = s.w * 0.1f
    // With three columns and a gap of 10% of the width, each tile is (1 − 0.4)/3 = 20% of the
    // width. The six tiles fill two square rows, shifted 4 units down.
    val w = (s.w - g * (cols + 1)) / cols
    repeat(6) {
        box(
            p.accent,
            Box(s.x + g + (it % cols) * (w + g), s.y + g + (it / cols) * (w + g) + 4f, w, w),
            w * 0.3f,
            alpha = alpha,
        )
    }
}

private fun DrawScope.showOnTvTiles(p: Pens, s: Box, cols: Int) {
    // Tiles are square, sized from the width: cols = 2 gives a 6% gap and tiles 41% of the width
    // each, and cols × 2 tiles always make two rows.
    val g = s.w * 0.06f
    val w = (s.w - g * (cols + 1)) / cols
    repeat(cols * 2) {
        box(
            p.accent,
            Box(s.x + g + (it % cols) * (w + g), s.y + g + (it / cols) * (w + g), w, w),
            w * 0.3f,
            alpha = 0.55f,
        )
    }
}
