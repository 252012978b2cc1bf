package now.getlinked.mac.notifications.ports

/**
 * A notice the app posts itself through [NotificationCenter.post], as opposed to a
 * notification the peer sent.
 */
data class AppNotice(
    val identifier: String,
    val title: String,
    val body: String,
    val buttons: List<Button> = emptyList(),
    val data: Map<String, String> = emptyMap(),
) {
    /**
     * A button's id comes back as NoticeResponse.action, so an id equal to CLICK reads as a click
     * on the notice.
     */
    data class Button(val id: String, val title: String)

    companion object {
        /** The action id for a click on the notice itself. */
        const val CLICK: String = "click"
    }
}
