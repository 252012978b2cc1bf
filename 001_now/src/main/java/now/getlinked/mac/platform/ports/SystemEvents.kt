package now.getlinked.mac.platform.ports

/** Reports macOS sleep, wake, and connectivity events. */
interface SystemEvents {
    /**
     * One call registers all three callbacks; the interface offers no way to stop watching.
     */
    fun watch(willSleep: () -> Unit, didWake: () -> Unit, networkUp: () -> Unit)
}
