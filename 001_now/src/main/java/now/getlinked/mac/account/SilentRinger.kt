package now.getlinked.mac.account

import now.getlinked.mac.calls.ports.Ringer

/** A ringer that makes no sound. */
internal object SilentRinger : Ringer {
    /**
     * Both calls are no-ops, so they may come in any order or repeat.
     */
    override fun start() {}
    override fun stop() {}
}
