package now.getlinked.mac.dnd.ports

/**
 * The focus state on the mac, as reported by the system.
 */
interface FocusStatus {
    val access: FocusAccess

    /**
     * Null means the state is unknown.
     */
    fun focused(): Boolean?

    /** Asks for access, calling [answered] once there is an answer. */
    fun ask(answered: () -> Unit)
}
