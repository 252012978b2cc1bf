package now.getlinked.messages.ports

// The owner's text settings.
interface TextSettings {
    /**
     * Reading and sending are switched separately, so either can be on alone.
     */
    fun reading(): Boolean

    fun sending(): Boolean

    // The SIM to send with; null means the device's default.
    fun sim(): Int?
}
