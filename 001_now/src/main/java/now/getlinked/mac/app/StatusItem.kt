/*
 * Wraps an AWT tray icon as a menu-bar status item that loads PNG icons from the /status
 * resources, installs and removes itself at most once, and passes left-button releases to onClick
 * with the screen location. Coloured images bypass AWT: the native item is read from the tray
 * peer, the image pair is parked in pending, and a main-queue block applies the newest pair and
 * releases it. Any failure on that path falls back to the plain AWT image.
 */
package now.getlinked.mac.app

import com.sun.jna.Callback
import com.sun.jna.Pointer
import java.awt.Image
import java.awt.Point
import java.awt.SystemTray
import java.awt.TrayIcon
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.image.BaseMultiResolutionImage
import java.awt.image.MultiResolutionImage
import java.awt.image.RenderedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicReference
import javax.imageio.ImageIO
import now.getlinked.mac.platform.adapters.ObjC

class StatusItem(tooltip: String, icon: String, private val onClick: (Point) -> Unit) {

    /**
     * Auto-sizing is off, so the image keeps its own size instead of being scaled to the tray
     * slot.
     */
    private val trayIcon = TrayIcon(image(icon), tooltip).apply {
        isImageAutoSize = false
        addMouseListener(object : MouseAdapter() { override fun mouseReleased(e: MouseEvent) { if (e.button == MouseEvent.BUTTON1) onClick(e.locationOnScreen) } })
    }

    /**
     * Remembers the last named icon so a repeated show(name) skips reloading; raw images set it to
     * "" so a later named show reloads.
     */
    private var icon: String = icon
    private var installed = false

    fun install() {
        // The flag makes install idempotent; if the tray is unsupported nothing is added and
        // remove stays a no-op.
        if (!installed && SystemTray.isSupported()) {
            SystemTray.getSystemTray().add(trayIcon)
            installed = true
        }
    }

    fun remove() {
        if (!installed) return
        SystemTray.getSystemTray().remove(trayIcon)
        installed = false
    }

    fun tooltip(text: String) {
        if (trayIcon.toolTip != text) trayIcon.setToolTip(text)
    }

    fun show(icon: String) {
        if (icon == this.icon) return
        this.icon = icon
        trayIcon.setImage(image(icon))
    }

    fun show(image: Image) {
        this.icon = ""
        trayIcon.setImage(image)
    }

    // Gives the native status item one image for light and one for dark menu
    // bars, chosen on the main queue from the button's effective appearance.
    // Falls back to the plain AWT image when the native item can't be reached
    // or anything on the way fails.
    fun showColoured(onLight: Image, onDark: Image) {
        val item = runCatching { native() }.getOrNull() ?: return show(onLight)
        icon = ""
        runCatching {
            // If an earlier pair was never applied, swapping it out here releases its images, so
            // only the newest pair reaches the main queue.
            pending.getAndSet(Coloured(item, nsImage(onLight), nsImage(onDark)))?.release()
            // Extra posts are harmless because the block returns early once pending is empty.
            ObjC.msg(ObjC.cls("NSOperationQueue"), "mainQueue").let { work -> ObjC.msgVoid(work, "addOperationWithBlock:", applyColoured) }
        }.onFailure { show(onLight) }
    }

    /**
     * Holds at most one unapplied pair, shared between the caller and the main queue; whoever
     * takes it out must release it.
     */
    private val pending = AtomicReference<Coloured?>(null)

    private class Coloured(val model: Pointer, val onLight: Pointer, val onDark: Pointer) {

        // Balances the alloc in nsImage; the item pointer is not released.
        fun release() {
            ObjC.msgVoid(onLight, "release")
            ObjC.msgVoid(onDark, "release")
        }
    }

    // Main-queue block that applies the latest pending image pair and releases it.
    private val applyColoured: Pointer by lazy { ObjC.block(Work { _ ->
        val colours = pending.getAndSet(null) ?: return@Work
        runCatching {
            ObjC.autoreleased {
                // Falls back to the button when the item has no view.
                val statusButton = ObjC.msg(colours.model, "theItem").let { item -> ObjC.msg(item, "view") ?: ObjC.msg(item, "button") }
                val appearanceNames = listOf(AQUA, DARK_AQUA).map(ObjC::string).let(ObjC::array)
                // The match is either AQUA or DARK_AQUA, e.g. a dark menu bar yields DARK_AQUA and
                // so onDark.
                val appearance = ObjC.msg(statusButton, "effectiveAppearance").let { current -> ObjC.msg(current, "bestMatchFromAppearancesWithNames:", appearanceNames) }
                ObjC.msgVoid(colours.model, "setImage:sizing:template:", if (ObjC.text(appearance) == DARK_AQUA) colours.onDark else colours.onLight, false, false)
            }
        }
        // Runs even if applying failed, since it sits outside runCatching.
        colours.release()
    }) }

    // Reads the native status item's address from the `ptr` field of the AWT
    // tray peer or one of its superclasses.
    private fun native(): Pointer? {
        // The peer is null before install, so showColoured then falls back to show(onLight); a
        // missing ptr field throws and is caught there too.
        val peer = TrayIcon::class.java.getDeclaredField("peer").apply { isAccessible = true }.get(trayIcon) ?: return null
        val address = generateSequence(peer.javaClass as Class<*>?) { it.superclass }.firstNotNullOf { type -> type.declaredFields.firstOrNull { it.name == "ptr" } }
            .apply { isAccessible = true }.getLong(peer)
        return if (address == 0L) null else Pointer(address)
    }

    private fun nsImage(image: Image): Pointer {
        // Every representation gets the first variant's size, e.g. 16x16 and @2x 32x32 both become
        // 16x16 points, making the second a 2x rep; no rendered variant makes first() throw.
        val variants = ((image as? MultiResolutionImage)?.resolutionVariants ?: listOf(image)).filterIsInstance<RenderedImage>()
        val base = variants.first()
        val width = base.width.toDouble()
        val height = base.height.toDouble()
        // The caller owns this alloc'd image until Coloured.release.
        val model = checkNotNull(ObjC.cls("NSImage").let { item -> ObjC.msg(item, "alloc") }.let { item -> ObjC.msg(item, "initWithSize:", width, height) })
        ObjC.autoreleased {
            variants.forEach { variant ->
                val raster = ByteArrayOutputStream().also { ImageIO.write(variant, "png", it) }.toByteArray()
                val representation = ObjC.cls("NSBitmapImageRep").let { item -> ObjC.msg(item, "imageRepWithData:", ObjC.data(raster)) }
                ObjC.msgVoid(representation, "setSize:", width, height)
                ObjC.msgVoid(model, "addRepresentation:", representation)
            }
        }
        return model
    }

    /**
     * Missing files are skipped; if neither exists, BaseMultiResolutionImage throws on the empty
     * array.
     */
    private fun image(name: String) = BaseMultiResolutionImage(*arrayOf("$name.png", "$name@2x.png").mapNotNull { StatusItem::class.java.getResourceAsStream("/status/$it")?.use(ImageIO::read) }.toTypedArray())

    // JNA callback used as the body of an Objective-C block.
    private fun interface Work : Callback {

        fun invoke(block: Pointer?)
    }

    private companion object {

        const val AQUA = "NSAppearanceNameAqua"
        const val DARK_AQUA = "NSAppearanceNameDarkAqua"

    }

}
