package now.getlinked.mac.app

/** Method reference for the close callback handed to the Permissions dialog. */
internal class PermissionsCloseRef(
    private val slot: WindowSlot,
) : Function0<Unit> {
    /**
     * Delegates to the slot on every call and keeps no state of its own.
     */
    override fun invoke() = slot.close()
}
