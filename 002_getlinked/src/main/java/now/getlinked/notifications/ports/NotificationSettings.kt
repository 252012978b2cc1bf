package now.getlinked.notifications.ports

public interface NotificationSettings {

    /** Whether the phone's notifications are mirrored at all. */
    public val enabled: Boolean

    /** Apps whose notifications are muted. */
    public val mutedApps: Set<String>

    /**
     * Empty unless an implementation overrides it.
     */
    public val allowedApps: Set<String> get() = emptySet()

    /**
     * This and showPastOnConnect default to true unless overridden.
     */
    public val messagingByDefault: Boolean get() = true

    public val showPastOnConnect: Boolean get() = true
}
