package now.getlinked.clipboard.ports

/**
 * The user's clipboard sync setting, read by whoever decides whether a clip goes to the other devices.
 */
interface ClipboardSettings {
    /** Whether the user has clipboard sync on. */
    val syncClipboard: Boolean
}
