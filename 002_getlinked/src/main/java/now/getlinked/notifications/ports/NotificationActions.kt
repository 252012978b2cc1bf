package now.getlinked.notifications.ports

/**
 * Both calls pick the notification by the same key string.
 */
public interface NotificationActions {

    /** Performs one of the notification's actions, with optional reply text. */
    public fun perform(key: String, index: Int, text: String?)

    /** Dismisses a notification. */
    public fun dismiss(key: String)
}
