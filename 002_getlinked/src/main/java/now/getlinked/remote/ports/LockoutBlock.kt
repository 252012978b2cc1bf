package now.getlinked.remote.ports

/**
 * Unlike LockoutApproval, this returns nothing and does not suspend.
 */
fun interface LockoutBlock {
    fun block(device: String)
}
