package now.getlinked.mac.notifications.adapters

import com.sun.jna.Memory
import com.sun.jna.Pointer
import java.io.File
import now.getlinked.mac.platform.adapters.ObjC
import now.getlinked.notifications.domain.AppIconImage
import now.getlinked.notifications.ports.MacAppIcons

/** Looks up Mac app icons through NSWorkspace, caching each lookup. */
internal class WorkspaceMacAppIcons private constructor() : MacAppIcons {

    /** Tries each bundle id first, then an app bundle with the given name; misses are cached too. */
    override fun icon(bundleIds: List<String>, name: String): AppIconImage? =
        synchronized(this) {
            // containsKey is used because misses are cached as null, which a plain get could not
            // tell apart from an absent entry.
            if (bundleIds to name in found) return found[bundleIds to name]

            // Any failure becomes null and is cached like a miss, so it is not retried.
            val icon = runCatching {
                // A pool is pushed so objects autoreleased during the lookup are freed, and it is
                // popped even on failure.
                val pool = ObjC.push()
                try {
                    find(bundleIds = bundleIds, name = name)
                } finally {
                    ObjC.pop(pool)
                }
            }.getOrNull()

            found[bundleIds to name] = icon
            icon
        }

    private val found = LinkedHashMap<Pair<List<String>, String>, AppIconImage?>()

    private fun find(bundleIds: List<String>, name: String): AppIconImage? {
        val workspace = ObjC.msg(ObjC.cls("NSWorkspace"), "sharedWorkspace") ?: return null

        val path = bundleIds.firstNotNullOfOrNull { id ->
            val url = ObjC.msg(
                workspace,
                "URLForApplicationWithBundleIdentifier:",
                ObjC.string(id),
            )
            ObjC.text(ObjC.msg(url, "path"))
        } ?: appNamed(name) ?: return null

        val png = png(ObjC.msg(workspace, "iconForFile:", ObjC.string(path))) ?: return null
        return AppIconImage("mac:$path", png)
    }

    /** The app bundle with the given name in one of the usual Mac app folders. */
    private fun appNamed(name: String): String? {
        // Rejects names that could point outside the searched folders, such as "..", or a path
        // with '/'.
        if (name.isBlank() || name.startsWith(".") || name.contains('/')) return null
        return APP_FOLDERS
            .map { File(it, "$name.app") }
            .firstOrNull(File::isDirectory)
            ?.path
    }

    /** Renders the icon into a 96×96 bitmap and encodes it as PNG; `null` when any step fails. */
    private fun png(image: Pointer?): ByteArray? {
        if (image == null) return null

        // An NSRect of four doubles, 32 bytes: origin x and y at 0 and 8, width and height at 16
        // and 24.
        val size = 96.0
        val rect = Memory(32).apply {
            setDouble(0, 0.0)
            setDouble(8, 0.0)
            setDouble(16, size)
            setDouble(24, size)
        }

        val cgImage = ObjC.msg(
            image,
            "CGImageForProposedRect:context:hints:",
            rect, null, null,
        ) ?: return null
        // Made with alloc/init, so this object is owned here and released in the finally block.
        val bitmap = ObjC.msg(
            ObjC.msg(ObjC.cls("NSBitmapImageRep"), "alloc"),
            "initWithCGImage:",
            cgImage,
        ) ?: return null

        return try {
            val png = ObjC.msg(
                bitmap,
                "representationUsingType:properties:",
                PNG_FILE_TYPE, ObjC.dictionary(emptyMap()),
            )
            // Bytes are kept only when they carry a PNG signature.
            ObjC.bytes(png)?.takeIf { AppIconImage.isPng(it) }
        } finally {
            ObjC.msgVoid(bitmap, "release")
        }
    }

    companion object {

        /** NSBitmapImageFileTypePNG. */
        private const val PNG_FILE_TYPE = 4L

        /** Folders searched for an app bundle by name. */
        private val APP_FOLDERS = listOf(
            "/Applications",
            "/System/Applications",
            "/Applications/Utilities",
            "/System/Applications/Utilities",
            "${System.getProperty("user.home")}/Applications",
        )

        fun create(): MacAppIcons {
            // On other systems AppKit is never loaded and no lookups happen.
            if (!System.getProperty("os.name").startsWith("Mac")) return MacAppIcons.NONE

            // NSWorkspace lives in AppKit, which has to be loaded first.
            ObjC.framework("AppKit")

            return WorkspaceMacAppIcons()
        }
    }
}
