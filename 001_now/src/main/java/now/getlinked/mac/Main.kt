package now.getlinked.mac

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.window.application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import now.getlinked.designsystem.components.ProfilePhotoCache
import now.getlinked.mac.account.adapters.ProfilePhotos
import now.getlinked.mac.app.MacApp
import now.getlinked.mac.app.MacAppWindows
import now.getlinked.mac.app.MacTexts
import now.getlinked.mac.platform.adapters.SingleCopy

/**
 * Entry point for the macOS app.
 */
fun main() {
    // Single-copy guard: a second copy asks the running one to come forward and exits.
    val copy = SingleCopy()
    // False means another copy holds the claim; if running() gives null, this copy exits without
    // signalling it.
    if (!copy.claim(SingleCopy.bundle())) {
        // Already running — ask it to come forward via /usr/bin/open, then exit.
        copy.running()?.let { runCatching { ProcessBuilder("/usr/bin/open", it).start().waitFor() } }
        // Returning before the AWT properties and application() keeps this copy from opening any
        // window.
        return
    }
    // Template (monochrome) tray images.
    System.setProperty("apple.awt.enableTemplateImages", "true")
    // Follow the OS appearance (light/dark) for native widgets.
    System.setProperty("apple.awt.application.appearance", "system")
    // Use the macOS screen menu bar for windows' menu bars.
    System.setProperty("apple.laf.useScreenMenuBar", "true")
    // Supply avatars to the shared profile photo cache.
    ProfilePhotoCache.loader = ProfilePhotos::load
    // Load the app's texts on IO before the app is built around them.
    val texts = runBlocking(Dispatchers.IO) { MacTexts.load() }
    // The MacApp is remember()ed once, constructed AND started on its first composition,
    // so it survives recomposition.
    application(exitProcessOnExit = true) {
        val app = remember {
            // With exitProcessOnExit, exit ends the process, which runs the shutdown hook below.
            MacApp(texts = texts, exit = { exitApplication() }).also { built ->
                // Stop the app's streams when the process shuts down.
                Runtime.getRuntime().addShutdownHook(Thread { built.streams.stopAll() })
                // The hook is added before start(), and only once because it sits inside remember.
                built.start()
            }
        }
        // Suspends until this composition leaves.
        LaunchedEffect(Unit) { awaitCancellation() }
        MacAppWindows(app)
    }
}
