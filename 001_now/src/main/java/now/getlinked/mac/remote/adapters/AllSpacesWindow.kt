/*
 * Sets macOS collection behaviour on the app's windows with a given title, so they show on every
 * Space and stay put when Spaces switch. The flags also leave them out of window cycling and let
 * them appear beside full-screen apps. follow stores the title and queues one shared block on the
 * main operation queue. That block takes the title, clears it and applies it there.
 */
package now.getlinked.mac.remote.adapters

import com.sun.jna.Callback
import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicReference
import now.getlinked.mac.platform.adapters.ObjC

object AllSpacesWindow {

    private val title = AtomicReference<String?>(null)

    private val block: Pointer by lazy {
        ObjC.block(Work {
            // getAndSet clears the title, so when several queued blocks run, only the latest title
            // is applied, once.
            title.getAndSet(null)?.let(::apply)
        })
    }

    private fun interface Work : Callback {
        fun invoke(block: Pointer?)
    }

    fun follow(title: String) {
        if (!System.getProperty("os.name").startsWith("Mac")) return
        runCatching {
            this.title.set(title)
            val main = ObjC.msg(ObjC.cls("NSOperationQueue"), "mainQueue")
            ObjC.msgVoid(main, "addOperationWithBlock:", block)
        }
    }

    private fun apply(title: String) {
        runCatching {
            val pool = ObjC.push()
            try {
                val app = ObjC.msg(ObjC.cls("NSApplication"), "sharedApplication")
                ObjC.items(ObjC.msg(app, "windows"))
                    .filter { ObjC.text(ObjC.msg(it, "title")) == title }
                    .forEach { ObjC.msgVoid(it, "setCollectionBehavior:", ALL_SPACES or STATIONARY or IGNORES_CYCLE or FULL_SCREEN_AUXILIARY) }
            } finally {
                ObjC.pop(pool)
            }
        }
    }

    private const val ALL_SPACES = 1L
    private const val STATIONARY = 16L
    private const val IGNORES_CYCLE = 64L
    private const val FULL_SCREEN_AUXILIARY = 256L
}
