package now.getlinked.link.ui

/** One of this user's TVs on the phone's home; [connected] while a link to it is up. */
data class PhoneTv(
    val id: String,
    val name: String,
    val connected: Boolean = false,
)
