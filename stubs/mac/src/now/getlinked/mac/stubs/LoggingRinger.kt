// Stand-in for the Mac's ringer off the Mac, where there is no afplay: logs when the ring starts and stops.
package now.getlinked.mac.stubs

import now.getlinked.mac.calls.ports.Ringer

class LoggingRinger(private val log: (String) -> Unit) : Ringer {
    private var ringing = false

    @Synchronized
    override fun start() {
        if (ringing) return
        ringing = true
        log("Ring: start")
    }

    @Synchronized
    override fun stop() {
        if (!ringing) return
        ringing = false
        log("Ring: stop")
    }
}
