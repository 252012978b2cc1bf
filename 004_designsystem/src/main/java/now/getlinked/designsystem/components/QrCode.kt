/*
 * Renders a string as a scannable QR code in Compose. The string is encoded into a square module
 * matrix once per distinct value, and each module is sized so the matrix plus a margin on every
 * side fills the requested size. Dark modules are painted as rectangles over a fixed light rounded
 * ground that does not follow theme colors, and the description is exposed to accessibility.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.qr.QrMatrix
import org.jetbrains.compose.ui.tooling.preview.Preview

private val QrLight = Color.White
private val QrDark = Color(0xFF181C20)
/**
 * Width of the blank margin on each side of the matrix, counted in modules.
 */
private const val QuietZone = 4

/**
 * Draws [content] as a QR code on a fixed light ground with a quiet zone, so it reads the same in
 * either theme.
 */
@Composable
fun QrCode(
    content: String,
    contentDescription: String,
    modifier: Modifier = Modifier,
    size: Dp = 184.dp,
) {
    // Encoding reruns only when content changes, not on every recomposition.
    val matrix = remember(content) { QrMatrix.encode(content) }
    // One module's width in dp, because the matrix and two margins must fit in size. A 25-module
    // matrix at 184dp gives 184/33, about 5.6dp per module and about 22.3dp of padding per side.
    val cell = size / (matrix.size + QuietZone * 2)
    Box(
        modifier = modifier
            .size(size)
            .background(QrLight, LinkTheme.shapes.md)
            .padding(cell * QuietZone)
            .semantics { this.contentDescription = contentDescription },
        contentAlignment = Alignment.TopStart,
    ) {
        Canvas(Modifier.fillMaxSize()) {
            // After the padding, the canvas spans exactly the matrix, so its width divided by the
            // module count gives the module size in pixels.
            val unit = this.size.width / matrix.size
            // The half-pixel overdraw seals hairline gaps between modules.
            val module = Size(unit + 0.5f, unit + 0.5f)
            for (y in 0 until matrix.size) {
                for (x in 0 until matrix.size) {
                    // Only true cells are painted. The light background shows through the rest.
                    if (matrix[x, y]) {
                        drawRect(QrDark, topLeft = Offset(x * unit, y * unit), size = module)
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun QrCodePreview() = LinkTheme(LinkDensity.Pointer) {
    QrCode(content = "https://qr.example/u/sample", contentDescription = "Your link QR code")
}
