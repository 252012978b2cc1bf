/*
 * Keeps notification history as a list of records: load returns what is stored and save takes a
 * list of records; NONE loads an empty list and drops every save.
 */
package now.getlinked.notifications.ports

import now.getlinked.notifications.domain.StoredNotification

/** Where the notifications are kept. */
public interface NotificationHistoryStore {

    public fun load(): List<StoredNotification>

    public fun save(records: List<StoredNotification>)

    public companion object {
        public val NONE: NotificationHistoryStore = object : NotificationHistoryStore {
            override fun load(): List<StoredNotification> = emptyList()
            override fun save(records: List<StoredNotification>) = Unit
        }
    }
}
