package now.getlinked.remotecamera.ui

import androidx.compose.foundation.Canvas
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

/** The live audio levels (0..1 each) as bars standing on the vertical centre, oldest first. */
@Composable
fun Waveform(levels: List<Float>, modifier: Modifier = Modifier) {
    val colour = MaterialTheme.colorScheme.primary
    Canvas(modifier) {
        if (levels.isEmpty()) return@Canvas
        val slot = size.width / levels.size
        val bar = slot * 0.6f
        levels.forEachIndexed { i, level ->
            val h = (size.height * level.coerceIn(0f, 1f)).coerceAtLeast(bar)
            drawRoundRect(colour, Offset(i * slot + (slot - bar) / 2, (size.height - h) / 2), Size(bar, h), CornerRadius(bar / 2))
        }
    }
}
