package now.getlinked.notifications.ui

/**
 * The card's stable test identifiers.
 */
object NotificationsCardTags {
    /**
     * Keep these values unchanged, because they are the card's stable test identifiers.
     */
    const val SWITCH = "e2e:device.notifications.switch"
    const val BODY = "e2e:device.notifications.body"
}
