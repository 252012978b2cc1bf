package now.getlinked.mac.platform.ports

/** Registers global hotkeys and their actions. */
interface HotKeys {
    fun register(key: HotKey, action: () -> Unit)
    /**
     * Clears every registration at once; there is no per-key removal.
     */
    fun unregisterAll()
}
