/*
 * Keeps an observable, in-memory history of notifications mirrored from peers. It is loaded and
 * pruned from the store at construction and saved back only when a change alters the pruned list.
 * Every mutation goes through edit and set, which prune by age, retention and count, then sort
 * newest first. update merges the current active mirrors into the list. The other methods mark,
 * remove or reassign records by identifier or peer.
 */
package now.getlinked.notifications.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.link.domain.Fingerprint
import now.getlinked.notifications.domain.AppIconImage
import now.getlinked.notifications.domain.MirroredNotification
import now.getlinked.notifications.domain.NotificationItem
import now.getlinked.notifications.domain.NotificationRecord
import now.getlinked.notifications.domain.StoredNotification
import now.getlinked.notifications.ports.NotificationHistoryStore
import now.getlinked.retention.domain.LocalRetention

/** Notification history, pruned by age and count and saved to the store on every change. */
class NotificationHistory(
    private val store: NotificationHistoryStore,
    private val clock: () -> Long,
    private val icons: (NotificationItem) -> AppIconImage? = { null },
) {
    // load() runs during construction, so store, clock and icons are used before any other call.
    // The pruned result is not saved until the first change.
    private val _records = MutableStateFlow(load())
    val records: StateFlow<List<NotificationRecord>> = _records.asStateFlow()

    /** New mirrors come in unread, changed ones come back unread, missing ones stay but are marked off the phone. */
    fun update(active: List<MirroredNotification>) {
        val now = clock()
        val byId = active.associateBy { it.identifier }
        val old = _records.value
        val known = old.associateBy { it.identifier }
        // New records get receivedAt = now, read = false and onPhone = true. All new records share
        // the same timestamp, and the descending sort is stable, so the reversal survives pruning.
        // For active [a, b], b ends up above a.
        val added = active
            .filter { it.identifier !in known }
            .map { NotificationRecord(it.peer, it.deviceName, it.notification, now, false, true, it.icon) }
        val kept = old.map { record ->
            val mirrored = byId[record.identifier]
            when {
                // Copying only when onPhone actually flips leaves unchanged records equal, which
                // lets set skip the save.
                mirrored == null -> if (record.onPhone) record.copy(onPhone = false) else record
                // A differing title, text, subText or when counts as a fresh notification, so the
                // time is reset and the record is unread again. Otherwise only the display fields
                // refresh, and read and receivedAt are kept. A mirror without an icon keeps the
                // stored one.
                changed(record.notification, mirrored.notification) -> record.copy(
                    deviceName = mirrored.deviceName,
                    notification = mirrored.notification,
                    receivedAt = now,
                    read = false,
                    onPhone = true,
                    icon = mirrored.icon ?: record.icon,
                )
                else -> record.copy(
                    deviceName = mirrored.deviceName,
                    notification = mirrored.notification,
                    onPhone = true,
                    icon = mirrored.icon ?: record.icon,
                )
            }
        }
        set(added.asReversed() + kept)
    }

    // This is true only when a record with the same identifier exists and its content matches
    // under changed.
    fun has(notification: MirroredNotification): Boolean =
        _records.value.any { it.identifier == notification.identifier && !changed(it.notification, notification.notification) }

    fun markRead(ids: Collection<String>) {
        if (ids.isEmpty()) return
        val wanted = ids.toSet()
        edit { records -> records.map { if (!it.read && it.identifier in wanted) it.copy(read = true) else it } }
    }

    // A null peer marks every record read; otherwise only records of that peer are marked.
    fun markAllRead(peer: Fingerprint? = null) {
        edit { records -> records.map { if (!it.read && (peer == null || it.peer == peer)) it.copy(read = true) else it } }
    }

    fun remove(id: String) = edit { records -> records.filterNot { it.identifier == id } }

    fun clear(peer: Fingerprint) = edit { records -> records.filterNot { it.peer == peer } }

    fun forget(peer: Fingerprint) = clear(peer)

    fun retain(peers: Set<Fingerprint>) = edit { records -> records.filter { it.peer in peers } }

    fun move(from: Fingerprint, to: Fingerprint) = edit { records -> records.map { if (it.peer == from) it.copy(peer = to) else it } }

    private inline fun edit(change: (List<NotificationRecord>) -> List<NotificationRecord>) = set(change(_records.value))

    private fun set(records: List<NotificationRecord>) {
        val pruned = prune(records)
        // An edit that leaves the pruned list equal neither emits nor writes to the store.
        if (pruned == _records.value) return
        _records.value = pruned
        store.save(pruned.map { it.stored() })
    }

    private fun load(): List<NotificationRecord> = prune(store.load().map { it.record(icons(it.notification)) })

    private fun prune(records: List<NotificationRecord>): List<NotificationRecord> {
        val now = clock()
        val oldest = now - MAX_AGE
        return records
            .filter { (it.onPhone && LocalRetention.kept(it.receivedAt, now)) || it.receivedAt >= oldest }
            .sortedByDescending { it.receivedAt }
            .take(MAX_RECORDS)
    }

    companion object {
        const val MAX_RECORDS = 500
        /**
         * This is 30 days in milliseconds (2,592,000,000), so clock and receivedAt must use
         * milliseconds.
         */
        const val MAX_AGE = 30L * 24 * 60 * 60 * 1000

        /**
         * Only these four fields are compared; other differences never bring a record back as
         * unread.
         */
        private fun changed(old: NotificationItem, item: NotificationItem): Boolean =
            old.title != item.title ||
                old.text != item.text ||
                old.subText != item.subText ||
                old.`when` != item.`when`
    }
}
