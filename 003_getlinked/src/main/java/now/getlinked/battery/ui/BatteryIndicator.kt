package now.getlinked.battery.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import now.getlinked.battery.domain.Battery
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.battery_described
import now.getlinked.ui.resources.battery_described_charging
import now.getlinked.ui.resources.battery_described_plugged
import now.getlinked.ui.resources.battery_percent

/**
 * The small battery glyph + percentage: a battery shape whose fill is level-based, preceded by
 * a bolt when plugged in.
 *
 * The outline uses [color] at 60 % alpha with the hairline stroke, sized via
 * [LinkSizes.batteryGlyph]. The percentage is drawn as a single-line label in [style].
 */
@Composable
fun BatteryIndicator(
    battery: Battery,
    modifier: Modifier = Modifier,
    color: Color = LinkTheme.colors.text2,
    style: TextStyle = MaterialTheme.typography.bodySmall,
) {
    // Fill tint: plugged wins, then low, otherwise the text colour.
    val glyph = LinkTheme.colors
    val fill = when {
        // Plugged is checked before low, so a low battery on a charger gets the success fill while
        // the percentage text below still turns danger.
        battery.plugged -> glyph.success
        battery.low -> glyph.danger
        else -> color
    }
    // The glyph alone is meaningless to a screen reader — describe the whole state. The
    // drawn battery + bolt are purely visual, so we collapse this subtree into that one
    // label.
    val description = stringResource(
        when {
            // Charging is checked first, so it wins when plugged is also true.
            battery.charging -> Res.string.battery_described_charging
            battery.plugged -> Res.string.battery_described_plugged
            else -> Res.string.battery_described
        },
        battery.level,
    )
    // This also drops the Text's own semantics, so the percentage isn't announced a second time.
    Row(
        modifier.clearAndSetSemantics { contentDescription = description },
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The bolt depends on plugged, not charging, so it shows even when plugged but not
        // charging.
        if (battery.plugged) Bolt(glyph.success)
        BatteryShape(level = battery.level, outline = color, fill = fill)
        Text(
            stringResource(Res.string.battery_percent, battery.level),
            color = if (battery.low) glyph.danger else color,
            maxLines = 1,
            style = style,
        )
    }
}

/** A rounded-rect battery body with a short terminal nub and a fill proportional to [level]. */
@Composable
private fun BatteryShape(level: Int, outline: Color, fill: Color) {
    Canvas(Modifier.size(LinkSizes.batteryGlyph)) {
        val w = size.width
        val h = size.height
        // Stroke width follows the hairline token.
        val stroke = LinkSizes.hairline.toPx()

        val nubW = 1.5.dp.toPx()
        // The body is offset by stroke / 2, so its right edge lands at exactly w - nubW, where the
        // nub begins.
        val bodyW = w - nubW - stroke / 2
        // A centred stroke spills stroke / 2 past each edge. Subtracting one stroke keeps top and
        // bottom inside h.
        val bodyH = h - stroke
        // Outline: translucent outline colour, r2.5 corners.
        val outlineColor = outline.copy(alpha = 0.6f)
        drawRoundRect(
            color = outlineColor,
            topLeft = Offset(stroke / 2, stroke / 2),
            size = Size(bodyW, bodyH),
            cornerRadius = CornerRadius(2.5.dp.toPx(), 2.5.dp.toPx()),
            style = Stroke(width = stroke),
        )
        // Terminal nub.
        drawRoundRect(
            color = outlineColor,
            topLeft = Offset(w - nubW, h / 3),
            size = Size(nubW, h / 3),
            cornerRadius = CornerRadius(nubW / 2, nubW / 2),
        )

        // Fill: inset by stroke + gap inside the body, width proportional to the level,
        // with a minimum sliver whenever the level is above zero.
        val gap = stroke + LinkSizes.hairline.toPx()
        // Fill runs from gap to bodyW - hairline. The stroke's inner edges sit at stroke and
        // bodyW, so there is one hairline of clearance on both sides.
        val innerW = bodyW - gap * 2 + stroke
        val innerH = bodyH - gap * 2 + stroke
        // Sliver rule: level 0 gives width 0 and the fill is skipped below, while any positive
        // level gets at least 1.5dp so it stays visible. For example, with innerW = 20px, level 3
        // gives 0.6px, which is raised to 1.5dp.
        val fillW = (innerW * level / 100f).coerceAtLeast(if (level > 0) 1.5.dp.toPx() else 0f)
        if (fillW > 0f) {
            drawRoundRect(
                color = fill,
                topLeft = Offset(gap, gap),
                size = Size(fillW, innerH),
                cornerRadius = CornerRadius(1.dp.toPx(), 1.dp.toPx()),
            )
        }
    }
}

/** The small charging bolt drawn before the battery when plugged in. */
@Composable
private fun Bolt(color: Color) {
    Canvas(Modifier.size(LinkSizes.batteryBolt)) {
        val w = size.width
        val h = size.height
        val path = Path().apply {
            // Angular lightning bolt.
            moveTo(w * 0.62f, 0f)          // top point
            lineTo(0f, h * 0.58f)          // left foot
            lineTo(w * 0.45f, h * 0.58f)   // up to the waist
            lineTo(w * 0.36f, h)           // bottom point
            lineTo(w, h * 0.4f)            // right foot
            lineTo(w * 0.55f, h * 0.4f)    // up into the notch
            close()
        }
        drawPath(path, color = color)
    }
}
