package now.getlinked.notifications.ports

import now.getlinked.notifications.domain.DeviceNotification

/**
 * Gives only what is active now; an empty list means nothing is.
 */
public interface NotificationSource {

    /** The notifications currently active on the device. */
    public fun active(): List<DeviceNotification>
}
