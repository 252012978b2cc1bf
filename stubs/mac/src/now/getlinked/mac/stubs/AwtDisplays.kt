// Stand-in for the CoreGraphics display list off the Mac: AWT's screens (Xvfb's under a test), each
// known by its place in the list, which is also the id the Robot stand-ins take.
package now.getlinked.mac.stubs

import java.awt.GraphicsEnvironment
import now.getlinked.remote.domain.RemoteDisplay
import now.getlinked.remote.ports.RemoteDisplays

class AwtDisplays : RemoteDisplays {
    override fun list(viewer: String?): List<RemoteDisplay> {
        val environment = GraphicsEnvironment.getLocalGraphicsEnvironment()
        val main = environment.defaultScreenDevice
        return environment.screenDevices.mapIndexed { index, screen ->
            val bounds = screen.defaultConfiguration.bounds
            val mode = screen.displayMode
            RemoteDisplay(
                index = index,
                name = screen.iDstring,
                width = mode.width,
                height = mode.height,
                pointWidth = bounds.width,
                pointHeight = bounds.height,
                main = screen == main,
                kind = RemoteDisplay.Kind.External,
            )
        }
    }

    override fun displayId(index: Int): Int? =
        index.takeIf { it in GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.indices }
}
