package now.getlinked.notifications.domain

/** An app known on the phone, with the time it [lastPosted] a notification (null if none),
 *  its [icon] when loaded, and whether it was flagged as a [messaging] app. */
data class SeenApp(
    val id: String,
    val name: String,
    val lastPosted: Long?,
    val icon: AppIconImage? = null,
    val messaging: Boolean = false,
) {
    /** Whether this app messages — either the flag it carried says so, or it is known
     *  as a messaging app by its id. */
    val isMessaging: Boolean get() = messaging || MessagingApps.isMessaging(id)
}
