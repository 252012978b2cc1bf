package now.getlinked.mac.clipboard.adapters

import java.awt.Image
import java.awt.Toolkit
import java.awt.datatransfer.Clipboard
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import now.getlinked.clipboard.domain.Clip
import now.getlinked.mac.clipboard.ports.MacPasteboard

/**
 * The system clipboard through AWT: plain text as [Clip.Text], an image as [Clip.Png]. A clipboard
 * that can't be read (no display, another app holding it) reads as empty.
 */
class AwtPasteboard(
    private val clipboard: () -> Clipboard = { Toolkit.getDefaultToolkit().systemClipboard },
) : MacPasteboard {

    /** The last clip seen by [poll] or put by [write]; what is on the pasteboard at start counts as seen. */
    private var last: Clip? = current()

    override fun current(): Clip? = runCatching {
        val board = clipboard()
        when {
            board.isDataFlavorAvailable(DataFlavor.stringFlavor) ->
                Clip.Text(board.getData(DataFlavor.stringFlavor) as String)
            board.isDataFlavorAvailable(DataFlavor.imageFlavor) ->
                png(board.getData(DataFlavor.imageFlavor) as Image)?.let { Clip.Png(it) }
            else -> null
        }
    }.getOrNull()

    @Synchronized
    override fun poll(): Clip? {
        val now = current() ?: return null
        if (now == last) return null
        last = now
        return now
    }

    @Synchronized
    override fun write(clip: Clip) {
        val contents = when (clip) {
            is Clip.Text -> StringSelection(clip.text)
            is Clip.Png -> ImageSelection(ImageIO.read(ByteArrayInputStream(clip.bytes)) ?: return)
        }
        runCatching { clipboard().setContents(contents, null) }
        last = clip
    }

    /** The image encoded as PNG, or null when it has no size yet. */
    private fun png(image: Image): ByteArray? {
        val width = image.getWidth(null)
        val height = image.getHeight(null)
        if (width <= 0 || height <= 0) return null
        val buffered = image as? BufferedImage ?: BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB).also {
            it.createGraphics().run { drawImage(image, 0, 0, null); dispose() }
        }
        return ByteArrayOutputStream().also { ImageIO.write(buffered, "png", it) }.toByteArray()
    }

    /** An image offered to other apps on the clipboard. */
    private class ImageSelection(private val image: Image) : Transferable {
        override fun getTransferDataFlavors(): Array<DataFlavor> = arrayOf(DataFlavor.imageFlavor)
        override fun isDataFlavorSupported(flavor: DataFlavor) = flavor == DataFlavor.imageFlavor
        override fun getTransferData(flavor: DataFlavor): Any =
            if (flavor == DataFlavor.imageFlavor) image else throw UnsupportedFlavorException(flavor)
    }
}
