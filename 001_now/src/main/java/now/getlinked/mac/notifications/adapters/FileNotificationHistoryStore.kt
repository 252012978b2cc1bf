/*
 * Stores the notification history as a JSON list of StoredNotification records through JsonFile;
 * the companion factory puts that file in DataFolder under a fixed name.
 */
package now.getlinked.mac.notifications.adapters

import java.io.File
import kotlinx.serialization.builtins.ListSerializer
import now.getlinked.mac.platform.adapters.DataFolder
import now.getlinked.mac.platform.adapters.JsonFile
import now.getlinked.notifications.domain.StoredNotification
import now.getlinked.notifications.ports.NotificationHistoryStore

class FileNotificationHistoryStore(file: File) : NotificationHistoryStore {
    private val json = JsonFile(file, ListSerializer(StoredNotification.serializer()))
    /**
     * If JsonFile reads back null, the history is an empty list.
     */
    override fun load(): List<StoredNotification> = json.read() ?: emptyList()
    override fun save(records: List<StoredNotification>) = json.write(records)

    companion object {
        fun inApplicationSupport() = FileNotificationHistoryStore(DataFolder.file("Notification History.json"))
    }
}
