package now.getlinked.mac.platform.ports

/** One Dock-menu item; [title] null is a separator.*/
data class DockMenuItem(
    val title: String?,
    val action: () -> Unit = {},
) {
    companion object {
        /**
         * Shared separator instance; its action is the default no-op lambda.
         */
        val SEPARATOR = DockMenuItem(title = null)
    }
}
